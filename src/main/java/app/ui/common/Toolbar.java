/*
 * Draws a top bar in Compose: a full-width column holding a bar of height 52 with a back icon at
 * the start, an optional centered title and caller-supplied actions at the end, followed by a
 * shadow spacer whose height animates with a selection count. Toolbar fills in defaults for
 * omitted arguments and records in a bitmask whether each argument differs from the previous
 * composition. It skips its whole body when nothing differs. When its restart group closes, it
 * registers a lambda that goes through restartToolbarLambda and restartToolbar back into Toolbar
 * with the same arguments and the force bit set. onBackClick is the body of the remembered click
 * handler.
 */
package app.ui.common;


import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;


import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.draw.ClipKt;


import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.foundation.layout.SizeKt;

import androidx.compose.ui.graphics.painter.Painter;

import kotlin.Unit;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;


import java.util.Objects;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import app.ui.compose.ComposeCalls;

import app.base.ui.ImageResourceIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generates the header toolbar content and UI layout elements.
 */
public abstract class Toolbar {
    /**
     * Public entry point for the restart lambda registered at the end of Toolbar; it only forwards
     * to the private restartToolbar so the lambda has a static target that returns Unit.
     */
    public static Unit restartToolbarLambda(Modifier modifier, String startText, long background, long contentColor,
            State selectedCount, Function3 endButton, Function0 onBackPressed, int changed, int defaults,
            Composer composer, int changed1) {
        return restartToolbar(modifier, startText, background, contentColor, selectedCount, endButton, onBackPressed,
                changed, defaults, composer, changed1);
    }

