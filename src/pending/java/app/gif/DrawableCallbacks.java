/*
 * Adapts two optional no-argument actions into animation callbacks for the platform Animatable2
 * and for Animatable2Compat, and copies a g_2 source into a direct ByteBuffer.
 */
package app.gif;

import Pk.g_2;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Helpers for providing drawable animation callbacks.
 */
public abstract class DrawableCallbacks {

    /**
     * Either action may be null; a null action makes its event a no-op. The returned callback
     * keeps both references.
     */
    public static final Animatable2.AnimationCallback createAnimationCallback(
            vi.a_2 onStart,
            vi.a_2 onEnd
    ) {
        return new Animatable2.AnimationCallback() {
            @Override public void onAnimationStart(Drawable drawable) {
                if (onStart != null) onStart.c();
            }

            @Override public void onAnimationEnd(Drawable drawable) {
                if (onEnd != null) onEnd.c();
            }
        };
    }

    /**
     * Same null handling as createAnimationCallback, but the callback targets Animatable2Compat
     * and overrides its c and b.
     */
    public static final Animatable2Compat.AnimationCallback createVectorCallback(
            vi.a_2 onStart,
            vi.a_2 onEnd
    ) {
        return new Animatable2Compat.AnimationCallback() {
            @Override public void c(Drawable drawable) {
                if (onStart != null) onStart.c();
            }

            @Override public void b(Drawable drawable) {
                if (onEnd != null) onEnd.c();
            }
        };
    }

    /**
     * Reads the entire contents of a source into a direct ByteBuffer.
     */
    public static final ByteBuffer readToDirectBuffer(g_2 source) {
        source.m(Long.MAX_VALUE);
        // Capacity is taken from the size reported after the m call, cast to int.
        ByteBuffer buffer = ByteBuffer.allocateDirect((int) source.d().size());
        // Reads repeatedly until s() reports true, so one read call need not transfer everything.
        while (!source.d().s()) {
            source.d().read(buffer);
        }
        ((Buffer) buffer).flip();
        // After flip() the position is 0 and the limit is the count of bytes written, so the
        // caller reads from the start.
        return buffer;
    }
}
