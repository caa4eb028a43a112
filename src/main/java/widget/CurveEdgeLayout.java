/*
 * A FrameLayout that clips its drawing to a path whose top or bottom edge is a cubic curve. The
 * path is rebuilt from the view's size on size changes and on layout changes, and draw() clips the
 * canvas to it before drawing children; while the path is empty, drawing is unclipped. position
 * and direction are fixed at construction, and a new curveHeight takes effect only at the next
 * rebuild.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import util.Dimens;

public final class CurveEdgeLayout extends FrameLayout {
    private int curveHeight;
    private final int direction;
    private final int position;
    private Path path = new Path();

    /**
     * Bits 2, 4 and 8 of mask replace position, direction and attributeSet with 0, 0 and null; for
     * example, mask 6 keeps only attributeSet.
     */
    public CurveEdgeLayout(Context context, int position, int direction, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? 0 : position, (mask & 4) != 0 ? 0 : direction, (mask & 8) != 0 ? null : attributeSet);
    }

    // Builds the clip path: position picks the curved edge (0 top, 1 bottom), direction picks the curve's bulge.
    private final void rebuildPath(int width, int height) {
        // Every branch appends to the same Path object, so it is reset first; otherwise segments
        // from earlier sizes would pile up.
        this.path.reset();
        // inset lifts the curve ends of the top-edge, direction-0 shape and of the bottom-edge,
        // direction-1 shape 6 dp back from curveHeight, and caps the top-edge, direction-1 sag.
        float inset = Dimens.toPx(6);
        int currentPosition = this.position;
        if (currentPosition == 0) {
            // Top edge, direction 0: the ends sit at curveHeight minus inset and both controls at
            // y=0, so the middle arches upward. With 22 dp and 6 dp, the ends are 16 dp down and
            // the midpoint reaches 0.25 × 16 = 4 dp.
            if (this.direction == 0) {
                this.path.moveTo(0.0f, this.curveHeight - inset);
                this.path.cubicTo(0.25f * width, 0.0f, 0.75f * width, 0.0f, width, this.curveHeight - inset);
                this.path.lineTo(width, height);
                this.path.lineTo(0.0f, height);
                this.path.close();
                return;
            }
            // Top edge, direction 1: the ends sit at the top corners and the controls at
            // curveHeight minus inset, so the middle sags to 0.75 of that depth, for example 12 dp
            // for 16 dp.
            if (this.direction == 1) {
                this.path.moveTo(0.0f, 0.0f);
                this.path.cubicTo(0.25f * width, this.curveHeight - inset, width * 0.75f, this.curveHeight - inset, width, 0.0f);
                this.path.lineTo(width, height);
                this.path.lineTo(0.0f, height);
                this.path.close();
                return;
            }
            // Any other direction leaves the path empty after the reset, so draw() does not clip.
            return;
        }
        if (currentPosition == 1) {
            // Bottom edge, direction 0, with no inset: the ends sit at the bottom corners and the
            // controls curveHeight above them, so the middle rises to 0.75 × curveHeight above the
            // bottom.
            if (this.direction == 0) {
                this.path.moveTo(0.0f, height);
                this.path.cubicTo(0.25f * width, height - this.curveHeight, width * 0.75f, height - this.curveHeight, width, height);
                this.path.lineTo(width, 0.0f);
                this.path.lineTo(0.0f, 0.0f);
                this.path.close();
                return;
            }
            if (this.direction == 1) {
                // The ends rise to curveHeight minus inset above the bottom, and the controls at
                // height pull the middle downward.
                this.path.moveTo(0.0f, (height - this.curveHeight) + inset);
                this.path.cubicTo(0.25f * width, height, width * 0.75f, height, width, (height - this.curveHeight) + inset);
                this.path.lineTo(width, 0.0f);
                this.path.lineTo(0.0f, 0.0f);
                this.path.close();
            }
        }
    }

    /**
     * Replaces the view's layout params with FrameLayout params of the given size and returns the
     * same view for chaining.
     */
    public final View applyLayoutSize(View view, int width, int height) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return view;
    }

    public final int getCurveHeight() {
        return this.curveHeight;
    }

    public final int getDirection() {
        return this.direction;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is true when the bounds moved or resized; the rebuild uses only the width and
        // height derived from them.
        if (changed) {
            rebuildPath(right - left, bottom - top);
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuildPath(w, h);
    }

    /**
     * Does not rebuild the path, so the new height shows only after the next size or layout
     * change.
     */
    public final void setCurveHeight(int curveHeight) {
        this.curveHeight = curveHeight;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The path is empty before the first size change and for unknown position or direction
        // values; drawing then goes ahead without a clip.
        if (this.path.isEmpty()) {
            super.draw(canvas);
            return;
        }
        Path path = this.path;
        // Restoring to this save count in finally removes the clip even if drawing a child throws.
        int iSave = canvas.save();
        canvas.clipPath(path);
        try {
            super.draw(canvas);
        } finally {
            canvas.restoreToCount(iSave);
        }
    }

    public CurveEdgeLayout(Context context, int position, int direction, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.position = position;
        this.direction = direction;
        // The default curve height is 22 dp, converted to pixels by Dimens.toPx.
        this.curveHeight = Dimens.toPx(22);
    }
}