    /**
     * In changed, each parameter owns three bits, shifted left by 3 per parameter after bit 0: 2
     * means the same as last time, 4 means changed, and both bits set means a default was used.
     * Bit i of defaults means argument i was omitted.
     */
    public static final void Toolbar(Modifier modifier, String startText, long background, long contentColor,
            State selectedCount, Function3 endButton, Function0 onBackPressed, Composer composer, int changed,
            int defaults) {
        // dirty starts as the caller's flags and gains a settled same-or-changed value for every
        // parameter the caller left undecided.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(onBackPressed, "onBackPressed");
        // The restart group must be closed by endRestartGroup on both the execute path and the
        // skip path, or the composer's group stack goes out of step.
        Composer restartComposer = composer.startRestartGroup(362469464);
        int modifierDefault = defaults & 1;
        Modifier modifier1;
        // An omitted modifier gets both of its bits set, so it counts as unchanged without asking
        // the composer.
        if (modifierDefault != 0) {
            dirty = changed | 6;
            modifier1 = modifier;
        } else if ((changed & 6) == 0) {
            modifier1 = modifier;
            // The composer is asked only when the caller left the modifier's two bits at 0.
            dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
        } else {
            modifier1 = modifier;
        }
        int startTextDefault = defaults & 2;
        String startText1;
        if (startTextDefault != 0) {
            dirty |= 0x30;
            startText1 = startText;
        } else if ((changed & 0x30) == 0) {
            startText1 = startText;
            dirty |= restartComposer.changed(startText) ? 32 : 16;
        } else {
            startText1 = startText;
        }
        // Colors are primitive longs, so they are compared with changed(long); an omitted color is
        // always marked same (128) here and reconsidered once defaults are resolved.
        if ((changed & 0x180) == 0) {
            dirty |= (defaults & 4) == 0 && restartComposer.changed(background) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= (defaults & 8) == 0 && restartComposer.changed(contentColor) ? 2048 : 1024;
        }
        int selectedCountDefault = defaults & 0x10;
        State selectedCount1;
        if (selectedCountDefault != 0) {
            dirty |= 0x6000;
            selectedCount1 = selectedCount;
        } else if ((changed & 0x6000) == 0) {
            selectedCount1 = selectedCount;
            dirty |= restartComposer.changed(selectedCount) ? 16384 : 8192;
        } else {
            selectedCount1 = selectedCount;
        }
        int endButtonDefault = defaults & 0x20;
        Function3 endButton1;
        // Lambdas are compared with changedInstance, which compares by instance rather than by
        // equals.
        if (endButtonDefault != 0) {
            dirty |= 0x30000;
            endButton1 = endButton;
        } else {
            endButton1 = endButton;
            if ((changed & 0x30000) == 0) {
                dirty |= restartComposer.changedInstance(endButton) ? 131072 : 65536;
            }
        }
        // onBackPressed has no default, so its bits are always settled here unless the caller
        // already supplied them.
        if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changedInstance(onBackPressed) ? 1048576 : 524288;
        }
        // The mask 0x92493 keeps bit 0 and the low bit of each parameter's group. The body is
        // skipped only when every one of the seven parameters reads as same or default and bit 0
        // is clear. For example, if only startText changed, bit 4 is 0 instead of 1, so the masked
        // value no longer equals 0x92492 and the body runs.
        if (restartComposer.shouldExecute((dirty & 0x92493) != 599186, dirty & 1)) {
            restartComposer.startDefaults();
            // The force bit together with valid defaults means this is a restart: the arguments
            // already hold the values resolved last time, so the defaults are not resolved again.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                // Clearing a color's bits to 0 marks it as neither known same nor known changed,
                // because its value came from a default rather than from the caller.
                if ((defaults & 4) != 0) {
                    dirty &= ~0x380;
                }
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
            } else {
                // First composition, or the defaults were invalidated: each omitted argument is
                // replaced by its default value.
                if (modifierDefault != 0) {
                    modifier1 = Modifier.Companion;
                }
                if (startTextDefault != 0) {
                    startText1 = null;
                }
                // Background and content colors come from the current color scheme through
                // ComposeCalls, so their change bits are cleared as uncertain.
                if ((defaults & 4) != 0) {
                    background = ComposeCalls.colorSchemeBackground(restartComposer, 0);
                    dirty &= ~0x380;
                }
                if ((defaults & 8) != 0) {
                    contentColor = ComposeCalls.colorSchemeOnBackground(restartComposer, 0);
                    dirty &= ~0x1c00;
                }
                if (selectedCountDefault != 0) {
                    selectedCount1 = null;
                }
                if (endButtonDefault != 0) {
                    endButton1 = ToolbarComposables.INSTANCE.getContent();
                }
            }
            restartComposer.endDefaults();
            // traceEventStart is paired with traceEventEnd at the end of the body; both run only
            // while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(362469464, dirty, -1,
                        "com.norletor.mahak.core.ui.common.Toolbar (Toolbar.kt:45)");
            }
            // Shadow height grows to 5 dp while the count is positive
            TweenSpec shadowSpec = AnimationSpecKt.tween(20, 0, EasingKt.getFastOutSlowInEasing());
            // A null selectedCount State counts as zero, so the target is 0. A count of 3 gives a
            // target of 5. The tween moves between targets over 20 ms with no delay.
            State shadowHeight = ComposeCalls.animateDp(
                    selectedCount1 != null && ((Number) selectedCount1.getValue()).intValue() > 0 ? (float) 5 : 0,
                    shadowSpec, restartComposer, 0);
            Modifier.Companion companion = Modifier.Companion;
            // The caller's modifier is chained after fillMaxWidth, so it can add to the full-width
            // column but comes after the width setting.
            Modifier columnModifier = SizeKt.fillMaxWidth(companion, 1.0F).then(modifier1);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical verticalArrangement = arrangement.getTop();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, alignment.getStart(), restartComposer, 0);
            int columnHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap columnLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(restartComposer, columnModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 columnConstructor = node.getConstructor();
            // Every node below follows the same sequence: check the applier, then
            // startReusableNode, then create the node on insert or reuse it otherwise, then set
            // the measure policy, the locals, the key hash and the modifier. Each node is closed
            // by a matching endNode.
            if (!Objects.nonNull(restartComposer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(columnConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer columnUpdater = restartComposer;
            ComposeCalls.updaterSet(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
            ComposeCalls.updaterSet(columnUpdater, columnLocals, node.getSetResolvedCompositionLocals());
            Function2 columnSetHash = node.getSetCompositeKeyHash();
            // The composite key hash is written to the node only on insert or when it differs from
            // the remembered value, which avoids a redundant apply on every recomposition.
            if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnHash)) {
                columnUpdater.updateRememberedValue(columnHash);
                columnUpdater.apply(columnHash, columnSetHash);
            }
            ComposeCalls.updaterSet(columnUpdater, columnMaterialized, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The background sits outside the status-bar padding and the height in the chain, so
            // the bar's color also covers the padded area above the 52 height.
            Modifier barModifier = ComposeCalls.height(WindowInsetsPadding_androidKt.statusBarsPadding(ComposeCalls.background(SizeKt.fillMaxWidth(companion, 1.0F), background)), 52);
            float padding = 8;
            // The 8 padding is reused for the horizontal bar padding, the padding around the back
            // icon and the padding of the actions row.
            Modifier barPadded = ComposeCalls.padding(barModifier, padding, 0.0F);
            // The bar is a Box, so the back icon, the title and the actions overlap, and each one
            // positions itself with boxScope.align.
            MeasurePolicy barPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false);
            int barHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap barLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier barMaterialized = ComposedModifierKt.materializeModifier(restartComposer, barPadded);
            Function0 barConstructor = node.getConstructor();
            if (!Objects.nonNull(restartComposer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(barConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer barUpdater = restartComposer;
            ComposeCalls.updaterSet(barUpdater, barPolicy, node.getSetMeasurePolicy());
            ComposeCalls.updaterSet(barUpdater, barLocals, node.getSetResolvedCompositionLocals());
            Function2 barSetHash = node.getSetCompositeKeyHash();
            if (barUpdater.getInserting() || !Intrinsics.areEqual(barUpdater.rememberedValue(), barHash)) {
                barUpdater.updateRememberedValue(barHash);
                barUpdater.apply(barHash, barSetHash);
            }
            ComposeCalls.updaterSet(barUpdater, barMaterialized, node.getSetModifier());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Painter backIcon = PainterResources_androidKt.painterResource(ImageResourceIds.ic_back, restartComposer, 0);
            // The circle clip comes before clickable, so the ripple and the touch area of the back
            // icon are round.
            Modifier iconClip = ClipKt.clip(companion, RoundedCornerShapeKt.getCircleShape());
            // The value 1048576 is "changed" (4) shifted into onBackPressed's bit group, which
            // starts at bit 18.
            int backChanged = (0x380000 & dirty) == 1048576 ? 1 : 0;
            Object onBackClickAction = restartComposer.rememberedValue();
            // The click lambda is rebuilt only when onBackPressed changed or on first composition,
            // when the slot is still empty. Otherwise the remembered lambda is reused, so the
            // icon's clickable modifier stays the same across recompositions.
            if (backChanged != 0 || onBackClickAction == Composer.Companion.getEmpty()) {
                onBackClickAction = (Function0) () -> onBackClick(onBackPressed);
                restartComposer.updateRememberedValue(onBackClickAction);
            }
            ComposeCalls.icon(backIcon,
                    boxScope.align(ComposeCalls.padding(ComposeCalls.clickable(iconClip, (Function0) onBackClickAction),
                            padding), alignment.getCenterStart()),
                    contentColor, restartComposer, 0);
            // The horizontal padding of 42 keeps the centered title clear of the back icon on the
            // left and the same distance from the right edge.
            Modifier titleModifier = boxScope.align(ComposeCalls.padding(SizeKt.fillMaxWidth(companion, 1.0F), 42, 0.0F),
                    alignment.getCenter());
            MeasurePolicy titlePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
            int titleHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap titleLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier titleMaterialized = ComposedModifierKt.materializeModifier(restartComposer, titleModifier);
            Function0 titleConstructor = node.getConstructor();
            if (!Objects.nonNull(restartComposer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(titleConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer titleUpdater = restartComposer;
            ComposeCalls.updaterSet(titleUpdater, titlePolicy, node.getSetMeasurePolicy());
            ComposeCalls.updaterSet(titleUpdater, titleLocals, node.getSetResolvedCompositionLocals());
            Function2 titleSetHash = node.getSetCompositeKeyHash();
            if (titleUpdater.getInserting() || !Intrinsics.areEqual(titleUpdater.rememberedValue(), titleHash)) {
                titleUpdater.updateRememberedValue(titleHash);
                titleUpdater.apply(titleHash, titleSetHash);
            }
            ComposeCalls.updaterSet(titleUpdater, titleMaterialized, node.getSetModifier());
            // Two distinct replace-group keys let the composer tell a composition with a title
            // from one without a title; a null startText leaves the title box empty.
            if (startText1 == null) {
                restartComposer.startReplaceGroup(192396810);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(192396811);
                ComposeCalls.titleText(startText1, contentColor, restartComposer, 0);
                Unit unit = Unit.INSTANCE;
                restartComposer.endReplaceGroup();
            }
            // Closes the title box. The nodes close innermost first: the title here, then the row,
            // then the bar, then the column.
            restartComposer.endNode();
            // The actions row is pinned to the bar's end edge, and its children are packed toward
            // the end and centered vertically.
            Modifier actionsModifier = boxScope.align(ComposeCalls.padding(companion, padding, 0.0F),
                    alignment.getCenterEnd());
            Alignment.Vertical verticalAlignment = alignment.getCenterVertically();
            Arrangement.Horizontal horizontalArrangement = arrangement.getEnd();
            // dirty >> 6 moves endButton's bits (16 to 18) into bits 10 to 12, where the mask
            // 0x1c00 keeps them.
            int rowChanged = dirty >> 6 & 0x1c00 | 0x1b0;
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, restartComposer, 54);
            int actionsHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap actionsLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier actionsMaterialized = ComposedModifierKt.materializeModifier(restartComposer, actionsModifier);
            Function0 actionsConstructor = node.getConstructor();
            if (!Objects.nonNull(restartComposer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(actionsConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer actionsUpdater = restartComposer;
            ComposeCalls.updaterSet(actionsUpdater, rowPolicy, node.getSetMeasurePolicy());
            ComposeCalls.updaterSet(actionsUpdater, actionsLocals, node.getSetResolvedCompositionLocals());
            Function2 actionsSetHash = node.getSetCompositeKeyHash();
            if (actionsUpdater.getInserting() || !Intrinsics.areEqual(actionsUpdater.rememberedValue(), actionsHash)) {
                actionsUpdater.updateRememberedValue(actionsHash);
                actionsUpdater.apply(actionsHash, actionsSetHash);
            }
            ComposeCalls.updaterSet(actionsUpdater, actionsMaterialized, node.getSetModifier());
            // A second shift of 6 moves the endButton bits into bits 4 to 6, and 6 marks the
            // RowScope argument as same. For example, a changed endButton (0x20000) becomes 0x800,
            // then 0x20, giving 0x26.
            endButton1.invoke(RowScopeInstance.INSTANCE, restartComposer, rowChanged >> 6 & 0x70 | 6);
            restartComposer.endNode();
            // Closes the bar box. The shadow spacer below is then added as the column's second
            // child, under the bar.
            restartComposer.endNode();
            // Gradient shadow below the bar
            Modifier shadowModifier = ComposeCalls.height(SizeKt.fillMaxWidth(companion, 1.0F),
                    ComposeCalls.dpValue(shadowHeight));
            // The shadow spacer is always composed. With an animated height of 0 it takes no
            // space.
            SpacerKt.Spacer(ComposeCalls.verticalShadow(shadowModifier, 0.08F), restartComposer, 0);
            // Closes the column opened first.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // contentColor may have been replaced by a default, so it is captured for the restart
        // lambda, as are the other resolved values below.
        long contentColor1 = contentColor;
        // endRestartGroup returns null when nothing read in this group can trigger recomposition;
        // then no restart lambda is registered.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier modifier2 = modifier1;
            String startText2 = startText1;
            long background1 = background;
            State selectedCount2 = selectedCount1;
            Function3 endButton2 = endButton1;
            // The restart passes the original changed and defaults together with the resolved
            // values. Because restartToolbar sets the force bit, the restart takes the path that
            // keeps those values instead of resolving defaults again.
            scope.updateScope((nextComposer, nextChanged) -> restartToolbarLambda(modifier2, startText2, background1,
                    contentColor1, selectedCount2, endButton2, onBackPressed, changed, defaults,
                    (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Runs the caller's back action; the Unit return value lets it serve as the body of a
     * Function0.
     */
    private static final Unit onBackClick(Function0 onBackPressed) {
        onBackPressed.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Recomposes Toolbar in place with the arguments captured in the restart lambda.
     */
    private static final Unit restartToolbar(Modifier modifier, String startText, long background, long contentColor,
            State selectedCount, Function3 endButton, Function0 onBackPressed, int changed, int defaults,
            Composer composer, int changed1) {
        // updateChangedFlags rewrites the original flags for the restart before the force bit 1 is
        // applied on entry.
        Toolbar(modifier, startText, background, contentColor, selectedCount, endButton, onBackPressed, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
