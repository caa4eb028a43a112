/*
 * Holds eight two-argument lambdas, each built once in the static block by d_2.b under its own key
 * and stored in a static field. Each lambda casts its arguments to E0.m_2 and Number and forwards
 * them to the matching createButtonPreview method. Every one of those methods draws nothing and
 * returns O_2.a on every path. Getters reach the first six fields through INSTANCE.
 */
package app.ui.common;

import M0.d_2;

import gi.O_2;

import vi.p_2;

/**
 * Composable lambda singletons of Kotlin `ComposableSingletons$ButtonKt`.
 */
public final class ButtonComposables {
    public static final ButtonComposables INSTANCE = new ButtonComposables();

    /**
     * These fields are assigned only in the static block below and never change afterwards.
     */
    private static final p_2 buttonPreviewA;

    private static final p_2 buttonPreviewB;

    private static final p_2 buttonPreviewC;

    private static final p_2 buttonPreviewD;

    private static final p_2 buttonPreviewE;

    private static final p_2 buttonPreviewF;

    private static final p_2 buttonPreviewG;

    private static final p_2 buttonPreviewH;

    static {
        // The order of assignment doesn't matter, since no lambda refers to another. Each key
        // given here is repeated in the trace call of the method it wraps.
        buttonPreviewA = d_2.b(
                1498233165, false, (p_2) (given0, given1) -> createButtonPreviewA((E0.m_2) given0, ((Number) given1)
                .intValue()));
        buttonPreviewB = d_2.b(
                -868097460, false, (p_2) (given0, given1) -> createButtonPreviewB((E0.m_2) given0, ((Number) given1)
                .intValue()));
        buttonPreviewC = d_2.b(
                -1559429932, false, (p_2) (given0, given1) -> createButtonPreviewC((E0.m_2) given0, ((Number) given1)
                .intValue()));
        buttonPreviewD = d_2.b(
                1514830739, false, (p_2) (given0, given1) -> createButtonPreviewD((E0.m_2) given0, ((Number) given1)
                .intValue()));
        buttonPreviewE = d_2.b(
                -52948800, false, (p_2) (given0, given1) -> createButtonPreviewE((E0.m_2) given0, ((Number) given1)
                .intValue()));
        buttonPreviewF = d_2.b(
                -1548734687, false, (p_2) (given0, given1) -> createButtonPreviewF((E0.m_2) given0, ((Number) given1)
                .intValue()));
        buttonPreviewG = d_2.b(
                1599210571, false, (p_2) (given0, given1) -> createButtonPreviewG((E0.m_2) given0, ((Number) given1)
                .intValue()));
        buttonPreviewH = d_2.b(
                -289348372, false, (p_2) (given0, given1) -> createButtonPreviewH((E0.m_2) given0, ((Number) given1)
                .intValue()));
    }

    /**
     * Unlike the three-argument lambdas elsewhere, these take no scope, so the mask is 3 rather
     * than 17. For example, $changed 2 gives 2 & 3 = 2 and passes false, while 3 gives 3 and
     * passes true.
     */
    private static final O_2 createButtonPreviewA(E0.m_2 $composer, int $changed) {
        // The second argument is bit 0 of $changed alone, so it is always 0 or 1.
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(1498233165, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$1498233165.<anonymous> (Button.kt:214)");
            }
            // P runs only while E0.p_2.H() is true, and O is called only under the same check.
            // Both exits return O_2.a.
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            // Taken when o returns false; L is called and no trace call is made.
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Same structure as createButtonPreviewA, with key -868097460, matching the buttonPreviewB
     * assignment.
     */
    private static final O_2 createButtonPreviewB(E0.m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-868097460, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$-868097460.<anonymous> (Button.kt:215)");
            }
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Same structure as createButtonPreviewA, with key -1559429932, matching the buttonPreviewC
     * assignment.
     */
    private static final O_2 createButtonPreviewC(E0.m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-1559429932, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$-1559429932.<anonymous> (Button.kt:243)");
            }
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Same structure as createButtonPreviewA, with key 1514830739, matching the buttonPreviewD
     * assignment.
     */
    private static final O_2 createButtonPreviewD(E0.m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(1514830739, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$1514830739.<anonymous> (Button.kt:244)");
            }
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Same structure as createButtonPreviewA, with key -52948800, matching the buttonPreviewE
     * assignment.
     */
    private static final O_2 createButtonPreviewE(E0.m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-52948800, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$-52948800.<anonymous> (Button.kt:322)");
            }
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Same structure as createButtonPreviewA, with key -1548734687, matching the buttonPreviewF
     * assignment.
     */
    private static final O_2 createButtonPreviewF(E0.m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-1548734687, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$-1548734687.<anonymous> (Button.kt:323)");
            }
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Same structure as createButtonPreviewA, with key 1599210571, matching the buttonPreviewG
     * assignment.
     */
    private static final O_2 createButtonPreviewG(E0.m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(1599210571, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$1599210571.<anonymous> (Button.kt:354)");
            }
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Same structure as createButtonPreviewA, with key -289348372, matching the buttonPreviewH
     * assignment.
     */
    private static final O_2 createButtonPreviewH(E0.m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-289348372, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ButtonKt.lambda$-289348372.<anonymous> (Button.kt:355)");
            }
            if (E0.p_2.H()) {
                E0.p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    /**
     * Each getter returns the one instance built in the static block, so repeated calls hand out
     * the same object.
     */
    public final p_2 getButtonPreviewA() {
        return buttonPreviewA;
    }

    public final p_2 getButtonPreviewB() {
        return buttonPreviewB;
    }

    public final p_2 getButtonPreviewC() {
        return buttonPreviewC;
    }

    public final p_2 getButtonPreviewD() {
        return buttonPreviewD;
    }

    public final p_2 getButtonPreviewE() {
        return buttonPreviewE;
    }

    public final p_2 getButtonPreviewF() {
        return buttonPreviewF;
    }
}
