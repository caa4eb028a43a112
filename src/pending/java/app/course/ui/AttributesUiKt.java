/*
 * Draws a horizontal lazy row of course attributes, each shown as a rounded image above a title
 * and an optional subtitle. AttributesUi builds the row and caches its content lambda.
 * attributesRowContent registers one item per attribute, keyed by id, and AttributeItemContent
 * reaches the private AttributeItem through showAttributeItem. Both composables register a restart
 * lambda so the composer can rerun them with the same argument and flags.
 */
package app.course.ui;

import app.certificate.model.Course2;

import A0.Q0_2;
import A0.S_2;

import B1.T_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.m_2;
import E0.p_2;
import E0.z_2;

import M0.d_2;

import N1.y_2;

import S0.e_2;
import S0.k_2;

import androidx.compose.foundation.layout.r;

import h0.D_2;
import h0.P_2;
import h0.b_2;

import j0.A_2;

import java.util.List;
import java.util.Objects;

import r1.g_2;

import theme.AppColors;

import vi.a_2;
import vi.l_2;

import wi.t_2;

public abstract class AttributesUiKt {

    private static final void AttributeItem(final Course2.Attribute attribute, m_2 composer, final int i) {
        int i2 = i;
        m_2 restarted = composer.i(761304945);
        // If the caller's flags leave the attribute bits unset, the composer is asked about
        // attribute and 4 or 2 is or-ed in.
        if ((i & 6) == 0) {
            i2 = (restarted.G(attribute) ? 4 : 2) | i;
        }
        // The body runs only when o returns true; otherwise L() is called, and the restart lambda
        // below is registered either way.
        if (restarted.o((i2 & 3) != 2, i2 & 1)) {
            if (p_2.H()) {
                p_2.P(761304945, i2, -1, "com.norletor.mahak.module.lms.ui.view.course.AttributeItem (AttributesUI.kt:45)");
            }
            e_2.b_2 alignment = e_2.a.g();
            S0.m_2.a_2 modifierCompanion = S0.m_2.a_5;
            p1.I_2 measurePolicy = h0.i_2.a(b_2.a.f(), alignment, restarted, 48);
            int compositeKeyHash = E0.i_2.a(restarted, 0);
            z_2 localMap = restarted.q();
            S0.m_2 materialized = k_2.e(restarted, modifierCompanion);
            g_2.a_2 nodeCompanion = g_2.z;
            a_2 factory = nodeCompanion.a();
            // Emit the column layout node and apply its policy, locals, key hash and modifier.
            if (!Objects.nonNull(restarted.l())) {
                E0.i_2.c();
            }
            restarted.J();
            if (restarted.g()) {
                restarted.y(factory);
            } else {
                restarted.r();
            }
            m_2 updater = C1_2.a(restarted);
            C1_2.b(updater, measurePolicy, nodeCompanion.c());
            C1_2.b(updater, localMap, nodeCompanion.e());
            vi.p_2 setHash = nodeCompanion.b();
            // The hash is stored and set only when g() is true or the value from E() differs from
            // compositeKeyHash.
            if (updater.g() || !t_2.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setHash);
            }
            C1_2.b(updater, materialized, nodeCompanion.d());
            h0.m_2 columnScope = h0.m_2.a;
            String imageUrl = attribute.getImageUrl();
            // One shape built from cornerRadius 20 is passed both to the background call and to
            // W0.e_2.a, so the fill and the outer modifier share the same corners.
            S0.m_2 imageModifier = r.r(modifierCompanion, N1.i_2.l(72));
            long backgroundColor = AppColors.getImageBackground();
            float cornerRadius = 20;
            W4.r.a(imageUrl, null,
                    W0.e_2.a(androidx.compose.foundation.b_2.c(imageModifier, backgroundColor, p0.g_2.c(N1.i_2.l(cornerRadius))), p0.g_2.c(N1.i_2.l(cornerRadius))),
                    null, null, null, null, 0.0F, null, 0, false, restarted, 48, 0, 2040);
            // P_2.a with a 10-unit modifier sits between the image and the title.
            P_2.a(r.i(modifierCompanion, N1.i_2.l(10)), restarted, 6);
            String title = attribute.getTitle();
            S_2 materialTheme = S_2.a;
            int themeKey = S_2.b;
            Q0_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, materialTheme.c(restarted, themeKey).c(), restarted,
                    0, 0, 65534);
            String subtitle = attribute.getSubtitle();
            // A null subtitle still calls V and then O, with its own number, so both branches make
            // the same pair of calls and differ only in the key passed.
            if (subtitle == null) {
                restarted.V(1807917914);
                restarted.O();
            } else {
                restarted.V(1807917915);
                T_2 subtitleStyle = materialTheme.c(restarted, themeKey).c();
                // Unlike the title, the subtitle also passes y_2.f(10) as the fourth argument,
                // with 3072 and 65526 in place of 0 and 65534.
                Q0_2.b(subtitle, null, 0L, y_2.f(10), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, subtitleStyle, restarted,
                        3072, 0, 65526);
                restarted.O();
            }
            restarted.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restarted.L();
        }
        // Registered after both branches, so even a skipped call can be restarted; the lambda
        // re-enters AttributeItem with i plus bit 1 through attributeItemRecompose.
        b1_2 scope = restarted.m();
        if (scope != null) {
            scope.a((updatedComposer, updatedFlags) -> attributeItemRecompose(attribute, i, (m_2) updatedComposer, (Integer) updatedFlags));
        }
    }

    private static final gi.O_2 attributeItemRecompose(Course2.Attribute attribute, int i, m_2 composer, int i2) {
        AttributeItem(attribute, composer, P0_2.a(i | 1));
        return gi.O_2.a;
    }

    public static final void AttributesUi(final List attributes, m_2 composer, final int i) {
        int i2;
        t_2.i(attributes, "attributes");
        m_2 restarted = composer.i(-211462103);
        if ((i & 6) == 0) {
            i2 = i | (restarted.G(attributes) ? 4 : 2);
        } else {
            i2 = i;
        }
        if (restarted.o((i2 & 3) != 2, i2 & 1)) {
            if (p_2.H()) {
                p_2.P(-211462103, i2, -1, "com.norletor.mahak.module.lms.ui.view.course.AttributesUI (AttributesUI.kt:31)");
            }

            final S0.m_2 modifier = r.h(S0.m_2.a_5, 0.0F, 1, null);
            final D_2 padding = androidx.compose.foundation.layout.o_2.c(N1.i_2.l(37), 0.0F, 2, null);
            final b_2.e_2 arrangement = b_2.a.n(N1.i_2.l(20), e_2.a.g());

            boolean changed = restarted.G(attributes);
            Object cached = restarted.E();
            // The content lambda is rebuilt only when attributes changed or the slot holds the
            // value m_2.a.a() returns; a recomposition with the same list reuses the cached
            // lambda.
            if (changed || cached == m_2.a.a()) {
                cached = (l_2) lazyRow -> attributesRowContent((A_2) lazyRow, attributes);
                restarted.s(cached);
            }
            j0.b_2.b(modifier, null, padding, false, arrangement, null, null, false, null, (l_2) cached, restarted, 24966, 490);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restarted.L();
        }

        // Registered even when the body was skipped, so the composer can rerun AttributesUi with
        // the same list and flags i | 1.
        b1_2 scope = restarted.m();

        if (scope != null) {
            scope.a((updatedComposer, updatedFlags) -> attributesUiRecompose(attributes, i, (m_2) updatedComposer, (Integer) updatedFlags));
        }
    }

    /**
     * Declares attributes.size() items, so an empty list yields none. Keys come from each
     * attribute's id and content types from NoKeyMapper, so every type is null. The content is
     * AttributeItemContent under -632812321, the same number its renderItem passes to p_2.P.
     */
    private static final gi.O_2 attributesRowContent(A_2 LazyRow, final List attributes) {
        t_2.i(LazyRow, "$this$LazyRow");
        l_2 keyFunction = attribute -> attributeKey((Course2.Attribute) attribute);
        LazyRow.b(attributes.size(), new ItemKeyMapper(keyFunction, attributes), new ItemTypeMapper(NoKeyMapper.INSTANCE, attributes), d_2.b(-632812321, true, new AttributeItemContent(attributes)));
        return gi.O_2.a;
    }

    /**
     * Ids serve as item keys, so two attributes with equal ids would share one key.
     */
    private static final Object attributeKey(Course2.Attribute attribute) {
        t_2.i(attribute, "attribute");
        return attribute.getId();
    }

    private static final gi.O_2 attributesUiRecompose(List list, int i, m_2 composer, int i2) {
        AttributesUi(list, composer, P0_2.a(i | 1));
        return gi.O_2.a;
    }

    /**
     * Public bridge that lets AttributeItemContent, a separate class, reach the private
     * AttributeItem with its flags passed through unchanged.
     */
    public static final void showAttributeItem(Course2.Attribute attribute, m_2 composer, int i) {
        AttributeItem(attribute, composer, i);
    }
}
