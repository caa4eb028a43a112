/*
 * Two composable functions that pass a progress look to j0_2. circularProgress sends the caller's
 * progress value, a modifier built from the number 28 and the caller's modifier, a stroke color
 * and the width 1.5 to j0_2.a. circularProgressIndeterminate sends the same values without
 * progress to j0_2.b. Each folds the caller's changed bits and per-argument checks into a dirty
 * mask, then fills defaulted arguments or takes the composer2.L() path. Finally it hands
 * composer2.m()'s result a lambda that calls the matching private restart helper, which re-enters
 * the public function.
 */
package app.ui.common;

import A0.j0_2;

import E0.P0_2;
import E0.b1_2;
import E0.p_2;

import N1.i_2;

import androidx.compose.foundation.layout.SizeKt;

import gi.O_2;

import vi.a_2;

import wi.t_2;

public abstract class CircularProgressKt {
    /**
     * Slots in changed and dirty: progress uses bits 1-3, modifier bits 4-6 and strokeColor bits
     * 7-9. In defaultsFlags, value 2 defaults the modifier and value 4 defaults the stroke color.
     */
    public static final void circularProgress(a_2 progress, S0.m_2 modifier, long strokeColor, E0.m_2 composer, int changed, int defaultsFlags) {
        int dirty;
        t_2.i(progress, "progress");
        final E0.m_2 composer2 = composer.i(-1544507960);
        int initialChanged = changed;
        if ((changed & 6) == 0) {
            // The progress slot takes 4 or 2 from composer2.G(progress), and only when the caller
            // left both of bits 1-2 clear.
            dirty = initialChanged | (composer2.G(progress) ? 4 : 2);
        } else {
            dirty = initialChanged;
        }
        // A defaulted modifier gets slot value 48 (both bits), so composer2.U is never asked about
        // it.
        if ((defaultsFlags & 2) != 0) {
            dirty |= 48;
        } else if ((initialChanged & 48) == 0) {
            dirty |= composer2.U(modifier) ? 32 : 16;
        }
        if ((initialChanged & 384) == 0) {
            boolean explicitlyComposed;
            // A slot value of 256 needs an explicit color and a true composer2.d. A defaulted
            // color always gets 128, because its incoming value is about to be replaced.
            if ((defaultsFlags & 4) == 0 && composer2.d(strokeColor)) {
                explicitlyComposed = true;
            } else {
                explicitlyComposed = false;
            }
            dirty |= (explicitlyComposed ? 256 : 128);
        }
        // 0x93 is 147 (bits 0, 1, 4, 7) and 146 is that minus bit 0. The test is false only when
        // every slot holds its low value 2, 16 or 128 and bit 0 is clear. Example: dirty 146 falls
        // to composer2.L(), while dirty 148 (progress slot 4) masks to 144 and draws.
        if (composer2.o((dirty & 0x93) != 146, dirty & 1)) {
            composer2.H();
            // When bit 0 of changed is set and composer2.N() is false, the defaults are not
            // recomputed, but a defaulted stroke slot is still cleared below.
            if ((changed & 1) != 0 && !composer2.N()) {
                composer2.L();
                if ((defaultsFlags & 4) != 0) {
                    // 0xFFFFFC7F clears bits 7-9, the stroke color slot. Example: 0x1B4 becomes
                    // 0x34.
                    dirty &= 0xFFFFFC7F;
                }
            } else {
                if ((defaultsFlags & 2) != 0) {
                    modifier = S0.m_2.a_5;
                }
                if ((defaultsFlags & 4) != 0) {
                    // The default color is D() of A0.S_2.a.a(composer2, A0.S_2.b).
                    strokeColor = A0.S_2.a.a(composer2, A0.S_2.b).D();
                    dirty &= 0xFFFFFC7F;
                }
            }
            composer2.x();
            // p_2.P here and p_2.O below both run only when p_2.H() is true, which keeps the two
            // calls paired.
            if (p_2.H()) {
                p_2.P(-1544507960, dirty, -1, "com.example.app.core.ui.common.CircularProgress (Progress.kt:34)");
            }
            // Progress (bits 1-3) and stroke color (bits 7-9) are forwarded at the same positions,
            // since they are also the first and third arguments here. 0xC00 is a fixed value for
            // the fourth slot, and the modifier slot is dropped because a newly built modifier is
            // passed.
            j0_2.a(
                    progress,
                    SizeKt.r(S0.m_2.a_5, i_2.l((float)28)).j(modifier),
                    strokeColor,
                    i_2.l((float)1.5),
                    0L,
                    0,
                    0f,
                    composer2,
                    (dirty & 0xE) | 0xC00 | (dirty & 0x380),
                    112
            );
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer2.L();
        }
        // The lambda captures modifier and strokeColor after defaults were filled, together with
        // the original changed and defaultsFlags.
        b1_2 scopeUpdateScope = composer2.m();
        if (scopeUpdateScope != null) {
            S0.m_2 finalModifier = modifier;
            long finalStrokeColor = strokeColor;
            // Re-runs this composable when its scope is invalidated.
            scopeUpdateScope.a((restartComposer, force) -> circularProgressRestart(progress, finalModifier, finalStrokeColor, changed, defaultsFlags, (E0.m_2)restartComposer, (Integer)force));
        }
    }

