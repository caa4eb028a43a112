/*
 * Draws a page header tile. An outer box with the item margin, background color and item-radius
 * shape wraps an inner box sized by ItemSize, padded by the inset values and clipped to the
 * icon-radius shape, which shows config.getHeaderItemPic(). It takes no item and no click handler,
 * and its image call passes none of the modifier, alignment or scale that the item composables
 * give. Derived values are remembered against their raw config fields, and a restart lambda
 * re-enters through rerenderPageItemHeader.
 */
package app.page.ui;

import E0.C1_2;
import E0.P0_2;
import E0.m_2;
import E0.p_2;

import S0.k_2;

import W4.s_2;

import Z0.F1_2;
import Z0.v0_2;

import androidx.compose.foundation.layout.d_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;

import b0.y_2;

import app.ui.compose.ColorKt;

import h0.D_2;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.page.model.PageConfig;

import p1.I_2;

import r1.g_2;

import sizing.ItemSize;

import app.ui.util.PaddingConverter;
import app.ui.util.SizeModifiers;
import app.ui.util.ThemeMappers;

public abstract class PageItemHeaderUiKt {
    /**
     * A null parameter throws at once. Only two slots are used, mask 6 for config and 48 for
     * pageItemSize, and each is checked here only when the caller's bits are zero.
     */
    public static final void pageItemHeader(final PageConfig config, final ItemSize pageItemSize, m_2 $composer, final int $changed) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(pageItemSize, "pageItemSize");
        m_2 $composer2 = $composer.i(-1335529135);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer2.G(config) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.U(pageItemSize) ? 32 : 16;
        }
        // skipped when none of the inputs changed
        if ($composer2.o(($dirty & 19) != 18, $dirty & 1)) {
            // The first check argument is false only when ($dirty & 19) is 18, where 19 = 1 + 2 +
            // 16 and 18 = 2 + 16. For example, $dirty = 18 gives false, while 20 (config checked
            // high) or 19 (bit 0 set) gives true.
            if (p_2.H()) {
                p_2.P(-1335529135, $dirty, -1, "com.example.app.module.page.ui.view.PageItemHeaderUI (PageItemHeaderUI.kt:29)");
            }
            // Shape, margin, color, icon shape and padding are each rebuilt only when their raw
            // config check is true or the slot equals m_2.a.a().
            boolean radiusChanged = $composer2.U(config.getItemRadiusRaw());
            Object shape$iv = $composer2.E();
            if (radiusChanged || shape$iv == m_2.a.a()) {
                shape$iv = ThemeMappers.toRectangle(config.getItemRadius());
                $composer2.s(shape$iv);
            }
            F1_2 itemShape = (F1_2) shape$iv;
            boolean marginChanged = $composer2.U(config.getItemMarginRaw());
            Object shapeToPadding$iv = $composer2.E();
            if (marginChanged || shapeToPadding$iv == m_2.a.a()) {
                shapeToPadding$iv = PaddingConverter.toPaddingValues(config.getItemMargin());
                $composer2.s(shapeToPadding$iv);
            }
            D_2 itemMargin = (D_2) shapeToPadding$iv;
            String bgColorKey = config.getItemBgColor();
            Float bgAlphaKey = config.getItemBgAlpha();
            // The plain | checks both the color and the alpha every time.
            boolean bgChanged = $composer2.U(bgColorKey) | $composer2.U(bgAlphaKey);
            Object bgColorValue = $composer2.E();
            if (bgChanged || bgColorValue == m_2.a.a()) {
                String bgColorHex = config.getItemBgColor();
                v0_2 safeColor$iv;
                long bgColorRaw;
                // When the hex string is null, or parseHexColor returns null for it, the fallback
                // is v0_2.b.g(). A null alpha passes 1.0F along with the parsed color.
                if (bgColorHex != null && (safeColor$iv = ColorKt.parseHexColor(bgColorHex)) != null) {
                    long parsedColor = safeColor$iv.x();
                    Float bgAlpha = config.getItemBgAlpha();
                    bgColorRaw = v0_2.n(parsedColor, bgAlpha != null ? bgAlpha.floatValue() : 1.0F, 0.0F, 0.0F, 0.0F, 14, null);
                } else {
                    bgColorRaw = v0_2.b.g();
                }
                bgColorValue = v0_2.j(bgColorRaw);
                $composer2.s(bgColorValue);
            }
            long bgColor = ((v0_2) bgColorValue).x();
            boolean iconRadiusChanged = $composer2.U(config.getItemIconRadiusRaw());
            Object shape$iv2 = $composer2.E();
            if (iconRadiusChanged || shape$iv2 == m_2.a.a()) {
                shape$iv2 = ThemeMappers.toRectangle(config.getItemIconRadius());
                $composer2.s(shape$iv2);
            }
            F1_2 contentShape = (F1_2) shape$iv2;
            boolean paddingChanged = $composer2.U(config.getItemPaddingRaw());
            Object shapeToPadding$iv2 = $composer2.E();
            if (paddingChanged || shapeToPadding$iv2 == m_2.a.a()) {
                shapeToPadding$iv2 = PaddingConverter.toPaddingValuesFromInsets(config.getItemPadding());
                $composer2.s(shapeToPadding$iv2);
            }
            D_2 contentPadding = (D_2) shapeToPadding$iv2;
            S0.m_2.a_2 modifier$iv = S0.m_2.a_5;
            // The margin comes first in the chain, then background and shape with the item radius.
            // No click handling is attached.
            S0.m_2 headerModifier = W0.e_2.a(androidx.compose.foundation.b_2.c(o_2.h(modifier$iv, itemMargin), bgColor, itemShape), itemShape);
            S0.e_2.a_2 alignment$iv = S0.e_2.a;
            I_2 measurePolicy = d_2.g(alignment$iv.o(), false);
            // Emits the outer box, writing the key hash only when g() is true or the stored hash
            // differs. The inner box repeats these steps.
            int compositeKeyHash = E0.i_2.a($composer2, 0);
            E0.z_2 localMap = $composer2.q();
            S0.m_2 materializedModifier = k_2.e($composer2, headerModifier);
            g_2.a_2 nodeCompanion = g_2.z;
            Function0 factory$iv$iv$iv = nodeCompanion.a();
            if (!Objects.nonNull($composer2.l())) {
                E0.i_2.c();
            }
            $composer2.J();
            if ($composer2.g()) {
                $composer2.y(factory$iv$iv$iv);
            } else {
                $composer2.r();
            }
            m_2 block$iv$iv = C1_2.a($composer2);
            C1_2.b(block$iv$iv, measurePolicy, nodeCompanion.c());
            C1_2.b(block$iv$iv, localMap, nodeCompanion.e());
            Function2 setKeyHash = nodeCompanion.b();
            if (block$iv$iv.g() || !Intrinsics.areEqual(block$iv$iv.E(), compositeKeyHash)) {
                block$iv$iv.s(compositeKeyHash);
                block$iv$iv.w(compositeKeyHash, setKeyHash);
            }
            C1_2.b(block$iv$iv, materializedModifier, nodeCompanion.d());
            f_2 boxScope = f_2.a;
            // The inner box is sized from getSize(), padded by the inset values and clipped to the
            // icon-radius shape.
            S0.m_2 itemContentModifier = W0.e_2.a(o_2.h(SizeModifiers.fillSizeConstraint(modifier$iv, pageItemSize.getSize()), contentPadding), contentShape);
            I_2 measurePolicy2 = d_2.g(alignment$iv.o(), false);
            int compositeKeyHash2 = E0.i_2.a($composer2, 0);
            E0.z_2 localMap2 = $composer2.q();
            S0.m_2 materializedModifier2 = k_2.e($composer2, itemContentModifier);
            Function0 factory$iv$iv$iv2 = nodeCompanion.a();
            if (!Objects.nonNull($composer2.l())) {
                E0.i_2.c();
            }
            $composer2.J();
            if ($composer2.g()) {
                $composer2.y(factory$iv$iv$iv2);
            } else {
                $composer2.r();
            }
            m_2 block$iv$iv3 = C1_2.a($composer2);
            C1_2.b(block$iv$iv3, measurePolicy2, nodeCompanion.c());
            C1_2.b(block$iv$iv3, localMap2, nodeCompanion.e());
            Function2 setKeyHash2 = nodeCompanion.b();
            if (block$iv$iv3.g() || !Intrinsics.areEqual(block$iv$iv3.E(), compositeKeyHash2)) {
                block$iv$iv3.s(compositeKeyHash2);
                block$iv$iv3.w(compositeKeyHash2, setKeyHash2);
            }
            C1_2.b(block$iv$iv3, materializedModifier2, nodeCompanion.d());
            // The header picture goes straight to the image loader, with no fallback here for null
            // or empty values, unlike the title fallback in pageItemAll.
            y_2.a(s_2.a(config.getHeaderItemPic(), null, null, null, 0, $composer2, 0, 30), null, null, null, null, 0.0F, null, $composer2, 48, 124);
            // There are two closing calls, one per box, inner box first.
            $composer2.v();
            $composer2.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            $composer2.L();
        }
        E0.b1_2 endRestartGroup = $composer2.m();
        if (endRestartGroup != null) {
            // Captures config, pageItemSize and the original $changed, so a re-entry repeats this
            // call.
            endRestartGroup.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return PageItemHeaderUiKt.rerenderPageItemHeader(config, pageItemSize, $changed, (m_2) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Sets bit 0 of the saved flags, for example 18 becomes 19, so the first check argument
     * becomes true. The second integer is ignored.
     */
    private static final Unit rerenderPageItemHeader(PageConfig pageConfig, ItemSize itemSize, int i, m_2 composer, int i2) {
        pageItemHeader(pageConfig, itemSize, composer, P0_2.a(i | 1));
        return Unit.INSTANCE;
    }
}
