/*
 * Builds a Compose screen that lists transactions. showTransactions collects the list from
 * getStories and the fetch state, then stacks a LazyColumn, a toolbar and a fetch-state overlay in
 * one full-size Box, keying each row by order id. Rows are drawn through ItemContent, which calls
 * transactionItem for each index; a row click hands its Transaction to showTransaction, and the
 * toolbar's exit icon calls exit. Each composable opens a restart group, reads the changed-flag
 * bits to decide whether to skip, and registers a restart lambda that calls it again with the
 * force bit set. Layout nodes are opened with startReusableNode and closed with endNode in strict
 * nesting order.
 */
package transactions.ui;

import material3.MaterialTheme;
import material3.SurfaceKt;
import material3.TextKt;

import runtime.ComposablesKt;
import app.observer.Composer;
import runtime.ComposerKt;
import runtime.CompositionLocalMap;
import app.observer.MutableState;
import runtime.RecomposeScopeImplKt;
import app.observer.ScopeUpdateScope;
import runtime.SnapshotStateKt;
import runtime.State;
import runtime.Updater;

import font.FontFamily;
import font.FontFamilyKt;
import font.FontKt;

import ui.general.DashedHorizontalDividerKt;
import ui.general.FetchStateUIKt;
import ui.general.LayoutIds;

import internal.ComposableLambdaKt;

import unit.Dp;
import unit.TextUnitKt;

import app.payment.StoryListViewModel;

import composeui.Alignment;
import composeui.ComposedModifierKt;
import composeui.Modifier;

import draw.ClipKt;
import draw.RotateKt;

import animation.AnimateAsStateKt;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import image.ImageKt;

import com.norletor.mahak.module.payment.model.Transaction;

import kotlin.Unit;

import layout.Arrangement;
import layout.ColumnKt;
import layout.ColumnScopeInstance;
import layout.PaddingValues;
import layout.RowKt;
import layout.RowScope;
import layout.RowScopeInstance;

import lazy.LazyDslKt;
import lazy.LazyListScope;
import lazy.LazyListState;
import lazy.LazyListStateKt;

import java.util.List;
import java.util.Objects;

import measure.MeasurePolicy;

import node.ComposeUiNode;

import functions.Function0;
import functions.Function1;
import functions.Function2;

import res.PainterResources_androidKt;
import res.StringResources_androidKt;

import jvm.Intrinsics;

import app.ids.resources.DrawableIds;
import app.ids.resources.FontIds;

import app.config.ResourceIds;

import painter.Painter;

import app.action.DateFormatKt;

import shape.RoundedCornerShapeKt;

