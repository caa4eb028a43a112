package app.profile.compose;

import E0.m_2;

import profile.model.ProfileForm;

import N1.i_2;

import Wj.g_2;

import androidx.compose.foundation.layout.r;

import com.norletor.mahak.core.data.model.FetchState;

import gi.O_2;

import h0.P_2;
import h0.b0_2;
import h0.c0_2;

import j0.d_2;

import vi.a_2;
import vi.l_2;
import vi.p_2;
import vi.q_2;

import wi.t_2;

/**
 * Each composable lambda is a static singleton, created once at class load. The private bodies
 * below are reached only through the public wrappers.
 */
public final class ProfileFormSingletons {

    public static final ProfileFormSingletons INSTANCE = new ProfileFormSingletons();

    /**
     * This integer key is the same one the body passes to E0.p_2.P. Change both together, as each
     * of the four lambdas does.
     */
    private static q_2 titleItemLambda = M0.d_2.b(
            -523879210,
            false,
            (q_2) (scope, composer, changed) -> titleItemWrapper((d_2) scope, (m_2) composer, (Integer) changed)
    );

    private static q_2 spacerItemLambda = M0.d_2.b(
            367277325,
            false,
            (q_2) (scope, composer, changed) -> spacerItemWrapper((d_2) scope, (m_2) composer, (Integer) changed)
    );

    private static q_2 iconItemLambda = M0.d_2.b(
            -1348321266,
            false,
            (q_2) (scope, composer, changed) -> iconItemWrapper((d_2) scope, (m_2) composer, (Integer) changed)
    );

    private static p_2 previewLambda = M0.d_2.b(
            -999006264,
            false,
            (p_2) (composer, changed) -> previewWrapper((m_2) composer, (Integer) changed)
    );

    public static O_2 titleItemWrapper(d_2 itemScope, m_2 composer, int changed) {
        return titleItem(itemScope, composer, changed);
    }

    public static O_2 previewWrapper(m_2 composer, int changed) {
        return formPreview(composer, changed);
    }

    public static O_2 spacerItemWrapper(d_2 itemScope, m_2 composer, int changed) {
        return spacerItem(itemScope, composer, changed);
    }

    public static O_2 textChangeWrapper(String text) {
        return onTextChange(text);
    }

    public static O_2 selectWrapper(ProfileForm.ClientValue clientValue) {
        return onSelect(clientValue);
    }

    public static O_2 iconItemWrapper(d_2 itemScope, m_2 composer, int changed) {
        return iconItem(itemScope, composer, changed);
    }

    public static O_2 ignoreClickWrapper(ProfileForm.FormField formField) {
        return ignoreClick(formField);
    }

