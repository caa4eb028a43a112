package app.ui.spans;

import android.view.View;
import android.widget.TextView;

import th.p_2;

import wi.t_2;

public final class DetachListener implements View.OnAttachStateChangeListener {
    final TextView view;

    DetachListener(TextView textView) {
        this.view = textView;
    }

    public void onViewAttachedToWindow(View v) {
        t_2.i(v, "v");
    }

    /**
     * Runs once per attach: it removes itself and clears the tag, so the next schedule can
     * register a fresh listener.
     */
    public void onViewDetachedFromWindow(View v) {
        t_2.i(v, "v");
        Fh.f_2.c(this.view);
        v.removeOnAttachStateChangeListener(this);
        v.setTag(p_2.a, (Object) null);
    }
}
