/*
 * Draws one page element with Jetpack Compose: a box whose margin, background color and alpha,
 * corner shape and optional background image come from the element's PageConfig, holding a column
 * with an optional header row followed by the caller's content. The column's position callback
 * stores its measured size into a remembered state, and that state sizes the background image on
 * the next pass. elementHeader builds the header row from the same config (icon, title, the
 * label_view_details string, count) and sends a tap to onClick with the element. Derived values
 * are cached per key, and both composables register restart lambdas that rerun them with bit 0 of
 * changed set.
 */
package app.page.ui;

import A0.MaterialTheme;
import A0.TextKt;

import B1.TextStyle;

import strings.Strings;

import E0.ComposablesKt;
import E0.Composer;
import E0.ComposerKt;
import E0.CompositionLocalMap;
import E0.MutableState;
import E0.RecomposeScopeImplKt;
import E0.ScopeUpdateScope;
import E0.SnapshotStateKt;
import E0.Updater;

import N1.Density;
import N1.Dp;

import S0.Alignment;
import S0.ComposedModifierKt;
import S0.Modifier;

import W0.ClipKt;

import Z0.Color;
import Z0.Shape;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import app.page.model.PageConfig;
import app.page.model.PageElementWithItemData;

import gi.Unit;

import h0.Arrangement;
import h0.ColumnKt;
import h0.ColumnScopeInstance;
import h0.M_2;
import h0.PaddingValues;
import h0.RowKt;
import h0.RowScopeInstance;
import h0.SpacerKt;

import app.ui.compose.ColorKt;

import app.ui.util.PaddingConverter;
import app.ui.util.ThemeMappers;

import java.util.Objects;

import p1.ContentScale;
import p1.LayoutCoordinates;
import p1.MeasurePolicy;

import r1.ComposeUiNode;

import vi.Function0;
import vi.Function1;
import vi.Function2;
import vi.Function3;

import w1.StringResources_androidKt;

import wi.Intrinsics;

public abstract class PageElementUiKt {
    /**
     * Unwraps the Dp held in the contentHeight state; setDpValue is its writing counterpart.
     */
    private static final float getDpValue(MutableState mutableState) {
        return ((Dp) mutableState.getValue()).s();
    }

    private static final void setDpValue(MutableState mutableState, float value) {
        mutableState.setValue(Dp.g(value));
    }