    /**
     * Slots: modifier uses bits 1-3 and strokeColor bits 4-6. In defaultsFlags, value 1 defaults
     * the modifier and value 2 defaults the stroke color.
     */
    public static final void circularProgressIndeterminate(S0.m_2 modifier, long strokeColor, E0.m_2 composer, int changed, int defaultsFlags) {
        int dirty;
        final E0.m_2 composer2 = composer.i(1846740924);
        int initialChanged = changed;
        if ((defaultsFlags & 1) != 0) {
            dirty = initialChanged | 6;
        } else if ((initialChanged & 6) == 0) {
            dirty = initialChanged | (composer2.U(modifier) ? 4 : 2);
        } else {
            dirty = initialChanged;
        }
        if ((initialChanged & 48) == 0) {
            boolean explicitlyComposed;
            if ((defaultsFlags & 2) == 0 && composer2.d(strokeColor)) {
                explicitlyComposed = true;
            } else {
                explicitlyComposed = false;
            }
            dirty |= (explicitlyComposed ? 32 : 16);
        }
        // 0x13 is 19 and 18 is that minus bit 0. Example: dirty 18 (modifier 2, color 16) goes to
        // composer2.L(), while dirty 20 (modifier slot 4) masks to 16 and draws.
        if (composer2.o((dirty & 0x13) != 18, dirty & 1)) {
            composer2.H();
            if ((changed & 1) != 0 && !composer2.N()) {
                composer2.L();
                if ((defaultsFlags & 2) != 0) {
                    // 0xFFFFFF8F clears bits 4-6, the stroke color slot.
                    dirty &= 0xFFFFFF8F;
                }
            } else {
                if ((defaultsFlags & 1) != 0) {
                    modifier = S0.m_2.a_5;
                }
                if ((defaultsFlags & 2) != 0) {
                    strokeColor = A0.S_2.a.a(composer2, A0.S_2.b).D();
                    dirty &= 0xFFFFFF8F;
                }
            }
            composer2.x();
            if (p_2.H()) {
                p_2.P(1846740924, dirty, -1, "com.example.app.core.ui.common.CircularProgress (Progress.kt:19)");
            }
            // Unlike circularProgress, the caller's modifier is chained onto S0.m_2.a_5 first and
            // SizeKt.r is applied to the result, so the order differs. 384 is fixed for the third
            // slot, and dirty & 0x70 forwards the stroke color, the second argument in both calls.
            j0_2.b(
                    SizeKt.r(S0.m_2.a_5.j(modifier), i_2.l((float)28)),
                    strokeColor,
                    i_2.l((float)1.5),
                    0L,
                    0,
                    composer2,
                    384 | (dirty & 0x70),
                    24
            );
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer2.L();
        }
        b1_2 restart = composer2.m();
        if (restart != null) {
            S0.m_2 finalModifier = modifier;
            long finalStrokeColor = strokeColor;
            restart.a((restartComposer, force) -> circularProgressIndeterminateRestart(finalModifier, finalStrokeColor, changed, defaultsFlags, (E0.m_2)restartComposer, (Integer)force));
        }
    }

    /**
     * force is ignored; only changed is rebuilt, with bit 0 set before it goes through P0_2.a.
     */
    private static final O_2 circularProgressRestart(a_2 progress, S0.m_2 modifier, long strokeColor, int changed, int defaultsFlags, E0.m_2 composer, int force) {
        CircularProgressKt.circularProgress(progress, modifier, strokeColor, composer, P0_2.a(changed | 1), defaultsFlags);
        return O_2.a;
    }

    private static final O_2 circularProgressIndeterminateRestart(S0.m_2 modifier, long strokeColor, int changed, int defaultsFlags, E0.m_2 composer, int force) {
        CircularProgressKt.circularProgressIndeterminate(modifier, strokeColor, composer, P0_2.a(changed | 1), defaultsFlags);
        return O_2.a;
    }
}
