/*
 * Helpers that act on Android views: adding a length filter to a TextView, drawing a laid-out view
 * into a bitmap, counting RecyclerView items and wrapped text lines, and scale animations.
 * animateScaleOut shrinks a view to zero and then hides it, and animateScaleIn shows it and grows
 * it back to full size, so the two work as a pair. The bounce listener chains two 120 ms
 * animations and blocks further clicks until the action has run.
 */
package app.extensions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import kotlin.collections.ArraysKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * View-centric helpers (filters, drawing, recycler utils, click animations).
 */
public abstract class ViewExtensionsKt {

    /**
     * The new LengthFilter is appended after the existing filters rather than replacing them.
     * Calling this twice adds two filters, and the smaller limit then takes effect.
     */
    public static final void addMaxLength(TextView textView, int maxLength) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        InputFilter[] filters = textView.getFilters();
        // A null filter array is replaced by an empty list, so the length filter is still added.
        List filterList = filters != null ? ArraysKt.toMutableList(filters) : null;
        if (filterList == null) {
            filterList = new ArrayList();
        }
        filterList.add(new InputFilter.LengthFilter(maxLength));
        textView.setFilters((InputFilter[]) filterList.toArray(new InputFilter[0]));
    }

    /**
     * Draws the view synchronously into a new ARGB_8888 bitmap the size of its current width and
     * height, then passes that bitmap to the callback.
     */
    public static final void drawToBitmap2(View view, Window window, Function1 bitmapCallback) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(window, "window");
        Intrinsics.checkNotNullParameter(bitmapCallback, "bitmapCallback");
        // Before layout the view has no final size to size the bitmap from, so the method refuses
        // to run.
        if (!view.isLaidOut()) {
            throw new IllegalStateException("View needs to be laid out before calling drawToBitmap()");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Detaching the bitmap means no later use of this canvas can draw into the bitmap handed
        // to the callback.
        canvas.setBitmap(null);
        // The bitmap is not recycled here, so the callback decides how long it lives.
        bitmapCallback.invoke(bitmap);
    }

    /**
     * Checks if RecyclerView has no item to display
     */
    public static final boolean isEmpty(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        return getItemCount(recyclerView) == 0;
    }

    /**
     * A null adapter counts as zero items, so isEmpty returns true for a RecyclerView that has no
     * adapter.
     */
    public static final int getItemCount(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        if (recyclerView.getAdapter() == null) {
            return 0;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Intrinsics.checkNotNull(adapter);
        return adapter.getItemCount();
    }

    /**
     * Works out how many lines the text wraps into at the view's content width with its own paint.
     * It returns 0 while the width is unknown or the text is empty.
     */
    public static final int getLineCount2(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // The content width is the width minus the left and right padding, e.g. 300 minus 16 and
        // 16 gives 268.
        int width = (textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight();
        if (width <= 0 || textView.getPaint() == null) {
            return 0;
        }
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width).build().getLineCount();
        }
        // Below API 23 the older constructor is used. Its spacing arguments do not change the line
        // count.
        return new StaticLayout(textView.getText(), textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, true).getLineCount();
    }

    /**
     * Bit 1 means endAction was omitted, so a no-op that returns Unit is used instead.
     */
    public static void animateScaleOut$default(View view, Function0 endAction, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            endAction = new Function0() {
                @Override
                public final Object invoke() {
                    return Unit.INSTANCE;
                }
            };
        }
        animateScaleOut(view, endAction);
    }

    public static final void animateScaleOut(View view, final Function0 endAction) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(endAction, "endAction");
        // Both scales animate to 0 over the default duration, and the ViewPropertyAnimator starts
        // on its own without start(). The view is hidden only when the animation ends.
        view.animate().scaleY(0.0f).scaleX(0.0f).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ViewExtensionsKt.hideAndRun(view, endAction);
            }
        });
    }

    /**
     * The view is set to GONE before endAction runs, so the callback sees it already hidden. The
     * scale stays at 0 until animateScaleIn restores it.
     */
    private static final void hideAndRun(View view, Function0 endAction) {
        // View.GONE, so the view also stops taking layout space.
        view.setVisibility(View.GONE);
        endAction.invoke();
    }

    /**
     * Adds a click listener with a gentle scale animation (bounce effect).
     * Disables clicks during the animation.
     */
    public static final void setBounceClickListener(final View view, final Function1 action) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        view.setOnClickListener(new View.OnClickListener() {
            // Second stage: the view scales back to full size over 120 ms, and only then does the
            // click action run.
            private static final void animateBounceUp(final View view, final Function1 action, final View clickedView) {
                view.animate()
                        .scaleY(1f)
                        .scaleX(1f)
                        .setDuration(120)
                        .withEndAction(new Runnable() {
                            @Override
                            public final void run() {
                                invokeClickAction(action, clickedView, view);
                            }
                        })
                        .start();
            }

            private static final void invokeClickAction(Function1 action, View clickedView, View view) {
                action.invoke(clickedView);
                // Clicks are enabled again only after the action returns, so if the action throws,
                // the view stays unclickable.
                view.setClickable(true);
            }

            @Override
            public void onClick(final View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // Disabling clicks at once makes taps during the roughly 240 ms of the two
                // animations do nothing.
                view.setClickable(false);
                // First stage: the view shrinks to 85% over 120 ms.
                view.animate()
                        .scaleX(0.85f)
                        .scaleY(0.85f)
                        .setDuration(120)
                        .withEndAction(new Runnable() {
                            @Override
                            public final void run() {
                                animateBounceUp(view, action, v);
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * This matches animateScaleOut$default: an omitted endAction becomes a no-op.
     */
    public static void animateScaleIn$default(View view, Function0 endAction, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            endAction = new Function0() {
                @Override
                public final Object invoke() {
                    return Unit.INSTANCE;
                }
            };
        }
        animateScaleIn(view, endAction);
    }

    public static final void animateScaleIn(View view, final Function0 endAction) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(endAction, "endAction");
        // View.VISIBLE is set before scaling. The animation only shows if the scale was
        // reduced earlier, e.g. by animateScaleOut.
        view.setVisibility(View.VISIBLE);
        // The scale animates back to 1 with the default duration, and endAction runs when it ends.
        view.animate().scaleY(1.0f).scaleX(1.0f).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ViewExtensionsKt.runEndAction(endAction);
            }
        });
    }

    private static final void runEndAction(Function0 endAction) {
        endAction.invoke();
    }
}
