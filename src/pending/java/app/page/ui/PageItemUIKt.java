/*
 * Renders one page item of a configurable list as composable UI. renderPageItem picks a renderer
 * from the item's data type and the config's layout code, and hands off to the vertical,
 * horizontal, frame, text or header renderers. drawPageBox wraps a caller's content in a
 * clickable, clipped box with an optional remote background image, and drawPageContent stacks
 * optional title, subtitle and caption rows, each drawn by drawTextContent. drawBadge,
 * drawProgress, drawLock, drawPrerequisite and drawRate paint overlays inside a BoxScope that the
 * caller supplies. Each drawing method opens a restart group, merges per-argument change bits into
 * its flags, skips when nothing changed, and registers a lambda that calls it again.
 */
package app.page.ui;

import material.MaterialTheme;
import material.ProgressIndicatorKt;
import material.TextKt;

import text.TextStyle;

import runtime.ComposablesKt;
import app.observer.Composer;
import runtime.ComposerKt;
import runtime.CompositionLocalMap;
import runtime.RecomposeScopeImplKt;
import app.observer.ScopeUpdateScope;
import runtime.Updater;

import font.FontWeight;

import unit.Dp;
import unit.TextUnitKt;

import ui.Alignment;
import ui.ComposedModifierKt;
import ui.Modifier;

import app.ui.compose.Color;
import graphics.Shape;

import androidx.compose.foundation.b_2;
import androidx.compose.foundation.d_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.l_2;
import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r;

import app.base.ui.ImageResourceIds;
import colorparse.ColorStrings;
import draw.ClipKt;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import image.RemoteImage;
import interaction.InteractionSourceKt;
import interaction.MutableInteractionSource;
import internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import layout.Arrangement;
import layout.BoxScope;
import layout.ColumnKt;
import layout.ColumnScopeInstance;
import layout.PaddingValues;
import layout.RowKt;
import layout.RowScopeInstance;
import layout.SpacerKt;
import measure.MeasurePolicy;
import node.ComposeUiNode;
import app.page.model.PageConfig;
import app.page.model.PageItem;
import app.page.model.PageItemData;
import pagesize.PageItemSize;
import app.ui.util.PaddingConverter;
import app.ui.util.SizeModifiers;
import app.ui.util.ThemeMappers;
import painter.Painter;
import res.PainterResources_androidKt;
import shape.RoundedCornerShapeKt;

import java.util.Objects;

/**
 * Holds only static composable functions and their restart helpers and keeps no state of its own;
 * every remembered value lives in the Composer passed to each call.
 */
public abstract class PageItemUIKt {

