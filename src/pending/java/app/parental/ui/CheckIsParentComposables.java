/*
 * Holds four composable lambdas, each wrapped once in a static field by d_2.b under its own
 * integer key, and exposes the header and fade lambdas through getters. Each wrapper forwards to a
 * builder that passes its content to Q0_2.b or to a sheet function, and brackets that body with
 * E0.p_2.P and E0.p_2.O while E0.p_2.H() is true. The pin-input builder gives
 * CheckIsParentUIKt.CheckIsParentSheet a code-check function and an empty action. The direction
 * builder runs pinInputComposable through y_2.a under a CompositionLocalsKt.l() value set to
 * v_2.Rtl.
 */
package app.parental.ui;

import A0.Q0_2;

import E0.M0_2;
import E0.m_2;
import E0.y_2;

import M0.d_2;

import N1.v_2;

import Z.e_2;

import androidx.compose.ui.platform.CompositionLocalsKt;

import app.res2.ResourceIds;

import gi.O_2;

import vi.a_2;
import vi.l_2;
import vi.p_2;
import vi.q_2;

import w1.h_2;

import wi.t_2;

public final class CheckIsParentComposables {
    public static final CheckIsParentComposables INSTANCE = new CheckIsParentComposables();
    /**
     * Each key passed to d_2.b is repeated in the E0.p_2.P call of the matching builder, so keep
     * the two numbers in step when editing either.
     */
    private static p_2 headerComposable = d_2.b(-1679230396, false,
            (p_2) (composer, changed) -> headerTextWrapper((m_2) composer, (Integer) changed));
    private static q_2 fadeContentComposable = d_2.b(-1240190748, false,
            (q_2) (scope, composer, changed) -> fadeContentWrapper((e_2) scope, (m_2) composer, (Integer) changed));
    private static p_2 pinInputComposable = d_2.b(285117341, false,
            (p_2) (composer, changed) -> pinInputWrapper((m_2) composer, (Integer) changed));
    private static p_2 directionComposable = d_2.b(341997661, false,
            (p_2) (composer, changed) -> directionWrapper((m_2) composer, (Integer) changed));

    public final p_2 getHeaderComposable() {
        return headerComposable;
    }

    private static final O_2 headerTextWrapper(m_2 composer, int i) {
        return buildHeaderText(composer, i);
    }

    private static final O_2 buildHeaderText(m_2 composer, int i) {
        // When composer.o returns false for these bits of i, the body is skipped and composer.L()
        // runs instead. The header text is resolved from ResourceIds through h_2.b.
        if (composer.o((i & 3) != 2, i & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-1679230396, i, -1, "com.norletor.mahak.module.parental.ui.view.ComposableSingletons$CheckIsParentUIKt.lambda$-1679230396.<anonymous> (CheckIsParentUI.kt:124)");
            }
            Q0_2.b(h_2.b(ResourceIds.checkIsParentTitle, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, A0.S_2.a.c(composer, A0.S_2.b).c(), composer, 0, 0, 65534);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    public final q_2 getFadeContentComposable() {
        return fadeContentComposable;
    }

    private static final O_2 fadeContentWrapper(e_2 animatedVisibilityScope, m_2 composer, int i) {
        return buildFadeContent(animatedVisibilityScope, composer, i);
    }

    private static final O_2 buildFadeContent(e_2 AnimatedFadeVisibility, m_2 composer, int i) {
        // Unlike the other builders, this one takes a scope argument, runs t_2.i on it, and has no
        // composer.o branch, so its text call runs on every invocation.
        t_2.i(AnimatedFadeVisibility, "$this$AnimatedFadeVisibility");
        if (E0.p_2.H()) {
            E0.p_2.P(-1240190748, i, -1, "com.norletor.mahak.module.parental.ui.view.ComposableSingletons$CheckIsParentUIKt.lambda$-1240190748.<anonymous> (CheckIsParentUI.kt:132)");
        }
        // The argument list matches the header call except that null stands where the header
        // passes A0.S_2.a.c(...).c(), and the final int is different.
        Q0_2.b(h_2.b(ResourceIds.checkIsParentFadeText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        if (E0.p_2.H()) {
            E0.p_2.O();
        }
        return O_2.a;
    }

    private static final O_2 pinInputWrapper(m_2 composer, int i) {
        return buildPinInputContent(composer, i);
    }

    private static final O_2 buildPinInputContent(m_2 composer, int i) {
        if (composer.o((i & 3) != 2, i & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(285117341, i, -1, "com.norletor.mahak.module.parental.ui.view.ComposableSingletons$CheckIsParentUIKt.lambda$285117341.<anonymous> (CheckIsParentUI.kt:155)");
            }
            // A new lambda is created and given to composer.s only when composer.E() returns
            // m_2.a.a(); otherwise the object that E() returned is cast and used as it is.
            Object rememberedCodeCheck = composer.E();
            m_2.a_2 composerCompanion = m_2.a;
            if (rememberedCodeCheck == composerCompanion.a()) {
                rememberedCodeCheck = (l_2) code -> isValidCodeWrapper((String) code);
                composer.s(rememberedCodeCheck);
            }
            l_2 codeCheck = (l_2) rememberedCodeCheck;
            // The same rule as the code check above, applied to the action that CheckIsParentSheet
            // receives.
            Object rememberedAction = composer.E();
            if (rememberedAction == composerCompanion.a()) {
                rememberedAction = (a_2) () -> doNothing();
                composer.s(rememberedAction);
            }
            CheckIsParentUIKt.CheckIsParentSheet(codeCheck, (a_2) rememberedAction, composer, 54);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final boolean isValidCodeWrapper(String str) {
        return isValidCode(str);
    }

    private static final boolean isValidCode(String code) {
        t_2.i(code, "code");
        return t_2.d(code, "123");
    }

    private static final O_2 directionWrapper(m_2 composer, int i) {
        return buildDirectionWrapper(composer, i);
    }

    private static final O_2 buildDirectionWrapper(m_2 composer, int i) {
        if (composer.o((i & 3) != 2, i & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(341997661, i, -1, "com.norletor.mahak.module.parental.ui.view.ComposableSingletons$CheckIsParentUIKt.lambda$341997661.<anonymous> (CheckIsParentUI.kt:154)");
            }
            // pinInputComposable is the content that y_2.a runs under the value built from
            // CompositionLocalsKt.l() and v_2.Rtl.
            y_2.a(CompositionLocalsKt.l().d(v_2.Rtl), pinInputComposable, composer, M0_2.i | 48);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Backs the action handed to CheckIsParentSheet; it returns O_2.a and does nothing else.
     */
    private static final O_2 doNothing() {
        return O_2.a;
    }
}
