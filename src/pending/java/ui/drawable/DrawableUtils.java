/*
 * Supplies two helpers used by the drawable painter. One computes an intrinsic-size value from a
 * Drawable. The other returns a main-looper Handler held by a static delegate and built by
 * createMainHandler.
 */
package ui.drawable;

import Y0.l_2;
import Y0.m_2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import gi.o_2;
import gi.p_2;
import gi.s_2;

/**
 * Contains utility methods for working with [Drawable]s.
 */
public abstract class DrawableUtils {
    private static final o_2 mainHandler$delegate = p_2.a(s_2.NONE, () -> DrawableUtils.createMainHandler());

    private static final Handler createMainHandler() {
        // A handler on the main looper runs posted animation frames on the UI thread.
        return new Handler(Looper.getMainLooper());
    }

    public static final long intrinsicSizeOf(Drawable drawable) {
        return computeIntrinsicSize(drawable);
    }

    public static final Handler getMainHandler() {
        return resolveMainHandler();
    }

    private static final long computeIntrinsicSize(Drawable drawable) {
        // A negative width or height, such as Android's -1 for no intrinsic size, yields l_2.b.a()
        // instead of m_2.a.
        if (drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0) {
            return m_2.a(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return l_2.b.a();
    }

    private static final Handler resolveMainHandler() {
        return (Handler) mainHandler$delegate.getValue();
    }
}
