/*
 * Draws an Android Drawable through the overridden painter methods, keeping two state holders in
 * step with it: an invalidation counter and the drawable's intrinsic size. b attaches an
 * InvalidationCallback and makes the drawable visible, while d undoes this, and c simply calls d.
 * While the callback is attached, each invalidation bumps the counter and re-reads the size, and
 * scheduled frames run on the shared main-looper Handler from DrawableUtils. m draws into the
 * canvas from its scope, with a separate sizing path for AnimatedImageDrawable on SDK 28 to 30.
 */
package ui.drawable;

import Ci.m_2;

import E0.MutableState;
import E0.V0_2;
import E0.o1_2;

import N1.LayoutDirection;

import Y0.l_2;

import Z0.F_2;
import Z0.G_2;
import Z0.n0_2;
import Z0.w0_2;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import b1.g_2;

import e1.e_2;

import gi.o_2;
import gi.p_2;
import gi.t_2;

import wi.Intrinsics;

/**
 * A painter that draws a [Drawable] and redraws it whenever the drawable invalidates itself.
 * [Animatable] drawables are started and stopped along with the painter.
 */
public final class AnimatedDrawablePainter extends e_2 implements V0_2 {
    private final Drawable drawable;

    // Invalidation state
    private final MutableState invalidationCount$delegate = o1_2.k(0, null, 2, null);
    /**
     * Seeded from the drawable at construction and rewritten on every invalidation, so k() tracks
     * a drawable whose intrinsic size changes while it runs.
     */
    private final MutableState intrinsicSizeValue$delegate;
    private final o_2 callback$delegate;

    public AnimatedDrawablePainter(Drawable drawable) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        this.drawable = drawable;
        this.intrinsicSizeValue$delegate = o1_2.k(l_2.c(DrawableUtils.intrinsicSizeOf(drawable)), null, 2, null);
        this.callback$delegate = p_2.b(() -> AnimatedDrawablePainter.newCallback(this));

        // Android reports -1 for a missing intrinsic dimension, and such a drawable keeps its
        // bounds here. A 48 by 32 drawable gets bounds (0, 0, 48, 32).
        if (drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * Creates an inner-class instance tied to this painter, so its invalidations update this
     * painter's state.
     */
    private static final Drawable.Callback newCallback(final AnimatedDrawablePainter painter) {
        return painter.new InvalidationCallback();
    }

    private final Drawable.Callback getCallback() {
        return (Drawable.Callback)this.callback$delegate.getValue();
    }

    private final int getInvalidationCount() {
        return ((Number)this.invalidationCount$delegate.getValue_2()).intValue();
    }

    private final void setInvalidationCount(int i) {
        this.invalidationCount$delegate.setValue(Integer.valueOf(i));
    }

    private final long getIntrinsicSizeValue() {
        return ((l_2)this.intrinsicSizeValue$delegate.getValue_2()).n();
    }

    private final void setIntrinsicSizeValue(long j) {
        this.intrinsicSizeValue$delegate.setValue(l_2.c(j));
    }

    @Override
    protected boolean a(float alpha) {
        // Drawable.setAlpha expects 0 to 255, so the alpha is scaled by 255 first; for example,
        // 0.5 becomes 127.5 before conversion. Returning true reports the alpha as applied by the
        // drawable.
        drawable.setAlpha(m_2.m(yi.a_2.d(alpha * 255), 0, 255));
        return true;
    }

    @Override
    public void b() {
        final Drawable drawable = this.drawable;
        // The callback is attached before the drawable is shown and started, so frames scheduled
        // by start already reach the main handler.
        drawable.setCallback(getCallback());
        // The second true asks the drawable to act as if newly shown, which restarts animations
        // that honour it.
        drawable.setVisible(true, true);
        Drawable animatable = drawable;
        if (animatable instanceof Animatable) {
            ((Animatable) animatable).start();
        }
    }

    @Override
    public void c() {
        // Both exit paths therefore leave the drawable stopped, hidden and without a callback.
        d();
    }

    @Override
    public void d() {
        final Drawable drawable = this.drawable;
        Drawable animatable = drawable;
        if (animatable instanceof Animatable) {
            ((Animatable) animatable).stop();
        }
        drawable.setVisible(false, false);
        // After this, invalidations no longer reach the painter until b attaches the callback
        // again.
        drawable.setCallback(null);
    }

    @Override
    protected boolean e(w0_2 colorFilter) {
        // A null filter clears any filter previously set on the drawable.
        drawable.setColorFilter(colorFilter != null ? G_2.b(colorFilter) : null);
        return true;
    }

    @Override
    protected boolean f(LayoutDirection layoutDirection) {
        Intrinsics.checkNotNullParameter(layoutDirection, "layoutDirection");

        // Drawable.setLayoutDirection exists only from API 23, so older devices report the
        // direction as not applied.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        Drawable drawable = this.drawable;
        switch (layoutDirection) {
            case Ltr:
                return drawable.setLayoutDirection(0);
            case Rtl:
                return drawable.setLayoutDirection(1);
            default:
                throw new t_2();
        }
    }

    @Override
    public long k() {
        return getIntrinsicSizeValue();
    }

    @Override
    protected void m(g_2 scope) {
        Intrinsics.checkNotNullParameter(scope, "<this>");
        n0_2 canvas = scope.b1().f();

        // Reading the invalidation count makes this draw run again whenever the count changes.
        getInvalidationCount();
        try {
            canvas.a();
            // On SDK 28 to 30, an AnimatedImageDrawable keeps its bounds, and canvas.g gets the
            // components of scope.b() divided by those of the intrinsic size. Other drawables get
            // bounds converted from scope.b() instead.
            if (Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 31 && drawable instanceof AnimatedImageDrawable) {
                canvas.g(
                        l_2.i(scope.b()) / l_2.i(k()),
                        l_2.g(scope.b()) / l_2.g(k())
                );
            } else {
                drawable.setBounds(0, 0, yi.a_2.d(l_2.i(scope.b())), yi.a_2.d(l_2.g(scope.b())));
            }
            drawable.draw(F_2.d(canvas));
        } finally {
            // Placed in finally so it follows canvas.a even when draw throws.
            canvas.h();
        }
    }

    public final Drawable getDrawable() {
        return drawable;
    }

    private final class InvalidationCallback implements Drawable.Callback {
        @Override
        public void invalidateDrawable(Drawable d) {
            Intrinsics.checkNotNullParameter(d, "d");
            // Bumping the counter changes the value that m reads. Re-reading the size keeps k()
            // current for the next layout.
            AnimatedDrawablePainter.this.setInvalidationCount(AnimatedDrawablePainter.this.getInvalidationCount() + 1);
            AnimatedDrawablePainter.this.setIntrinsicSizeValue(DrawableUtils.intrinsicSizeOf(AnimatedDrawablePainter.this.getDrawable()));
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            Intrinsics.checkNotNullParameter(d, "d");
            Intrinsics.checkNotNullParameter(what, "what");
            // when is an uptime timestamp, which is the base Handler.postAtTime expects.
            DrawableUtils.getMainHandler().postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            Intrinsics.checkNotNullParameter(d, "d");
            Intrinsics.checkNotNullParameter(what, "what");
            // This removes every pending post of that runnable from the handler that all painters
            // share.
            DrawableUtils.getMainHandler().removeCallbacks(what);
        }

        InvalidationCallback() {
        }
    }
}
