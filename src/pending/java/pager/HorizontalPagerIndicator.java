/*
 * Compose function that emits, for each index below pagerState.H(), one element whose size and
 * colour come from its distance to the position built from pagerState.u() and pagerState.v().
 * drawIndicator first fills in change flags and the default arguments selected by bits of i2. It
 * then emits the row of elements and finally registers recompose with the restart scope, so that a
 * rerun reuses the same arguments, defaults included. lerpFloat and lerpColor supply the
 * per-element interpolation.
 */
package pager;

import A0.S_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.z_2;

import N1.i_2;

import S0.e_2;
import S0.k_2;
import S0.m_2;

import Z0.v0_2;
import Z0.x0_2;

import androidx.compose.foundation.layout.d_2;
import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r;

import h0.K_2;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import n0.C_2;

import p1.I_2;

import r1.g_2;

import app.ui.theme.ColorsKt;

public abstract class HorizontalPagerIndicator {

    /**
     * i carries caller-supplied flags, and i2 has one bit per defaulted parameter (1 modifier, 4
     * dotSize, 8 spacing, 16 activeColor, 32 inactiveColor). Where i does not already hold a
     * parameter's flag bits, the U, b or d call on the composer chooses which bit is added.
     */
    public static final void drawIndicator(m_2 modifier, C_2 pagerState, float dotSize, float spacing, long activeColor, long inactiveColor, E0.m_2 composer, final int i, final int i2) {
        m_2 modifier2;
        Intrinsics.checkNotNullParameter(pagerState, "pagerState");
        E0.m_2 startRestartGroup = composer.i(1871556335);
        int iUpdateChangedFlags = i;
        if ((i2 & 1) != 0) {
            iUpdateChangedFlags |= 6;
            modifier2 = modifier;
        } else if ((i & 6) == 0) {
            modifier2 = modifier;
            iUpdateChangedFlags |= startRestartGroup.U(modifier2) ? 4 : 2;
        } else {
            modifier2 = modifier;
        }
        if ((i & 48) == 0) {
            iUpdateChangedFlags |= startRestartGroup.U(pagerState) ? 32 : 16;
        }
        if ((i2 & 4) != 0) {
            iUpdateChangedFlags |= 384;
        } else if ((i & 384) == 0) {
            iUpdateChangedFlags |= startRestartGroup.b(dotSize) ? 256 : 128;
        }
        if ((i2 & 8) != 0) {
            iUpdateChangedFlags |= 3072;
        } else if ((i & 3072) == 0) {
            iUpdateChangedFlags |= startRestartGroup.b(spacing) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            iUpdateChangedFlags |= ((i2 & 16) != 0 || !startRestartGroup.d(activeColor)) ? 8192 : 16384;
        }
        if ((196608 & i) == 0) {
            iUpdateChangedFlags |= ((i2 & 32) != 0 || !startRestartGroup.d(inactiveColor)) ? 65536 : 131072;
        }
        // The body runs only when o returns true, given whether the masked flags differ from 74898
        // and given the lowest flag bit; otherwise only L() is called before the restart scope is
        // registered.
        if (startRestartGroup.o((74899 & iUpdateChangedFlags) != 74898, iUpdateChangedFlags & 1)) {
            startRestartGroup.H();
            // Defaults are computed only when the lowest bit of i is clear or N() returns true.
            // recompose sets that bit, so a rerun keeps the values captured from the first call
            // unless N() returns true.
            if ((i & 1) == 0 || startRestartGroup.N()) {
                if ((i2 & 1) != 0) {
                    modifier2 = m_2.a_5;
                }
                if ((i2 & 4) != 0) {
                    dotSize = i_2.l(6);
                }
                if ((i2 & 8) != 0) {
                    spacing = i_2.l(4);
                }
                if ((i2 & 16) != 0) {
                    activeColor = S_2.a.a(startRestartGroup, S_2.b).D();
                    // After a colour takes its default, the flag bits set for it above are
                    // cleared; the else branch clears them in the same way.
                    iUpdateChangedFlags &= -57345;
                }
                if ((i2 & 32) != 0) {
                    inactiveColor = ColorsKt.getColor19();
                    iUpdateChangedFlags &= -458753;
                }
            } else {
                startRestartGroup.L();
                if ((i2 & 16) != 0) {
                    iUpdateChangedFlags &= -57345;
                }
                if ((i2 & 32) != 0) {
                    iUpdateChangedFlags &= -458753;
                }
            }
            startRestartGroup.x();
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(1871556335, iUpdateChangedFlags, -1, "com.norletor.mahak.module.page.ui.view.pager.HorizontalPagerIndicator (HorizontalPagerIndicator.kt:38)");
            }
            e_2.a_2 alignment = e_2.a;
            m_2 rowModifier = o_2.k(r.A(modifier2, alignment.i(), false, 2, null), 0.0f, i_2.l(8), 1, null);
            I_2 measurePolicyRowMeasurePolicy = K_2.b(h0.b_2.a.n(spacing, alignment.g()), alignment.i(), startRestartGroup, 48);
            int iCurrentCompositeKeyHash = E0.i_2.a(startRestartGroup, 0);
            z_2 compositionLocalMap = startRestartGroup.q();
            m_2 modifierMaterialize = k_2.e(startRestartGroup, rowModifier);
            g_2.a_2 constructor = g_2.z;
            Function0 constructor2 = constructor.a();
            if (!Objects.nonNull(startRestartGroup.l())) {
                E0.i_2.c();
            }
            startRestartGroup.J();
            if (startRestartGroup.g()) {
                startRestartGroup.y(constructor2);
            } else {
                startRestartGroup.r();
            }
            E0.m_2 composerUpdater = C1_2.a(startRestartGroup);
            C1_2.b(composerUpdater, measurePolicyRowMeasurePolicy, constructor.c());
            C1_2.b(composerUpdater, compositionLocalMap, constructor.e());
            Function2 setCompositeKeyHash = constructor.b();
            // The key hash is written only when g() is true or the value from E() differs, so an
            // unchanged hash is not set again.
            if (composerUpdater.g() || !Intrinsics.areEqual(composerUpdater.E(), Integer.valueOf(iCurrentCompositeKeyHash))) {
                composerUpdater.s(Integer.valueOf(iCurrentCompositeKeyHash));
                composerUpdater.w(Integer.valueOf(iCurrentCompositeKeyHash), setCompositeKeyHash);
            }
            C1_2.b(composerUpdater, modifierMaterialize, constructor.d());
            h0.O_2 rowScope = h0.O_2.a;
            startRestartGroup.V(-697407059);
            // One element is emitted for each index from 0 to pageCount − 1; a count of zero or
            // less emits none.
            int pageCount = pagerState.H();
            int page = 0;
            while (page < pageCount) {
                float pageDistance = pagerState.u() - page;
                // offset is this index's signed distance from u() plus v(). Only its absolute
                // value is used afterwards, so elements on either side are treated alike.
                float offset = pageDistance + pagerState.v();
                // the dot of the current page is wider and fully in the active colour
                float widthScale = lerpFloat(2.5f, 1.0f, Ci.m_2.l(Math.abs(offset), 0.0f, 1.0f));
                // Worked values: with a Ci.m_2.l result of 0, widthScale is 2.5 and activeFraction
                // is 1; at 0.4 they are 1.9 and 0.6; at 1 they are 1 and 0.
                float activeFraction = lerpFloat(1.0f, 0.0f, Ci.m_2.l(Math.abs(offset), 0.0f, 1.0f));
                // The first size passed is widthScale × dotSize and the second is dotSize, and the
                // colour passed is lerpColor from inactiveColor toward activeColor by
                // activeFraction.
                d_2.a(androidx.compose.foundation.b_2.d(W0.e_2.a(r.t(m_2.a_5, i_2.l(widthScale * dotSize), dotSize), p0.g_2.f()), lerpColor(inactiveColor, activeColor, activeFraction), null, 2, null), startRestartGroup, 0);
                page++;
            }
            startRestartGroup.O();
            startRestartGroup.v();
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.L();
        }
        // These final copies hold the values after defaulting, so the lambda below captures the
        // defaults rather than the original arguments.
        final m_2 finalModifier = modifier2;
        final float finalDotSize = dotSize;
        final float finalSpacing = spacing;
        final long finalActiveColor = activeColor;
        final long finalInactiveColor = inactiveColor;
        b1_2 scopeUpdateScopeEndRestartGroup = startRestartGroup.m();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.a((nextComposer, changed) -> recompose(
                    finalModifier,
                    pagerState,
                    finalDotSize,
                    finalSpacing,
                    finalActiveColor,
                    finalInactiveColor,
                    i,
                    i2,
                    (E0.m_2) nextComposer,
                    (Integer) changed
            ));
        }
    }

    private static final Unit recompose(m_2 modifier, C_2 pagerState, float dotSize, float spacing, long activeColor, long inactiveColor, int i, int i2, E0.m_2 composer, int i3) {
        // P0_2.a is applied to i with its lowest bit set, and i2 is passed on unchanged.
        drawIndicator(modifier, pagerState, dotSize, spacing, activeColor, inactiveColor, composer, P0_2.a(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Blends the four components read from each colour through v0_2.u, t, r and q, using weights 1
     * − fraction and fraction, then builds the result with x0_2.e. At fraction 0.25, each
     * component is 0.75 of start plus 0.25 of end.
     */
    public static final long lerpColor(long start, long end, float fraction) {
        float f = 1 - fraction;
        float fRed = (v0_2.u(start) * f) + (v0_2.u(end) * fraction);
        float fGreen = (v0_2.t(start) * f) + (v0_2.t(end) * fraction);
        float fBlue = (v0_2.r(start) * f) + (v0_2.r(end) * fraction);
        return x0_2.e(fRed, fGreen, fBlue, (v0_2.q(start) * f) + (v0_2.q(end) * fraction), null, 16, null);
    }

    private static final float lerpFloat(float start, float end, float fraction) {
        // Example: lerpFloat(2.5, 1.0, 0.4) = 0.6 × 2.5 + 0.4 × 1.0 = 1.9; fraction 0 returns
        // start and fraction 1 returns end.
        return ((1 - fraction) * start) + (end * fraction);
    }
}