    private static final O_2 spacerItem(d_2 itemScope, m_2 composer, int changed) {
        t_2.i(itemScope, "$this$item");
        // The first argument is false only when (changed & 17) == 16. For example, 16 gives false,
        // and 17 or 0 give true. When o returns false, L() runs instead of the body.
        if (composer.o((changed & 17) != 16, changed & 1)) {
            // P and O are called only when H() is true, and always as a pair around the content.
            if (E0.p_2.H()) {
                E0.p_2.P(367277325, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$367277325.<anonymous> (ProfileFormScreen.kt:94)");
            }
            P_2.a(r.i(S0.m_2.a_5, i_2.l(52)), composer, 6);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    public final q_2 getSpacerItemLambda() {
        return spacerItemLambda;
    }

    private static final O_2 iconItem(d_2 itemScope, m_2 composer, int changed) {
        t_2.i(itemScope, "$this$item");
        if (composer.o((changed & 17) != 16, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-1348321266, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$-1348321266.<anonymous> (ProfileFormScreen.kt:109)");
            }
            P_2.a(b0_2.a(S0.m_2.a_5, c0_2.d(h0.V_2.a, composer, 6)), composer, 0);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    public final q_2 getIconItemLambda() {
        return iconItemLambda;
    }

    private static final O_2 titleItem(d_2 itemScope, m_2 composer, int changed) {
        t_2.i(itemScope, "$this$item");
        if (composer.o((changed & 17) != 16, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-523879210, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$-523879210.<anonymous> (ProfileFormScreen.kt:93)");
            }
            P_2.a(b0_2.b(S0.m_2.a_5, c0_2.d(h0.V_2.a, composer, 6)), composer, 0);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    public final q_2 getTitleItemLambda() {
        return titleItemLambda;
    }

    private static final O_2 formPreview(m_2 composer, int changed) {
        // Here the mask is 3 against 2: changed 2 gives false, and 3 or 0 give true.
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-999006264, changed, -1, "com.norletor.mahak.module.user.profile.view.ComposableSingletons$ProfileFormScreenKt.lambda$-999006264.<anonymous> (ProfileFormScreen.kt:161)");
            }
            // Preview inputs are null, an empty ProfileForm, and two separate Idle instances.
            g_2 flow1 = Wj.i_2.B(null);
            g_2 flow2 = Wj.i_2.B(ProfileForm.Companion.empty());
            FetchState.Idle idle = new FetchState.Idle();
            g_2 flow3 = Wj.i_2.B(idle);
            FetchState.Idle idle2 = new FetchState.Idle();
            g_2 flow4 = Wj.i_2.B(idle2);
            // Each slot reads composer.E() in turn. A lambda is created and stored with s() only
            // when the slot holds the empty marker, so later passes reuse the stored lambda. The
            // six reads keep a fixed order.
            Object photoSlot = composer.E();
            m_2.a_2 empty = m_2.a;
            if (photoSlot == empty.a()) {
                photoSlot = (a_2) () -> onPhotoClick();
                composer.s(photoSlot);
            }
            a_2 photoAction = (a_2) photoSlot;
            Object textSlot = composer.E();
            if (textSlot == empty.a()) {
                textSlot = (l_2) value -> textChangeWrapper((String) value);
                composer.s(textSlot);
            }
            l_2 textAction = (l_2) textSlot;
            Object selectSlot = composer.E();
            if (selectSlot == empty.a()) {
                selectSlot = (l_2) value -> selectWrapper((ProfileForm.ClientValue) value);
                composer.s(selectSlot);
            }
            l_2 selectAction = (l_2) selectSlot;
            Object ignoreSlot = composer.E();
            if (ignoreSlot == empty.a()) {
                ignoreSlot = (l_2) value -> ignoreClickWrapper((ProfileForm.FormField) value);
                composer.s(ignoreSlot);
            }
            l_2 ignoreAction = (l_2) ignoreSlot;
            Object editSlot = composer.E();
            if (editSlot == empty.a()) {
                editSlot = (a_2) () -> onEditClick();
                composer.s(editSlot);
            }
            a_2 editAction = (a_2) editSlot;
            Object saveSlot = composer.E();
            if (saveSlot == empty.a()) {
                saveSlot = (a_2) () -> onSaveClick();
                composer.s(saveSlot);
            }
            a_2 saveAction = (a_2) saveSlot;

            // flow4 is passed before flow3, so the second Idle takes the earlier position. The
            // flag true and the trailing ints are passed as given.
            ProfileFormScreenKt.ProfileFormContent(flow1, flow2, photoAction, flow4, flow3, textAction, selectAction, ignoreAction, editAction, saveAction, true, composer, 920322432, 6, 0);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * These preview handlers do nothing beyond the t_2.i call on their argument and returning
     * O_2.a.
     */
    private static final O_2 ignoreClick(ProfileForm.FormField formField) {
        t_2.i(formField, "it");
        return O_2.a;
    }

    private static final O_2 onEditClick() {
        return O_2.a;
    }

    private static final O_2 onSaveClick() {
        return O_2.a;
    }

    private static final O_2 onPhotoClick() {
        return O_2.a;
    }

    private static final O_2 onTextChange(String str) {
        t_2.i(str, "it");
        return O_2.a;
    }

    private static final O_2 onSelect(ProfileForm.ClientValue clientValue) {
        t_2.i(clientValue, "it");
        return O_2.a;
    }

}
