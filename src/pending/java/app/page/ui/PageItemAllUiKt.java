/*
 * Draws one page item as a clickable box with a background color, holding an image. pageItemAll
 * reads its shapes, margin, inner padding and background color from PageConfig and remembers each
 * derived value against its raw config field. It then emits an outer box that carries the margin,
 * background and click handling, and an inner box sized by ItemSize that shows the image. The
 * click handler passes the item to onClick, and a restart lambda re-enters pageItemAll through
 * rerenderPageItemAll with the same arguments.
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

import androidx.compose.foundation.d_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;

import b0.y_2;

import app.ui.compose.ColorKt;

import h0.D_2;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.page.model.PageConfig;
import app.page.model.PageItemData;

import p1.I_2;
import p1.h_2;

import r1.g_2;

import app.base.ui.ImageResourceIds;

import sizing.ItemSize;

import app.ui.util.PaddingConverter;
import app.ui.util.SizeModifiers;
import app.ui.util.ThemeMappers;

public abstract class PageItemAllUiKt {

    /**
     * A null in any of the four object parameters throws before any composition work starts.
     * $changed carries the caller's bits per parameter: mask 6 for config, 48 for pageItemSize,
     * 384 for pageItem and 3072 for onClick.
     */
    public static final void pageItemAll(final PageConfig config, final ItemSize pageItemSize, final PageItemData.PageItemDataText pageItem, final Function1<? super PageItemData.PageItemDataText, Unit> onClick, m_2 $composer, final int $changed) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(pageItemSize, "pageItemSize");
        Intrinsics.checkNotNullParameter(pageItem, "pageItem");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        m_2 $composer2 = $composer.i(478121233);
        int $dirty = $changed;
        // A parameter is checked here only when its caller bits are zero. The check records the
        // higher value (4, 32, 256 or 2048) or the lower one (2, 16, 128 or 1024).
        if (($changed & 6) == 0) {
            $dirty |= $composer2.G(config) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.U(pageItemSize) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.G(pageItem) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.G(onClick) ? 2048 : 1024;
        }
        // skipped when none of the inputs changed
        if ($composer2.o(($dirty & 1171) != 1170, $dirty & 1)) {
            // The first check argument is false only when ($dirty & 1171) equals 1170, which is 2
            // + 16 + 128 + 1024, the lower value for every parameter. For example, $changed = 0
            // with all four checks choosing low gives exactly 1170, while any high choice, or bit
            // 0 set, gives true.
            if (p_2.H()) {
                p_2.P(478121233, $dirty, -1, "com.example.app.module.page.ui.view.PageItemAllUI (PageItemAllUI.kt:37)");
            }
            // Each derived value below follows one pattern: it is rebuilt and written back only
            // when the check on its raw config field is true or the slot equals m_2.a.a().
            // Otherwise the stored object is cast and reused.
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
            // The plain | means both the color and the alpha are checked on every pass.
            boolean bgChanged = $composer2.U(bgColorKey) | $composer2.U(bgAlphaKey);
            Object bgColorValue = $composer2.E();
            if (bgChanged || bgColorValue == m_2.a.a()) {
                String bgColorHex = config.getItemBgColor();
                v0_2 safeColor$iv;
                long bgColorRaw;
                // When the hex string is null, or parseHexColor returns null for it, the fallback
                // is v0_2.b.g(). Otherwise the parsed color is combined with getItemBgAlpha, and a
                // null alpha counts as 1.0F.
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
            // The outer chain applies the margin first, then the background with the item-radius
            // shape, then that shape again. The inner box uses the icon-radius shape and the inset
            // padding instead.
            S0.m_2.a_2 modifier$iv = S0.m_2.a_5;
            S0.m_2 itemModifier = W0.e_2.a(androidx.compose.foundation.b_2.c(o_2.h(modifier$iv, itemMargin), bgColor, itemShape), itemShape);
            // Clicks are enabled only for items whose key is non-null, but the handler is still
            // built for items without a key.
            boolean clickEnabled = pageItem.getKey() != null;
            // The handler is rebuilt when the onClick slot (mask 7168) holds exactly 2048 or the
            // pageItem check is true. The plain | evaluates both sides every time.
            boolean invalid$iv = ($dirty & 7168) == 2048 | $composer2.G(pageItem);
            Object value$iv = $composer2.E();
            if (invalid$iv || value$iv == m_2.a.a()) {
                value$iv = new Function0() {
                    @Override
                    public final Object invoke() {
                        return PageItemAllUiKt.invokeOnClick(onClick, pageItem);
                    }
                };
                $composer2.s(value$iv);
            }
            S0.m_2 clickableItemModifier = d_2.f(itemModifier, clickEnabled, null, null, (Function0) value$iv, 6, null);
            S0.e_2.a_2 alignment$iv = S0.e_2.a;
            // Emits the outer box: the measure policy, key hash, local map and materialized
            // modifier are prepared first and then written in through the g_2.z setters. The key
            // hash is written only when g() is true or the stored hash differs.
            I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(alignment$iv.o(), false);
            int compositeKeyHash = E0.i_2.a($composer2, 0);
            E0.z_2 localMap = $composer2.q();
            S0.m_2 materializedModifier = k_2.e($composer2, clickableItemModifier);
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
            h0.e_2 boxScope = f_2.a;
            // The inner box takes its size from getSize(), is padded by the inset values and is
            // clipped to the icon-radius shape, repeating the outer box's node steps.
            S0.m_2 itemContentModifier = W0.e_2.a(o_2.h(SizeModifiers.fillSizeConstraint(modifier$iv, pageItemSize.getSize()), contentPadding), contentShape);
            I_2 measurePolicy2 = androidx.compose.foundation.layout.d_2.g(alignment$iv.o(), false);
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
            String title$iv = pageItem.getTitle();
            Object imageModel = title$iv;
            // A zero-length title also becomes null, so an empty string takes the same fallback as
            // a missing one.
            if (imageModel == null || title$iv.length() == 0) {
                imageModel = null;
            }
            // without a picture of its own the item shows the bundled default image
            W4.e_2 painter$iv$iv = s_2.a(imageModel == null ? Integer.valueOf(ImageResourceIds.defaultImage) : imageModel, null, null, null, 0, $composer2, 0, 30);
            h_2 fit$iv$iv = h_2.a.d();
            // The image fills the inner box with h_2.a.d() as its content scale. It is placed by
            // what ThemeMappers.toTextStyleByIndex returns for getItemContentPosition.
            y_2.a(painter$iv$iv, null, boxScope.a(androidx.compose.foundation.layout.r.h(modifier$iv, 0.0F, 1, null), ThemeMappers.toTextStyleByIndex(config, config.getItemContentPosition())), null, fit$iv$iv, 0.0F, null, $composer2, 24624, 104);
            // There is one closing call per box opened above, inner box first, and the count must
            // match the number of boxes.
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
            endRestartGroup.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return PageItemAllUiKt.rerenderPageItemAll(config, pageItemSize, pageItem, onClick, $changed, (m_2) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Re-enters with bit 0 of the saved flags set. For example, 1170 becomes 1171, so the masked
     * value can no longer equal 1170 and the first check argument is true. The second integer is
     * ignored.
     */
    private static final Unit rerenderPageItemAll(PageConfig pageConfig, ItemSize itemSize, PageItemData.PageItemDataText pageItemDataText, Function1 function1, int i, m_2 composer, int i2) {
        pageItemAll(pageConfig, itemSize, pageItemDataText, function1, composer, P0_2.a(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Passes the pageItem that was captured when this handler was last built.
     */
    private static final Unit invokeOnClick(Function1 function1, PageItemData.PageItemDataText pageItemDataText) {
        function1.invoke(pageItemDataText);
        return Unit.INSTANCE;
    }
}
