/*
 * Holds three composable lambdas, each wrapped once in a static field by d_2.b under its own
 * integer key, and exposes only the title lambda through a getter. Each wrapper forwards to a
 * builder that runs its body only when composer.o returns true, and otherwise calls composer.L().
 * The pin-input builder gives SetParentCodeUi.ParentCodeSheet a code callback and an empty action.
 * The icon lambda runs pinInputComposable through y_2.a under a CompositionLocalsKt.l() value set
 * to v_2.Rtl.
 */
package app.parental.ui;

import A0.Q0_2;

import E0.M0_2;
import E0.m_2;
import E0.y_2;

import M0.d_2;

import N1.v_2;

import androidx.compose.ui.platform.CompositionLocalsKt;

import app.res2.ResourceIds;

import gi.O_2;

import vi.a_2;
import vi.l_2;
import vi.p_2;

import w1.h_2;

import wi.t_2;

public final class SetParentCodeComposables {
    public static final SetParentCodeComposables INSTANCE = new SetParentCodeComposables();
    /**
     * Each key passed to d_2.b is repeated in the matching builder's E0.p_2.P call, so change both
     * together.
     */
    private static p_2 titleComposable = d_2.b(-2126667254, false,
            (p_2) (composer, changed) -> titleTextWrapper((m_2) composer, (Integer) changed));
    private static p_2 pinInputComposable = d_2.b(685901216, false,
            (p_2) (composer, changed) -> pinInputWrapper((m_2) composer, (Integer) changed));
    private static p_2 iconComposable = d_2.b(742781536, false,
            (p_2) (composer, changed) -> directionIconWrapper((m_2) composer, (Integer) changed));

    public final p_2 getTitleComposable() {
        return titleComposable;
    }

    private static final O_2 titleTextWrapper(m_2 composer, int i) {
        return buildTitleText(composer, i);
    }

    private static final O_2 buildTitleText(m_2 composer, int i) {
        // The E0.p_2.P and E0.p_2.O calls bracket the title text only while E0.p_2.H() is true.
        // The text comes from ResourceIds.setParentCodeTitle through h_2.b.
        if (composer.o((i & 3) != 2, i & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-2126667254, i, -1, "com.norletor.mahak.module.parental.ui.view.ComposableSingletons$SetParentCodeUIKt.lambda$-2126667254.<anonymous> (SetParentCodeUI.kt:110)");
            }
            Q0_2.b(h_2.b(ResourceIds.setParentCodeTitle, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, A0.S_2.a.c(composer, A0.S_2.b).c(), composer, 0, 0, 65534);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final O_2 directionIconWrapper(m_2 composer, int i) {
        return buildDirectionWrapper(composer, i);
    }

    private static final O_2 buildDirectionWrapper(m_2 composer, int i) {
        if (composer.o((i & 3) != 2, i & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(742781536, i, -1, "com.norletor.mahak.module.parental.ui.view.ComposableSingletons$SetParentCodeUIKt.lambda$742781536.<anonymous> (SetParentCodeUI.kt:132)");
            }
            // Whatever its name, iconComposable ends here and renders pinInputComposable, not an
            // icon, under the v_2.Rtl value.
            y_2.a(CompositionLocalsKt.l().d(v_2.Rtl), pinInputComposable, composer, M0_2.i | 48);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final O_2 pinInputWrapper(m_2 composer, int i) {
        return buildPinInputContent(composer, i);
    }

    private static final O_2 buildPinInputContent(m_2 composer, int i) {
        if (composer.o((i & 3) != 2, i & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(685901216, i, -1, "com.norletor.mahak.module.parental.ui.view.ComposableSingletons$SetParentCodeUIKt.lambda$685901216.<anonymous> (SetParentCodeUI.kt:133)");
            }
            // A new callback is created and given to composer.s only when composer.E() returns
            // m_2.a.a(); otherwise the object that E() returned is cast and reused.
            Object rememberedCodeCallback = composer.E();
            m_2.a_2 composerCompanion = m_2.a;
            if (rememberedCodeCallback == composerCompanion.a()) {
                rememberedCodeCallback = (l_2) code -> validateCodeWrapper((String) code);
                composer.s(rememberedCodeCallback);
            }
            l_2 codeCallback = (l_2) rememberedCodeCallback;
            // The same rule as the code callback above, applied to the action passed to
            // ParentCodeSheet.
            Object rememberedAction = composer.E();
            if (rememberedAction == composerCompanion.a()) {
                rememberedAction = (a_2) () -> doNothing();
                composer.s(rememberedAction);
            }
            // Receives the code callback and the empty action built above.
            SetParentCodeUi.ParentCodeSheet(codeCallback, (a_2) rememberedAction, composer, 54);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final O_2 validateCodeWrapper(String str) {
        return validateCode(str);
    }

    private static final O_2 validateCode(String code) {
        t_2.i(code, "code");
        t_2.d(code, "123");
        return O_2.a;
    }

    /**
     * Backs the action handed to ParentCodeSheet; it returns O_2.a and has no other effect.
     */
    private static final O_2 doNothing() {
        return O_2.a;
    }
}
