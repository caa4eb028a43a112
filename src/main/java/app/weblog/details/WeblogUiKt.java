/*
 * Builds the Compose screen that lists captured web requests as a paged list and opens a detail
 * pane for the row that is tapped. weblogScreen remembers two pieces of state, showDetail and
 * selectedWeblog, and places three layers in one top-start box: the list, a toolbar over it, and
 * an animated detail pane. Row taps write both states, which shows the pane, and the pane's close
 * action clears showDetail only. Each composable method compares its arguments against the
 * caller's change flags, skips its body when nothing changed, and registers a restart lambda that
 * calls it again with the force bit set.
 */
package app.weblog.details;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.AlphaKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.paging.compose.LazyPagingItems;

import app.base.ui.ColorResourceIds;
import app.base.ui.ImageResourceIds;

import com.norletor.mahak.core.data.model.Weblog;

import app.ui.common.Toolbar;

import app.helper.DateFormatter;

import kotlin.Unit;

import app.ui.compose.ComposeCalls;
import app.ui.compose.ListUtilKt;
import app.ui.compose.ExtTextKt;

import app.ui.ellipsis.MiddleEllipsisTextKt;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only static composables and the small lambdas they hand to list rows, toolbar icons and
 * the detail pane; there is no instance state, and all screen state lives in the composer's
 * remembered slots.
 */
