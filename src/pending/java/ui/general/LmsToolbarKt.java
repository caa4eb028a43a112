/*
 * Draws a toolbar as a column holding two children: a row with a tappable, circle-clipped exit
 * icon, and a spacer painted with a black-to-transparent gradient. An observed State drives two
 * animations. When its value is zero or negative, the background alpha and the spacer height
 * animate to zero; otherwise they animate to full alpha and 5 dp. The column and row nodes are
 * emitted by hand in a fixed sequence, and the exit callback is wrapped in a remembered click
 * lambda that is rebuilt when the callback changes.
 */
package ui.general;

import collections.CollectionsKt;

import core.Unit;

import draw.ClipKt;

import functions.Action0;
import functions.Action2;

import graphics.Brush;
import graphics.Color;

import image.ImageKt;

import intrinsics.Intrinsics;

import java.util.Objects;

import layout.Arrangement;
import layout.ColumnKt;
import layout.ColumnScopeInstance;
import layout.RowKt;
import layout.RowScopeInstance;
import layout.Spacer;

import material.Theme;

import measure.MeasurePolicy;

import motion.AnimateAsState;
import motion.AnimationSpec;
import motion.AnimationSpecKt;

import node.ComposeUiNode;

import painting.Painter;

import res.Drawables;

import resources.PainterResources;

import app.observer.ChangedFlags;
import runtime.Composables;
import app.observer.Composer;
import app.observer.ComposerTracing;
import runtime.CompositionLocalMap;
import app.observer.ScopeUpdateScope;
import runtime.State;
import runtime.Updater;

import shape.Shapes;

import ui.Alignment;
import ui.ComposedModifiers;
import ui.Modifier;

import units.Dp;

public abstract class LmsToolbarKt {
    /**
     * Forwards to recompose, which ignores its final argument.
     */
    public static Unit recomposeLambda(State height, Action0 exit, int i, Composer composer, int i1) {
        return recompose(height, exit, i, composer, i1);
    }

