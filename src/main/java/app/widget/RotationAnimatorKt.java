/*
 * Spins a view endlessly at a constant speed. A ValueAnimator runs from 0 to 1 linearly and
 * restarts on every cycle, and its update listener turns each fraction into a rotation angle. The
 * running animator is returned, and the caller must cancel it to stop the rotation.
 */
package app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.Intrinsics;

public abstract class RotationAnimatorKt {
    /**
     * Bit 1 of mask marks the duration as omitted, giving 6000 ms per turn; unused is not read.
     */
    public static Animator startInfiniteRotation$default(View view, long duration, int mask, Object unused) {
        if ((mask & 1) != 0) {
            duration = 6000;
        }
        return startInfiniteRotation(view, duration);
    }

    // Maps the animated fraction (0..1) to a rotation of the view in degrees.
    private static final void startInfiniteRotation$applyRotation(View view, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(valueAnimator, "it");
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue != null) {
            // Multiplies the fraction by 359. A fraction of 0.5 gives 179.5 degrees, and the cycle
            // ends at 359 before restarting at 0. Null animated values are skipped.
            view.setRotation(359.0f * ((Float) animatedValue).floatValue());
        }
    }

    public static final Animator startInfiniteRotation(View view, long duration) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // RESTART jumps back to 0 instead of reversing, so the spin always turns the same way.
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(duration);
        // A linear interpolator keeps the angular speed even, with no easing at each restart.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> startInfiniteRotation$applyRotation(view, animation));
        // Already started when returned. It repeats forever until the caller cancels it, and its
        // listener holds the view.
        valueAnimator.start();
        Intrinsics.checkNotNullExpressionValue(valueAnimator, "apply(...)");
        return valueAnimator;
    }
}
