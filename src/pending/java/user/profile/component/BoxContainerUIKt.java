package user.profile.component;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.z_2;

import app.profile.compose.DatePickerModifiersKt;

import S0.e_2;
import S0.k_2;
import S0.m_2;

import androidx.compose.foundation.layout.f_2;

import gi.O_2;

import java.util.Objects;

import vi.a_2;
import vi.p_2;

import wi.t_2;

public abstract class BoxContainerUIKt {
    public static O_2 restartCallback(m_2 modifier, p_2 content, int changed, int defaults, E0.m_2 composer,
            int force) {
        return restartBoxContainer(modifier, content, changed, defaults, composer, force);
    }

    /**
     * Lays out content in a box built from containerModifier(modifier). The modifier is optional.
     */
    public static final void BoxContainer(m_2 modifier, p_2 content, E0.m_2 parentComposer, int changed,
            int defaults) {
        t_2.i(content, "content");
        E0.m_2 composer = parentComposer.i(404775869);
        // Bit 1 of the defaults mask means the modifier argument was omitted
        int modifierDefault = defaults & 1;
        int dirty;
        if (modifierDefault != 0) {
            // An omitted modifier sets both bits 2 and 4 of its slot, so that slot never triggers
            // a rerun by itself.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.U(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.G(content) ? 32 : 16;
        }
        if (composer.o((dirty & 0x13) != 18, dirty & 1)) {
            // The default is substituted only when the body runs.
            if (modifierDefault != 0) {
                modifier = m_2.a_5;
            }
            if (E0.p_2.H()) {
                E0.p_2.P(404775869, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.BoxContainer (BoxContainerUI.kt:12)");
            }
            m_2 containerModifier = DatePickerModifiersKt.containerModifier(modifier);
            p1.I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(e_2.a.e(), false);
            int keyHash = E0.i_2.a(composer, 0);
            z_2 locals = composer.q();
            m_2 materialized = k_2.e(composer, containerModifier);
            r1.g_2.a_2 node = r1.g_2.z;
            a_2 factory = node.a();
            if (!Objects.nonNull(composer.l())) {
                E0.i_2.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(factory);
            } else {
                composer.r();
            }
            E0.m_2 updater = C1_2.a(composer);
            C1_2.b(updater, measurePolicy, node.c());
            C1_2.b(updater, locals, node.e());
            p_2 setKeyHash = node.b();
            if (updater.g() || !t_2.d(updater.E(), keyHash)) {
                updater.s(keyHash);
                updater.w(keyHash, setKeyHash);
            }
            C1_2.b(updater, materialized, node.d());
            f_2 boxScope = f_2.a;
            // The content slot is shifted into the lambda's first slot. For example, 0x20 >> 3 &
            // 0xe = 4, and 0x10 gives 2.
            content.w(composer, dirty >> 3 & 0xe);
            // Closes the node opened by J above.
            composer.v();
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        b1_2 scope = composer.m();
        if (scope != null) {
            // Captures the substituted modifier when the body ran. defaults is passed again, so an
            // omitted modifier is still replaced on restart.
            m_2 finalModifier = modifier;
            scope.a((nextComposer, force) -> restartCallback(finalModifier, content, changed, defaults,
                    (E0.m_2) nextComposer, (Integer) force));
        }
    }

    private static final O_2 restartBoxContainer(m_2 modifier, p_2 content, int changed, int defaults,
            E0.m_2 composer, int force) {
        BoxContainer(modifier, content, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