    public static final void LmsToolbar(State height, Action0 exit, Composer composer, int i) {
        int i1 = i;
        Intrinsics.checkNotNullParameter(exit, "exit");
        Composer group = composer.startRestartGroup(-318305713);
        // height is compared as a State object, not by its value; changes to the value arrive
        // through the getValue reads below.
        if ((i & 6) == 0) {
            i1 = (group.changed(height) ? 4 : 2) | i;
        }
        int i2 = (i & 0x30) == 0 ? i1 | (group.changedInstance(exit) ? 32 : 16) : i1;
        // 0x13 keeps bit 0 plus the unchanged bits of both slots, so the body is skipped only when
        // the result is 18 (0x12), meaning both parameters are unchanged and nothing is forced.
        if (group.shouldExecute((i2 & 0x13) != 18, i2 & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-318305713, i2, -1,
                        "com.example.app.module.payment.ui.view.general.LmsToolbarUI (LmsToolbarUI.kt:33)");
            }
            // Elevation and background alpha drop to zero while the state's value is not positive.
            AnimationSpec spec = AnimationSpecKt.tween(20, 0, null, 6, null);
            // A null height counts as positive and gives 5 dp with an opaque background. For
            // example, a value of 0 targets 0 dp over the 20 ms tween, and a value of 12 targets 5
            // dp.
            State elevation = AnimateAsState.animateDp(Dp.of(height != null && ((Number) height.getValue()).intValue() <= 0 ? (float) 0 : 5), spec,
                    null, null, group, 48, 12);
            // Uses the default animation spec, unlike the 20 ms tween used for elevation.
            State alpha = AnimateAsState.animateFloat(height != null && ((Number) height.getValue()).intValue() <= 0 ? 0.0F : 1.0F, null, 0.0F,
                    null, null, group, 0, 30);
            Modifier.Companion modifier = Modifier.COMPANION;
            Modifier fillWidth = androidx.compose.foundation.layout.r.h(modifier, 0.0F, 1, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.getTop();
            Alignment.Companion alignment = Alignment.COMPANION;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, alignment.getStart(), group, 0);
            int columnHash = Composables.currentCompositeKeyHash(group, 0);
            CompositionLocalMap columnLocals = group.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifiers.materialize(group, fillWidth);
            ComposeUiNode.Companion node = ComposeUiNode.COMPANION;
            Action0 columnFactory = node.getConstructor();
            // Each node is emitted in a fixed order: check the applier, start a reusable node,
            // create it on first composition or reuse it otherwise, and then set the measure
            // policy, locals, key hash and modifier before any children.
            if (!Objects.nonNull(group.getApplier())) {
                Composables.invalidApplier();
            }
            group.startReusableNode();
            if (group.getInserting()) {
                group.createNode(columnFactory);
            } else {
                group.useNode();
            }
            Composer columnUpdater = Updater.of(group);
            Updater.set(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
            Updater.set(columnUpdater, columnLocals, node.getSetLocalMap());
            Action2 setColumnHash = node.getSetCompositeKeyHash();
            // The key hash is pushed to the node only while inserting or when it differs from the
            // remembered copy.
            if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnHash)) {
                columnUpdater.updateRememberedValue(columnHash);
                columnUpdater.apply(columnHash, setColumnHash);
            }
            Updater.set(columnUpdater, columnModifier, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The background takes the theme's background color with its alpha replaced by the
            // animated value, so the bar fades out as the state drops to zero or below.
            Modifier toolbar = androidx.compose.foundation.b_2.d(androidx.compose.foundation.layout.r.i(androidx.compose.foundation.layout.r.h(modifier,
                    0.0F, 1, null), Dp.of(52)),
                    Color.copy(Theme.INSTANCE.colorScheme(group, Theme.STABLE).background(), ((Number) alpha.getValue()).floatValue(), 0.0F, 0.0F, 0.0F, 14,
                    null), null, 2, null);
            // f (8 dp) is used twice, once in the row's modifier and once in the icon's modifier.
            float f = 8;
            Modifier rowModifier = androidx.compose.foundation.layout.o_2.k(toolbar, Dp.of(f), 0.0F, 2, null);
            Alignment.Vertical centerVertically = alignment.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, group, 48);
            int rowHash = Composables.currentCompositeKeyHash(group, 0);
            CompositionLocalMap rowLocals = group.getCurrentCompositionLocalMap();
            Modifier materializedRow = ComposedModifiers.materialize(group, rowModifier);
            Action0 rowFactory = node.getConstructor();
            if (!Objects.nonNull(group.getApplier())) {
                Composables.invalidApplier();
            }
            group.startReusableNode();
            if (group.getInserting()) {
                group.createNode(rowFactory);
            } else {
                group.useNode();
            }
            Composer rowUpdater = Updater.of(group);
            Updater.set(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
            Updater.set(rowUpdater, rowLocals, node.getSetLocalMap());
            Action2 setRowHash = node.getSetCompositeKeyHash();
            if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowHash)) {
                rowUpdater.updateRememberedValue(rowHash);
                rowUpdater.apply(rowHash, setRowHash);
            }
            Updater.set(rowUpdater, materializedRow, node.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            Painter icon = PainterResources.painterResource(Drawables.exitIcon, group, 0);
            Modifier clipped = ClipKt.clip(modifier, Shapes.getCircleShape());
            // The exit slot reads 32 only when exit was compared and found different.
            int exitChanged = (i2 & 0x70) == 32 ? 1 : 0;
            Object onClick = group.rememberedValue();
            if (exitChanged != 0 || onClick == Composer.COMPANION.getEmpty()) {
                // The lambda is rebuilt only on first composition or when exit changed; otherwise
                // the image keeps the same click handler instance.
                onClick = (Action0) () -> onExitClick(exit);
                group.updateRememberedValue(onClick);
            }
            ImageKt.image(icon, null,
                    androidx.compose.foundation.layout.o_2.i(androidx.compose.foundation.d_2.f(clipped, false, null, null,
                    (Action0) onClick, 7, null), Dp.of(f)), null, null, 0.0F, null, group, 48, 120);
            // This call closes the row, and the second endNode below closes the column, which
            // makes the spacer the column's second child.
            group.endNode();
            // Shadow strip below the toolbar, as tall as the animated elevation.
            Modifier shadow = androidx.compose.foundation.layout.r.i(androidx.compose.foundation.layout.r.h(modifier, 0.0F, 1,
                    null), ((Dp) elevation.getValue()).unbox());
            Brush.Companion brush = Brush.COMPANION;
            Color.Companion colors = Color.COMPANION;
            // The gradient runs from black to transparent; at an elevation of 0 dp the strip takes
            // no height.
            Spacer.spacer(androidx.compose.foundation.b_2.b(shadow,
                    Brush.Companion.gradient(brush, CollectionsKt.listOf(new Color[]{Color.box(colors.getBlack()), Color.box(colors.getTransparent())}), 0.0F, 0.0F, 0, 14, null), null,
                    0.12F, 2, null), group, 0);
            group.endNode();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
        }
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            // The lambda captures the original flags i, so a rerun compares both parameters again.
            scope.updateScope((given0, given1) -> recomposeLambda(height, exit, i, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * The click body invokes exit and returns Unit to satisfy the function type.
     */
    private static final Unit onExitClick(Action0 exit) {
        exit.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit recompose(State height, Action0 exit, int i, Composer composer, int i1) {
        LmsToolbar(height, exit, composer, ChangedFlags.update(i | 1));
        return Unit.INSTANCE;
    }
}
