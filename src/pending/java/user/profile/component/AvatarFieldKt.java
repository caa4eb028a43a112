package user.profile.component;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.p_2;
import E0.z_2;

import S0.e_2;
import S0.k_2;

import Z0.v0_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.r;

import com.norletor.mahak.core.data.model.FilePart;

import gi.O_2;

import h0.P_2;

import java.util.Objects;

import p1.h_2;

import profile.model.ProfileForm;

import vi.a_2;
import vi.l_2;

import wi.t_2;

public abstract class AvatarFieldKt {
    public static O_2 restartCallback(ProfileForm.FormField field, l_2 onAvatarClick, int changed, m_2 composer,
            int force) {
        return restartAvatarField(field, onAvatarClick, changed, composer, force);
    }

    /**
     * Shows the avatar inside two nested boxes. Tapping the image sends only field.getKey() to
     * onAvatarClick.
     */
    public static final void AvatarField(ProfileForm.FormField field, l_2 onAvatarClick, m_2 parentComposer,
            int changed) {
        int dirty = changed;
        t_2.i(field, "field");
        t_2.i(onAvatarClick, "onAvatarClick");
        m_2 composer = parentComposer.i(1822519902);
        if ((changed & 6) == 0) {
            dirty = (composer.G(field) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.G(onAvatarClick) ? 32 : 16;
        }
        if (composer.o((dirty & 0x13) != 18, dirty & 1)) {
            if (p_2.H()) {
                p_2.P(1822519902, dirty, -1,
                        "com.norletor.mahak.module.user.profile.view.component.AvatarField (AvatarField.kt:29)");
            }
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            // The outer box fills its parent. Everything up to the two v() calls below is nested
            // inside it.
            S0.m_2 outerModifier = r.f(modifierCompanion, 0.0F, 1, null);
            e_2.a_2 alignment = e_2.a;
            p1.I_2 outerMeasurePolicy = androidx.compose.foundation.layout.d_2.g(alignment.e(), false);
            int outerKeyHash = E0.i_2.a(composer, 0);
            z_2 outerLocals = composer.q();
            S0.m_2 outerMaterialized = k_2.e(composer, outerModifier);
            r1.g_2.a_2 node = r1.g_2.z;
            a_2 outerFactory = node.a();
            // Node setup runs in this order: J, then y with the factory on first insertion or r
            // otherwise, then measure policy, locals, key hash and materialized modifier. The
            // inner box repeats the same order.
            if (!Objects.nonNull(composer.l())) {
                E0.i_2.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(outerFactory);
            } else {
                composer.r();
            }
            m_2 outerUpdater = C1_2.a(composer);
            C1_2.b(outerUpdater, outerMeasurePolicy, node.c());
            C1_2.b(outerUpdater, outerLocals, node.e());
            vi.p_2 outerSetKeyHash = node.b();
            // The key hash is written only for a new node or when it differs from the stored
            // value.
            if (outerUpdater.g() || !t_2.d(outerUpdater.E(), outerKeyHash)) {
                outerUpdater.s(outerKeyHash);
                outerUpdater.w(outerKeyHash, outerSetKeyHash);
            }
            C1_2.b(outerUpdater, outerMaterialized, node.d());
            f_2 boxScope = f_2.a;
            float shadowElevation = N1.i_2.l(5);
            p0.f_2 shadowShape = p0.g_2.f();
            v0_2.a_2 colorCompanion = v0_2.b;
            long shadowColor = colorCompanion.a();
            // The inner box modifier uses p0.g_2.f() twice, and the image below uses it again.
            // Changing only one of these shapes makes them disagree.
            S0.m_2 innerModifier = androidx.compose.foundation.b_2.c(W0.k_2.b(modifierCompanion, shadowElevation,
                    shadowShape, false, colorCompanion.a(), shadowColor, 4, null), colorCompanion.i(),
                    p0.g_2.f());
            p1.I_2 innerMeasurePolicy = androidx.compose.foundation.layout.d_2.g(alignment.e(), false);
            int innerKeyHash = E0.i_2.a(composer, 0);
            z_2 innerLocals = composer.q();
            S0.m_2 innerMaterialized = k_2.e(composer, innerModifier);
            a_2 innerFactory = node.a();
            if (!Objects.nonNull(composer.l())) {
                E0.i_2.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(innerFactory);
            } else {
                composer.r();
            }
            m_2 innerUpdater = C1_2.a(composer);
            C1_2.b(innerUpdater, innerMeasurePolicy, node.c());
            C1_2.b(innerUpdater, innerLocals, node.e());
            vi.p_2 innerSetKeyHash = node.b();
            if (innerUpdater.g() || !t_2.d(innerUpdater.E(), innerKeyHash)) {
                innerUpdater.s(innerKeyHash);
                innerUpdater.w(innerKeyHash, innerSetKeyHash);
            }
            C1_2.b(innerUpdater, innerMaterialized, node.d());
            ProfileForm.ClientValue clientValue = field.getClientValue();
            Object chosenValue;
            // The image source is a FilePart's file from the chosen value when present. Any other
            // value type, or a FilePart with no file, falls back to field.getValue().
            if (clientValue != null) {
                chosenValue = clientValue.getValue();
            } else {
                chosenValue = null;
            }
            FilePart part;
            if (chosenValue instanceof FilePart) {
                part = (FilePart) chosenValue;
            } else {
                part = null;
            }
            Object file;
            if (part == null || (file = part.getFile()) == null) {
                file = field.getValue();
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The current time is appended as a query to the image address
            String imageUrl = file + "?" + currentTimeMillis;
            S0.m_2 imageModifier = r.r(W0.e_2.a(modifierCompanion, p0.g_2.f()), N1.i_2.l(120));
            boolean onAvatarClickChanged = (dirty & 0x70) == 32;
            boolean invalid = composer.G(field) | onAvatarClickChanged;
            Object onClick = composer.E();
            // The click lambda is cached and rebuilt only when field or onAvatarClick changed.
            if (invalid || onClick == m_2.a.a()) {
                onClick = (a_2) () -> avatarClick(onAvatarClick, field);
                composer.s(onClick);
            }
            W4.r.b(imageUrl, null,
                    androidx.compose.foundation.d_2.f(imageModifier, false, null, null, (a_2) onClick, 7, null),
                    new e1.d_2(colorCompanion.c(), null), new e1.d_2(colorCompanion.c(), null), null, null, null,
                    null, null, h_2.a.a(), 0.0F,
                    null, 0, false, composer, 48, 6, 31712);
            // P_2.a sits after the image inside the inner box.
            P_2.a(r.i(modifierCompanion, N1.i_2.l(52)), composer, 6);
            // The first call closes the inner box and the second the outer, one for each J call
            // above.
            composer.v();
            composer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        b1_2 scope = composer.m();
        if (scope != null) {
            scope.a((nextComposer, force) -> restartCallback(field, onAvatarClick, changed, (m_2) nextComposer,
                    (Integer) force));
        }
    }

    private static final O_2 avatarClick(l_2 onAvatarClick, ProfileForm.FormField field) {
        onAvatarClick.b(field.getKey());
        return O_2.a;
    }

    private static final O_2 restartAvatarField(ProfileForm.FormField field, l_2 onAvatarClick, int changed,
            m_2 composer, int force) {
        AvatarField(field, onAvatarClick, composer, P0_2.a(changed | 1));
        return O_2.a;
    }
}
