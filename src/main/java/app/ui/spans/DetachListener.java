/*
 * Listens for a TextView leaving its window. When it does, it removes image scheduling from that
 * view and then detaches itself.
 */
package app.ui.spans;

import android.view.View;
import android.widget.TextView;

import io.noties.markwon.image.AsyncDrawableScheduler;
import io.noties.markwon.image.R;

import kotlin.jvm.internal.Intrinsics;

public final class DetachListener implements View.OnAttachStateChangeListener {
    final TextView view;

    DetachListener(TextView textView) {
        this.view = textView;
    }

    public void onViewAttachedToWindow(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    public void onViewDetachedFromWindow(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Runs the library scheduler's unschedule on the view stored at construction, not on the
        // view passed in.
        AsyncDrawableScheduler.unschedule(this.view);
        // Removing itself and clearing the scheduler tag lets SpanRefresher.schedule attach a
        // fresh listener the next time it runs for this view. schedule only attaches one while
        // that tag is null.
        v.removeOnAttachStateChangeListener(this);
        v.setTag(R.id.markwon_drawables_scheduler, (Object) null);
    }
}
