package user.profile.component;

import A0.P_2;
import A0.Q0_2;
import A0.S_2;

import B1.T_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.i1_2;
import E0.m_2;
import E0.o1_2;
import E0.p_2;
import E0.s0_2;
import E0.v0_2;
import E0.z_2;

import app.profile.compose.GenderNamesKt;

import M1.j_2;

import N1.y_2;

import S0.e_2;
import S0.k_2;

import androidx.compose.foundation.layout.r;
import androidx.compose.ui.layout.c_2;
import androidx.compose.ui.platform.z0_2;

import gi.O_2;

import h0.K_2;

import hi.n_2;

import java.util.Objects;

import p1.t_2;

import profile.model.ProfileForm;

import res.R;

import vi.a_2;
import vi.l_2;
import vi.q_2;

import w1.h_2;

public abstract class GenderFieldKt {

    /**
     * Gender picker. A clickable row shows the current label and opens a menu of gender names. A
     * required-field error appears under it once the menu has been opened or dismissed while no
     * later option is chosen.
     */
    public static final void GenderField(final ProfileForm.FormField field, final l_2 onSelected, m_2 $composer, final int $changed) {
        int $dirty = $changed;
        wi.t_2.i(field, "field");
        wi.t_2.i(onSelected, "onSelected");
        m_2 $composer2 = $composer.i(206240094);
        // Two bits per parameter. Mask 6 holds field and mask 0x30 holds onSelected. Each pair is
        // filled here only when the caller left it zero: 4 or 32 means changed, 2 or 16 means
        // unchanged.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.G(field) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.G(onSelected) ? 32 : 16;
        }
        // 0x13 keeps bit 0 plus both low bits. The result equals 18 (16 + 2) only when both
        // parameters are marked unchanged and bit 0 is clear, and then the body may be skipped.
        if ($composer2.o(($dirty & 0x13) != 18, $dirty & 1)) {
            if (p_2.H()) {
                p_2.P(206240094, $dirty, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField (GenderField.kt:39)");
            }
            // Initial state: menu closed, index 0, not yet touched, width 0. Each holder is built
            // only on the first pass.
            Object expandedValue = $composer2.E();
            m_2.a_2 composerCompanion = m_2.a;
            if (expandedValue == composerCompanion.a()) {
                expandedValue = o1_2.k(Boolean.FALSE, null, 2, null);
                $composer2.s(expandedValue);
            }
            final v0_2 expanded = (v0_2) expandedValue;
            Object indexValue = $composer2.E();
            if (indexValue == composerCompanion.a()) {
                indexValue = i1_2.a(0);
                $composer2.s(indexValue);
            }
            final s0_2 selectedIndex = (s0_2) indexValue;
            Object flagValue = $composer2.E();
            if (flagValue == composerCompanion.a()) {
                flagValue = o1_2.k(Boolean.FALSE, null, 2, null);
                $composer2.s(flagValue);
            }
            final v0_2 selectedFlag = (v0_2) flagValue;
            Object widthValue = $composer2.E();
            if (widthValue == composerCompanion.a()) {
                widthValue = o1_2.k(0, null, 2, null);
                $composer2.s(widthValue);
            }
            final v0_2 width = (v0_2) widthValue;
            // True only for indices above 0. The remembered index starts at 0 and is not read from
            // the field, so a fresh field counts as unselected.
            final boolean selected = getSelectedIndex(selectedIndex) > 0;
            BoxContainerUIKt.BoxContainer(null,
                    M0.d_2.d(-1514966878, true,
                    (vi.p_2) (composer, changed) -> GenderField$lambda$4$lambda$3(field, selected, expanded, selectedFlag, width, onSelected, selectedIndex, (m_2) composer,
                    (Integer) changed), $composer2, 54), $composer2, 48, 1);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            $composer2.L();
        }
        b1_2 restartGroup = $composer2.m();
        if (restartGroup != null) {
            // Re-runs this function with the same arguments and bit 0 set in the change flags.
            restartGroup.a((composer, force) -> GenderField$lambda$8(field, onSelected, $changed, (m_2) composer, (Integer) force));
        }
    }

    private static final boolean isExpanded(v0_2 expanded) {
        return (Boolean) expanded.getValue_2();
    }

    private static final int getWidth(v0_2 width) {
        return ((Number) width.getValue_2()).intValue();
    }

