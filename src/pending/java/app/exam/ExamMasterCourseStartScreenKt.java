/*
 * Renders the exam start screen in Jetpack Compose: ExamMasterCourseStartScreen works out which
 * sections to show from the exam's status and next attempt time. It also takes a loading flag and
 * an error message from startState, and keeps all five values in remembered MutableState objects
 * that survive recomposition. It then passes a title, the back callback and a content lambda to
 * ScreenBase, and that lambda lays out a scrolling column with the details from DetailUI, the
 * message, a passed section, a countdown timer and the start button. When the timer finishes, its
 * callback switches the screen from waiting to startable, and each composable registers itself so
 * Compose can rerun it with the same arguments.
 */
package app.exam;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.AnimationModifierKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.norletor.mahak.core.data.model.FetchState;

import app.ui.common.ButtonKt;
import app.ui.common.ScreenBaseKt;

import core.CoreStrings;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import lms.LmsStrings;

import app.log.AppLogger;

import app.certificate.model.DetailsData;

import app.exam.ui.NextExamTimerUiKt;

import transitions.AnimatedFadeVisibilityKt;

/**
 * Exam start screen
 */
public abstract class ExamMasterCourseStartScreenKt {

    /**
     * Draws a column with 24dp side padding that lists the exam title, its question count and its
     * detail value, separated by spacers of 80, 24 and 32dp; it reruns only when exam changes or a
     * rerun is requested through its scope.
     */
    private static final void DetailUI(DetailsData exam, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(1408527126);
        int dirty;
        // When the caller has not already reported whether exam changed, the composer compares it
        // by identity with the value from the last run and records the answer in dirty.
        if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.changedInstance(exam) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // The body is skipped only when the masked flags report exam unchanged; skipToGroupEnd
        // then keeps whatever the previous run emitted.
        if (restartComposer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1408527126, dirty, -1,
                        "com.norletor.mahak.module.lms.ui.view.exam.master.DetailUI (ExamMasterCourseStartScreen.kt:200)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The same value is reused as the 24dp height of the spacer between the question count
            // and the detail text.
            float horizontalPadding = 24;
            Modifier columnModifier = PaddingKt.padding(modifierCompanion, Dp.constructorImpl(horizontalPadding),
                    Dp.constructorImpl(0));
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.getStart();
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(),
                    horizontalAlignment, restartComposer, 48);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(restartComposer, columnModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeConstructor = nodeCompanion.getConstructor();
            // Emitting a layout node needs an applier; without one, invalidApplier fails before
            // any node is created.
            if (!Objects.nonNull(restartComposer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            // On first composition a new layout node is created; on later runs the existing one is
            // reused, and setImpl pushes only values that differ from those already set.
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(nodeConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer updater = Updater.constructorImpl(restartComposer);
            Updater.setImpl(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.setImpl(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
            // The composite key hash is written to the node only on insertion or when it differs
            // from the remembered one, so an unchanged recomposition skips this update.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
                updater.updateRememberedValue(compositeKeyHash);
                updater.apply(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.setImpl(updater, materializedModifier, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            String title = exam.getTitle();
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // The title uses titleMedium, while the two lines below use bodyMedium from the same
            // theme typography.
            TextKt.Text(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    theme.getTypography(restartComposer, themeStable).getTitleMedium(), restartComposer, 0, 0, 65534);
            SpacerKt.Spacer(SizeKt.height(modifierCompanion, Dp.constructorImpl(80)), restartComposer, 6);
            // The count is the size of the questions list, formatted into the questionCount
            // string; for an exam with 10 questions the string receives 10.
            TextKt.Text(StringResources_androidKt.stringResource(LmsStrings.questionCount,
                    new Object[]{exam.getQuestions().size()}, restartComposer, 0), null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, theme.getTypography(restartComposer, themeStable).getBodyMedium(),
                    restartComposer, 0, 0, 65534);
            SpacerKt.Spacer(SizeKt.height(modifierCompanion, Dp.constructorImpl(horizontalPadding)), restartComposer, 6);
            TextKt.Text(StringResources_androidKt.stringResource(LmsStrings.examDetail,
                    new Object[]{exam.getDetailValue()}, restartComposer, 0), null, 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, theme.getTypography(restartComposer, themeStable).getBodyMedium(),
                    restartComposer, 0, 0, 65534);
            SpacerKt.Spacer(SizeKt.height(modifierCompanion, Dp.constructorImpl(32)), restartComposer, 6);
            // Closes the column node opened by startReusableNode; the three texts and the spacers
            // above are its children.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // endRestartGroup returns null when this run read no observable state; otherwise the
        // registered lambda lets Compose recompose DetailUI alone with the same exam.
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((updatedComposer, force) -> DetailUI$lambda$4(exam, changed,
                    (Composer) updatedComposer, (Integer) force));
        }
    }

    /**
     * Reruns DetailUI with the caller's original flags; the low bit added here is what the rerun
     * passes to shouldExecute as its second argument.
     */
    private static final Unit DetailUI$lambda$4(DetailsData exam, int changed, Composer composer, int force) {
        DetailUI(exam, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Entry point of the screen: the parameters are checked for null first, and then each of the
     * four gets its own bit field in flags saying whether it changed since the last run.
     */
    public static final void ExamMasterCourseStartScreen(DetailsData exam, State<FetchState> startState,
            Function0<Unit> startAnswer, Function0<Unit> onBackPressed, Composer composer, int changed) {
        int flags = changed;
        Intrinsics.checkNotNullParameter(exam, "exam");
        Intrinsics.checkNotNullParameter(startState, "startState");
        Intrinsics.checkNotNullParameter(startAnswer, "startAnswer");
        Intrinsics.checkNotNullParameter(onBackPressed, "onBackPressed");
        Composer restartComposer = composer.startRestartGroup(-1389287070);
        // Fields the caller left blank are filled in by asking the composer: exam and both
        // callbacks are compared by identity with changedInstance, while startState is compared
        // with changed, which uses equals.
        if ((changed & 6) == 0) {
            flags = (restartComposer.changedInstance(exam) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            flags |= restartComposer.changed(startState) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            flags |= restartComposer.changedInstance(startAnswer) ? 256 : 128;
        }
        int dirty = (changed & 0xc00) == 0 ? flags | (restartComposer.changedInstance(onBackPressed) ? 2048 : 1024)
                : flags;
        // The body is skipped only when the masked flags report the parameters unchanged;
        // skipToGroupEnd then keeps the previous output.
        if (restartComposer.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1389287070, dirty, -1,
                        "com.norletor.mahak.module.lms.ui.view.exam.master.ExamMasterCourseStartScreen (ExamMasterCourseStartScreen.kt:51)");
            }
            // Logs every time the body executes, which includes each recomposition and not only
            // the first display.
            AppLogger.INSTANCE.log("exam start screen");
            Composer.Companion composerCompanion = Composer.Companion;
            // Five remembered states follow, read from consecutive slots: on first composition
            // each slot is empty, so a fresh MutableState is created and stored, and later runs
            // get the same objects back. Their order must stay the same on every run, or a slot
            // would be read back as the wrong state.
            Object rememberedValue = restartComposer.rememberedValue();
            if (rememberedValue == composerCompanion.getEmpty()) {
                rememberedValue = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
                restartComposer.updateRememberedValue(rememberedValue);
            }
            MutableState<Boolean> canStartState = (MutableState<Boolean>) rememberedValue;
            Object rememberedValue2 = restartComposer.rememberedValue();
            if (rememberedValue2 == composerCompanion.getEmpty()) {
                rememberedValue2 = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
                restartComposer.updateRememberedValue(rememberedValue2);
            }
            MutableState<Boolean> passedState = (MutableState<Boolean>) rememberedValue2;
            Object rememberedValue3 = restartComposer.rememberedValue();
            if (rememberedValue3 == composerCompanion.getEmpty()) {
                rememberedValue3 = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
                restartComposer.updateRememberedValue(rememberedValue3);
            }
            MutableState<Boolean> waitingState = (MutableState<Boolean>) rememberedValue3;
            Object rememberedValue4 = restartComposer.rememberedValue();
            if (rememberedValue4 == composerCompanion.getEmpty()) {
                // Starts as null, which means no message is shown; this is the only state that
                // holds a String.
                rememberedValue4 = SnapshotStateKt.mutableStateOf$default(null, null, 2, null);
                restartComposer.updateRememberedValue(rememberedValue4);
            }
            MutableState<String> messageState = (MutableState<String>) rememberedValue4;
            Object rememberedValue5 = restartComposer.rememberedValue();
            if (rememberedValue5 == composerCompanion.getEmpty()) {
                rememberedValue5 = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
                restartComposer.updateRememberedValue(rememberedValue5);
            }
            MutableState<Boolean> loadingState = (MutableState<Boolean>) rememberedValue5;
            // Status sets the three visibility flags on every run of the body. A null status makes
            // the String switch throw a NullPointerException. Any unlisted status leaves the flags
            // as they were, all false on first composition, so no passed section, timer or button
            // appears.
            String status = exam.getStatus();
            switch (status) {
                case "first": {
                    passedState.setValue(false);
                    waitingState.setValue(false);
                    canStartState.setValue(true);
                    break;
                }
                case "failed": {
                    passedState.setValue(false);
                    // A failed exam with no next attempt time leaves waiting and canStart
                    // untouched, so on first composition neither the timer nor the button appears.
                    Number nextAttemptTime = exam.getNextAttemptTime();
                    if (nextAttemptTime != null) {
                        // the next attempt time is in seconds
                        if (nextAttemptTime.longValue() > System.currentTimeMillis() / 1000) {
                            // For example, with the clock at 1000 s, a next attempt at 1060 lands
                            // here and shows the timer; at 1000 or earlier the strict comparison
                            // fails and the else branch shows the button.
                            waitingState.setValue(true);
                            canStartState.setValue(false);
                        } else {
                            waitingState.setValue(false);
                            canStartState.setValue(true);
                        }
                    }
                    break;
                }
                case "success": {
                    // A passed exam shows both the passed section and the start button, because
                    // canStart is set as well.
                    passedState.setValue(true);
                    waitingState.setValue(false);
                    canStartState.setValue(true);
                    break;
                }
                default:
                    break;
            }
            // The FetchState branches sit inside one outer replace group, each with its own inner
            // key; the stringResource call in the NoConnection branch is the only composable call
            // among them and runs inside its group.
            restartComposer.startReplaceGroup(629997331);
            FetchState fetchState = startState.getValue();
            // Error turns off loading and shows the state's message; Loading clears any message
            // and sets loading, which the start button reads.
            if (fetchState instanceof FetchState.Error) {
                restartComposer.startReplaceGroup(1892521062);
                restartComposer.endReplaceGroup();
                loadingState.setValue(false);
                messageState.setValue(((FetchState.Error) fetchState).getMessage());
            } else if (fetchState instanceof FetchState.Loading) {
                restartComposer.startReplaceGroup(1892677488);
                restartComposer.endReplaceGroup();
                messageState.setValue(null);
                loadingState.setValue(true);
            } else if (fetchState instanceof FetchState.NoConnection) {
                restartComposer.startReplaceGroup(1892831713);
                loadingState.setValue(false);
                messageState.setValue(StringResources_androidKt.stringResource(CoreStrings.noConnection, restartComposer, 0));
                restartComposer.endReplaceGroup();
            } else {
                // Any other state clears both loading and the message.
                restartComposer.startReplaceGroup(1893037615);
                restartComposer.endReplaceGroup();
                loadingState.setValue(false);
                messageState.setValue(null);
            }
            restartComposer.endReplaceGroup();
            // ScreenBase gets the examStartTitle text, the back callback and the content lambda,
            // and remembering the lambda keeps one instance across recompositions while it
            // captures the states and callbacks. The shift by three moves onBackPressed's change
            // bits into the field ScreenBase reads for its third parameter.
            ScreenBaseKt.ScreenBase(null, StringResources_androidKt.stringResource(LmsStrings.examStartTitle, restartComposer, 0),
                    onBackPressed, null,
                    ComposableLambdaKt.rememberComposableLambda(954189885, true,
                    (Function3<ColumnScope, Composer, Integer, Unit>) (scope, contentComposer, contentChanged) ->
                    renderStartScreen$lambda$0(messageState, passedState, waitingState, canStartState, exam,
                    loadingState, startAnswer, scope, contentComposer, contentChanged), restartComposer, 54),
                    restartComposer, dirty >> 3 & 0x380 | 0x6000, 9);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // Registers a rerun of the whole screen with the same four arguments for when state read
        // here changes.
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((updatedComposer, force) -> renderStartScreen$lambda$5(exam, startState,
                    startAnswer, onBackPressed, changed, (Composer) updatedComposer, (Integer) force));
        }
    }

    /**
     * Content placed by ScreenBase: a column that fills the space, scrolls vertically, has 24dp
     * side padding and animates its size as sections appear or vanish. Its children, in order, are
     * a weighted box with the details, the message, the passed section, the timer, the start
     * button and a bottom spacer.
     */
    private static final Unit renderStartScreen$lambda$0(MutableState<String> messageState,
            MutableState<Boolean> passedState, MutableState<Boolean> waitingState, MutableState<Boolean> canStartState,
            DetailsData exam, MutableState<Boolean> loadingState, Function0<Unit> startAnswer,
            ColumnScope $this$ScreenBase, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$ScreenBase, "$this$ScreenBase");
        // Skipped only when the flags say nothing changed; because the states are read inside, a
        // change to any of them still recomposes this lambda.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(954189885, changed, -1,
                        "com.norletor.mahak.module.lms.ui.view.exam.master.ExamMasterCourseStartScreen.<anonymous> (ExamMasterCourseStartScreen.kt:114)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The scroll state is remembered, so the scroll position survives recomposition.
            Modifier scrollModifier = ScrollKt.verticalScroll$default(
                    SizeKt.fillMaxSize$default(modifierCompanion, 0.0F, 1, null),
                    ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null);
            float horizontalPadding = 24;
            Modifier columnModifier = AnimationModifierKt.animateContentSize$default(
                    PaddingKt.padding$default(scrollModifier, Dp.constructorImpl(horizontalPadding), 0.0F, 2, null),
                    null, null, 3, null);
            Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.getTop();
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement,
                    alignmentCompanion.getCenterHorizontally(), composer, 0);
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedColumnModifier = ComposedModifierKt.materializeModifier(composer, columnModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 columnConstructor = nodeCompanion.getConstructor();
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnConstructor);
            } else {
                composer.useNode();
            }
            Composer columnUpdater = Updater.constructorImpl(composer);
            Updater.setImpl(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.setImpl(columnUpdater, columnLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setColumnKeyHash = nodeCompanion.getSetCompositeKeyHash();
            if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnKeyHash)) {
                columnUpdater.updateRememberedValue(columnKeyHash);
                columnUpdater.apply(columnKeyHash, setColumnKeyHash);
            }
            Updater.setImpl(columnUpdater, materializedColumnModifier, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Weight 1 gives the box the column height left over after its siblings, and the box
            // centers DetailUI within it.
            Modifier boxModifier = ColumnScope.DefaultImpls.weight$default(columnScope,
                    SizeKt.fillMaxWidth$default(modifierCompanion, 0.0F, 1, null), 1.0F, false, 2, null);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignmentCompanion.getCenter(), false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap boxLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedBoxModifier = ComposedModifierKt.materializeModifier(composer, boxModifier);
            Function0 boxConstructor = nodeCompanion.getConstructor();
            if (!Objects.nonNull(composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(boxConstructor);
            } else {
                composer.useNode();
            }
            Composer boxUpdater = Updater.constructorImpl(composer);
            Updater.setImpl(boxUpdater, boxPolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.setImpl(boxUpdater, boxLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setBoxKeyHash = nodeCompanion.getSetCompositeKeyHash();
            if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxKeyHash)) {
                boxUpdater.updateRememberedValue(boxKeyHash);
                boxUpdater.apply(boxKeyHash, setBoxKeyHash);
            }
            Updater.setImpl(boxUpdater, materializedBoxModifier, nodeCompanion.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Passing 0 leaves every change field blank, so DetailUI compares exam by itself.
            DetailUI(exam, composer, 0);
            // Closes the box; the remaining children belong to the column, which is closed after
            // the spacer.
            composer.endNode();
            // The message fades in while messageState is non-null and fades out once it is
            // cleared.
            AnimatedFadeVisibilityKt.AnimatedFadeVisibility(messageState.getValue() != null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(-1968553691, true,
                    (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) (scope, contentComposer, contentChanged) ->
                    renderStartScreen$lambda$0$1(messageState, scope, contentComposer, contentChanged),
                    composer, 54), composer, 3072, 6);
            // Each AnimatedVisibility takes columnScope as its receiver, so it uses the column
            // variant's default enter and exit animations; the passed section uses a prebuilt
            // content lambda.
            AnimatedVisibilityKt.AnimatedVisibility(columnScope, passedState.getValue(), null, null, null, null,
                    ExamStartScreenSingletons.INSTANCE.getPassedContent(), composer, 1572870, 30);
            // The timer section is visible while waiting is true, and its content can turn waiting
            // off when the countdown ends.
            AnimatedVisibilityKt.AnimatedVisibility(columnScope, waitingState.getValue(), null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(-1755845950, true,
                    (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) (scope, contentComposer, contentChanged) ->
                    renderStartScreen$lambda$0$3(exam, waitingState, canStartState, scope, contentComposer,
                    contentChanged), composer, 54), composer, 1572870, 30);
            // The start button is visible while canStart is true, which includes after a passed
            // exam.
            AnimatedVisibilityKt.AnimatedVisibility(columnScope, canStartState.getValue(), null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(73360387, true,
                    (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) (scope, contentComposer, contentChanged) ->
                    renderStartScreen$lambda$0$4(loadingState, startAnswer, scope, contentComposer, contentChanged),
                    composer, 54), composer, 1572870, 30);
            // Bottom spacer: the navigation bar inset plus 24dp, so the last child stays clear of
            // the system bar.
            SpacerKt.Spacer(SizeKt.height(WindowInsetsPadding_androidKt.navigationBarsPadding(modifierCompanion),
                    Dp.constructorImpl(horizontalPadding)), composer, 0);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Timer content: nothing is drawn when the next attempt time is null; otherwise
     * NextExamTimerUI gets a full-width 48dp area and that time as a long.
     */
    private static final Unit renderStartScreen$lambda$0$3(DetailsData exam, MutableState<Boolean> waitingState,
            MutableState<Boolean> canStartState, AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer,
            int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1755845950, changed, -1,
                    "com.norletor.mahak.module.lms.ui.view.exam.master.ExamMasterCourseStartScreen.<anonymous>.<anonymous>.<anonymous> (ExamMasterCourseStartScreen.kt:161)");
        }
        Number nextAttemptTime = exam.getNextAttemptTime();
        if (nextAttemptTime == null) {
            composer.startReplaceGroup(46516);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(46517);
            long longValue = nextAttemptTime.longValue();
            Modifier modifier = SizeKt.height(SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0F, 1, null),
                    Dp.constructorImpl(48));
            // The finish callback is remembered, so the timer receives one instance across
            // recompositions; it captures the remembered states, which stay the same objects.
            Object onFinished = composer.rememberedValue();
            if (onFinished == Composer.Companion.getEmpty()) {
                onFinished = (Function0<Unit>) () -> renderStartScreen$lambda$0$3$1$1$1(waitingState, canStartState);
                composer.updateRememberedValue(onFinished);
            }
            NextExamTimerUiKt.NextExamTimerUI(modifier, longValue, (Function0<Unit>) onFinished, composer, 390);
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Called when the timer finishes: it hides the timer and shows the start button without
     * waiting for the exam data to change. A later run of the screen body recomputes both flags
     * from status again.
     */
    private static final Unit renderStartScreen$lambda$0$3$1$1$1(MutableState<Boolean> waitingState,
            MutableState<Boolean> canStartState) {
        waitingState.setValue(Boolean.FALSE);
        canStartState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * Start button: the label is the startExam string, and Button receives both the negated
     * loading flag and the loading flag itself, so its look follows startState's Loading phase; a
     * press calls startAnswer.
     */
    private static final Unit renderStartScreen$lambda$0$4(MutableState<Boolean> loadingState,
            Function0<Unit> startAnswer, AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer,
            int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(73360387, changed, -1,
                    "com.norletor.mahak.module.lms.ui.view.exam.master.ExamMasterCourseStartScreen.<anonymous>.<anonymous>.<anonymous> (ExamMasterCourseStartScreen.kt:175)");
        }
        String title = StringResources_androidKt.stringResource(LmsStrings.startExam, composer, 0);
        ButtonKt.Button(title, SizeKt.height(SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0F, 1, null),
                Dp.constructorImpl(48)), !loadingState.getValue(), 0L, null, 0L, loadingState.getValue(), null, null,
                null, startAnswer, composer, 48, 0, 952);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Message content: the null check draws nothing if this runs after messageState has been
     * cleared; a present message shows as 12sp text in the theme's error color with 8dp vertical
     * padding.
     */
    private static final Unit renderStartScreen$lambda$0$1(MutableState<String> messageState,
            AnimatedVisibilityScope $this$AnimatedFadeVisibility, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedFadeVisibility, "$this$AnimatedFadeVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1968553691, changed, -1,
                    "com.norletor.mahak.module.lms.ui.view.exam.master.ExamMasterCourseStartScreen.<anonymous>.<anonymous>.<anonymous> (ExamMasterCourseStartScreen.kt:132)");
        }
        String message = messageState.getValue();
        if (message == null) {
            composer.startReplaceGroup(-1699497381);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-1699497380);
            long fontSize = TextUnitKt.getSp(12);
            long color = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getError();
            TextKt.Text(message, PaddingKt.padding(Modifier.Companion, Dp.constructorImpl(0), Dp.constructorImpl(8)),
                    color, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120,
                    0, 131056);
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Rerun entry registered by the screen: it calls ExamMasterCourseStartScreen with the original
     * arguments and flags plus the low bit.
     */
    private static final Unit renderStartScreen$lambda$5(DetailsData exam, State<FetchState> startState,
            Function0<Unit> startAnswer, Function0<Unit> onBackPressed, int changed, Composer composer, int force) {
        ExamMasterCourseStartScreen(exam, startState, startAnswer, onBackPressed, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
