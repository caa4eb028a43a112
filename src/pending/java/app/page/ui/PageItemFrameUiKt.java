/*
 * Draws one page item by handing PageItemUIKt.drawPageBox the config, the item, onClick and a
 * composable lambda for the content. pageItemFrame remembers the icon-radius shape and the inset
 * padding from PageConfig, and the lambda passes them, together with the size, item and config, to
 * pageItemBoxContent. pageItemBoxContent builds a sized, padded and clipped box with the item's
 * image, then adds parts in a fixed order: text, rate, lock, prerequisite, badge and progress.
 * Each part is gated by a config flag or an item field, and a restart lambda re-enters through
 * rerenderPageItemFrame.
 */
package app.page.ui;

import E0.C1_2;
import E0.P0_2;
import E0.m_2;
import E0.p_2;

import M0.d_2;

import S0.k_2;

import W4.s_2;

import Z0.F1_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.o_2;

import b0.y_2;

import h0.D_2;
import h0.e_2;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import app.page.model.PageConfig;
import app.page.model.PageItem;

import p1.I_2;
import p1.h_2;

import r1.g_2;

import sizing.ItemSize;

import app.ui.util.PaddingConverter;
import app.ui.util.SizeModifiers;
import app.ui.util.ThemeMappers;

public abstract class PageItemFrameUiKt {

