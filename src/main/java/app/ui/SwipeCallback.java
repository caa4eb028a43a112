/*
 * Lets rows be reordered by long-press drag once setSwipeEnabled(true) is called. Each drag step
 * goes to the SwipeListener through onMove, which may reject it, and one onDragReleased reports
 * the first source and the last accepted target. fromPosition uses -1 to mean no drag is being
 * tracked: onMove fills it and onSelectedChanged reports it and resets it. While a row is held, a
 * stroked rectangle is painted around it.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeCallback extends ItemTouchHelper.Callback {
	private final SwipeListener callback;
	private boolean swipeEnabled;
	/**
	 * -1 until the first accepted onMove of a drag, and set back to -1 after each release report.
	 */
	private int fromPosition;
	private final Lazy dividerPaint;
	/**
	 * Last accepted target; it is not reset on release, so it keeps its value until the next move.
	 */
	private int toPosition;

	public SwipeCallback(SwipeListener callback) {
		super();
		Intrinsics.checkNotNullParameter(callback, "callback");
		this.callback = callback;
		this.fromPosition = -1;
		this.dividerPaint = LazyKt.lazy(SwipeCallback::dividerPaint_delegate$lambda$0);
	}

	/**
	 * Built once, on the first getDividerPaint call.
	 */
	private static final Paint dividerPaint_delegate$lambda$0() {
		Paint paint = new Paint(1);
		paint.setColor(-3355444);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3.0F);
		return paint;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Drag finished: report the whole move once
		if (actionState == 0) {
			// Example: moves 2 to 3 and then 3 to 4 leave fromPosition 2 and toPosition 4, so the
			// listener gets (2, 4) once.
			callback.onDragReleased(fromPosition, toPosition);
			fromPosition = -1;
		}

		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		Intrinsics.checkNotNullParameter(viewHolder, "arg0");
	}

	public final Paint getDividerPaint() {
		return (Paint)dividerPaint.getValue();
	}

	public final void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
		Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
		// Every holder returns the same flags, so any row can be dragged.
		return ItemTouchHelper.Callback.makeFlag(2, 51);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		// False by default, so long-press drag stays off until it is enabled.
		return swipeEnabled;
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		Intrinsics.checkNotNullParameter(c, "c");
		Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
		Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
		// Only drawn while the finger is down. The rectangle uses the view's layout bounds, and
		// super draws the row after it.
		if (isCurrentlyActive) {
			View itemView = viewHolder.itemView;
			Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
			int itemLeft = itemView.getLeft();
			int itemTop = itemView.getTop();
			int itemRight = itemView.getRight();
			int itemBottom = itemView.getBottom();
			c.drawRect(new RectF((float)itemLeft, (float)itemTop, (float)itemRight, (float)itemBottom), getDividerPaint());
		}

		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
		Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
		Intrinsics.checkNotNullParameter(target, "target");
		int from = viewHolder.getAdapterPosition();
		int tmpFrom = fromPosition;
		int tmpTo = toPosition;
		// Only the first step of a drag records the source; later steps update only the target.
		if (fromPosition == -1) {
			fromPosition = from;
		}

		int to = target.getAdapterPosition();
		toPosition = to;
		boolean result = callback.onMove(from, to, target);
		// Rejected move: restore the previous positions
		if (!result) {
			fromPosition = tmpFrom;
			toPosition = tmpTo;
		}

		return result;
	}

	public interface SwipeListener {
		boolean onMove(int from, int to, RecyclerView.ViewHolder target);

		void onDragReleased(int from, int to);
	}
}