    private static final void setWidth(v0_2 $this$width_u24delegate, int value) {
        $this$width_u24delegate.setValue(value);
    }

    private static final void setExpanded(v0_2 $this$expanded_u24delegate, boolean value) {
        $this$expanded_u24delegate.setValue(value);
    }

    /**
     * Column holding the clickable label row with its dropdown, followed by the optional required
     * error.
     */
    private static final O_2 GenderField$lambda$4$lambda$3(ProfileForm.FormField $field, boolean $selected, v0_2 $expanded$delegate, v0_2 $selectedFlag$delegate, v0_2 $width$delegate, l_2 $onSelected, s0_2 $selectedIndex$delegate, m_2 $composer, int $changed) {
        // Same skip test as the outer function, applied to this lambda's two-bit flag: only the
        // value 2 allows skipping.
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (p_2.H()) {
                p_2.P(-1514966878, $changed, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField.<anonymous> (GenderField.kt:47)");
            }
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            h0.b_2 arrangement = h0.b_2.a;
            h0.b_2.m_2 verticalArrangement = arrangement.f();
            e_2.a_2 alignmentCompanion = e_2.a;
            p1.I_2 columnPolicy = h0.i_2.a(verticalArrangement, alignmentCompanion.k(), $composer, 0);
            int compositeKeyHash = E0.i_2.a($composer, 0);
            z_2 localMap = $composer.q();
            S0.m_2 materialized = k_2.e($composer, modifierCompanion);
            r1.g_2.a_2 nodeCompanion = r1.g_2.z;
            a_2 factory = nodeCompanion.a();
            if (!Objects.nonNull($composer.l())) {
                E0.i_2.c();
            }
            $composer.J();
            if ($composer.g()) {
                $composer.y(factory);
            } else {
                $composer.r();
            }
            m_2 updater = C1_2.a($composer);
            C1_2.b(updater, columnPolicy, nodeCompanion.c());
            C1_2.b(updater, localMap, nodeCompanion.e());
            vi.p_2 setKeyHash = nodeCompanion.b();
            // The key hash is written only when the node is new or the stored hash differs.
            if (updater.g() || !wi.t_2.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setKeyHash);
            }
            C1_2.b(updater, materialized, nodeCompanion.d());
            h0.m_2 columnScope = h0.m_2.a;
            String optionLabel = null;
            S0.m_2 fillWidth = r.h(modifierCompanion, 0.0F, 1, null);
            Object onClick = $composer.E();
            m_2.a_2 composerCompanion = m_2.a;
            // Built once and cached. It captures only the remembered state holders, which stay the
            // same across recompositions.
            if (onClick == composerCompanion.a()) {
                onClick = (a_2) () -> GenderField$lambda$4$lambda$3$lambda$0($expanded$delegate, $selectedFlag$delegate);
                $composer.s(onClick);
            }
            S0.m_2 clickable = androidx.compose.foundation.d_2.f(fillWidth, false, null, null, (a_2) onClick, 7, null);
            Object onPositioned = $composer.E();
            if (onPositioned == composerCompanion.a()) {
                onPositioned = (l_2) coordinates -> GenderField$lambda$4$lambda$3$lambda$1($width$delegate, (t_2) coordinates);
                $composer.s(onPositioned);
            }
            S0.m_2 positioned = c_2.a(clickable, (l_2) onPositioned);
            p1.I_2 rowPolicy = K_2.b(arrangement.b(), alignmentCompanion.i(), $composer, 54);
            int rowKeyHash = E0.i_2.a($composer, 0);
            z_2 rowLocalMap = $composer.q();
            S0.m_2 rowMaterialized = k_2.e($composer, positioned);
            a_2 rowFactory = nodeCompanion.a();
            if (!Objects.nonNull($composer.l())) {
                E0.i_2.c();
            }
            $composer.J();
            if ($composer.g()) {
                $composer.y(rowFactory);
            } else {
                $composer.r();
            }
            m_2 rowUpdater = C1_2.a($composer);
            C1_2.b(rowUpdater, rowPolicy, nodeCompanion.c());
            C1_2.b(rowUpdater, rowLocalMap, nodeCompanion.e());
            vi.p_2 rowSetKeyHash = nodeCompanion.b();
            if (rowUpdater.g() || !wi.t_2.d(rowUpdater.E(), rowKeyHash)) {
                rowUpdater.s(rowKeyHash);
                rowUpdater.w(rowKeyHash, rowSetKeyHash);
            }
            C1_2.b(rowUpdater, rowMaterialized, nodeCompanion.d());
            h0.O_2 rowScope = h0.O_2.a;
            // Label order: the client value's display text, then the stored value used as an index
            // into the gender names, then the hint string.
            ProfileForm.ClientValue resolvedValue = $field.getClientValue();
            String label;
            if (resolvedValue != null) {
                label = resolvedValue.getDisplay();
            } else {
                label = null;
            }
            if (label == null) {
                $composer.V(-223905725);
                String storedValue = $field.getValue();
                if (storedValue == null) {
                    $composer.V(-223894566);
                } else {
                    $composer.V(-223894565);
                    // the stored value is an index into the gender names
                    optionLabel = (String) n_2.l0(GenderNamesKt.genderNames($composer, 0), Integer.parseInt(storedValue));
                }
                $composer.O();
                if (optionLabel == null) {
                    $composer.V(408421091);
                    label = h_2.b(R.string.gender_hint, $composer, 0);
                    $composer.O();
                } else {
                    $composer.V(408419231);
                    $composer.O();
                    label = optionLabel;
                }
            } else {
                $composer.V(408418271);
            }
            $composer.O();
            Q0_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    T_2.c(S_2.a.c($composer, S_2.b).b(), 0L, y_2.f(20), null, null, null, null, null, 0L, null, null, null, 0L,
                    null, null, null, j_2.b.a(), 0, 0L, null, null, null, 0, 0, null, 16744445, null), $composer, 0, 0, 65534);
            // Dismissing also sets the touched flag, so closing the menu without choosing can
            // reveal the error.
            boolean expanded = isExpanded($expanded$delegate);
            Object onDismiss = $composer.E();
            if (onDismiss == composerCompanion.a()) {
                onDismiss = (a_2) () -> GenderField$lambda$4$lambda$3$lambda$2($expanded$delegate, $selectedFlag$delegate);
                $composer.s(onDismiss);
            }
            a_2 onDismissRequest = (a_2) onDismiss;
            float menuPadding = 8;
            A0.d_2.a(expanded, onDismissRequest,
                    r.w(androidx.compose.foundation.layout.o_2.i(modifierCompanion, N1.i_2.l(menuPadding)),
                    ((N1.e_2) $composer.z(z0_2.f())).D(getWidth($width$delegate))), 0L, null, null, p0.g_2.c(N1.i_2.l(menuPadding)), 0L, 0.0F, 0.0F, null,
                    M0.d_2.d(-608298079, true,
                    (q_2) (scope, composer, changed) -> GenderField$lambda$4$lambda$3$0($onSelected, $field, $selectedIndex$delegate, $expanded$delegate, (h0.l_2) scope, (m_2) composer,
                    (Integer) changed), $composer, 54), $composer, 48, 48, 1976);
            P_2.b(x0.a_2.a(w0.a_2.a.a()), null, null, 0L, $composer, 48, 12);
            $composer.v();
            // Shown only when the field is required, the menu has been opened at least once, and
            // no index above 0 is chosen.
            if ($field.getRules().isRequired() && isSelectedFlag($selectedFlag$delegate) && !$selected) {
                $composer.V(306101003);
                String error = h_2.b(R.string.gender_required, $composer, 0);
                long errorColor = Z0.v0_2.b.f();
                Q0_2.b(error, androidx.compose.foundation.layout.o_2.j(modifierCompanion, N1.i_2.l(16), N1.i_2.l(4)), errorColor, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 432, 0, 131064);
            } else {
                $composer.V(301780874);
            }
            $composer.O();
            $composer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            $composer.L();
        }
        return O_2.a;
    }

    private static final O_2 GenderField$lambda$4$lambda$3$lambda$0(v0_2 $expanded$delegate, v0_2 $selectedFlag$delegate) {
        setExpanded($expanded$delegate, true);
        setSelectedFlag($selectedFlag$delegate, true);
        return O_2.a;
    }

    private static final O_2 GenderField$lambda$4$lambda$3$lambda$1(v0_2 $width$delegate, t_2 coordinates) {
        wi.t_2.i(coordinates, "cordinates");
        // the upper 32 bits of the packed size hold the width
        setWidth($width$delegate, (int) (coordinates.a() >> 32));
        return O_2.a;
    }

    private static final O_2 GenderField$lambda$4$lambda$3$lambda$2(v0_2 $expanded$delegate, v0_2 $selectedFlag$delegate) {
        setExpanded($expanded$delegate, false);
        setSelectedFlag($selectedFlag$delegate, true);
        return O_2.a;
    }

    private static final O_2 GenderField$lambda$4$lambda$3$0(final l_2 $onSelected, final ProfileForm.FormField field, final s0_2 $selectedIndex$delegate, final v0_2 $expanded$delegate, h0.l_2 $this$DropdownMenu, m_2 $composer, final int $changed) {
        wi.t_2.i($this$DropdownMenu, "$this$DropdownMenu");
        // Mask 0x11 keeps bit 0 and bit 4. The value 16 alone allows skipping.
        if ($composer.o(($changed & 0x11) != 16, $changed & 1)) {
            if (p_2.H()) {
                p_2.P(-608298079, $changed, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GenderField.kt:76)");
            }
            String[] it = GenderNamesKt.genderNames($composer, 0);
            int index$iv = 0;
            for (String item$iv : it) {
                // Indices count from 0, so the first name reports 0. This matches how a stored
                // value is parsed back into a label.
                final int i = index$iv + 1;

                final String itemToSelect = item$iv;

                M0.b_2 label3$iv = M0.d_2.d(-1689676373, true,
                        (vi.p_2) (composer, changed) -> GenderField$lambda$4$lambda$3$0$0$1(itemToSelect, (m_2) composer, (Integer) changed), $composer, 54);
                // The click handler captures the index, onSelected, field and item, so it is
                // rebuilt whenever any of them changes.
                boolean invalid$iv = $composer.c(index$iv) | $composer.U($onSelected) | $composer.G(field) | $composer.U(itemToSelect);
                Object it$iv = $composer.E();
                if (invalid$iv || it$iv == m_2.a.a()) {
                    final int clickedIndex = index$iv;
                    a_2 onClick = () -> GenderField$lambda$4$lambda$3$0$lambda$1$lambda$0(clickedIndex, $onSelected, field, itemToSelect, $selectedIndex$delegate, $expanded$delegate);
                    $composer.s(onClick);
                    it$iv = onClick;
                }
                A0.d_2.b(label3$iv, (a_2) it$iv, null, null, null, false, null, null, null, $composer, 6, 508);

                index$iv = i;
            }

            if (p_2.H()) {
                p_2.O();
            }
        } else {
            $composer.L();
        }

        return O_2.a;
    }


    private static final O_2 GenderField$lambda$4$lambda$3$0$0$1(String $option, m_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (p_2.H()) {
                p_2.P(-1689676373, $changed, -1, "com.norletor.mahak.module.user.profile.view.component.GenderField.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GenderField.kt:78)");
            }
            Q0_2.b($option, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
            if (p_2.H()) {
                p_2.O();
            }
        }
        else $composer.L();
        return O_2.a;
    }

    private static final O_2 GenderField$lambda$4$lambda$3$0$lambda$1$lambda$0(int $index, l_2 $onSelected, ProfileForm.FormField $field, String $item, s0_2 $selectedIndex$delegate, v0_2 $expanded$delegate) {
        setSelectedIndex($selectedIndex$delegate, $index);
        // Reports the field key, the 0-based position in genderNames, and the shown text, then
        // closes the menu.
        $onSelected.b(new ProfileForm.ClientValue($field.getKey(), Integer.valueOf($index), $item));
        setExpanded($expanded$delegate, false);
        return O_2.a;
    }

    private static final O_2 GenderField$lambda$8(ProfileForm.FormField $field, l_2 $onSelected, int $changed, m_2 composer, int i) {
        GenderField($field, $onSelected, composer, P0_2.a($changed | 1));
        return O_2.a;
    }

    private static final int getSelectedIndex(s0_2 selectedIndex) {
        return selectedIndex.d();
    }

    private static final void setSelectedIndex(s0_2 selectedIndex, int i) {
        selectedIndex.f(i);
    }



    private static final boolean isSelectedFlag(v0_2 selectedFlag) {
        return (Boolean) selectedFlag.getValue_2();
    }

    private static final void setSelectedFlag(v0_2 selectedFlag, boolean value) {
        selectedFlag.setValue(value);
    }
}
