package user.profile.component;

import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.o1_2;
import E0.p_2;
import E0.v0_2;

import gi.O_2;

import profile.model.ProfileForm;

import vi.l_2;

import wi.t_2;

public abstract class TextFieldKt {
    /**
     * Forwards unchanged to updateText, which stores a change and reports it.
     */
    public static O_2 textChangeCallback(l_2 onValueChange, ProfileForm.FormField field, v0_2 textState, String text) {
        return updateText(onValueChange, field, textState, text);
    }

    public static O_2 restartCallback(ProfileForm.FormField field, l_2 onValueChange, int changed, m_2 composer,
            int force) {
        return restartTextField(field, onValueChange, changed, composer, force);
    }

    /**
     * Edits one form field. The typed text lives in remembered state, and each edit is reported
     * through onValueChange.
     */
    public static final void TextField(ProfileForm.FormField field, l_2 onValueChange, m_2 parentComposer, int changed) {
        t_2.i(field, "field");
        t_2.i(onValueChange, "onValueChange");
        m_2 composer = parentComposer.i(141769566);
        int dirty;
        // Bits 2 and 4 of changed describe field, and bits 16 and 32 describe onValueChange. When
        // a caller leaves a pair at zero, the bit is derived here from composer.G.
        if ((changed & 6) == 0) {
            dirty = (composer.G(field) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.G(onValueChange) ? 32 : 16;
        }
        // The body runs unless nothing changed and the composer allows skipping
        if (composer.o((dirty & 0x13) != 18, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(141769566, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.TextField (TextField.kt:12)");
            }
            Object remembered = composer.E();
            m_2.a_2 composerCompanion = m_2.a;
            // The state is built only on the first pass, from field.getValue(), or from an empty
            // string when that is null. Later values of field.getValue() are not read again here.
            if (remembered == composerCompanion.a()) {
                String initialText = field.getValue();
                remembered = o1_2.k(initialText == null ? "" : initialText, null, 2, null);
                composer.s(remembered);
            }
            v0_2 textState = (v0_2) remembered;
            String text = readText(textState);
            boolean onValueChangeChanged = (dirty & 0x70) == 32;
            boolean invalid = composer.G(field) | onValueChangeChanged;
            Object callback = composer.E();
            // The callback is rebuilt when field or onValueChange changed, so it does not keep old
            // arguments. Otherwise the stored one is reused.
            if (invalid || callback == composerCompanion.a()) {
                callback = (l_2) newText -> textChangeCallback(onValueChange, field, textState, (String) newText);
                composer.s(callback);
            }
            TextInputUIKt.TextInputUI(text, (l_2) callback, null, composer, 0, 4);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        b1_2 scope = composer.m();
        if (scope != null) {
            scope.a((nextComposer, force) -> restartCallback(field, onValueChange, changed, (m_2) nextComposer,
                    (Integer) force));
        }
    }

    private static final String readText(v0_2 state) {
        return (String) state.getValue_2();
    }

    private static final void writeText(v0_2 state, String value) {
        state.setValue(value);
    }

    /**
     * The change is reported before the local text is written. The typed string goes into
     * ClientValue twice, together with the field's key.
     */
    private static final O_2 updateText(l_2 onValueChange, ProfileForm.FormField field, v0_2 textState, String it) {
        t_2.i(it, "it");
        onValueChange.b(new ProfileForm.ClientValue(field.getKey(), it, it));
        writeText(textState, it);
        return O_2.a;
    }

    /**
     * Reruns TextField with bit 1 added to changed. That bit reaches composer.o through dirty & 1.
     */
    private static final O_2 restartTextField(ProfileForm.FormField field, l_2 onValueChange, int changed,
            m_2 composer, int force) {
        TextField(field, onValueChange, composer, P0_2.a(changed | 1));
        return O_2.a;
    }
}
