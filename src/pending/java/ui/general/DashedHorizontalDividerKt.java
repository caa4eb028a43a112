/*
 * Draws a dashed horizontal line as a composable. The box fills the width and is as tall as
 * thickness. The line's dash pattern comes from dashLength and gapLength, offset by phase. Omitted
 * parameters fall back to 2, 1 and 5 through N1.i_2.l, a phase of 0, and a color from a composer
 * lookup. The draw lambda is kept in the composer's slot and built again only when a dash value,
 * the thickness, the phase or the color shows a change. drawDashedLine then strokes from the left
 * edge to the full width at y = 0.
 */
package ui.general;

import A0.S_2;

import E0.P0_2;
import E0.b1_2;
import E0.p_2;

import S0.m_2;

import Y0.f_2;

import Z0.t1_2;

import b0.j_2;

import gi.O_2;

import wi.t_2;

public abstract class DashedHorizontalDividerKt {

    public static final void DashedHorizontalDivider(m_2 modifier, float dashLength, float thickness, float gapLength, long color, float phase, E0.m_2 composer, int changed, int defaults) {
        int dirty = changed;
        E0.m_2 composerStartRestartGroup = composer.i(-889254220);
        int modifierDefault = defaults & 1;
        m_2 resolvedModifier = modifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.U(modifier) ? 4 : 2) | changed;
        }
        int dashLengthDefault = defaults & 2;
        if (dashLengthDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.b(dashLength) ? 32 : 16;
        }
        int thicknessDefault = defaults & 4;
        if (thicknessDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.b(thickness) ? 256 : 128;
        }
        int gapLengthDefault = defaults & 8;
        if (gapLengthDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.b(gapLength) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            // Color has no separate default flag variable. When defaults bit 16 is set, its slot
            // is always 8192, and the composer call is not made.
            dirty |= (defaults & 16) == 0 && composerStartRestartGroup.d(color) ? 16384 : 8192;
        }
        int phaseDefault = defaults & 32;
        if (phaseDefault != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= composerStartRestartGroup.b(phase) ? 131072 : 65536;
        }
        // 74899 is bit 0 plus the low bit of each of the six slots (2, 16, 128, 1024, 8192,
        // 65536).
        if (composerStartRestartGroup.o((dirty & 74899) != 74898, dirty & 1)) {
            composerStartRestartGroup.H();
            // On this path the defaults are not recomputed, so the parameters keep the values
            // passed in. Only the color slot is cleared when color was defaulted.
            if ((changed & 1) != 0 && !composerStartRestartGroup.N()) {
                composerStartRestartGroup.L();
                if ((defaults & 16) != 0) {
                    // 57344 covers all three color slot bits, so clearing it leaves the color
                    // change state to the d(color) check below.
                    dirty &= ~57344;
                }
            } else {
                if (modifierDefault != 0) {
                    resolvedModifier = m_2.a_5;
                }
                if (dashLengthDefault != 0) {
                    dashLength = N1.i_2.l(2);
                }
                if (thicknessDefault != 0) {
                    thickness = N1.i_2.l(1);
                }
                if (gapLengthDefault != 0) {
                    gapLength = N1.i_2.l(5);
                }
                // A defaulted color is read from the lookup on each pass that resolves defaults.
                // Its slot is then cleared, so a change in that color is found by d(color).
                if ((defaults & 16) != 0) {
                    color = S_2.a.a(composerStartRestartGroup, S_2.b).u();
                    dirty &= ~57344;
                }
                if (phaseDefault != 0) {
                    phase = 0.0f;
                }
            }
            composerStartRestartGroup.x();
            if (p_2.H()) {
                p_2.P(-889254220, dirty, -1, "com.norletor.mahak.module.payment.ui.view.general.DashedHorizontalDivider (DashedHorizontalDivider.kt:27)");
            }
            m_2 modifierI = androidx.compose.foundation.layout.r.i(androidx.compose.foundation.layout.r.h(resolvedModifier, 0.0f, 1, null), thickness);
            // The slots are tested against the values that mark a change: dashLength 32, gapLength
            // 2048, phase 131072 and thickness 256. Any one of them makes paramsChanged equal 1.
            int paramsChanged = ((dirty & 112) == 32 ? 1 : 0) | ((dirty & 7168) == 2048 ? 1 : 0) | ((458752 & dirty) == 131072 ? 1 : 0) | ((dirty & 896) == 256 ? 1 : 0);
            // The draw block is rebuilt only when a dash parameter or the color changed
            int invalid = ((((57344 & dirty) ^ 24576) <= 16384 || !composerStartRestartGroup.d(color)) && (dirty & 24576) != 16384 ? 0 : 1) | paramsChanged;
            Object objRememberedValue = composerStartRestartGroup.E();
            // Example: a color slot of 16384 makes invalid 1, so a new lambda replaces the stored
            // one. The lambda is also built when E() returns the object from E0.m_2.a.a().
            if (invalid != 0 || objRememberedValue == E0.m_2.a.a()) {
                // The copies into locals are needed because the lambda can only capture
                // effectively final values, and these parameters may have been reassigned above.
                float dash = dashLength;
                float gap = gapLength;
                float dashPhase = phase;
                float stroke = thickness;
                long lineColor = color;
                objRememberedValue = (vi.l_2) drawScope -> drawDashedLine(dash, gap, dashPhase, stroke, lineColor, (b1.g_2) drawScope);
                composerStartRestartGroup.s(objRememberedValue);
            }
            j_2.a(modifierI, (vi.l_2) objRememberedValue, composerStartRestartGroup, 0);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composerStartRestartGroup.L();
        }
        // The rerun lambda gets the resolved modifier, which is m_2.a_5 when the modifier was
        // defaulted, together with the raw changed and defaults.
        float finalDashLength = dashLength;
        float finalPhase = phase;
        float finalThickness = thickness;
        b1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            m_2 finalModifier = resolvedModifier;
            float finalGapLength = gapLength;
            long finalColor = color;
            scopeUpdateScopeEndRestartGroup.a((composerArg, changedArg) -> invokeDashedHorizontalDivider(finalModifier, finalDashLength, finalThickness, finalGapLength, finalColor, finalPhase, changed, defaults, (E0.m_2) composerArg, (Integer) changedArg));
        }
    }

    /**
     * The two-element interval array alternates one dash and one gap, each passed through
     * drawScope.a1. The phase is passed unconverted. The end x is the float held in the high 32
     * bits of drawScope.b(). Example: a value of 300f gives a line from (0,0) to (300,0), with a
     * stroke of a1(thickness).
     */
    private static final O_2 drawDashedLine(float dashLength, float gapLength, float phase, float thickness, long color, b1.g_2 drawScope) {
        t_2.i(drawScope, "$this$Canvas");
        t1_2 pathEffect = t1_2.a.a(new float[]{drawScope.a1(dashLength), drawScope.a1(gapLength)}, phase);
        // Offsets pack the raw float bits of x (high 32 bits) and y (low 32 bits)
        b1.f_2.i(drawScope, color,
                f_2.e((long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(0.0f) & 0xffffffffL),
                f_2.e((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (drawScope.b() >> 32))) << 32
                | 0xffffffffL & Float.floatToRawIntBits(0.0f)), drawScope.a1(thickness), 0, pathEffect, 0.0f, null, 0, 464, null);
        return O_2.a;
    }

    private static final O_2 invokeDashedHorizontalDivider(m_2 modifier, float dashLength, float thickness, float gapLength, long color, float phase, int changed, int defaults, E0.m_2 composer, int ignored) {
        // Bit 0 is set on the original changed, and defaults is passed through unchanged, so
        // defaults are resolved again.
        DashedHorizontalDivider(modifier, dashLength, thickness, gapLength, color, phase, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