    /**
     * Dispatches one item to the renderer for its runtime type. The int i carries the caller's
     * change flags: each argument owns a two-bit slot, three bits apart (masks 6, 48, 384 and 3072
     * for config, size, item and click). Any slot the caller left at zero is filled here by asking
     * the composer whether that argument changed.
     */
    public static final void renderPageItem(final PageConfig config, final PageItemSize pageItemSize, final PageItemData pageItem, final Function1 onClickItem, Composer composer, final int i) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(pageItemSize, "pageItemSize");
        Intrinsics.checkNotNullParameter(pageItem, "pageItem");
        Intrinsics.checkNotNullParameter(onClickItem, "onClickItem");
        // Everything below runs inside this restart group, which both the execute path and the
        // skip path must close with endRestartGroup.
        Composer startRestartGroup = composer.startRestartGroup(-881807454);
        int i2;
        // A slot the caller already filled is kept as is; otherwise the result is 4 when changed
        // or 2 when unchanged, scaled by 8 for each later slot (32/16, 256/128, 2048/1024).
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changedInstance(config) ? 4 : 2);
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changed(pageItemSize) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= startRestartGroup.changedInstance(pageItem) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= startRestartGroup.changedInstance(onClickItem) ? 2048 : 1024;
        }
        // 1171 keeps bit 0 plus the unchanged bit of each slot (2, 16, 128, 1024), and 1170 is
        // those four unchanged bits alone, so the test is false only when every argument reported
        // unchanged and bit 0 is clear; e.g. a changed config puts 4 in slot 0, bit 2 drops out of
        // the mask, and the body runs.
        if (startRestartGroup.shouldExecute((i2 & 1171) != 1170, i2 & 1)) {
            // Trace events are emitted only while a trace is in progress, and each start is
            // matched by an end on the same path.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-881807454, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemUI (PageItemUI.kt:59)");
            }
            // PageItem is tested first and the two PageItemData subtypes after it; any other
            // subtype closes an empty group before throwing, so the group structure stays
            // balanced.
            if (pageItem instanceof PageItem) {
                startRestartGroup.startReplaceGroup(-1905669658);
                // 1 = vertical, 2 = horizontal, 3 = frame
                int layoutType = config.getItemLayout();
                if (layoutType == 1) {
                    startRestartGroup.startReplaceGroup(-1308394271);
                    // i2 & 7294 forwards the config, size and onClickItem slots but clears the
                    // item's slot (896), so each layout renderer checks the cast PageItem again
                    // itself.
                    PageItemVerticalUIKt.PageItemVerticalUI(config, pageItemSize, (PageItem) pageItem, onClickItem, startRestartGroup, i2 & 7294);
                    startRestartGroup.endReplaceGroup();
                } else if (layoutType != 2) {
                    // A layout code other than 1, 2 or 3 opens and closes an empty group and draws
                    // nothing for the item.
                    if (layoutType != 3) {
                        startRestartGroup.startReplaceGroup(-1908163360);
                        startRestartGroup.endReplaceGroup();
                    } else {
                        startRestartGroup.startReplaceGroup(-1308397570);
                        PageItemFrameUiKt.pageItemFrame(config, pageItemSize, (PageItem) pageItem, onClickItem, startRestartGroup, i2 & 7294);
                        startRestartGroup.endReplaceGroup();
                    }
                } else {
                    startRestartGroup.startReplaceGroup(-1308390813);
                    PageItemHorizontalUIKt.PageItemHorizontalUI(config, pageItemSize, (PageItem) pageItem, onClickItem, startRestartGroup, i2 & 7294);
                    startRestartGroup.endReplaceGroup();
                }
                startRestartGroup.endReplaceGroup();
            } else if (pageItem instanceof PageItemData.PageItemDataText) {
                startRestartGroup.startReplaceGroup(-1308387364);
                PageItemAllUiKt.pageItemAll(config, pageItemSize, (PageItemData.PageItemDataText) pageItem, onClickItem, startRestartGroup, i2 & 7294);
                startRestartGroup.endReplaceGroup();
            } else if (pageItem instanceof PageItemData.PageItemDataEmpty) {
                startRestartGroup.startReplaceGroup(-1308382072);
                // The header renderer takes only config and size, so i2 & 126 passes just those
                // two slots (bits 1 to 6).
                PageItemHeaderUiKt.pageItemHeader(config, pageItemSize, startRestartGroup, i2 & 126);
                startRestartGroup.endReplaceGroup();
            } else {
                startRestartGroup.startReplaceGroup(-1308400232);
                startRestartGroup.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On a skip the composer moves past this group's earlier output, so what was last
            // rendered stays in place.
            startRestartGroup.skipToGroupEnd();
        }
        // endRestartGroup may return null, in which case no restart is registered; otherwise the
        // lambda re-enters through restartPageItem with the caller's original i rather than the
        // merged i2, so the change checks run again.
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartPageItem(config, pageItemSize, pageItem, onClickItem, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Calls renderPageItem again with bit 0 set on the original flags through updateChangedFlags;
     * that bit reaches shouldExecute as its second argument.
     */
    private static final Unit restartPageItem(PageConfig config, PageItemSize pageItemSize, PageItemData pageItem, Function1 onClickItem, int i, Composer composer, int changed) {
        renderPageItem(config, pageItemSize, pageItem, onClickItem, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Emits one layout node whose modifier is built from the configured padding, background color
     * and shape, is clipped to that shape and receives the click handling. Inside the node it
     * draws an optional remote background image and then calls the caller's content with the box
     * scope, so everything content emits becomes a child of this node.
     */
    public static final void drawPageBox(final PageConfig config, final PageItem pageItem, final Function1 onClick, final Function3 content, Composer composer, final int i) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(pageItem, "pageItem");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(content, "content");
        Composer startRestartGroup = composer.startRestartGroup(160072276);
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changedInstance(config) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(pageItem) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= startRestartGroup.changedInstance(onClick) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= startRestartGroup.changedInstance(content) ? 2048 : 1024;
        }
        boolean z = true;
        if (startRestartGroup.shouldExecute((i2 & 1171) != 1170, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(160072276, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemBox (PageItemUI.kt:79)");
            }
            // Each remembered value here follows one pattern: compare a key with changed, read the
            // slot, and rebuild only when the key differs or the slot is still empty on first
            // composition. The shape is keyed on getShapeKey, not on the spec, so a spec edit with
            // an unchanged key keeps the cached Shape.
            boolean zU = startRestartGroup.changed(config.getShapeKey());
            Object objE = startRestartGroup.rememberedValue();
            if (zU || objE == Composer.Companion.getEmpty()) {
                objE = ThemeMappers.toShape(config.getShapeSpec());
                startRestartGroup.updateRememberedValue(objE);
            }
            Shape shape = (Shape) objE;
            // Padding follows the same pattern, keyed on getPaddingKey rather than on the padding
            // spec.
            boolean zU3 = startRestartGroup.changed(config.getPaddingKey());
            Object objE2 = startRestartGroup.rememberedValue();
            if (zU3 || objE2 == Composer.Companion.getEmpty()) {
                objE2 = PaddingConverter.toPaddingValues(config.getPaddingSpec());
                startRestartGroup.updateRememberedValue(objE2);
            }
            PaddingValues paddingValues = (PaddingValues) objE2;
            String backgroundColor = config.getBackgroundColor();
            Float backgroundAlpha = config.getBackgroundAlpha();
            // The color depends on both the color string and the alpha, so both changed checks are
            // joined with the non-short-circuit |, which makes each pass call both checks in the
            // same order.
            boolean zU4 = startRestartGroup.changed(backgroundColor) | startRestartGroup.changed(backgroundAlpha);
            Object objE3 = startRestartGroup.rememberedValue();
            if (zU4 || objE3 == Composer.Companion.getEmpty()) {
                String strZ = config.getBackgroundColor();
                Color parsedColor;
                long colorValue;
                // A null string, or one ColorStrings cannot parse, gives transparent; otherwise
                // the parsed color is copied with the configured alpha, and a null alpha passes
                // 1.0. E.g. a color with alpha 0.5 passes 0.5 to copy.
                if (strZ != null && (parsedColor = ColorStrings.toColor(strZ)) != null) {
                    long jX = parsedColor.unbox();
                    Float alpha = config.getBackgroundAlpha();
                    colorValue = Color.copy(jX, alpha != null ? alpha.floatValue() : 1.0f, 0.0f, 0.0f, 0.0f, 14, null);
                } else {
                    colorValue = Color.Companion.getTransparent();
                }
                // The slot holds objects, so the long color is boxed for storage and unboxed right
                // after.
                objE3 = Color.box(colorValue);
                startRestartGroup.updateRememberedValue(objE3);
            }
            long jX2 = ((Color) objE3).unbox();
            // The same shape goes to the color step and to ClipKt.clip, so the fill and the clip
            // follow one outline.
            Modifier modifierA = ClipKt.clip(b_2.c(o_2.h(Modifier.Companion, paddingValues), jX2, shape), shape);
            // Clicks are enabled only when the item's state equals 1 and isEnabled is true; e.g.
            // state 1 with isEnabled false gives a box that does not respond to clicks.
            boolean enabled = pageItem.getState() == 1 && pageItem.isEnabled();
            Object objE4 = startRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The interaction source is remembered with no key, so one instance lasts as long as
            // this group stays in the composition.
            if (objE4 == companion.getEmpty()) {
                objE4 = InteractionSourceKt.MutableInteractionSource();
                startRestartGroup.updateRememberedValue(objE4);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) objE4;
            // the onClick bits of the changed flags equal 256 when the caller reports it as changed
            boolean onClickChanged = (i2 & 896) != 256 ? false : z;
            // The click lambda is rebuilt when the item instance changes or onClick was flagged
            // changed, so the cached lambda follows the latest item and callback.
            boolean zG2 = startRestartGroup.changedInstance(pageItem) | onClickChanged;
            Object objE5 = startRestartGroup.rememberedValue();
            if (zG2 || objE5 == companion.getEmpty()) {
                objE5 = (Function0) () -> clickItem(onClick, pageItem);
                startRestartGroup.updateRememberedValue(objE5);
            }
            Modifier modifierClickable = d_2.d(modifierA, interactionSource, null, enabled, null, null, (Function0) objE5, 24, null);
            MeasurePolicy measurePolicyA = androidx.compose.foundation.layout.d_2.g(Alignment.Companion.getTopStart(), false);
            // Node setup needs this order: read the composite key hash and current locals,
            // materialize the modifier, start a reusable node, create it when inserting or reuse
            // the existing one otherwise, then push the measure policy, locals, key hash and
            // modifier through the Updater.
            int iA = ComposablesKt.currentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap compositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier modifierE = ComposedModifierKt.materializeModifier(startRestartGroup, modifierClickable);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeConstructor = nodeCompanion.getConstructor();
            // A missing applier is reported through ComposablesKt.invalidApplier before any node
            // is started.
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(nodeConstructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer composerA = Updater.create(startRestartGroup);
            Updater.set(composerA, measurePolicyA, nodeCompanion.getSetMeasurePolicy());
            Updater.set(composerA, compositionLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 functionB = nodeCompanion.getSetCompositeKeyHash();
            // The key hash is written only on insertion or when the remembered hash differs, so an
            // unchanged node gets no extra update.
            if (composerA.getInserting() || !Intrinsics.areEqual(composerA.rememberedValue(), iA)) {
                composerA.updateRememberedValue(iA);
                composerA.apply(iA, functionB);
            }
            Updater.set(composerA, modifierE, nodeCompanion.getSetModifier());
            f_2 boxScopeInstance = f_2.a;
            // The background image is emitted before content, which makes it the node's first
            // child. A null URL opens an empty group with a neighbouring key, so both cases keep a
            // group at this position.
            String strA0 = config.getBackgroundImage();
            if (strA0 == null) {
                startRestartGroup.startReplaceGroup(988672169);
                startRestartGroup.endReplaceGroup();
            } else {
                startRestartGroup.startReplaceGroup(988672170);
                RemoteImage.image(strA0, null, null, null, null, null, null, 0.0f, null, 0, false, startRestartGroup, 48, 0, 2044);
                startRestartGroup.endReplaceGroup();
            }
            // 6 fills the scope slot, and i2 >> 6 & 112 moves the content's own slot (1024/2048)
            // down into the second slot (16/32); e.g. a changed content gives 2048 >> 6 = 32.
            content.invoke(boxScopeInstance, startRestartGroup, 6 | i2 >> 6 & 112);
            // endNode closes the node opened by startReusableNode, so it must follow every child
            // emitted above, including the content's.
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartPageBox(config, pageItem, onClick, content, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Passes the item to the caller's callback; returning Unit lets it serve as the body of the
     * remembered Function0 click lambda.
     */
    private static final Unit clickItem(Function1 onClick, PageItem pageItem) {
        onClick.invoke(pageItem);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for drawPageBox: calls it again with the original flags plus bit 0.
     */
    private static final Unit restartPageBox(PageConfig config, PageItem pageItem, Function1 onClick, Function3 content, int i, Composer composer, int changed) {
        drawPageBox(config, pageItem, onClick, content, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Emits a column of up to three text rows (title, subtitle, caption), each shown only when its
     * visibility flag in the config is set. The second int i2 is a defaults mask: 4 means no
     * alignment was supplied and 8 means no modifier was supplied, and then Start or the empty
     * Modifier is used.
     */
    public static final void drawPageContent(final PageConfig config, final PageItem pageItem, Alignment.Horizontal alignment, Modifier modifier, Composer composer, final int i, final int i2) {
        int i3 = i;
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(pageItem, "pageItem");
        Composer startRestartGroup = composer.startRestartGroup(654324732);
        if ((i & 6) == 0) {
            i3 = i | (startRestartGroup.changedInstance(config) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i3 |= startRestartGroup.changedInstance(pageItem) ? 32 : 16;
        }
        int i4 = i2 & 4;
        Alignment.Horizontal horizontalAlignment;
        // A defaulted argument gets both bits of its slot (384 or 3072); because these include the
        // unchanged bit 128 or 1024, the skip test treats it as unchanged and no changed check is
        // made.
        if (i4 != 0) {
            i3 |= 384;
            horizontalAlignment = alignment;
        } else if ((i & 384) == 0) {
            horizontalAlignment = alignment;
            i3 |= startRestartGroup.changed(alignment) ? 256 : 128;
        } else {
            horizontalAlignment = alignment;
        }
        int i5 = i2 & 8;
        Modifier contentModifier;
        if (i5 != 0) {
            i3 |= 3072;
            contentModifier = modifier;
        } else if ((i & 3072) == 0) {
            contentModifier = modifier;
            i3 |= startRestartGroup.changed(modifier) ? 2048 : 1024;
        } else {
            contentModifier = modifier;
        }
        boolean z = false;
        if (startRestartGroup.shouldExecute((i3 & 1171) != 1170, i3 & 1)) {
            // Defaults are applied only when the body runs; on a skip the parameters keep what the
            // caller passed.
            if (i4 != 0) {
                horizontalAlignment = Alignment.Companion.getStart();
            }
            if (i5 != 0) {
                contentModifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(654324732, i3, -1, "com.examplecompany.app.module.page.ui.view.PageItemContentUI (PageItemUI.kt:246)");
            }
            Modifier modifierThen = Modifier.Companion.then(contentModifier);
            // (i3 & 896) >> 3 & 112 moves the alignment slot (128/256) into the measure policy's
            // second slot (16/32); e.g. a changed alignment gives 256 >> 3 = 32.
            MeasurePolicy measurePolicyA = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), horizontalAlignment, startRestartGroup, (i3 & 896) >> 3 & 112);
            int iA = ComposablesKt.currentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap compositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier modifierE = ComposedModifierKt.materializeModifier(startRestartGroup, modifierThen);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeConstructor = nodeCompanion.getConstructor();
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(nodeConstructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer composerA = Updater.create(startRestartGroup);
            Updater.set(composerA, measurePolicyA, nodeCompanion.getSetMeasurePolicy());
            Updater.set(composerA, compositionLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 functionB = nodeCompanion.getSetCompositeKeyHash();
            if (composerA.getInserting() || !Intrinsics.areEqual(composerA.rememberedValue(), iA)) {
                composerA.updateRememberedValue(iA);
                composerA.apply(iA, functionB);
            }
            Updater.set(composerA, modifierE, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Each row opens a group with its own key when visible and a shared key when hidden,
            // and the single endReplaceGroup after the if/else closes whichever group was opened.
            boolean titleVisible = config.isTitleVisible();
            Color captionColor = null;
            if (titleVisible) {
                startRestartGroup.startReplaceGroup(-1631938958);
                String str = pageItem.getTitle();
                // A null title is drawn as an empty string, so the row and its optional icon still
                // appear.
                String title = str == null ? "" : str;
                String titleColorText = config.getTitleColor();
                Color titleColor;
                if (titleColorText != null) {
                    titleColor = ColorStrings.toColor(titleColorText);
                } else {
                    titleColor = null;
                }
                long jX;
                // A null or unparseable title color falls back to the theme's content color, which
                // is read inside its own group because the theme lookup takes the composer.
                if (titleColor == null) {
                    startRestartGroup.startReplaceGroup(224456603);
                    jX = MaterialTheme.INSTANCE.getColorScheme(startRestartGroup, MaterialTheme.$stable).getContentColor();
                    startRestartGroup.endReplaceGroup();
                } else {
                    startRestartGroup.startReplaceGroup(224454588);
                    startRestartGroup.endReplaceGroup();
                    jX = titleColor.unbox();
                }
                // The title is bold only when getTitleWeight returns 1, and any other value gives
                // normal weight; flags 0 make drawTextContent check every argument.
                drawTextContent(title, jX, TextUnitKt.toSp(config.getTitleSize()), config.getTitleWeight() == 1 ? true : z, config.getTitleIcon(), startRestartGroup, 0);
            } else {
                startRestartGroup.startReplaceGroup(-1640913520);
            }
            startRestartGroup.endReplaceGroup();
            if (config.isSubtitleVisible()) {
                startRestartGroup.startReplaceGroup(-1631556759);
                String str2 = pageItem.getSubtitle();
                String subtitle = str2 == null ? "" : str2;
                String subtitleColorText = config.getSubtitleColor();
                Color subtitleColor;
                if (subtitleColorText != null) {
                    subtitleColor = ColorStrings.toColor(subtitleColorText);
                } else {
                    subtitleColor = null;
                }
                long jX;
                if (subtitleColor == null) {
                    startRestartGroup.startReplaceGroup(224468891);
                    jX = MaterialTheme.INSTANCE.getColorScheme(startRestartGroup, MaterialTheme.$stable).getContentColor();
                    startRestartGroup.endReplaceGroup();
                } else {
                    startRestartGroup.startReplaceGroup(224466907);
                    startRestartGroup.endReplaceGroup();
                    jX = subtitleColor.unbox();
                }
                // 3072 fills the bold slot, so drawTextContent skips its changedBoolean check for
                // this constant false while the other arguments are still checked.
                drawTextContent(subtitle, jX, TextUnitKt.toSp(config.getSubtitleSize()), false, config.getSubtitleIcon(), startRestartGroup, 3072);
            } else {
                startRestartGroup.startReplaceGroup(-1640913520);
            }
            startRestartGroup.endReplaceGroup();
            if (config.isCaptionVisible()) {
                startRestartGroup.startReplaceGroup(-1631195547);
                // The caption row works like the subtitle row; captionColor starts as null outside
                // the branch and stays null when no caption color is configured, which selects the
                // theme color.
                String str3 = pageItem.getCaption();
                String caption = str3 == null ? "" : str3;
                String captionColorText = config.getCaptionColor();
                if (captionColorText != null) {
                    captionColor = ColorStrings.toColor(captionColorText);
                }
                long jX;
                if (captionColor == null) {
                    startRestartGroup.startReplaceGroup(224480603);
                    jX = MaterialTheme.INSTANCE.getColorScheme(startRestartGroup, MaterialTheme.$stable).getContentColor();
                    startRestartGroup.endReplaceGroup();
                } else {
                    startRestartGroup.startReplaceGroup(224478588);
                    startRestartGroup.endReplaceGroup();
                    jX = captionColor.unbox();
                }
                drawTextContent(caption, jX, TextUnitKt.toSp(config.getCaptionSize()), false, config.getCaptionIcon(), startRestartGroup, 3072);
            } else {
                startRestartGroup.startReplaceGroup(-1640913520);
            }
            startRestartGroup.endReplaceGroup();
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            // The captured values already hold any defaults applied in this pass, and i2 is passed
            // again unchanged, so restarts resolve defaults the same way.
            Alignment.Horizontal finalAlignment = horizontalAlignment;
            Modifier finalModifier = contentModifier;
            scope.updateScope((given0, given1) -> restartPageContent(config, pageItem, finalAlignment, finalModifier, i, i2, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Restart entry for drawPageContent: forwards the defaults mask i2 as is and sets bit 0 on the
     * original flags.
     */
    private static final Unit restartPageContent(PageConfig config, PageItem pageItem, Alignment.Horizontal alignment, Modifier modifier, int i, int i2, Composer composer, int changed) {
        drawPageContent(config, pageItem, alignment, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Draws one row, centered vertically, that holds the text and an optional remote icon. The
     * style is the theme body style copied with color j, size j2 and bold or normal weight. The
     * five argument slots give the skip masks 9363 and 9362: the unchanged bits 2, 16, 128, 1024
     * and 8192, plus bit 0.
     */
    private static final void drawTextContent(final String str, final long j, final long j2, final boolean z, final String str2, Composer composer, final int i) {
        int i2 = i;
        Composer startRestartGroup = composer.startRestartGroup(172373883);
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changed(str) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedLong(j) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= startRestartGroup.changedLong(j2) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= startRestartGroup.changedBoolean(z) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i2 |= startRestartGroup.changed(str2) ? 16384 : 8192;
        }
        if (startRestartGroup.shouldExecute((i2 & 9363) != 9362, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(172373883, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemTextContentUI (PageItemUI.kt:215)");
            }
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            Modifier.Companion companion = Modifier.Companion;
            MeasurePolicy measurePolicyA = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, startRestartGroup, 48);
            int iA = ComposablesKt.currentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap compositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier modifierE = ComposedModifierKt.materializeModifier(startRestartGroup, companion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeConstructor = nodeCompanion.getConstructor();
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(nodeConstructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer composerA = Updater.create(startRestartGroup);
            Updater.set(composerA, measurePolicyA, nodeCompanion.getSetMeasurePolicy());
            Updater.set(composerA, compositionLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 functionB = nodeCompanion.getSetCompositeKeyHash();
            if (composerA.getInserting() || !Intrinsics.areEqual(composerA.rememberedValue(), iA)) {
                composerA.updateRememberedValue(iA);
                composerA.apply(iA, functionB);
            }
            Updater.set(composerA, modifierE, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            TextStyle baseStyle = MaterialTheme.INSTANCE.getTypography(startRestartGroup, MaterialTheme.$stable).getBodyStyle();
            FontWeight.Companion fontWeights = FontWeight.Companion;
            // Only color, size and weight are supplied to the copy, so the rest comes from the
            // theme body style.
            TextStyle textStyle = TextStyle.copy(baseStyle, j, j2, z ? fontWeights.getBold() : fontWeights.getNormal(), null, null, null, null, 0L, null, null, null, 0L, null,
                    null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777208, null);
            // i2 & 14 | 48 forwards the text's own slot (bits 1 to 3) and sets 48 on the modifier
            // slot.
            TextKt.Text(str, o_2.k(companion, 0.0f, Dp.of(1), 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, textStyle, startRestartGroup, i2 & 14 | 48, 0, 65532);
            // With no icon URL nothing follows the text; with one, a Spacer built with 4 dp is
            // placed between the text and the remote image.
            if (str2 == null) {
                startRestartGroup.startReplaceGroup(134055946);
                startRestartGroup.endReplaceGroup();
            } else {
                startRestartGroup.startReplaceGroup(134055947);
                SpacerKt.Spacer(r.w(companion, Dp.of(4)), startRestartGroup, 6);
                RemoteImage.image(str2, null, null, null, null, null, null, 0.0f, null, 0, false, startRestartGroup, 48, 0, 2044);
                startRestartGroup.endReplaceGroup();
            }
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartTextContent(str, j, j2, z, str2, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Restart entry for drawTextContent: calls it again with the original flags and bit 0 set.
     */
    private static final Unit restartTextContent(String str, long j, long j2, boolean z, String str2, int i, Composer composer, int changed) {
        drawTextContent(str, j, j2, z, str2, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws the config's badge image inside the caller's box, sized by j through
     * SizeModifiers.size and placed at the badge alignment that ThemeMappers maps from the config.
     * The three argument slots give the skip masks 147 and 146 (unchanged bits 2, 16 and 128, plus
     * bit 0).
     */
    public static final void drawBadge(final BoxScope boxScope, final PageConfig pageConfig, final long j, Composer composer, final int i) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(boxScope, "$this$PageItemBadgeUI");
        Intrinsics.checkNotNullParameter(pageConfig, "config");
        Composer startRestartGroup = composer.startRestartGroup(-2120341067);
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changed(boxScope) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(pageConfig) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= startRestartGroup.changedLong(j) ? 256 : 128;
        }
        if (startRestartGroup.shouldExecute((i2 & 147) != 146, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2120341067, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemBadgeUI (PageItemUI.kt:168)");
            }
            RemoteImage.image(pageConfig.getBadgeImage(), null, boxScope.align(SizeModifiers.size(Modifier.Companion, j), ThemeMappers.toAlignment(pageConfig, pageConfig.getBadgeAlignment())), null, null, null, null, 0.0f, null, 0, false, startRestartGroup, 48, 0, 2040);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartBadge(boxScope, pageConfig, j, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Restart entry for drawBadge, using the original flags with bit 0 set.
     */
    private static final Unit restartBadge(BoxScope boxScope, PageConfig pageConfig, long j, int i, Composer composer, int changed) {
        drawBadge(boxScope, pageConfig, j, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws a linear or circular progress indicator for the item inside the caller's box, using an
     * alignment, a color and a thickness that are derived from the config and cached in the
     * composer. Progress is passed as a remembered lambda rather than as a number, and only types
     * 1 and 2 draw anything.
     */
    public static final void drawProgress(final BoxScope boxScope, final PageConfig pageConfig, final long j, final PageItem pageItem, Composer composer, final int i) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(boxScope, "$this$PageItemProgressUI");
        Intrinsics.checkNotNullParameter(pageConfig, "config");
        Intrinsics.checkNotNullParameter(pageItem, "pageItem");
        Composer startRestartGroup = composer.startRestartGroup(-109611093);
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changed(boxScope) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(pageConfig) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= startRestartGroup.changedLong(j) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= startRestartGroup.changedInstance(pageItem) ? 2048 : 1024;
        }
        if (startRestartGroup.shouldExecute((i2 & 1171) != 1170, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-109611093, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemProgressUI (PageItemUI.kt:179)");
            }
            // The alignment is rebuilt only when the progress alignment code changes.
            boolean alignmentChanged = startRestartGroup.changedInt(pageConfig.getProgressAlignment());
            Object objE = startRestartGroup.rememberedValue();
            if (alignmentChanged || objE == Composer.Companion.getEmpty()) {
                objE = ThemeMappers.toAlignment(pageConfig, pageConfig.getProgressAlignment());
                startRestartGroup.updateRememberedValue(objE);
            }
            Alignment progressAlignment = (Alignment) objE;
            // The theme accent is read on every pass but stored only on first composition or when
            // the progress color string changes, because that string is the cache key; an unset or
            // unparseable string keeps the accent.
            long defaultColor = MaterialTheme.INSTANCE.getColorScheme(startRestartGroup, MaterialTheme.$stable).getAccentColor();
            boolean colorChanged = startRestartGroup.changed(pageConfig.getProgressColor());
            Object objE2 = startRestartGroup.rememberedValue();
            if (colorChanged || objE2 == Composer.Companion.getEmpty()) {
                String colorText = pageConfig.getProgressColor();
                if (colorText != null) {
                    Color parsedColor = ColorStrings.toColor(colorText);
                    if (parsedColor != null) {
                        defaultColor = parsedColor.unbox();
                    }
                }
                objE2 = Color.box(defaultColor);
                startRestartGroup.updateRememberedValue(objE2);
            }
            long progressColor = ((Color) objE2).unbox();
            // The thickness is cached as a boxed Dp and unboxed to its float, and it is rebuilt
            // when the configured float changes.
            boolean thicknessChanged = startRestartGroup.changedFloat(pageConfig.getProgressThickness());
            Object objE3 = startRestartGroup.rememberedValue();
            if (thicknessChanged || objE3 == Composer.Companion.getEmpty()) {
                objE3 = Dp.box(Dp.of(pageConfig.getProgressThickness()));
                startRestartGroup.updateRememberedValue(objE3);
            }
            float thickness = ((Dp) objE3).unbox();
            // 1 = linear bar, 2 = circular indicator
            int progressType = pageConfig.getProgressType();
            if (progressType != 1) {
                if (progressType != 2) {
                    // Any type other than 1 or 2 emits an empty group and no indicator.
                    startRestartGroup.startReplaceGroup(-1255260521);
                    startRestartGroup.endReplaceGroup();
                } else {
                    startRestartGroup.startReplaceGroup(-1248333199);
                    float gapSize = Dp.Companion.getHairline();
                    long trackColor = Color.Companion.getTrackColor();
                    // The circular indicator is sized by j; the linear bar's modifier below is
                    // built from thickness and does not use j.
                    Modifier indicatorModifier = boxScope.align(SizeModifiers.size(Modifier.Companion, j), progressAlignment);
                    boolean itemChanged = startRestartGroup.changedInstance(pageItem);
                    Object progressLambda = startRestartGroup.rememberedValue();
                    // The progress lambda is rebuilt only when the item instance changes.
                    if (itemChanged || progressLambda == Composer.Companion.getEmpty()) {
                        progressLambda = (Function0) () -> circularProgress(pageItem);
                        startRestartGroup.updateRememberedValue(progressLambda);
                    }
                    ProgressIndicatorKt.CircularProgressIndicator((Function0) progressLambda, indicatorModifier, progressColor, thickness, trackColor, 0, gapSize, startRestartGroup, 1597440, 32);
                    startRestartGroup.endReplaceGroup();
                }
            } else {
                startRestartGroup.startReplaceGroup(-1247872694);
                float gapSize = Dp.Companion.getHairline();
                Modifier indicatorModifier = boxScope.align(r.i(r.h(Modifier.Companion, 0.0f, 1, null), thickness), progressAlignment);
                boolean itemChanged = startRestartGroup.changedInstance(pageItem);
                Object progressLambda = startRestartGroup.rememberedValue();
                if (itemChanged || progressLambda == Composer.Companion.getEmpty()) {
                    progressLambda = (Function0) () -> linearProgress(pageItem);
                    startRestartGroup.updateRememberedValue(progressLambda);
                }
                ProgressIndicatorKt.LinearProgressIndicator((Function0) progressLambda, indicatorModifier, progressColor, 0L, 0, gapSize, null, startRestartGroup, 196608, 88);
                startRestartGroup.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartProgress(boxScope, pageConfig, j, pageItem, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Restart entry for drawProgress, using the original flags with bit 0 set.
     */
    private static final Unit restartProgress(BoxScope boxScope, PageConfig pageConfig, long j, PageItem pageItem, int i, Composer composer, int changed) {
        drawProgress(boxScope, pageConfig, j, pageItem, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws the config's lock image in the caller's box at the overlay alignment, with local
     * placeholder and error painters. Width and height come from the overlay size, and a value of
     * zero or less falls back to 24 dp; e.g. width 0 and height 40 give 24 by 40 dp. The two
     * argument slots give the skip masks 19 and 18.
     */
    public static final void drawLock(final BoxScope boxScope, final PageConfig pageConfig, Composer composer, final int i) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(boxScope, "<this>");
        Intrinsics.checkNotNullParameter(pageConfig, "config");
        Composer startRestartGroup = composer.startRestartGroup(-1199835016);
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changed(boxScope) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(pageConfig) ? 32 : 16;
        }
        if (startRestartGroup.shouldExecute((i2 & 19) != 18, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1199835016, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemLockUI (PageItemUI.kt:132)");
            }
            float defaultSize = Dp.of(24);
            Integer overWidth = pageConfig.getOverlayWidth();
            int intValue = overWidth.intValue();
            Integer positiveHeight = null;
            if (intValue <= 0) {
                overWidth = null;
            }
            float lockWidth = overWidth != null ? Dp.of(overWidth.intValue()) : defaultSize;
            Integer overHeight = pageConfig.getOverlayHeight();
            if (overHeight.intValue() > 0) {
                positiveHeight = overHeight;
            }
            float lockHeight = positiveHeight != null ? Dp.of(positiveHeight.intValue()) : defaultSize;
            String strM0 = pageConfig.getLockImage();
            // The placeholder and error painters load the same resource, so the loading state and
            // the failure state look alike.
            Painter placeholderPainter = PainterResources_androidKt.painterResource(ImageResourceIds.placeholderImage, startRestartGroup, 0);
            Painter errorPainter = PainterResources_androidKt.painterResource(ImageResourceIds.placeholderImage, startRestartGroup, 0);
            Modifier lockModifier = boxScope.align(r.t(Modifier.Companion, lockWidth, lockHeight), ThemeMappers.toAlignment(pageConfig, pageConfig.getOverlayAlignment()));
            float offset = 8;
            // The aligned modifier is passed on together with two 8 dp values before the image
            // request is made.
            RemoteImage.imageWithFallback(strM0, null, l_2.b(lockModifier, Dp.of(offset), Dp.of(offset)), null, placeholderPainter, errorPainter, null, null, null, null, null, 0.0f, null, 0, false, startRestartGroup, 48, 0, 32712);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartLock(boxScope, pageConfig, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Restart entry for drawLock, using the original flags with bit 0 set.
     */
    private static final Unit restartLock(BoxScope boxScope, PageConfig pageConfig, int i, Composer composer, int changed) {
        drawLock(boxScope, pageConfig, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Works the same way as drawLock, with the same size fallback, alignment and painters, but
     * shows the config's prerequisite image, so both overlays read one overlay width, height and
     * alignment.
     */
    public static final void drawPrerequisite(final BoxScope boxScope, final PageConfig pageConfig, Composer composer, final int i) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(boxScope, "<this>");
        Intrinsics.checkNotNullParameter(pageConfig, "config");
        Composer startRestartGroup = composer.startRestartGroup(-1707392499);
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changed(boxScope) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(pageConfig) ? 32 : 16;
        }
        if (startRestartGroup.shouldExecute((i2 & 19) != 18, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1707392499, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemPrerequisiteUI (PageItemUI.kt:149)");
            }
            float defaultSize = Dp.of(24);
            Integer overWidth = pageConfig.getOverlayWidth();
            int intValue = overWidth.intValue();
            Integer positiveHeight = null;
            if (intValue <= 0) {
                overWidth = null;
            }
            float iconWidth = overWidth != null ? Dp.of(overWidth.intValue()) : defaultSize;
            Integer overHeight = pageConfig.getOverlayHeight();
            if (overHeight.intValue() > 0) {
                positiveHeight = overHeight;
            }
            float iconHeight = positiveHeight != null ? Dp.of(positiveHeight.intValue()) : defaultSize;
            String strY0 = pageConfig.getPrerequisiteImage();
            Painter placeholderPainter = PainterResources_androidKt.painterResource(ImageResourceIds.placeholderImage, startRestartGroup, 0);
            Painter errorPainter = PainterResources_androidKt.painterResource(ImageResourceIds.placeholderImage, startRestartGroup, 0);
            Modifier iconModifier = boxScope.align(r.t(Modifier.Companion, iconWidth, iconHeight), ThemeMappers.toAlignment(pageConfig, pageConfig.getOverlayAlignment()));
            float offset = 8;
            RemoteImage.imageWithFallback(strY0, null, l_2.b(iconModifier, Dp.of(offset), Dp.of(offset)), null, placeholderPainter, errorPainter, null, null, null, null, null, 0.0f, null, 0, false, startRestartGroup, 48, 0, 32712);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartPrerequisite(boxScope, pageConfig, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Restart entry for drawPrerequisite, using the original flags with bit 0 set.
     */
    private static final Unit restartPrerequisite(BoxScope boxScope, PageConfig pageConfig, int i, Composer composer, int changed) {
        drawPrerequisite(boxScope, pageConfig, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Shows the rate f as text at the top-end of the caller's box, on the badge background color
     * with 16 dp corners and a 15 sp font. String.valueOf formats the float, so 4.5f shows 4.5 and
     * 4f shows 4.0.
     */
    public static final void drawRate(final BoxScope boxScope, final float f, Composer composer, final int i) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(boxScope, "<this>");
        Composer startRestartGroup = composer.startRestartGroup(-1841995784);
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changed(boxScope) ? 4 : 2);
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedFloat(f) ? 32 : 16;
        }
        if (startRestartGroup.shouldExecute((i2 & 19) != 18, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1841995784, i2, -1, "com.examplecompany.app.module.page.ui.view.PageItemRateUI (PageItemUI.kt:119)");
            }
            String strValueOf = String.valueOf(f);
            long fontSize = TextUnitKt.getSp(15);
            // An 18 dp value feeds the first modifier step and a 6 dp value the last, before the
            // result is aligned top-end in the box.
            Modifier offsetModifier = l_2.c(Modifier.Companion, 0.0f, Dp.of(18), 1, null);
            long background = Color.Companion.getBadgeBackground();
            float cornerRadius = 16;
            // only the start-side corners are rounded
            Modifier padding = o_2.k(b_2.c(offsetModifier, background, RoundedCornerShapeKt.roundedCornerShape(Dp.of(cornerRadius), 0.0f, 0.0f, Dp.of(cornerRadius), 6, null)), Dp.of(6), 0.0f, 2, null);
            Modifier modifier = boxScope.align(padding, Alignment.Companion.getTopEnd());
            TextKt.Text(strValueOf, modifier, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, 3072, 0, 131060);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((given0, given1) -> restartRate(boxScope, f, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Restart entry for drawRate, using the original flags with bit 0 set.
     */
    private static final Unit restartRate(BoxScope boxScope, float f, int i, Composer composer, int changed) {
        drawRate(boxScope, f, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Turns the item's progress into a fraction for the circular indicator; e.g. 45 gives 0.45.
     * Values outside 0 to 100 are not clamped here, so 150 gives 1.5.
     */
    private static final float circularProgress(PageItem pageItem) {
        return pageItem.getProgress() / 100.0f;
    }

    /**
     * Computes the same fraction for the linear bar: 0 gives 0.0 and 100 gives 1.0.
     */
    private static final float linearProgress(PageItem pageItem) {
        return pageItem.getProgress() / 100.0f;
    }
}