    /**
     * changed carries two bits per parameter: mask 6 for pageElement, 0x30 for onClick, 0x180 for
     * content, plus bit 0, which restartPageElement sets.
     */
    public static final void pageElement(PageElementWithItemData pageElement, Function1 onClick, Function3 content, Composer composer, int changed) {
        int dirty = changed;
        Intrinsics.i(pageElement, "pageElement");
        Intrinsics.i(onClick, "onClick");
        Intrinsics.i(content, "content");
        Composer group = composer.i(2141169720);
        // Where the caller left a parameter's bits at zero, dirty gets the upper bit (4, 32, 256)
        // if group.G returns true for it and the lower bit (2, 16, 128) otherwise.
        if ((changed & 6) == 0) {
            dirty = (group.G(pageElement) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.G(onClick) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= group.G(content) ? 256 : 128;
        }
        // 0x93 keeps bit 0 and each parameter's lower bit, so the result equals 146 only when all
        // three got their lower bit and bit 0 is clear; e.g. dirty 2|16|128 passes false to
        // group.o along with dirty & 1 = 0.
        if (group.o((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(2141169720, dirty, -1,
                        "com.example.app.module.page.ui.view.PageElementUI (PageElementUI.kt:51)");
            }
            // Density is read on every pass and also keys the positioned callback below, so a
            // density change rebuilds the pixel-to-dp conversion.
            Density density = (Density) group.z(CompositionLocalsKt.f());
            // Each cached value follows one pattern: it is recomputed when its key reports a
            // change through group.U, or when the held object is still Composer.a.a(), and is then
            // stored with group.s. The margin is keyed on getMarginRaw(), not on the parsed
            // margin.
            boolean marginChanged = group.U(pageElement.getConfig().getMarginRaw());
            Object cachedMargin = group.E();
            if (marginChanged || cachedMargin == Composer.a.a()) {
                cachedMargin = PaddingConverter.fromMargin(pageElement.getConfig().getMargin());
                group.s(cachedMargin);
            }
            PaddingValues margin = (PaddingValues) cachedMargin;
            String backgroundHex = pageElement.getConfig().getBackgroundColor();
            Float backgroundAlpha = pageElement.getConfig().getBackgroundAlpha();
            // The non-short-circuit | makes both group.U calls run on every pass, so the number of
            // key checks stays fixed even when the color already changed.
            boolean backgroundChanged = group.U(backgroundHex) | group.U(backgroundAlpha);
            Object cachedBackground = group.E();
            if (backgroundChanged || cachedBackground == Composer.a.a()) {
                String hex = pageElement.getConfig().getBackgroundColor();
                Color parsed;
                long background;
                // A null or unparseable hex falls back to Color.b.g(); otherwise the parsed color
                // goes through Color.n with the configured alpha, or 1.0F when backgroundAlpha is
                // null.
                if (hex != null && (parsed = ColorKt.parseColor(hex)) != null) {
                    long base = parsed.x();
                    Float alpha = pageElement.getConfig().getBackgroundAlpha();
                    background = Color.n(base, alpha != null ? alpha.floatValue() : 1.0F, 0.0F, 0.0F, 0.0F, 14, null);
                } else {
                    background = Color.b.g();
                }
                cachedBackground = Color.j(background);
                group.s(cachedBackground);
            }
            long backgroundColor = ((Color) cachedBackground).x();
            boolean radiusChanged = group.U(pageElement.getConfig().getRadiusRaw());
            Object cachedShape = group.E();
            if (radiusChanged || cachedShape == Composer.a.a()) {
                cachedShape = ThemeMappers.toShape(pageElement.getConfig().getRadius());
                group.s(cachedShape);
            }
            Shape shape = (Shape) cachedShape;
            // This state has no key, so it is created once on the first pass and keeps the last
            // measured value across recompositions.
            Object cachedHeight = group.E();
            Composer.Companion composerCompanion = Composer.a;
            if (cachedHeight == composerCompanion.a()) {
                cachedHeight = SnapshotStateKt.k(Dp.g(Dp.l(0)), null, 2, null);
                group.s(cachedHeight);
            }
            // measured height of the content column, used to size the background image
            MutableState contentHeight = (MutableState) cachedHeight;
            Modifier.Companion modifier = Modifier.Companion;
            Modifier backgroundModifier = ClipKt.a(BackgroundKt.c(SizeKt.h(PaddingKt.h(modifier, margin), 0.0F, 1, null), backgroundColor, shape), shape);
            Alignment.Companion alignment = Alignment.a;
            MeasurePolicy boxPolicy = BoxKt.g(alignment.o(), false);
            // Emits the box node. The same sequence (key hash, locals, modifier, group.J, group.y
            // with the factory when group.g() is true or group.r otherwise, then the Updater
            // writes) repeats for the column here and for the header's box and row, and its steps
            // must stay in this order.
            int boxKeyHash = ComposablesKt.a(group, 0);
            CompositionLocalMap boxLocals = group.q();
            Modifier boxModifier = ComposedModifierKt.e(group, backgroundModifier);
            ComposeUiNode.Companion node = ComposeUiNode.z;
            Function0 boxFactory = node.a();
            if (!Objects.nonNull(group.l())) {
                ComposablesKt.c();
            }
            group.J();
            if (group.g()) {
                group.y(boxFactory);
            } else {
                group.r();
            }
            Composer boxUpdater = Updater.a(group);
            Updater.b(boxUpdater, boxPolicy, node.c());
            Updater.b(boxUpdater, boxLocals, node.e());
            Function2 setBoxKeyHash = node.b();
            // The key hash is written only for a new node or when the stored one differs.
            if (boxUpdater.g() || !Intrinsics.d(boxUpdater.E(), boxKeyHash)) {
                boxUpdater.s(boxKeyHash);
                boxUpdater.w(boxKeyHash, setBoxKeyHash);
            }
            Updater.b(boxUpdater, boxModifier, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.a;
            // The image is emitted first in the box and sized from contentHeight, so it only
            // follows the content's height after the column has been positioned.
            String backgroundImage = pageElement.getConfig().getBackgroundImage();
            if (backgroundImage == null) {
                // Each branch opens a group with its own key (1586794110 without image, 1586794111
                // with) and closes it with group.O, keeping the two tree shapes apart.
                group.V(1586794110);
                group.O();
            } else {
                group.V(1586794111);
                ContentScale crop = ContentScale.a.b();
                // Image fills the width, takes its height from getDpValue(contentHeight) and uses
                // the crop content scale.
                W4.r.a(backgroundImage, null, SizeKt.i(SizeKt.h(modifier, 0.0F, 1, null), getDpValue(contentHeight)), null, null, null, crop, 0.0F, null, 0, false, group,
                        1572912, 0, 1976);
                Unit done = Unit.a;
                group.O();
            }
            Modifier fillWidth = SizeKt.h(modifier, 0.0F, 1, null);
            boolean densityChanged = group.U(density);
            Object cachedPositioned = group.E();
            if (densityChanged || cachedPositioned == composerCompanion.a()) {
                MutableState heightState = contentHeight;
                // The lambda captures density and the height state, and is rebuilt only when
                // density changes, so otherwise the modifier keeps the same callback object.
                cachedPositioned = (Function1) coordinates -> contentPositionedCallback(density, heightState, (LayoutCoordinates) coordinates);
                group.s(cachedPositioned);
            }
            Modifier positionedModifier = OnGloballyPositionedModifierKt.a(fillWidth, (Function1) cachedPositioned);
            MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.a.f(), alignment.k(), group, 0);
            int columnKeyHash = ComposablesKt.a(group, 0);
            CompositionLocalMap columnLocals = group.q();
            Modifier columnModifier = ComposedModifierKt.e(group, positionedModifier);
            Function0 columnFactory = node.a();
            if (!Objects.nonNull(group.l())) {
                ComposablesKt.c();
            }
            group.J();
            if (group.g()) {
                group.y(columnFactory);
            } else {
                group.r();
            }
            Composer columnUpdater = Updater.a(group);
            Updater.b(columnUpdater, columnPolicy, node.c());
            Updater.b(columnUpdater, columnLocals, node.e());
            Function2 setColumnKeyHash = node.b();
            if (columnUpdater.g() || !Intrinsics.d(columnUpdater.E(), columnKeyHash)) {
                columnUpdater.s(columnKeyHash);
                columnUpdater.w(columnKeyHash, setColumnKeyHash);
            }
            Updater.b(columnUpdater, columnModifier, node.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            // The header is added only when the config asks for it; the empty else branch opens a
            // group under a different key, so the group.O below closes either one.
            if (pageElement.getConfig().showsHeader()) {
                group.V(-1019057098);
                PageConfig config = pageElement.getConfig();
                // onClick counts as changed only when its slot in dirty holds exactly 32; with 16
                // the cached lambda is reused unless group.G reports that pageElement changed.
                boolean onClickChanged = (dirty & 0x70) == 32;
                boolean clickChanged = group.G(pageElement) | onClickChanged;
                Object cachedClick = group.E();
                if (clickChanged || cachedClick == composerCompanion.a()) {
                    cachedClick = (Function0) () -> onHeaderClick(onClick, pageElement);
                    group.s(cachedClick);
                }
                // dirty << 3 & 0x70 moves pageElement's bits (mask 6) into elementHeader's element
                // slot (mask 0x30), e.g. 2 becomes 16; config and the lambda get 0, so
                // elementHeader checks them itself.
                elementHeader(config, pageElement, (Function0) cachedClick, group, dirty << 3 & 0x70);
            } else {
                group.V(-1022517690);
            }
            group.O();
            // dirty >> 3 & 0x70 moves content's bits (0x180) into the second slot of the content
            // call, e.g. 256 becomes 32, and 6 fills the scope's slot.
            content.r(columnScope, group, dirty >> 3 & 0x70 | 6);
            // These two group.v calls close the column and then the box, pairing with the two
            // group.J calls above.
            group.v();
            group.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            group.L();
        }
        // When group.m returns a scope, it receives a lambda that reruns pageElement with the same
        // arguments and with bit 0 of changed set.
        ScopeUpdateScope scope = group.m();
        if (scope != null) {
            scope.a((restartComposer, force) -> pageElementRestartCallback(pageElement, onClick, content, changed, (Composer) restartComposer, (Integer) force));
        }
    }

    /**
     * Uses the same changed layout as pageElement: mask 6 for config, 0x30 for element, 0x180 for
     * onClick, and bit 0 set by restartElementHeader.
     */
    private static final void elementHeader(PageConfig config, PageElementWithItemData element, Function0 onClick, Composer composer, int changed) {
        int dirty = changed;
        Composer group = composer.i(1779896966);
        if ((changed & 6) == 0) {
            dirty = (group.G(config) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.G(element) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= group.G(onClick) ? 256 : 128;
        }
        if (group.o((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(1779896966, dirty, -1,
                        "com.example.app.module.page.ui.view.ElementHeaderUI (PageElementUI.kt:110)");
            }
            MaterialTheme theme = MaterialTheme.a;
            int themeFlags = MaterialTheme.b;
            // The theme color is read on every pass but is used only when the cached text color is
            // recomputed and the hex is null or fails to parse.
            long headerColor = theme.a(group, themeFlags).x();
            boolean textColorChanged = group.U(config.getHeaderTextColor());
            Object cachedTextColor = group.E();
            if (textColorChanged || cachedTextColor == Composer.a.a()) {
                String hex = config.getHeaderTextColor();
                if (hex != null) {
                    Color parsed = ColorKt.parseColor(hex);
                    if (parsed != null) {
                        headerColor = parsed.x();
                    }
                }
                cachedTextColor = Color.j(headerColor);
                group.s(cachedTextColor);
            }
            long textColor = ((Color) cachedTextColor).x();
            // Header margin, padding and icon shape are cached separately, each keyed only on its
            // raw config value.
            boolean marginChanged = group.U(config.getHeaderMarginRaw());
            Object cachedMargin = group.E();
            if (marginChanged || cachedMargin == Composer.a.a()) {
                cachedMargin = PaddingConverter.fromMargin(config.getHeaderMargin());
                group.s(cachedMargin);
            }
            PaddingValues margin = (PaddingValues) cachedMargin;
            boolean paddingChanged = group.U(config.getHeaderPaddingRaw());
            Object cachedPadding = group.E();
            if (paddingChanged || cachedPadding == Composer.a.a()) {
                cachedPadding = PaddingConverter.fromPadding(config.getHeaderPadding());
                group.s(cachedPadding);
            }
            PaddingValues padding = (PaddingValues) cachedPadding;
            boolean radiusChanged = group.U(config.getHeaderRadiusRaw());
            Object cachedShape = group.E();
            if (radiusChanged || cachedShape == Composer.a.a()) {
                cachedShape = ThemeMappers.toShape(config.getHeaderRadius());
                group.s(cachedShape);
            }
            Shape iconShape = (Shape) cachedShape;
            Modifier.Companion modifier = Modifier.Companion;
            // The header margin goes on the full-width box, while the padding goes on the
            // clickable row inside it, so the tap area excludes the margin.
            Modifier outerModifier = PaddingKt.h(SizeKt.h(modifier, 0.0F, 1, null), margin);
            Alignment.Companion alignment = Alignment.a;
            MeasurePolicy boxPolicy = BoxKt.g(alignment.o(), false);
            int boxKeyHash = ComposablesKt.a(group, 0);
            CompositionLocalMap boxLocals = group.q();
            Modifier boxModifier = ComposedModifierKt.e(group, outerModifier);
            ComposeUiNode.Companion node = ComposeUiNode.z;
            Function0 boxFactory = node.a();
            if (!Objects.nonNull(group.l())) {
                ComposablesKt.c();
            }
            group.J();
            if (group.g()) {
                group.y(boxFactory);
            } else {
                group.r();
            }
            Composer boxUpdater = Updater.a(group);
            Updater.b(boxUpdater, boxPolicy, node.c());
            Updater.b(boxUpdater, boxLocals, node.e());
            Function2 setBoxKeyHash = node.b();
            if (boxUpdater.g() || !Intrinsics.d(boxUpdater.E(), boxKeyHash)) {
                boxUpdater.s(boxKeyHash);
                boxUpdater.w(boxKeyHash, setBoxKeyHash);
            }
            Updater.b(boxUpdater, boxModifier, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.a;
            // the header row is only clickable when the element has an action
            Modifier clickableModifier = ClickableKt.f(PaddingKt.h(SizeKt.h(modifier, 0.0F, 1, null), padding), element.getAction() != null, null,
                    null, onClick, 6, null);
            Alignment.Vertical centerVertically = alignment.i();
            MeasurePolicy rowPolicy = RowKt.b(Arrangement.a.e(), centerVertically, group, 48);
            int rowKeyHash = ComposablesKt.a(group, 0);
            CompositionLocalMap rowLocals = group.q();
            Modifier rowModifier = ComposedModifierKt.e(group, clickableModifier);
            Function0 rowFactory = node.a();
            if (!Objects.nonNull(group.l())) {
                ComposablesKt.c();
            }
            group.J();
            if (group.g()) {
                group.y(rowFactory);
            } else {
                group.r();
            }
            Composer rowUpdater = Updater.a(group);
            Updater.b(rowUpdater, rowPolicy, node.c());
            Updater.b(rowUpdater, rowLocals, node.e());
            Function2 setRowKeyHash = node.b();
            if (rowUpdater.g() || !Intrinsics.d(rowUpdater.E(), rowKeyHash)) {
                rowUpdater.s(rowKeyHash);
                rowUpdater.w(rowKeyHash, setRowKeyHash);
            }
            Updater.b(rowUpdater, rowModifier, node.d());
            RowScopeInstance rowScope = RowScopeInstance.a;
            // The icon is sized from the header icon width and height and clipped to iconShape,
            // then followed by a Dp.l(8) spacer; both are left out when showsHeaderIcon is false.
            if (config.showsHeaderIcon()) {
                group.V(-1291050353);
                W4.r.a(element.getIcon(), null, ClipKt.a(SizeKt.t(modifier, Dp.l(config.getHeaderIconWidth()), Dp.l(config.getHeaderIconHeight())), iconShape), null, null, null,
                        null, 0.0F, null, 0, false, group, 48, 0, 2040);
                SpacerKt.a(SizeKt.w(modifier, Dp.l(8)), group, 6);
            } else {
                // Every empty else branch in this row shares the key -1295693998, while each
                // filled branch has its own key.
                group.V(-1295693998);
            }
            group.O();
            if (config.showsHeaderTitle()) {
                group.V(-1290659071);
                String title = element.getTitle();
                // A null title is shown as an empty string rather than leaving the text out.
                String titleText = title == null ? "" : title;
                TextKt.b(titleText, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(group, themeFlags).n(),
                        group, 0, 0, 65530);
            } else {
                group.V(-1295693998);
            }
            group.O();
            // The spacer built from rowScope with 1.0F sits between the title and the details and
            // count texts.
            SpacerKt.a(M_2.a(rowScope, modifier, 1.0F, false, 2, null), group, 0);
            if (config.showsHeaderMore()) {
                group.V(-1290363455);
                TextKt.b(StringResources_androidKt.b(Strings.label_view_details, group, 0), null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, theme.c(group, themeFlags).n(), group, 0, 0, 65530);
            } else {
                group.V(-1295693998);
            }
            group.O();
            if (config.showsHeaderCount()) {
                group.V(-1290075310);
                // The count text comes from String.valueOf(element.getCount()) and is offset by -4
                // when the details label also shows, or by -2 otherwise.
                String countText = String.valueOf(element.getCount());
                TextStyle countStyle = theme.c(group, themeFlags).c();
                TextKt.b(countText,
                        OffsetKt.c(modifier, 0.0F,
                        Dp.l(-Dp.l(config.showsHeaderMore() ? (float) 4 : 2)), 1, null), textColor, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, countStyle, group, 0, 0, 65528);
            } else {
                group.V(-1295693998);
            }
            group.O();
            // Closes the row and then the box opened above.
            group.v();
            group.v();
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            group.L();
        }
        // Restart hook as in pageElement, rerunning elementHeader with bit 0 of changed set.
        ScopeUpdateScope scope = group.m();
        if (scope != null) {
            scope.a((restartComposer, force) -> elementHeaderRestartCallback(config, element, onClick, changed, (Composer) restartComposer, (Integer) force));
        }
    }

    /**
     * Public bridges called from the lambdas above; each one forwards to its private counterpart.
     */
    public static Unit contentPositionedCallback(Density density, MutableState contentHeight, LayoutCoordinates coordinates) {
        return onContentPositioned(density, contentHeight, coordinates);
    }

    public static Unit pageElementRestartCallback(PageElementWithItemData pageElement, Function1 onClick, Function3 content, int changed, Composer composer, int force) {
        return restartPageElement(pageElement, onClick, content, changed, composer, force);
    }

    public static Unit elementHeaderRestartCallback(PageConfig config, PageElementWithItemData element, Function0 onClick, int changed, Composer composer, int force) {
        return restartElementHeader(config, element, onClick, changed, composer, force);
    }

    private static final Unit restartElementHeader(PageConfig config, PageElementWithItemData element, Function0 onClick, int changed, Composer composer, int force) {
        elementHeader(config, element, onClick, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.a;
    }

    /**
     * A header tap passes the whole element to the caller's onClick.
     */
    private static final Unit onHeaderClick(Function1 onClick, PageElementWithItemData pageElement) {
        onClick.b(pageElement);
        return Unit.a;
    }

    /**
     * Keeps the low 32 bits of it.a() as an int, divides them by density.getDensity() and stores
     * the result in contentHeight; e.g. 600 at density 2.5 gives 240.
     */
    private static final Unit onContentPositioned(Density density, MutableState contentHeight, LayoutCoordinates it) {
        Intrinsics.i(it, "it");
        setDpValue(contentHeight, Dp.l((int) (it.a() & 0xffffffffL) / density.getDensity()));
        return Unit.a;
    }

    /**
     * changed | 1 sets bit 0 before the value goes through RecomposeScopeImplKt.a.
     */
    private static final Unit restartPageElement(PageElementWithItemData pageElement, Function1 onClick, Function3 content, int changed, Composer composer, int force) {
        pageElement(pageElement, onClick, content, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.a;
    }
}
