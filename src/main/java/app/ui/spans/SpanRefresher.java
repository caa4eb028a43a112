/*
 * Keeps TitleSpan images in a TextView redrawing as their asynchronously loaded drawables change.
 * The companion's schedule gives each TitleSpan drawable a DrawableCallback, and all of them share
 * one TextViewInvalidator. It also records the text's hash and a DetachListener in the view's
 * tags, and unschedule clears the hash tag and the callbacks. DrawableCallback moves calls made
 * off the main thread onto it. It then re-sets the whole text when a drawable's bounds change and
 * otherwise just redraws the view. schedule reads the current text, so it needs to run after each
 * new text is set.
 */
package app.ui.spans;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.widget.TextView;

import java.util.Iterator;

import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.R;
import kotlin.jvm.internal.ArrayIteratorKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SpanRefresher {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns null for null or empty text and for text that is not Spanned, so callers must
         * check for null before iterating. Otherwise it returns every TitleSpan over the full
         * range.
         */
        private final TitleSpan[] getSpans(TextView textView) {
            CharSequence text = textView.getText();
            int length = 0;
            if (text != null) {
                length = text.length();
            }
            if (length == 0 || !(text instanceof Spanned)) {
                return null;
            }
            return (TitleSpan[]) ((Spanned) text).getSpans(0, length, TitleSpan.class);
        }

        public final void schedule(TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "textView");
            // Integer.class.cast passes null through, so a view that was never scheduled yields
            // null and counts as changed.
            Integer cast = Integer.class.cast(textView.getTag(R.id.markwon_drawables_scheduler_last_text_hashcode));
            int hashCode = textView.getText().hashCode();
            // Skip when the same text has already been scheduled
            if (cast == null || cast.intValue() != hashCode) {
                // The hash is stored before the span lookup, so a later call with unchanged text
                // does nothing even if this call found no spans. For example, with 42 stored and
                // 42 again, the call is skipped.
                textView.setTag(R.id.markwon_drawables_scheduler_last_text_hashcode, Integer.valueOf(hashCode));
                TitleSpan[] spans = getSpans(textView);
                if (spans != null && spans.length != 0) {
                    // The scheduler tag doubles as the marker that a DetachListener is already
                    // attached, so one view never gets two. DetachListener clears the tag on
                    // detach.
                    if (textView.getTag(R.id.markwon_drawables_scheduler) == null) {
                        DetachListener listener = new DetachListener(textView);
                        textView.addOnAttachStateChangeListener(listener);
                        textView.setTag(R.id.markwon_drawables_scheduler, listener);
                    }
                    // Every span's callback shares this one invalidator, so several drawables
                    // resizing together collapse into one posted text reset.
                    TextViewInvalidator invalidator = new TextViewInvalidator(textView);
                    Iterator iterator = ArrayIteratorKt.iterator(spans);
                    while (iterator.hasNext()) {
                        AsyncDrawable drawable = ((TitleSpan) iterator.next()).getDrawable();
                        // Each callback starts from the drawable's current bounds, and it compares
                        // against these later to detect a size change.
                        drawable.setCallback2(new DrawableCallback(textView, invalidator, drawable.getBounds()));
                    }
                }
            }
        }

        /**
         * Does nothing unless schedule has recorded a hash. Clearing the hash lets a later
         * schedule with the same text run again.
         */
        public final void unschedule(TextView view) {
            Intrinsics.checkNotNullParameter(view, "view");
            if (view.getTag(R.id.markwon_drawables_scheduler_last_text_hashcode) != null) {
                view.setTag(R.id.markwon_drawables_scheduler_last_text_hashcode, (Object) null);
                TitleSpan[] spans = getSpans(view);
                if (spans != null && spans.length > 0) {
                    Iterator iterator = ArrayIteratorKt.iterator(spans);
                    // Removes the callback from the drawable of each TitleSpan still in the text,
                    // so those drawables no longer reach this view.
                    while (iterator.hasNext()) {
                        ((TitleSpan) iterator.next()).getDrawable().setCallback2((Drawable.Callback) null);
                    }
                }
            }
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Re-sets the view's own text when run, which makes the TextView measure its spans again so
     * that TitleSpan.getSize can report new image bounds.
     */
    private static final class TextViewInvalidator implements DrawableCallback.Invalidator, Runnable {
        private final TextView textView;

        public TextViewInvalidator(TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "textView");
            this.textView = textView;
        }

        public void invalidate() {
            // Dropping any pending post before posting again keeps at most one reset queued. For
            // example, three invalidations before the post runs produce a single run.
            this.textView.removeCallbacks(this);
            this.textView.post(this);
        }

        public void run() {
            TextView textView = this.textView;
            textView.setText(textView.getText());
        }
    }

    private static final class DrawableCallback implements Drawable.Callback {
        private final TextView view;
        private final Invalidator invalidator;
        /**
         * Copy of the bounds seen at the last size change. Copies are kept because
         * Drawable.getBounds may return the drawable's own Rect, which can change in place.
         */
        private Rect previousBounds;

        public interface Invalidator {
            void invalidate();
        }

        public DrawableCallback(TextView view, Invalidator invalidator, Rect rect) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(invalidator, "invalidator");
            this.view = view;
            this.invalidator = invalidator;
            this.previousBounds = new Rect(rect);
        }

        private static final void invalidateLater(DrawableCallback callback, Drawable drawable) {
            callback.invalidateDrawable(drawable);
        }

        public void invalidateDrawable(Drawable drawable) {
            Intrinsics.checkNotNullParameter(drawable, "who");
            // Off the main thread, the call is re-posted to the view and handled again on the main
            // thread, because the bounds check and the text reset touch the view.
            if (!Intrinsics.areEqual((Object) Looper.myLooper(), (Object) Looper.getMainLooper())) {
                DrawableCallback callback = this;
                this.view.post(() -> invalidateLater(callback, drawable));
                return;
            }
            Rect bounds = drawable.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
            // A size change needs the text to be laid out again
            if (!Intrinsics.areEqual((Object) this.previousBounds, (Object) bounds)) {
                this.invalidator.invalidate();
                this.previousBounds = new Rect(bounds);
                return;
            }
            // When the bounds are unchanged, only a redraw is requested, with no new text layout.
            this.view.postInvalidate();
        }

        public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
            Intrinsics.checkNotNullParameter(drawable, "who");
            Intrinsics.checkNotNullParameter(runnable, "what");
            // when is an uptimeMillis timestamp, so it is turned into a delay. For example, when
            // equal to now plus 16 posts the runnable 16 ms later.
            this.view.postDelayed(runnable, when - SystemClock.uptimeMillis());
        }

        public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            Intrinsics.checkNotNullParameter(drawable, "who");
            Intrinsics.checkNotNullParameter(runnable, "what");
            // Removes the runnable from the view's queue whether or not scheduleDrawable posted
            // it.
            this.view.removeCallbacks(runnable);
        }
    }
}