public abstract class TransactionsUI {
    /**
     * Entry composable for the screen. The int argument carries, per parameter, whether the caller
     * already knows that the parameter changed; any slot left at zero is checked here against the
     * values the composer stored last time.
     */
    public static final void showTransactions(StoryListViewModel viewModel, Function1<? super Transaction, Unit> showTransaction, Function0 exit, Composer composer, int i) {
        int i2 = i;
        // Null arguments are rejected before the restart group opens, so this failure leaves no
        // group half-open in the composer.
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(showTransaction, "showTransaction");
        Intrinsics.checkNotNullParameter(exit, "exit");
        Composer startRestartGroup = composer.startRestartGroup(-762966979);
        // Each parameter owns a small bit slot (viewModel mask 6, showTransaction mask 48, exit
        // mask 384). Zero there means no verdict from the caller, so the instance is compared by
        // identity and recorded as 4/32/256 for changed or 2/16/128 for same.
        if ((i & 6) == 0) {
            i2 = (startRestartGroup.changedInstance(viewModel) ? 4 : 2) | i;
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(showTransaction) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= startRestartGroup.changedInstance(exit) ? 256 : 128;
        }
        // The body is skipped only when the masked value equals 146: force bit 0 is clear and all
        // three same-bits are set. With i = 0 and no input changed, i2 = 2|16|128 = 146, and 146 &
        // 147 = 146, so the previous UI is kept.
        if (!startRestartGroup.shouldExecute((i2 & 147) != 146, i2 & 1)) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // This trace start/end pair runs only while a composition trace is being recorded; the
            // string is the label reported for this group.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-762966979, i2, -1, "com.norletor.mahak.module.payment.ui.view.transaction.TransactionsUI (TransactionsUI.kt:50)");
            }
            // Both flows become State objects. The list value is read in this scope below, so a
            // new list recomposes the screen; the fetch state is only passed on to FetchStateUI.
            State collectAsState = SnapshotStateKt.collectAsState(viewModel.getStories(), null, startRestartGroup, 0, 1);
            State collectAsState2 = SnapshotStateKt.collectAsState(viewModel.getFetchStateFlow(), null, startRestartGroup, 0, 1);
            // The remembered scroll state survives recomposition and starts at item 0 with offset
            // 0.
            LazyListState rememberLazyListState = LazyListStateKt.rememberLazyListState(0, 0, startRestartGroup, 0, 3);
            // Derived from the list state and passed only to the toolbar, which reads its value as
            // a number to pick its shadow.
            State layoutIdFor = LayoutIds.layoutIdFor(rememberLazyListState, startRestartGroup, 0);
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillMaxSize$default = SizeKt.fillMaxSize$default(companion, 0.0f, 1, null);
            // The outer Box is top-start aligned and fills the screen; children composed later are
            // drawn above earlier ones, so the call order below sets the stacking.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.materializeModifier(startRestartGroup, fillMaxSize$default);
            ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
            Function0 constructor = companion2.getConstructor();
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            // Every layout node in this file is opened the same way: check the applier, create the
            // node on first composition or reuse the existing one, then set the measure policy,
            // the composition locals, the key hash and the modifier.
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater = Updater.constructorImpl(startRestartGroup);
            Updater.setImpl(updater, measurePolicy, companion2.getSetMeasurePolicy());
            Updater.setImpl(updater, localMap, companion2.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion2.getSetCompositeKeyHash();
            // The key hash is written only on first insert or when it differs from the remembered
            // value, so an unchanged node is not updated on every recomposition.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                updater.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            Updater.setImpl(updater, materialize, companion2.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            Modifier fillMaxSize$default2 = SizeKt.fillMaxSize$default(companion, 0.0f, 1, null);
            // Only the top padding is given (mask 13 = 1+4+8 leaves start, end and bottom at their
            // defaults). The 132 dp equals the toolbar's 52 dp row plus its 80 dp title box, so
            // when the list is not scrolled the first row starts just below the toolbar.
            PaddingValues paddingValues$default = PaddingKt.PaddingValues$default(0.0f, Dp.constructorImpl(132), 0.0f, 0.0f, 13, null);
            // (i2 & 112) == 32 means the caller marked showTransaction as changed. Either that or
            // a different list State rebuilds the content lambda; otherwise LazyColumn receives
            // the same remembered instance.
            boolean changed = (i2 & 112) == 32 | startRestartGroup.changed(collectAsState);
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                // The lambda reads the list only when LazyColumn runs it, not at the moment it is
                // built.
                rememberedValue = (Function1) lazyListScope -> transactionList(collectAsState, showTransaction, (LazyListScope) lazyListScope);
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            // Composed before the toolbar, so the toolbar draws over rows that scroll under it.
            LazyDslKt.LazyColumn(fillMaxSize$default2, rememberLazyListState, paddingValues$default, false, null, null, null, false, null, (Function1) rememberedValue, startRestartGroup, 390, 504);
            // i2 >> 3 moves exit's slot into showToolbar's second slot, and & 112 drops every
            // other bit; for example, exit marked changed gives 256 >> 3 = 32. The first slot
            // stays zero, so showToolbar compares its state itself.
            showToolbar(layoutIdFor, exit, startRestartGroup, i2 >> 3 & 112);
            // Created only when the slot is empty, so one MutableState instance lasts for the
            // whole screen and FetchStateUI keeps getting the same object. Its first value is
            // whether the first collected list was empty.
            Object rememberedValue2 = startRestartGroup.rememberedValue();
            if (rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = SnapshotStateKt.mutableStateOf$default(((List) collectAsState.getValue()).isEmpty(), null, 2, null);
                startRestartGroup.updateRememberedValue(rememberedValue2);
            }
            MutableState mutableState = (MutableState) rememberedValue2;
            // Keep the empty flag in sync with the current list on every composition
            mutableState.setValue(((List) collectAsState.getValue()).isEmpty());
            // Composed last, so anything it draws lies above both the list and the toolbar.
            FetchStateUIKt.FetchStateUI(boxScopeInstance, collectAsState2, mutableState, startRestartGroup, 390);
            // Closes the outer Box. Each startReusableNode needs exactly one endNode, in reverse
            // order of opening.
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup gives no scope when no restart lambda is needed. Otherwise the scope
        // stores a lambda that calls this function again with the original arguments and flags.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer2, changedFlags) -> restartTransactions(viewModel, showTransaction, exit, i, (Composer) composer2, (Integer) changedFlags));
        }
    }

    /**
     * Content lambda for the LazyColumn. It adds one item per transaction, keyed by order id, all
     * with the same null content type, each drawn by ItemContent. An empty list adds zero items.
     * Order ids must be distinct within the list, because LazyColumn rejects a repeated key.
     */
    private static final Unit transactionList(State state, Function1 showTransaction, LazyListScope lazyListScope) {
        List transactions = (List) state.getValue();
        Function1 keyOf = transaction -> transactionKey((Transaction) transaction);
        NullContentType nullContentType = NullContentType.instance;
        // The key provider, the content-type provider and the item content all capture the same
        // list object, so index i means the same transaction in each of them.
        lazyListScope.items(transactions.size(), new ItemKeyProvider(keyOf, transactions), new ItemContentTypeProvider(nullContentType, transactions), ComposableLambdaKt.composableLambdaInstance(-632812321, true, new ItemContent(transactions, showTransaction)));
        return Unit.INSTANCE;
    }

    /**
     * The order id serves both as the row key and as the text shown in the row.
     */
    private static final Object transactionKey(Transaction transaction) {
        return transaction.getOrderId();
    }

    /**
     * Restart path: i | 1 sets force bit 0, so the repeated call cannot skip. The incoming i2 is
     * ignored.
     */
    private static final Unit restartTransactions(StoryListViewModel viewModel, Function1 showTransaction, Function0 exit, int i, Composer composer, int i2) {
        showTransactions(viewModel, showTransaction, exit, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Toolbar drawn over the list. Its state comes from layoutIdFor, and the Surface's shadow
     * elevation is animated between 0 and 5 dp by animateDpAsState, so a change eases in and out
     * instead of jumping. The exit callback is handed to the icon click.
     */
    private static final void showToolbar(State state, Function0 exit, Composer composer, int i) {
        int i2 = i;
        Composer startRestartGroup = composer.startRestartGroup(308103031);
        // Same slot scheme with two parameters: state is compared by equality (changed) and exit
        // by identity (changedInstance).
        if ((i & 6) == 0) {
            i2 = (startRestartGroup.changed(state) ? 4 : 2) | i;
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(exit) ? 32 : 16;
        }
        // Mask 19 tests force bit 0 and same-bits 2 and 16. With i = 0 and neither input changed,
        // i2 = 2|16 = 18, and 18 & 19 = 18, so the toolbar is skipped.
        if (!startRestartGroup.shouldExecute((i2 & 19) != 18, i2 & 1)) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(308103031, i2, -1, "com.norletor.mahak.module.payment.ui.view.transaction.ToolbarUI (TransactionsUI.kt:85)");
            }
            // The toolbar gets a shadow while the state value is positive
            SurfaceKt.Surface(null, null, 0L, 0L, 0.0f, ((Dp) AnimateAsStateKt.animateDpAsState(Dp.constructorImpl(((Number) state.getValue()).intValue() > 0 ? (float) 5 : 0), null, null, null, startRestartGroup, 0, 14).getValue()).unboxImpl(), null, ComposableLambdaKt.rememberComposableLambda(1201420348, true, (Function2) (composer2, changedFlags) -> toolbarContent(exit, (Composer) composer2, (Integer) changedFlags), startRestartGroup, 54), startRestartGroup, 12582912, 95);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Registers the toolbar's own restart lambda, so a change in its state recomposes only the
        // toolbar and not the whole screen.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer2, changedFlags) -> restartToolbar(state, exit, i, (Composer) composer2, (Integer) changedFlags));
        }
    }

    /**
     * Surface content: a full-width Column that holds a 52 dp Row with the exit icon, then an 80
     * dp Box with the centered title, 132 dp in total.
     */
    private static final Unit toolbarContent(Function0 exit, Composer composer2, int i3) {
        // The lambda has no parameter slots, so mask 3 checks only force bit 0 and same-bit 2; a
        // value of 2 means unchanged and not forced, and the content is skipped.
        if (composer2.shouldExecute((i3 & 3) != 2, i3 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1201420348, i3, -1, "com.norletor.mahak.module.payment.ui.view.transaction.ToolbarUI.<anonymous> (TransactionsUI.kt:90)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillMaxWidth$default = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.getTop();
            Alignment.Companion companion2 = Alignment.Companion;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, companion2.getStart(), composer2, 0);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
            CompositionLocalMap localMap = composer2.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.materializeModifier(composer2, fillMaxWidth$default);
            ComposeUiNode.Companion companion3 = ComposeUiNode.Companion;
            Function0 constructor = companion3.getConstructor();
            if (!Objects.nonNull(composer2.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(constructor);
            } else {
                composer2.useNode();
            }
            Composer updater = Updater.constructorImpl(composer2);
            Updater.setImpl(updater, columnMeasurePolicy, companion3.getSetMeasurePolicy());
            Updater.setImpl(updater, localMap, companion3.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion3.getSetCompositeKeyHash();
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                updater.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            Updater.setImpl(updater, materialize, companion3.getSetModifier());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            Modifier height = SizeKt.height(SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null), Dp.constructorImpl(52));
            float f1 = 8;
            // padding$default with mask 2 keeps the vertical padding at its default, so only 8 dp
            // is added on the left and right of the row.
            Modifier padding$default = PaddingKt.padding$default(height, Dp.constructorImpl(f1), 0.0f, 2, null);
            Alignment.Vertical centerVertically = companion2.getCenterVertically();
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, composer2, 48);
            int currentCompositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
            CompositionLocalMap localMap2 = composer2.getCurrentCompositionLocalMap();
            Modifier materialize2 = ComposedModifierKt.materializeModifier(composer2, padding$default);
            Function0 constructor2 = companion3.getConstructor();
            if (!Objects.nonNull(composer2.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(constructor2);
            } else {
                composer2.useNode();
            }
            Composer updater2 = Updater.constructorImpl(composer2);
            Updater.setImpl(updater2, rowMeasurePolicy, companion3.getSetMeasurePolicy());
            Updater.setImpl(updater2, localMap2, companion3.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = companion3.getSetCompositeKeyHash();
            if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), Integer.valueOf(currentCompositeKeyHash2))) {
                updater2.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash2));
                updater2.apply(Integer.valueOf(currentCompositeKeyHash2), setCompositeKeyHash2);
            }
            Updater.setImpl(updater2, materialize2, companion3.getSetModifier());
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            Painter painter = PainterResources_androidKt.painterResource(DrawableIds.exitIcon, composer2, 0);
            // The clip comes before clickable, so the press ripple stays inside the circle. The
            // padding comes after clickable, so the 8 dp ring lies inside the touch target and
            // makes it larger than the icon.
            Modifier clip = ClipKt.clip(companion, RoundedCornerShapeKt.getCircleShape());
            // The click lambda is rebuilt only when exit changes by equality; otherwise clickable
            // gets the same instance back.
            boolean changed = composer2.changed(exit);
            Object rememberedValue = composer2.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0) () -> onExitClick(exit);
                composer2.updateRememberedValue(rememberedValue);
            }
            ImageKt.Image(painter, null, PaddingKt.padding(ClickableKt.clickable$default(clip, false, null, null, (Function0) rememberedValue, 7, null), Dp.constructorImpl(f1)), null, null, 0.0f, null, composer2, 48, 120);
            // Ends the Row; the Column stays open for the title box.
            composer2.endNode();
            Modifier height2 = SizeKt.height(SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null), Dp.constructorImpl(80));
            // The title box centers its single child both ways across the full width.
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(companion2.getCenter(), false);
            int currentCompositeKeyHash3 = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
            CompositionLocalMap localMap3 = composer2.getCurrentCompositionLocalMap();
            Modifier materialize3 = ComposedModifierKt.materializeModifier(composer2, height2);
            Function0 constructor3 = companion3.getConstructor();
            if (!Objects.nonNull(composer2.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(constructor3);
            } else {
                composer2.useNode();
            }
            Composer updater3 = Updater.constructorImpl(composer2);
            Updater.setImpl(updater3, boxMeasurePolicy, companion3.getSetMeasurePolicy());
            Updater.setImpl(updater3, localMap3, companion3.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash3 = companion3.getSetCompositeKeyHash();
            if (updater3.getInserting() || !Intrinsics.areEqual(updater3.rememberedValue(), Integer.valueOf(currentCompositeKeyHash3))) {
                updater3.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash3));
                updater3.apply(Integer.valueOf(currentCompositeKeyHash3), setCompositeKeyHash3);
            }
            Updater.setImpl(updater3, materialize3, companion3.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            String title = StringResources_androidKt.stringResource(ResourceIds.toolbarTitle, composer2, 0);
            // The font family is built from headerFont on every composition of this content.
            FontFamily create = FontFamilyKt.FontFamily(FontKt.Font$default(FontIds.headerFont, null, 0, 0, 14, null));
            long sp = TextUnitKt.getSp(24);
            // The title uses the theme's primaryText color at 24 sp.
            TextKt.Text(title, null, MaterialTheme.INSTANCE.getColorScheme(composer2, MaterialTheme.$stable).getPrimaryText(), sp, null, null, create, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3072, 0, 130994);
            // The first endNode closes the title Box and the second closes the Column, mirroring
            // the order in which they were opened.
            composer2.endNode();
            composer2.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the caller's exit callback and returns Unit to fit the Function0 shape.
     */
    private static final Unit onExitClick(Function0 exit) {
        exit.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same forced restart as the screen: i | 1 sets bit 0, and the incoming i2 is unused.
     */
    private static final Unit restartToolbar(State state, Function0 exit, int i, Composer composer, int i2) {
        showToolbar(state, exit, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * One transaction row. An outer full-width Column holds a clickable Row padded 24 dp and a
     * dashed divider under it. Inside the Row, a weighted Column takes the width left of the
     * trailing icon and shows the order id and the date on one line, then the title below.
     */
    private static final void showTransactionItem(Transaction transaction, Function1 showTransaction, Composer composer, int i) {
        Composer startRestartGroup = composer.startRestartGroup(2003620115);
        int i2;
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.changedInstance(transaction) ? 4 : 2);
        } else {
            i2 = i;
        }
        // Both parameters are compared by identity when the caller left their slots at zero;
        // changed is recorded as 4/32 and same as 2/16.
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changedInstance(showTransaction) ? 32 : 16;
        }
        // Skips when i2 & 19 == 18. For example, with i = 0 and both the transaction and the
        // callback unchanged, i2 = 18 and the row keeps its previous output.
        if (!startRestartGroup.shouldExecute((i2 & 19) != 18, i2 & 1)) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2003620115, i2, -1, "com.norletor.mahak.module.payment.ui.view.transaction.TransactionItemUI (TransactionsUI.kt:130)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillMaxWidth$default = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.getTop();
            Alignment.Companion companion2 = Alignment.Companion;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, companion2.getStart(), startRestartGroup, 0);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.materializeModifier(startRestartGroup, fillMaxWidth$default);
            ComposeUiNode.Companion companion3 = ComposeUiNode.Companion;
            Function0 constructor = companion3.getConstructor();
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater = Updater.constructorImpl(startRestartGroup);
            Updater.setImpl(updater, columnMeasurePolicy, companion3.getSetMeasurePolicy());
            Updater.setImpl(updater, localMap, companion3.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion3.getSetCompositeKeyHash();
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                updater.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            Updater.setImpl(updater, materialize, companion3.getSetModifier());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            Modifier fillMaxWidth$default2 = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            // The click lambda is rebuilt when the caller marked showTransaction as changed (slot
            // value 32) or when the transaction is a different instance; otherwise it is reused.
            boolean changed = (i2 & 112) == 32 | startRestartGroup.changedInstance(transaction);
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0) () -> onItemClick(showTransaction, transaction);
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            // Clickable is applied before the 24 dp padding, so the padded area also responds to
            // clicks. The divider is a sibling of this Row and stays outside the click area.
            Modifier clickable$default = ClickableKt.clickable$default(fillMaxWidth$default2, false, null, null, (Function0) rememberedValue, 7, null);
            float f1 = 24;
            Modifier padding = PaddingKt.padding(clickable$default, Dp.constructorImpl(f1));
            Alignment.Vertical centerVertically = companion2.getCenterVertically();
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, startRestartGroup, 48);
            int currentCompositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap2 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize2 = ComposedModifierKt.materializeModifier(startRestartGroup, padding);
            Function0 constructor2 = companion3.getConstructor();
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor2);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater2 = Updater.constructorImpl(startRestartGroup);
            Updater.setImpl(updater2, rowMeasurePolicy, companion3.getSetMeasurePolicy());
            Updater.setImpl(updater2, localMap2, companion3.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = companion3.getSetCompositeKeyHash();
            if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), Integer.valueOf(currentCompositeKeyHash2))) {
                updater2.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash2));
                updater2.apply(Integer.valueOf(currentCompositeKeyHash2), setCompositeKeyHash2);
            }
            Updater.setImpl(updater2, materialize2, companion3.getSetModifier());
            // Weight 1 with the default fill lets this column take all the width the trailing icon
            // does not use.
            Modifier weight$default = RowScope.weight$default(RowScopeInstance.INSTANCE, companion, 1.0f, false, 2, null);
            MeasurePolicy columnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(arrangement.getTop(), companion2.getStart(), startRestartGroup, 0);
            int currentCompositeKeyHash3 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap3 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize3 = ComposedModifierKt.materializeModifier(startRestartGroup, weight$default);
            Function0 constructor3 = companion3.getConstructor();
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor3);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater3 = Updater.constructorImpl(startRestartGroup);
            Updater.setImpl(updater3, columnMeasurePolicy2, companion3.getSetMeasurePolicy());
            Updater.setImpl(updater3, localMap3, companion3.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash3 = companion3.getSetCompositeKeyHash();
            if (updater3.getInserting() || !Intrinsics.areEqual(updater3.rememberedValue(), Integer.valueOf(currentCompositeKeyHash3))) {
                updater3.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash3));
                updater3.apply(Integer.valueOf(currentCompositeKeyHash3), setCompositeKeyHash3);
            }
            Updater.setImpl(updater3, materialize3, companion3.getSetModifier());
            Alignment.Vertical centerVertically2 = companion2.getCenterVertically();
            // The order id and the date sit side by side with 16 dp between them, centered
            // vertically.
            MeasurePolicy rowMeasurePolicy2 = RowKt.rowMeasurePolicy(arrangement.spacedBy(Dp.constructorImpl(16)), centerVertically2, startRestartGroup, 54);
            int currentCompositeKeyHash4 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap4 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize4 = ComposedModifierKt.materializeModifier(startRestartGroup, companion);
            Function0 constructor4 = companion3.getConstructor();
            if (!Objects.nonNull(startRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor4);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater4 = Updater.constructorImpl(startRestartGroup);
            Updater.setImpl(updater4, rowMeasurePolicy2, companion3.getSetMeasurePolicy());
            Updater.setImpl(updater4, localMap4, companion3.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash4 = companion3.getSetCompositeKeyHash();
            if (updater4.getInserting() || !Intrinsics.areEqual(updater4.rememberedValue(), Integer.valueOf(currentCompositeKeyHash4))) {
                updater4.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash4));
                updater4.apply(Integer.valueOf(currentCompositeKeyHash4), setCompositeKeyHash4);
            }
            Updater.setImpl(updater4, materialize4, companion3.getSetModifier());
            // Shows the same order id that the list uses as this row's key.
            String valueOf = String.valueOf(transaction.getOrderId());
            FontFamily create = FontFamilyKt.FontFamily(FontKt.Font$default(FontIds.detailFont, null, 0, 0, 14, null));
            long sp = TextUnitKt.getSp(12);
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            TextKt.Text(valueOf, null, materialTheme.getColorScheme(startRestartGroup, stable).getPrimaryText(), sp, null, null, create, 0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, 3072, 0, 130994);
            // The purchase time is multiplied by 1000 before formatDate receives it.
            String formatDate = DateFormatKt.formatDate(transaction.getPurchasedAt() * 1000);
            FontFamily create2 = FontFamilyKt.FontFamily(FontKt.Font$default(FontIds.detailFont, null, 0, 0, 14, null));
            long sp2 = TextUnitKt.getSp(12);
            TextKt.Text(formatDate, null, materialTheme.getColorScheme(startRestartGroup, stable).getPrimaryText(), sp2, null, null, create2, 0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, 3072, 0, 130994);
            // Closes the order-id/date Row.
            startRestartGroup.endNode();
            String title = transaction.getTitle();
            FontFamily create3 = FontFamilyKt.FontFamily(FontKt.Font$default(FontIds.titleFont, null, 0, 0, 14, null));
            long sp3 = TextUnitKt.getSp(14);
            // The title uses titleFont at 14 sp in the secondaryText color, which sets it apart
            // from the 12 sp detail line above.
            TextKt.Text(title, null, materialTheme.getColorScheme(startRestartGroup, stable).getSecondaryText(), sp3, null, null, create3, 0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, 3072, 0, 130994);
            // Closes the weighted Column.
            startRestartGroup.endNode();
            // The trailing icon is rotated 90 degrees and has no content description, so
            // accessibility services treat it as decorative.
            ImageKt.Image(PainterResources_androidKt.painterResource(DrawableIds.itemIcon, startRestartGroup, 0), null, RotateKt.rotate(companion, 90.0f), null, null, 0.0f, null, startRestartGroup, 432, 120);
            // Closes the clickable Row.
            startRestartGroup.endNode();
            // The divider's 24 dp horizontal padding matches the row padding, so it lines up with
            // the row's content.
            DashedHorizontalDividerKt.DashedHorizontalDivider(PaddingKt.padding$default(companion, Dp.constructorImpl(f1), 0.0f, 2, null), 0.0f, 0.0f, 0.0f, 0L, 0.0f, startRestartGroup, 6, 62);
            // Closes the outer Column.
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda calls showTransactionItem with the same transaction and callback and
        // forces execution.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer2, changedFlags) -> restartTransactionItem(transaction, showTransaction, i, (Composer) composer2, (Integer) changedFlags));
        }
    }

    /**
     * Hands this row's own transaction to the caller's callback.
     */
    private static final Unit onItemClick(Function1 showTransaction, Transaction transaction) {
        showTransaction.invoke(transaction);
        return Unit.INSTANCE;
    }

    /**
     * Forces the restarted call with i | 1; the incoming i2 is ignored.
     */
    private static final Unit restartTransactionItem(Transaction transaction, Function1 showTransaction, int i, Composer composer, int i2) {
        showTransactionItem(transaction, showTransaction, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public entry used by ItemContent. It passes the flags through unchanged, so a caller giving
     * 0 makes showTransactionItem compare both arguments itself.
     */
    public static final void transactionItem(Transaction transaction, Function1 showTransaction, Composer composer, int i) {
        showTransactionItem(transaction, showTransaction, composer, i);
    }
}
