package user.profile.component;

import A0.Q0_2;
import A0.S_2;

import B1.T_2;

import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.p_2;

import M1.j_2;

import N1.y_2;

import Wl.a_2;

import gi.O_2;

import profile.model.ProfileForm;

import vi.l_2;

import w1.h_2;

import wi.t_2;

public abstract class AgeGroupFieldKt {
    public static O_2 labelCallback(ProfileForm.FormField field, m_2 composer, int changed) {
        return ageGroupLabel(field, composer, changed);
    }

    public static O_2 restartCallback(ProfileForm.FormField field, l_2 choseAgeGroup, int changed, m_2 composer,
            int force) {
        return restartAgeGroupField(field, choseAgeGroup, changed, composer, force);
    }

    /**
     * Shows the current age-group label in a tappable box. A tap hands the whole field to
     * choseAgeGroup.
     */
    public static final void AgeGroupField(ProfileForm.FormField field, l_2 choseAgeGroup, m_2 parentComposer,
            int changed) {
        int dirty = changed;
        t_2.i(field, "field");
        t_2.i(choseAgeGroup, "choseAgeGroup");
        m_2 composer = parentComposer.i(2106765374);
        if ((changed & 6) == 0) {
            dirty = (composer.G(field) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.G(choseAgeGroup) ? 32 : 16;
        }
        if (composer.o((dirty & 0x13) != 18, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(2106765374, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.AgeGroupField (AgeGroupField.kt:25)");
            }
            a_2.a.f("Field is: " + field.getClientValue());
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            // The click lambda is rebuilt when the choseAgeGroup slot reads 32 or field changed.
            // Otherwise the stored lambda is kept, so a new choseAgeGroup must also change its
            // slot bits to take effect.
            boolean invalid = (dirty & 0x70) == 32 | composer.G(field);
            Object onClick = composer.E();
            if (invalid || onClick == m_2.a.a()) {
                onClick = (vi.a_2) () -> chooseAgeGroup(choseAgeGroup, field);
                composer.s(onClick);
            }
            // Passing 48 (0x30) fills BoxContainer's content slot, so BoxContainer skips its own
            // composer.G check on the label lambda. defaults 0 means the clickable modifier is
            // used as given.
            BoxContainerUIKt.BoxContainer(
                    androidx.compose.foundation.d_2.f(modifierCompanion, false, null, null, (vi.a_2) onClick, 7, null),
                    M0.d_2.d(-1280973438, true,
                    (vi.p_2) (labelComposer, labelChanged) -> labelCallback(field, (m_2) labelComposer,
                            (Integer) labelChanged), composer, 54), composer, 48,
                    0);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        b1_2 scope = composer.m();
        if (scope != null) {
            scope.a((nextComposer, force) -> restartCallback(field, choseAgeGroup, changed, (m_2) nextComposer,
                    (Integer) force));
        }
    }

    private static final O_2 chooseAgeGroup(l_2 choseAgeGroup, ProfileForm.FormField field) {
        choseAgeGroup.b(field);
        return O_2.a;
    }

    /**
     * Body of the label lambda. Its changed uses only bits 1 and 2, and the body is skipped when
     * (changed & 3) == 2.
     */
    private static final O_2 ageGroupLabel(ProfileForm.FormField field, m_2 composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (p_2.H()) {
                p_2.P(-1280973438, changed, -1,
                        "com.norletor.mahak.module.user.profile.view.component.AgeGroupField.<anonymous> (AgeGroupField.kt:33)");
            }
            // Label comes from the chosen value, then the field's own text, then a string resource
            ProfileForm.ClientValue clientValue = field.getClientValue();
            String label;
            if ((clientValue != null ? clientValue.getLabel() : null) != null) {
                // Each branch calls V with its own key and closes with one O. In the resource
                // branch, O comes after the lookup. Keep one O per V when adding a branch.
                composer.V(1640143532);
                composer.O();
                ProfileForm.ClientValue chosenValue = field.getClientValue();
                t_2.f(chosenValue);
                label = String.valueOf(chosenValue.getLabel());
            } else {
                CharSequence displayValue = field.getDisplayValue();
                // An empty display value counts as missing and falls through to the string
                // resource.
                if (displayValue != null && displayValue.length() != 0) {
                    composer.V(1640145545);
                    composer.O();
                    label = field.getDisplayValue();
                } else {
                    composer.V(1640146474);
                    label = h_2.b(C6.i_2.c, composer, 0);
                    composer.O();
                }
            }
            // The style arguments match those in TextInputUI, so a change to one should be copied
            // to the other.
            if (label != null) {
                composer.V(-694981916);
                Q0_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        T_2.c(S_2.a.c(composer, S_2.b).b(), 0L, y_2.f(20), null, null, null, null, null, 0L, null,
                        null, null, 0L, null, null, null, j_2.b.a(), 0, 0L, null, null, null, 0, 0, null, 16744445,
                        null), composer, 0, 0,
                        65534);
            } else {
                composer.V(-696479712);
            }
            composer.O();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    private static final O_2 restartAgeGroupField(ProfileForm.FormField field, l_2 choseAgeGroup, int changed,
            m_2 composer, int force) {
        AgeGroupField(field, choseAgeGroup, composer, P0_2.a(changed | 1));
        return O_2.a;
    }
}