    /**
     * A null in any object parameter throws at once. The flag slots use masks 6, 48, 384 and 3072,
     * and each is checked here only when the caller's bits are zero.
     */
    public static final void pageItemFrame(final PageConfig config, final ItemSize pageItemSize, final PageItem pageItem, final Function1<? super PageItem, Unit> onClick, m_2 $composer, final int $changed) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(pageItemSize, "pageItemSize");
        Intrinsics.checkNotNullParameter(pageItem, "pageItem");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        m_2 $composer2 = $composer.i(1292228238);
        int $dirty = $changed;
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
            if (p_2.H()) {
                p_2.P(1292228238, $dirty, -1, "com.example.app.module.page.ui.view.PageItemFrameUI (PageItemFrameUI.kt:35)");
            }
            // Unlike pageItemAll, the shape here comes from the icon radius. Both it and the
            // padding are rebuilt only when the check on their raw field is true or the slot
            // equals m_2.a.a().
            boolean iconRadiusChanged = $composer2.U(config.getItemIconRadiusRaw());
            Object shapeValue = $composer2.E();
            if (iconRadiusChanged || shapeValue == m_2.a.a()) {
                shapeValue = ThemeMappers.toRectangle(config.getItemIconRadius());
                $composer2.s(shapeValue);
            }
            final F1_2 itemShape = (F1_2) shapeValue;
            boolean paddingChanged = $composer2.U(config.getItemPaddingRaw());
            Object shapeToPadding$iv = $composer2.E();
            if (paddingChanged || shapeToPadding$iv == m_2.a.a()) {
                shapeToPadding$iv = PaddingConverter.toPaddingValuesFromInsets(config.getItemPadding());
                $composer2.s(shapeToPadding$iv);
            }
            final D_2 paddingInsets = (D_2) shapeToPadding$iv;
            // The lambda key -845865358 matches the trace key inside pageItemBoxContent.
            // pageItemSize reaches the content only through this capture, because drawPageBox is
            // not given it.
            M0.b_2 PageItemBox = d_2.d(-845865358, true, new Function3() {
                @Override
                public final Object invoke(Object obj, Object obj2, Object obj3) {
                    return PageItemFrameUiKt.pageItemBoxContent(pageItemSize, paddingInsets, itemShape, pageItem, config, (e_2) obj, (m_2) obj2, ((Integer) obj3).intValue());
                }
            }, $composer2, 54);
            // Remaps the flags to drawPageBox's parameter order. config keeps mask 14, pageItem's
            // bits shift down three into mask 112 and onClick's into mask 896, and 3072 fills the
            // lambda's slot, while pageItemSize's bits are dropped. For $dirty = 1170, i = 146, so
            // the result is 2 | 16 | 128 | 3072 = 3218.
            int i = $dirty >> 3;
            PageItemUIKt.drawPageBox(config, pageItem, onClick, PageItemBox, $composer2, ($dirty & 14) | 3072 | (i & 112) | (i & 896));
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
                    return PageItemFrameUiKt.rerenderPageItemFrame(config, pageItemSize, pageItem, onClick, $changed, (m_2) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * The first check argument is false only when (i & 17) is 16. For example, i = 16 gives false,
     * while 17 or 0 gives true.
     */
    private static final Unit pageItemBoxContent(ItemSize pageItemSize, D_2 paddingInsets, F1_2 itemShape, PageItem pageItem, PageConfig config, e_2 $this$PageItemBox, m_2 composer, int i) {
        Intrinsics.checkNotNullParameter($this$PageItemBox, "$this$PageItemBox");
        if (composer.o((i & 17) != 16, i & 1)) {
            if (p_2.H()) {
                p_2.P(-845865358, i, -1, "com.example.app.module.page.ui.view.PageItemFrameUI.<anonymous> (PageItemFrameUI.kt:42)");
            }
            S0.m_2.a_2 modifier$iv = S0.m_2.a_5;
            // Emits the item box with the same node steps as in pageItemAll. composer.v() after
            // the last part closes it.
            S0.m_2 itemContentModifier = W0.e_2.a(o_2.h(SizeModifiers.fillSizeConstraint(modifier$iv, pageItemSize.getSize()), paddingInsets), itemShape);
            I_2 measurePolicy = androidx.compose.foundation.layout.d_2.g(S0.e_2.a.o(), false);
            int compositeKeyHash = E0.i_2.a(composer, 0);
            E0.z_2 localMap = composer.q();
            S0.m_2 materializedModifier = k_2.e(composer, itemContentModifier);
            g_2.a_2 nodeCompanion = g_2.z;
            Function0 factory$iv$iv$iv = nodeCompanion.a();
            if (!Objects.nonNull(composer.l())) {
                E0.i_2.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(factory$iv$iv$iv);
            } else {
                composer.r();
            }
            m_2 block$iv$iv = C1_2.a(composer);
            C1_2.b(block$iv$iv, measurePolicy, nodeCompanion.c());
            C1_2.b(block$iv$iv, localMap, nodeCompanion.e());
            Function2 setKeyHash = nodeCompanion.b();
            if (block$iv$iv.g() || !Intrinsics.areEqual(block$iv$iv.E(), compositeKeyHash)) {
                block$iv$iv.s(compositeKeyHash);
                block$iv$iv.w(compositeKeyHash, setKeyHash);
            }
            C1_2.b(block$iv$iv, materializedModifier, nodeCompanion.d());
            e_2 boxScope = f_2.a;
            // The image source is pageItemSize.resolveImage applied to the title. getScale() sets
            // both the content scale and the image's own size constraint, while the box uses
            // getSize().
            W4.e_2 painter = s_2.a(pageItemSize.resolveImage(pageItem.getTitle()), null, null, null, 0, composer, 0, 30);
            h_2 contentScale = SizeModifiers.toContentScale(pageItemSize.getScale());
            y_2.a(painter, null, SizeModifiers.fillSizeConstraint(modifier$iv, pageItemSize.getScale()), null, contentScale, 0.0F, null, composer, 48, 104);
            // Text is drawn only if title, description or second description is shown. Every
            // branch opens a group that the composer.O() after its if/else closes, and each empty
            // branch reuses key 1682873354.
            if (!config.isItemShowTitle() && !config.isItemShowDesc() && !config.isItemShowDesc2()) {
                composer.V(1682873354);
            } else {
                composer.V(1685260943);
                // Both the alignment for recomposePageContent and the box alignment come from
                // getItemContentMargin used as an index, and each is remembered against it.
                boolean horizontalChanged = composer.c(config.getItemContentMargin());
                Object textStyleByIndex = composer.E();
                if (horizontalChanged || textStyleByIndex == m_2.a.a()) {
                    textStyleByIndex = ThemeMappers.toColorByIndex(config, config.getItemContentMargin());
                    composer.s(textStyleByIndex);
                }
                S0.e_2.b_2 alignment = (S0.e_2.b_2) textStyleByIndex;
                boolean boxAlignmentChanged = composer.c(config.getItemContentMargin());
                Object textStyleByIndex2 = composer.E();
                if (boxAlignmentChanged || textStyleByIndex2 == m_2.a.a()) {
                    textStyleByIndex2 = ThemeMappers.toTextStyleByIndex(config, config.getItemContentMargin());
                    composer.s(textStyleByIndex2);
                }
                PageItemUIKt.recomposePageContent(config, pageItem, alignment, boxScope.a(modifier$iv, (S0.e_2) textStyleByIndex2), composer, 0, 0);
            }
            composer.O();
            // Only the exact value 1 shows the rate.
            if (config.getItemShowRate() == 1) {
                composer.V(1685896102);
                PageItemUIKt.drawRate(boxScope, pageItem.getRate(), composer, 6);
            } else {
                composer.V(1682873354);
            }
            composer.O();
            // The lock is added to items that are not selected.
            if (!pageItem.isSelected()) {
                composer.V(1686117876);
                PageItemUIKt.drawLock(boxScope, config, composer, 6);
            } else {
                composer.V(1682873354);
            }
            composer.O();
            // A visible status of 0 adds the prerequisite part, and any other status skips it.
            if (pageItem.getVisibleStatus() == 0) {
                composer.V(1686336364);
                PageItemUIKt.drawPrerequisite(boxScope, config, composer, 6);
            } else {
                composer.V(1682873354);
            }
            composer.O();
            // Badge and progress both receive getScale(), and progress also reads the item.
            if (config.isItemShowBadge()) {
                composer.V(1686541181);
                PageItemUIKt.drawBadge(boxScope, config, pageItemSize.getScale(), composer, 6);
            } else {
                composer.V(1682873354);
            }
            composer.O();
            if (config.isItemShowProgress()) {
                composer.V(1686764784);
                PageItemUIKt.drawProgress(boxScope, config, pageItemSize.getScale(), pageItem, composer, 6);
            } else {
                composer.V(1682873354);
            }
            composer.O();
            composer.v();
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            composer.L();
        }
        return Unit.INSTANCE;
    }

    /**
     * Re-enters with bit 0 of the saved flags set, for example 1170 becomes 1171. The second
     * integer is ignored.
     */
    private static final Unit rerenderPageItemFrame(PageConfig pageConfig, ItemSize itemSize, PageItem pageItem, Function1 function1, int i, m_2 composer, int i2) {
        pageItemFrame(pageConfig, itemSize, pageItem, function1, composer, P0_2.a(i | 1));
        return Unit.INSTANCE;
    }
}