public abstract class WeblogUiKt {
    /**
     * Row click handler: the clicked argument is only checked for null, and the captured weblog is
     * stored instead. The selection is written before showDetail becomes true, so
     * weblogDetailContent finds a non-null weblog once the pane starts to compose.
     */
    private static final Unit selectWeblog(MutableState selectedWeblog, Weblog weblog, MutableState showDetail, Weblog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        selectedWeblog.setValue(weblog);
        showDetail.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry point for weblogScreen; OR-ing 1 into the caller's original flags sets the
     * force bit, so shouldExecute runs the body even when every argument compares equal.
     */
    private static final Unit recomposeWeblogScreen(LazyPagingItems weblogItems, State isIntercepting, Function0 stopLogger,
            Function0 clearLogs, Function1 shareLog, Function1 sendResponseContent, Function1 postWeblog, State postState,
            Function0 onBackPressd, int changed, Composer composer, int force) {
        weblogScreen(weblogItems, isIntercepting, stopLogger, clearLogs, shareLog, sendResponseContent, postWeblog,
                postState, onBackPressd, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * One list row: id, time, method and URL in a horizontal row that reports taps through
     * onClick. The change flags use one slot per argument (weblog in bits 1-2, onClick in bits
     * 4-5), where 4/32 mean changed and 2/16 mean unchanged.
     */
    private static final void weblogItem(Weblog weblog, Function1 onClick, Composer composer, int changed) {
        int dirty = changed;
        Composer group = composer.startRestartGroup(756889340);
        if ((changed & 6) == 0) {
            dirty = (group.changedInstance(weblog) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.changedInstance(onClick) ? 32 : 16;
        }
        // With both arguments reported unchanged and no force bit, dirty & 0x13 equals 2 | 16 = 18
        // and the row skips to the end of its group; any changed argument or bit 0 makes the body
        // run.
        if (group.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(756889340, dirty, -1, "com.norletor.mahak.core.ui.weblog.WeblogItemUI (WeblogUI.kt:147)");
            }
            // The time comes from the response, not the request, so the row shows when the reply
            // arrived.
            String time = DateFormatter.instance.formatTime(weblog.getResponse().getResponseTime());
            int status = weblog.getResponse().getStatus();
            // 2xx responses are shown in green
            long statusColor = 200 <= status && status < 300 ? ColorKt.Color(4281372736L) : ComposeCalls.red();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier fillWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            // The click lambda is rebuilt only when the weblog instance or the onClick slot
            // changed, so a recomposition with the same row keeps the same lambda and the
            // clickable modifier does not churn.
            boolean clickChanged = (dirty & 0x70) == 32;
            boolean invalid = group.changedInstance(weblog) | clickChanged;
            Object clickAction = group.rememberedValue();
            if (invalid || clickAction == Composer.Companion.getEmpty()) {
                clickAction = (Function0) () -> onWeblogItemClick(onClick, weblog);
                group.updateRememberedValue(clickAction);
            }
            // clickable wraps the full-width modifier before padding is added, so the padded area
            // around the text also takes taps.
            Modifier clickable = ComposeCalls.clickable(fillWidth, (Function0) clickAction);
            float horizontalPadding = 12;
            float spacing = 8;
            Modifier padded = ComposeCalls.padding(clickable, horizontalPadding, spacing);
            // The row's layout node is built by hand: center-aligned row policy, the current
            // composite key and locals, and the materialized modifier are pushed into the node
            // after it is created or reused.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), group, 0);
            int compositeKey = ComposablesKt.getCurrentCompositeKeyHash(group, 0);
            CompositionLocalMap localMap = group.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(group, padded);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeCompanion.getConstructor();
            // An applier must be present before a node is emitted; invalidApplier is called
            // otherwise.
            if (!Objects.nonNull(group.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            // On first composition a new node is created from the factory; on later passes the
            // existing node at this slot is reused and only its properties are updated.
            group.startReusableNode();
            if (group.getInserting()) {
                group.createNode(nodeFactory);
            } else {
                group.useNode();
            }
            Composer updater = group;
            ComposeCalls.updaterSet(updater, rowPolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeCalls.updaterSet(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKey = nodeCompanion.getSetCompositeKeyHash();
            // The composite key is written to the node only on insert or when it differs from the
            // remembered value, which avoids a redundant set on every recomposition.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKey)) {
                updater.updateRememberedValue(compositeKey);
                updater.apply(compositeKey, setCompositeKey);
            }
            ComposeCalls.updaterSet(updater, materialized, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The id label gets a minimum width of 16 and 0.6 alpha, so short ids still take up
            // room before the time column.
            String id = String.valueOf(weblog.getId());
            float idSize = 12;
            ComposeCalls.text(id, AlphaKt.alpha(ComposeCalls.widthIn(modifierCompanion, 16), 0.6F), 0L, idSize, null,
                    group, 0);
            SpacerKt.Spacer(ComposeCalls.width(modifierCompanion, spacing), group, 6);
            float timeSize = 12;
            ComposeCalls.text(time, AlphaKt.alpha(modifierCompanion, 0.6F), 0L, timeSize, null,
                    group, 0);
            SpacerKt.Spacer(ComposeCalls.width(modifierCompanion, spacing), group, 6);
            String method = weblog.getRequest().getMethod();
            // The method font is looked up through ColorResourceIds.methodFont and passed to
            // ComposeCalls.text at size 13, between the 12 of id/time and the 14 of the URL.
            FontFamily methodFont = ExtTextKt.fontRes(ColorResourceIds.methodFont, group, 0);
            ComposeCalls.text(method, Modifier.Companion, statusColor, 13, methodFont,
                    group, 0);
            SpacerKt.Spacer(ComposeCalls.width(modifierCompanion, spacing), group, 6);
            // The URL is shortened in the middle rather than at the end, so both the host and the
            // tail of the path stay readable.
            MiddleEllipsisTextKt.middleEllipsisText(weblog.getRequest().getUrl(), null, statusColor, androidx.compose.ui.unit.TextUnitKt.getSp(14), null,
                    null, null, 0L, null, null, 0L, false, null, null, '\0', 0, group, 3072, 0, 65522);
            group.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing in the body read state that can invalidate it;
        // otherwise the scope is told how to re-run this row with the same weblog and onClick.
        ScopeUpdateScope restartScope = group.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope((restartComposer, restartChanged) -> recomposeWeblogItem(weblog, onClick, changed,
                    (Composer) restartComposer, (Integer) restartChanged));
        }
    }

    /**
     * Passes the row's own weblog to onClick; selectWeblog later ignores this argument and uses
     * the captured one.
     */
    private static final Unit onWeblogItemClick(Function1 onClick, Weblog weblog) {
        onClick.invoke(weblog);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for weblogItem; changed | 1 forces the body to run on recomposition.
     */
    private static final Unit recomposeWeblogItem(Weblog weblog, Function1 onClick, int changed, Composer composer, int force) {
        weblogItem(weblog, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public entry for the screen. All nine arguments are checked for null first, then each one's
     * change state is folded into dirty in its own 3-bit slot, from weblogItems in bits 1-3 up to
     * onBackPressd in bits 25-27.
     */
    public static final void weblogScreen(LazyPagingItems weblogItems, State isIntercepting, Function0 stopLogger, Function0 clearLogs,
            Function1 shareLog, Function1 sendResponseContent, Function1 postWeblog, State postState, Function0 onBackPressd,
            Composer composer, int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(weblogItems, "weblogItems");
        Intrinsics.checkNotNullParameter(isIntercepting, "isIntercepting");
        Intrinsics.checkNotNullParameter(stopLogger, "stopLogger");
        Intrinsics.checkNotNullParameter(clearLogs, "clearLogs");
        Intrinsics.checkNotNullParameter(shareLog, "shareLog");
        Intrinsics.checkNotNullParameter(sendResponseContent, "sendResponseContent");
        Intrinsics.checkNotNullParameter(postWeblog, "postWeblog");
        Intrinsics.checkNotNullParameter(postState, "postState");
        Intrinsics.checkNotNullParameter(onBackPressd, "onBackPressd");
        Composer group = composer.startRestartGroup(-1413122723);
        if ((changed & 6) == 0) {
            // weblogItems is compared by equality when bit 3 of its slot is clear and by instance
            // otherwise; the State arguments use changed(), while the function arguments use
            // changedInstance.
            dirty = (((changed & 8) == 0 ? group.changed(weblogItems) : group.changedInstance(weblogItems)) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.changed(isIntercepting) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= group.changedInstance(stopLogger) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= group.changedInstance(clearLogs) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= group.changedInstance(shareLog) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= group.changedInstance(sendResponseContent) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= group.changedInstance(postWeblog) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= group.changed(postState) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= group.changedInstance(onBackPressd) ? 67108864 : 33554432;
        }
        // 0x2492493 keeps bit 0 and the low bit of each of the nine slots; the body is skipped
        // only when every slot says unchanged (value 1) and bit 0 is clear, which gives exactly
        // 38347922.
        if (group.shouldExecute((0x2492493 & dirty) != 38347922, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1413122723, dirty, -1, "com.norletor.mahak.core.ui.weblog.WeblogUI (WeblogUI.kt:71)");
            }
            // The offset state is derived from a freshly remembered LazyListState and is passed to
            // the toolbar as its scroll input.
            State scrollState = ListUtilKt.rememberCurrentOffset(LazyListStateKt.rememberLazyListState(0, 0, group, 0, 3), group, 0);
            // showDetail starts false and selectedWeblog starts null; each is created only when
            // its slot is empty, so both survive recompositions but reset when the screen leaves
            // composition.
            Object showDetailValue = group.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (showDetailValue == composerCompanion.getEmpty()) {
                showDetailValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                group.updateRememberedValue(showDetailValue);
            }
            MutableState showDetail = (MutableState) showDetailValue;
            Object selectedValue = group.rememberedValue();
            if (selectedValue == composerCompanion.getEmpty()) {
                selectedValue = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
                group.updateRememberedValue(selectedValue);
            }
            MutableState selectedWeblog = (MutableState) selectedValue;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The box fills the screen with the color scheme background, so the list, toolbar and
            // pane are stacked in one container aligned to the top start.
            Modifier boxModifier = ComposeCalls.background(SizeKt.fillMaxSize(modifierCompanion, 1.0F),
                    ComposeCalls.colorSchemeBackground(group, 0));
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKey = ComposablesKt.getCurrentCompositeKeyHash(group, 0);
            CompositionLocalMap localMap = group.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(group, boxModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeCompanion.getConstructor();
            if (!Objects.nonNull(group.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            group.startReusableNode();
            if (group.getInserting()) {
                group.createNode(nodeFactory);
            } else {
                group.useNode();
            }
            Composer updater = group;
            ComposeCalls.updaterSet(updater, boxPolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeCalls.updaterSet(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKey = nodeCompanion.getSetCompositeKeyHash();
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKey)) {
                updater.updateRememberedValue(compositeKey);
                updater.apply(compositeKey, setCompositeKey);
            }
            ComposeCalls.updaterSet(updater, materialized, nodeCompanion.getSetModifier());
            // Children of the box are composed in order, list first, toolbar second and detail
            // pane last, so each later one is drawn over the earlier ones.
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The list is always laid out left to right
            CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Ltr)},
                    (Function2) ComposableLambdaKt.rememberComposableLambda(744581027, true,
                    (Function2) (listComposer, listChanged) -> weblogListContent(weblogItems, selectedWeblog, showDetail,
                    (Composer) listComposer, (Integer) listChanged), group, 54),
                    group, ProvidedValue.$stable | 0x30);
            // The toolbar spans the full width and overlays the top of the list; the list's 52 top
            // padding keeps its first rows out from under it.
            Modifier toolbarModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            androidx.compose.runtime.internal.ComposableLambda toolbarContent = ComposableLambdaKt.rememberComposableLambda(-171905562, true,
                    (Function3) (scope, actionsComposer, actionsChanged) -> toolbarActions(isIntercepting, stopLogger,
                    clearLogs, (RowScope) scope, (Composer) actionsComposer, (Integer) actionsChanged), group, 54);
            // dirty >> 6 & 0x380000 moves onBackPressd's change state from bits 25-27 into bits
            // 19-21, the slot of the seventh Toolbar argument, where onBackPressd is passed;
            // 0x30006 adds fixed flags for the first and sixth arguments.
            Toolbar.Toolbar(toolbarModifier, null, 0L, 0L, scrollState, toolbarContent, onBackPressd, group,
                    dirty >> 6 & 0x380000 | 0x30006, 14);
            // Reading showDetail here subscribes weblogScreen to it, so a row tap or a close
            // recomposes the box and flips the pane's visibility.
            boolean visible = (Boolean) showDetail.getValue();
            // Enter fades and slides in over 220 ms after a 90 ms delay, using slideInByFifth for
            // the slide; exit only fades, over 150 ms with no delay, so closing is faster than
            // opening.
            EnterTransition enterTransition = EnterExitTransitionKt.fadeIn(
                    AnimationSpecKt.tween(220, 90, EasingKt.getFastOutSlowInEasing()), 0.0F);
            TweenSpec slideSpec = AnimationSpecKt.tween(220, 90, EasingKt.getFastOutSlowInEasing());
            // During the exit animation AnimatedVisibility keeps its content composed, and since
            // hideDetail leaves selectedWeblog set, the pane still renders the last weblog while
            // it fades out.
            AnimatedVisibilityKt.AnimatedVisibility(visible, null, enterTransition.plus(ComposeCalls.slideInByFifth(slideSpec)),
                    EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(150, 0, EasingKt.getFastOutSlowInEasing()), 0.0F), null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(848193467, true,
                    (Function3) (scope, detailComposer, detailChanged) -> weblogDetailContent(selectedWeblog, shareLog,
                    sendResponseContent, postWeblog, postState, showDetail, (AnimatedVisibilityScope) scope, (Composer) detailComposer,
                    (Integer) detailChanged), group, 54), group, 199680, 18);
            group.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
        }
        // On restart the original changed flags are reused with the force bit added, so the screen
        // re-runs with all nine captured arguments.
        ScopeUpdateScope restartScope = group.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope((restartComposer, restartChanged) -> recomposeWeblogScreen(weblogItems, isIntercepting,
                    stopLogger, clearLogs, shareLog, sendResponseContent, postWeblog, postState, onBackPressd, changed,
                    (Composer) restartComposer, (Integer) restartChanged));
        }
    }

    /**
     * Toolbar trailing actions: an optional stop icon and a clear icon, both pushed to the end of
     * the toolbar row.
     */
    private static final Unit toolbarActions(State isIntercepting, Function0 stopLogger, Function0 clearLogs,
            RowScope toolbarScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(toolbarScope, "$this$Toolbar");
        if ((changed & 6) == 0) {
            changed |= composer.changed(toolbarScope) ? 4 : 2;
        }
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-171905562, changed, -1,
                        "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous> (WeblogUI.kt:105)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The weighted spacer with fill true takes up all free width, so the icons after it
            // sit at the end of the row.
            SpacerKt.Spacer(toolbarScope.weight(modifierCompanion, 1.0F, true), composer, 0);
            // The stop action is only offered while requests are being intercepted
            if ((Boolean) isIntercepting.getValue()) {
                // The two branches open replace groups with different keys, so remembered click
                // lambdas inside the stop branch are dropped when interception ends and rebuilt
                // when it starts again.
                composer.startReplaceGroup(-1637469201);
                Painter stopPainter = PainterResources_androidKt.painterResource(ImageResourceIds.stopIcon, composer, 0);
                long stopTint = ComposeCalls.colorSchemeOnBackground(composer, 0);
                // The circle clip comes before clickable, so the press indication is circular, and
                // the padding of 8 inside it enlarges the touch area around the icon.
                Modifier stopClip = ClipKt.clip(modifierCompanion, RoundedCornerShapeKt.getCircleShape());
                // The stop click lambda is rebuilt only when stopLogger changes, keeping the
                // icon's modifier stable across recompositions.
                boolean stopChanged = composer.changed(stopLogger);
                Object stopClick = composer.rememberedValue();
                if (stopChanged || stopClick == Composer.Companion.getEmpty()) {
                    stopClick = (Function0) () -> stopLoggerClicked(stopLogger);
                    composer.updateRememberedValue(stopClick);
                }
                ComposeCalls.icon(stopPainter, ComposeCalls.padding(ComposeCalls.clickable(stopClip, (Function0) stopClick), 8), stopTint, composer, 0);
            } else {
                composer.startReplaceGroup(-1641687588);
            }
            // Closes whichever replace group was opened above; both branches need it, even when
            // the stop icon is not shown.
            composer.endReplaceGroup();
            Painter clearPainter = PainterResources_androidKt.painterResource(ImageResourceIds.clearIcon, composer, 0);
            long clearTint = ComposeCalls.colorSchemeOnBackground(composer, 0);
            Modifier clearClip = ClipKt.clip(modifierCompanion, RoundedCornerShapeKt.getCircleShape());
            // The clear icon is always shown, with the same circle clip, padding and
            // remember-by-function pattern as the stop icon.
            boolean clearChanged = composer.changed(clearLogs);
            Object clearClick = composer.rememberedValue();
            if (clearChanged || clearClick == Composer.Companion.getEmpty()) {
                clearClick = (Function0) () -> clearLogsClicked(clearLogs);
                composer.updateRememberedValue(clearClick);
            }
            ComposeCalls.icon(clearPainter, ComposeCalls.padding(ComposeCalls.clickable(clearClip, (Function0) clearClick), 8), clearTint, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Adapts the zero-argument stopLogger to the click lambda, returning Unit.
     */
    private static final Unit stopLoggerClicked(Function0 stopLogger) {
        stopLogger.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Adapts the zero-argument clearLogs to the click lambda, returning Unit.
     */
    private static final Unit clearLogsClicked(Function0 clearLogs) {
        clearLogs.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Body of the animated detail pane; it has no skip check of its own and recomposes whenever
     * AnimatedVisibility runs it.
     */
    private static final Unit weblogDetailContent(MutableState selectedWeblog, Function1 shareLog, Function1 sendResponseContent,
            Function1 postWeblog, State postState, MutableState showDetail, AnimatedVisibilityScope visibilityScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(visibilityScope, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(848193467, changed, -1,
                    "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous> (WeblogUI.kt:134)");
        }
        // selectedWeblog is null only before the first row tap; in that case nothing is drawn
        // inside the pane.
        Weblog weblog = (Weblog) selectedWeblog.getValue();
        if (weblog == null) {
            // Each branch opens a group with its own key, and both paths reach composer.endReplaceGroup(). This
            // keeps the branches from sharing remembered state, and each V needs its matching O.
            composer.startReplaceGroup(1239014415);
        } else {
            composer.startReplaceGroup(1239014416);
            // The close lambda is remembered once with no keys, because showDetail is the same
            // remembered state object for the life of the screen.
            Object closeAction = composer.rememberedValue();
            if (closeAction == Composer.Companion.getEmpty()) {
                closeAction = (Function0) () -> hideDetail(showDetail);
                composer.updateRememberedValue(closeAction);
            }
            // The details screen receives the share, send and post callbacks plus postState
            // unchanged from weblogScreen, and the remembered close action as its back handler.
            WeblogDetailsScreenKt.WeblogDetailsScreen(weblog, shareLog, sendResponseContent, postWeblog, postState,
                    (Function0) closeAction, composer, 196608);
        }
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Hides the pane without clearing selectedWeblog, so the exit animation still has a weblog to
     * show and the next tap overwrites it.
     */
    private static final Unit hideDetail(MutableState showDetail) {
        showDetail.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    /**
     * Builds the full-size LazyColumn; it runs inside the left-to-right CompositionLocalProvider,
     * so rows keep their left-to-right order.
     */
    private static final Unit weblogListContent(LazyPagingItems weblogItems, MutableState selectedWeblog, MutableState showDetail, Composer composer,
            int changed) {
        // With only the force bit and a single slot to check, the list body is skipped when
        // changed & 3 equals 2.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(744581027, changed, -1,
                        "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous> (WeblogUI.kt:86)");
            }
            Modifier listModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // 52 at the top and 8 at the bottom, none at the sides; the padding is content
            // padding, so rows can still scroll under the toolbar.
            PaddingValues contentPadding = ComposeCalls.paddingValues(0.0F, 52, 0.0F, 8);
            // The LazyColumn content lambda is keyed on the paging items instance; a new
            // LazyPagingItems object yields a new lambda and the list content is rebuilt.
            boolean itemsChanged = composer.changedInstance(weblogItems);
            Object listContent = composer.rememberedValue();
            if (itemsChanged || listContent == Composer.Companion.getEmpty()) {
                listContent = (Function1) listScope -> weblogListItems(weblogItems, selectedWeblog, showDetail,
                        (LazyListScope) listScope);
                composer.updateRememberedValue(listContent);
            }
            LazyDslKt.LazyColumn(listModifier, null, contentPadding, false, null, null, null, false, null, (Function1) listContent,
                    composer, 390, 506);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Declares the list's items with no stable keys, so rows are identified by position, and a
     * content type of null for every position, so all rows share one type.
     */
    private static final Unit weblogListItems(LazyPagingItems weblogItems, MutableState selectedWeblog, MutableState showDetail,
            LazyListScope listScope) {
        Intrinsics.checkNotNullParameter(listScope, "$this$LazyColumn");
        // The item count comes from weblogItems.getItemCount(), and each item reads its own entry by index.
        // The list therefore follows weblogItems' current size on every pass.
        listScope.items(weblogItems.getItemCount(), null, (Function1) position -> null,
                (Function4) ComposableLambdaKt.composableLambdaInstance(-889820863, true,
                (Function4) (itemScope, index, itemComposer, itemChanged) -> weblogListItem(weblogItems, selectedWeblog,
                showDetail, (LazyItemScope) itemScope, (Integer) index, (Composer) itemComposer, (Integer) itemChanged)));
        return Unit.INSTANCE;
    }

    /**
     * One lazy item slot: looks up the weblog at index and draws its row. Only the index is
     * tracked in the change flags (bits 4-6); the item scope is not compared.
     */
    private static final Unit weblogListItem(LazyPagingItems weblogItems, MutableState selectedWeblog, MutableState showDetail, LazyItemScope itemScope,
            int index, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(itemScope, "$this$items");
        if ((changed & 0x30) == 0) {
            changed |= composer.changed(index) ? 32 : 16;
        }
        // The item body is skipped only when the index is reported unchanged (16 in bits 4-7 with
        // bit 7 clear) and bit 0 is clear, i.e. changed & 0x91 equals 144.
        if (composer.shouldExecute((changed & 0x91) != 144, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-889820863, changed, -1,
                        "com.norletor.mahak.core.ui.weblog.WeblogUI.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WeblogUI.kt:91)");
            }
            // LazyPagingItems.get both returns the loaded entry and tells paging that this index
            // was accessed, which drives loading of nearby pages; entries not yet loaded come back
            // null.
            Weblog weblog = (Weblog) weblogItems.get(index);
            // A null entry opens an empty group and draws nothing for this position; the two keys
            // keep a placeholder and a real row from sharing slots.
            if (weblog == null) {
                composer.startReplaceGroup(-115115821);
            } else {
                composer.startReplaceGroup(-115115820);
                // The row's click lambda is keyed on the weblog instance only, since
                // selectedWeblog and showDetail are the same remembered states on every pass.
                boolean weblogChanged = composer.changedInstance(weblog);
                Object onClick = composer.rememberedValue();
                if (weblogChanged || onClick == Composer.Companion.getEmpty()) {
                    onClick = (Function1) clicked -> selectWeblog(selectedWeblog, weblog, showDetail, (Weblog) clicked);
                    composer.updateRememberedValue(onClick);
                }
                // Change flags of 0 make weblogItem compare both of its arguments itself before
                // deciding whether to skip.
                weblogItem(weblog, (Function1) onClick, composer, 0);
            }
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
