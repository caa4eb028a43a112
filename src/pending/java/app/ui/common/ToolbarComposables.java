package app.ui.common;

import E0.p_2;

import M0.d_2;

import gi.O_2;

import h0.N_2;

import vi.q_2;

/**
 * Composable lambda singletons of Kotlin `ComposableSingletons$ToolbarKt`.
 */
public final class ToolbarComposables {
    public static final ToolbarComposables INSTANCE = new ToolbarComposables();

    private static final q_2 getContent;

    static {
        // The key 920302926 is the same key that the trace call in createToolbarContent uses.
        getContent = d_2.b(
                920302926, false, (q_2) (given0, given1, given2) -> createToolbarContent((N_2) given0, (E0.m_2) given1, ((Number) given2)
                .intValue())
        );
    }

    private static final O_2 createToolbarContent(N_2 scope, E0.m_2 $composer, int $changed) {
        // The body runs unless the 17-bit mask reads 16; otherwise L() skips the group.
        if ($composer.o(($changed & 17) != 16, $changed & 1)) {
            // Tracing begins only when H() is true and is closed by O() below.
            if (p_2.H()) {
                p_2.P(920302926, $changed, -1, "com.norletor.mahak.core.ui.common.ComposableSingletons$ToolbarKt.lambda$920302926.<anonymous> (Toolbar.kt:43)");
            }
            if (p_2.H()) {
                p_2.O();
                return O_2.a;
            }
            return O_2.a;
        } else {
            $composer.L();
            return O_2.a;
        }
    }

    public final q_2 getContent() {
        return getContent;
    }
}
