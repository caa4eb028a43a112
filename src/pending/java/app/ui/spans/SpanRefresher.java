package app.ui.spans;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.widget.TextView;

import java.util.Iterator;

import th.p_2;

import wi.k_2;
import wi.t_2;

/**
 * Keeps the drawables inside TitleSpans redrawing in a TextView. Per-view state lives in view
 * tags, so scheduling the same view twice adds no second listener.
 */
public abstract class SpanRefresher {
    public static final Companion Companion = new Companion((k_2) null);

    public static final class Companion {
        private Companion() {
        }

        private final TitleSpan[] getSpans(TextView textView) {
            CharSequence text = textView.getText();
            int length = 0;
            if (text != null) {
                length = text.length();
            }
            // Null means empty or unstyled text, so callers must check before iterating.
            if (length == 0 || !(text instanceof Spanned)) {
                return null;
            }
            return (TitleSpan[]) ((Spanned) text).getSpans(0, length, TitleSpan.class);
        }

        public final void schedule(TextView textView) {
            t_2.i(textView, "textView");
            // Only the text's hash is stored, so new text with the same hash as the old is treated
            // as already scheduled.
            Integer cast = Integer.class.cast(textView.getTag(p_2.b));
            int hashCode = textView.getText().hashCode();
            // Skip when the same text has already been scheduled
            if (cast == null || cast.intValue() != hashCode) {
                textView.setTag(p_2.b, Integer.valueOf(hashCode));
                TitleSpan[] spans = getSpans(textView);
                if (spans != null && spans.length != 0) {
                    // One detach listener per view. The listener clears this tag itself when it
                    // fires, so a later call can add a new one.
                    if (textView.getTag(p_2.a) == null) {
                        DetachListener listener = new DetachListener(textView);
                        textView.addOnAttachStateChangeListener(listener);
                        textView.setTag(p_2.a, listener);
                    }
                    // One invalidator is shared by every span in this text, so frame changes from
                    // several drawables merge into one posted text reset.
                    TextViewInvalidator invalidator = new TextViewInvalidator(textView);
                    Iterator iterator = wi.c_2.a(spans);
                    while (iterator.hasNext()) {
                        Fh.a_2 drawable = ((TitleSpan) iterator.next()).getDrawable();
                        // Each callback copies the bounds as they are now, so a later resize can
                        // be told apart from a plain redraw.
                        drawable.l(new DrawableCallback(textView, invalidator, drawable.getBounds()));
                    }
                }
            }
        }

        public final void unschedule(TextView view) {
            t_2.i(view, "view");
            // Only views that went through schedule are touched. Clearing the hash tag lets the
            // next schedule run again even for unchanged text.
            if (view.getTag(p_2.b) != null) {
                view.setTag(p_2.b, (Object) null);
                TitleSpan[] spans = getSpans(view);
                if (spans != null && spans.length > 0) {
                    Iterator iterator = wi.c_2.a(spans);
                    while (iterator.hasNext()) {
                        ((TitleSpan) iterator.next()).getDrawable().l((Drawable.Callback) null);
                    }
                }
            }
        }

        public /* synthetic */ Companion(k_2 marker) {
            this();
        }
    }

    private static final class TextViewInvalidator implements DrawableCallback.Invalidator, Runnable {
        private final TextView textView;

        public TextViewInvalidator(TextView textView) {
            t_2.i(textView, "textView");
            this.textView = textView;
        }

        /**
         * Removing before posting means a burst of calls runs the reset only once.
         */
        public void invalidate() {
            this.textView.removeCallbacks(this);
            this.textView.post(this);
        }

        public void run() {
            TextView textView = this.textView;
            // Setting the same text again makes the spans measure themselves again, which a
            // resized drawable needs.
            textView.setText(textView.getText());
        }
    }

    private static final class DrawableCallback implements Drawable.Callback {
        private final TextView view;
        private final Invalidator invalidator;
        private Rect previousBounds;

        public interface Invalidator {
            void invalidate();
        }

        public DrawableCallback(TextView view, Invalidator invalidator, Rect rect) {
            t_2.i(view, "view");
            t_2.i(invalidator, "invalidator");
            this.view = view;
            this.invalidator = invalidator;
            this.previousBounds = new Rect(rect);
        }

        private static final void invalidateLater(DrawableCallback callback, Drawable drawable) {
            callback.invalidateDrawable(drawable);
        }

        public void invalidateDrawable(Drawable drawable) {
            t_2.i(drawable, "who");
            // Drawable callbacks may arrive on any thread, so this same call is posted again to
            // run on the main thread.
            if (!t_2.d((Object) Looper.myLooper(), (Object) Looper.getMainLooper())) {
                DrawableCallback callback = this;
                this.view.post(() -> invalidateLater(callback, drawable));
                return;
            }
            Rect bounds = drawable.getBounds();
            t_2.h(bounds, "getBounds(...)");
            // A size change needs the text to be laid out again
            if (!t_2.d((Object) this.previousBounds, (Object) bounds)) {
                this.invalidator.invalidate();
                this.previousBounds = new Rect(bounds);
                return;
            }
            // The size is unchanged, so a redraw is enough and the text is not laid out again.
            this.view.postInvalidate();
        }

        public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
            t_2.i(drawable, "who");
            t_2.i(runnable, "what");
            // The time is absolute uptime in milliseconds, so the current uptime is subtracted to
            // get a relative delay.
            this.view.postDelayed(runnable, when - SystemClock.uptimeMillis());
        }

        public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            t_2.i(drawable, "who");
            t_2.i(runnable, "what");
            this.view.removeCallbacks(runnable);
        }
    }
}
