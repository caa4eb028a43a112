/*
 * Renders the start screen for an exam chapter: a scrollable column with the exam's title,
 * question count and duration, an optional error line, and animated sections for a passed result,
 * a retry countdown and a start button. examChapterStartScreen works out which sections are
 * visible from the exam's status string and next-attempt time. It also derives a loading flag and
 * error text from the FetchState in startState, and keeps all five values in remembered
 * MutableState slots. Those states are captured by the ScreenBase content lambda and its child
 * lambdas, which read them. When the retry timer finishes it turns waitingForRetry off and
 * canStart on. Each top-level composable registers a restart lambda that calls it again with the
 * same arguments.
 */
package app.exam.chapter;

import app.animation.AnimatedVisibility;
import app.animation.AnimatedVisibilityScope;

import app.base.Unit;

import app.certificate.model.ExamChapter;

import app.common.AnimatedFadeVisibility;

import app.composable.ComposableLambdaFactory;

import app.config.ResourceIds;

import app.exam.ui.NextExamTimerUiKt;

import app.function.Action2;
import app.function.ComposableLambda3;
import app.function.Function2;

import app.internal.Intrinsics;

import app.layout.BoxHelper;
import app.layout.Padding;
import app.layout.PlayerScope;
import app.layout.RowColumnArrangement;
import app.layout.RowHelper;
import app.layout.RowScopeHelper;
import app.layout.WeightHelper;

import app.log.AppLogger;

import app.measure.MeasurePolicy;

import app.node.LayoutNode;

import app.observer.ChangedFlags;
import app.observer.ComposeNodeHelper;
import app.observer.Composer;
import app.observer.ComposerTracing;
import app.observer.ComposerUpdater;
import app.observer.CompositionContext;
import app.observer.MutableState;
import app.observer.MutableStateFactory;
import app.observer.ScopeUpdateScope;
import app.observer.State;

import app.res.StringResources;

import app.resources.ids.StringIds;

import app.scroll.Scrolling;

import app.sheet.AppTheme;
import app.sheet.MaterialText;

import app.ui.Alignment;
import app.ui.Modifier;
import app.ui.ModifierApplier;

import app.ui.common.ButtonKt;
import app.ui.common.ScreenBaseKt;

import app.unit.Dp;
import app.unit.TextUnit;

import androidx.compose.animation.f_2;
import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r;

import com.norletor.mahak.core.data.model.FetchState;

import java.util.Objects;

public abstract class ExamChapterStartScreenKt {

    /**
     * Lays out the exam's title, question count and duration as three texts inside one layout node
     * with 24 dp horizontal padding. Spacers of 80, 24 and 32 dp follow the texts.
     */
    private static final void renderDetail(ExamChapter exam, Composer composer, int changed) {
        Composer detailComposer = composer.i(-183457699);
        int dirty;
        // The lowest three bits of changed describe exam. When they are zero, the caller gave no
        // verdict, so the composer compares exam with its stored value and records 4 (changed) or
        // 2 (same).
        if ((changed & 6) == 0) {
            dirty = changed | (detailComposer.G(exam) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // A value of 2 in (dirty & 3) means exam is unchanged and the call is not forced, so the
        // body is skipped and L() keeps the previous content.
        if (detailComposer.o((dirty & 3) != 2, dirty & 1)) {
            if (ComposerTracing.H()) {
                ComposerTracing.P(-183457699, dirty, -1,
                        "com.norletor.mahak.module.lms.ui.view.exam.chapter.DetailUI (ExamChapterStartScreen.kt:200)");
            }
            Modifier.Companion modifierCompanion = Modifier.a_5;
            // The same 24 is reused below as the gap between the question count and the duration.
            float horizontalPadding = 24;
            Modifier paddedModifier = o_2.j(modifierCompanion, Dp.l(horizontalPadding), Dp.l(0));
            Alignment.Horizontal horizontalAlignment = Alignment.a.g();
            MeasurePolicy measurePolicy = RowHelper.a(RowColumnArrangement.a.f(), horizontalAlignment, detailComposer, 48);
            int compositeKeyHash = ComposeNodeHelper.a(detailComposer, 0);
            CompositionContext compositionContext = detailComposer.q();
            Modifier materializedModifier = ModifierApplier.e(detailComposer, paddedModifier);
            // Node emission order matters: start the node, create it on insert or reuse it
            // otherwise, then set the measure policy, composition context, key hash and modifier,
            // and finally end the node.
            LayoutNode.Companion nodeCompanion = LayoutNode.z;
            Action2 nodeFactory = nodeCompanion.a();
            if (!Objects.nonNull(detailComposer.l())) {
                ComposeNodeHelper.c();
            }
            detailComposer.J();
            // g() is true while inserting, as on first composition, so a new node is built from
            // the factory; on later passes the existing node is reused.
            if (detailComposer.g()) {
                detailComposer.y(nodeFactory);
            } else {
                detailComposer.r();
            }
            Composer updater = ComposerUpdater.a(detailComposer);
            ComposerUpdater.b(updater, measurePolicy, nodeCompanion.c());
            ComposerUpdater.b(updater, compositionContext, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            // The composite key hash is written only on insertion or when it differs from the
            // stored value, which avoids a redundant update to the node.
            if (updater.g() || !Intrinsics.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setCompositeKeyHash);
            }
            ComposerUpdater.b(updater, materializedModifier, nodeCompanion.d());
            RowScopeHelper rowScopeHelper = RowScopeHelper.a;
            String title = exam.getTitle();
            AppTheme theme = AppTheme.a;
            int themeKey = AppTheme.b;
            MaterialText.text(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    theme.c(detailComposer, themeKey).n(), detailComposer, 0, 0, 65534);
            BoxHelper.a(r.i(modifierCompanion, Dp.l(80)), detailComposer, 6);
            // The question count is the size of the exam's question list, formatted into the
            // string resource; an exam with 12 questions passes 12.
            MaterialText.text(StringResources.c(StringIds.exam_question_count, new Object[]{exam.getQuestions().size()},
                    detailComposer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    theme.c(detailComposer, themeKey).m(), detailComposer, 0, 0, 65534);
            BoxHelper.a(r.i(modifierCompanion, Dp.l(horizontalPadding)), detailComposer, 6);
            MaterialText.text(StringResources.c(StringIds.exam_duration, new Object[]{exam.getDuration()}, detailComposer, 0),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    theme.c(detailComposer, themeKey).m(), detailComposer, 0, 0, 65534);
            BoxHelper.a(r.i(modifierCompanion, Dp.l(32)), detailComposer, 6);
            // Ends the node started before the measure policy was set; every start must be matched
            // by this call or later groups nest wrongly.
            detailComposer.v();
            if (ComposerTracing.H()) {
                ComposerTracing.O();
            }
        } else {
            detailComposer.L();
        }
        // A restart scope exists only when this group can recompose on its own; the lambda reruns
        // renderDetail with the captured exam and the original flags.
        ScopeUpdateScope scopeUpdateScope = detailComposer.m();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.a((updatedComposer, force) -> detailRecompose(exam, changed, (Composer) updatedComposer,
                    (Integer) force));
        }
    }

    private static final Unit detailRecompose(ExamChapter exam, int changed, Composer composer, int force) {
        // Setting bit 0 of changed marks the call as forced, so the skip test in renderDetail runs
        // the body even when exam is unchanged.
        renderDetail(exam, composer, ChangedFlags.a(changed | 1));
        return Unit.a;
    }

    /**
     * Each parameter gets a 3-bit slot in changed: exam uses values 2/4, startState 16/32,
     * startAnswer 128/256 and onBackPressed 1024/2048, with 2 meaning unchanged and 4 meaning
     * changed in each slot.
     */
    public static final void examChapterStartScreen(ExamChapter exam, State startState, Action2 startAnswer,
            Action2 onBackPressed, Composer composer, int changed) {
        int dirty = changed;
        Composer screenComposer = composer.i(874834549);
        if ((changed & 6) == 0) {
            dirty = (screenComposer.G(exam) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            // startState is checked with U() rather than G(), unlike the other three parameters.
            dirty |= screenComposer.U(startState) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= screenComposer.G(startAnswer) ? 256 : 128;
        }
        int dirtyFlags = (changed & 3072) == 0 ? dirty | (screenComposer.G(onBackPressed) ? 2048 : 1024) : dirty;
        // 1171 masks the force bit and the low two bits of each slot. The body is skipped only
        // when the result is 2+16+128+1024 = 1170, that is, all four parameters are unchanged and
        // nothing is forced.
        if (screenComposer.o((dirtyFlags & 1171) != 1170, dirtyFlags & 1)) {
            if (ComposerTracing.H()) {
                ComposerTracing.P(874834549, dirtyFlags, -1,
                        "com.norletor.mahak.module.lms.ui.view.exam.chapter.ExamChapterStartScreen (ExamChapterStartScreen.kt:51)");
            }
            AppLogger.a.f("exam start screen");
            // E() returns the value stored in the next slot. The sentinel from Composer.a.a()
            // means the slot is empty, so a new MutableState is created and stored with s(). The
            // five states are read by position, so their order must not change.
            Object canStartValue = screenComposer.E();
            Composer.Companion composerCompanion = Composer.a;
            if (canStartValue == composerCompanion.a()) {
                // The boolean flags start false. The status checks below run on every composition
                // and overwrite them only for the recognised statuses.
                canStartValue = MutableStateFactory.k(Boolean.FALSE, null, 2, null);
                screenComposer.s(canStartValue);
            }
            MutableState canStart = (MutableState) canStartValue;
            Object passedValue = screenComposer.E();
            if (passedValue == composerCompanion.a()) {
                passedValue = MutableStateFactory.k(Boolean.FALSE, null, 2, null);
                screenComposer.s(passedValue);
            }
            MutableState passed = (MutableState) passedValue;
            Object waitingValue = screenComposer.E();
            if (waitingValue == composerCompanion.a()) {
                waitingValue = MutableStateFactory.k(Boolean.FALSE, null, 2, null);
                screenComposer.s(waitingValue);
            }
            MutableState waitingForRetry = (MutableState) waitingValue;
            Object errorValue = screenComposer.E();
            if (errorValue == composerCompanion.a()) {
                // errorMessage starts null, which keeps the error line hidden until a fetch error
                // arrives.
                errorValue = MutableStateFactory.k(null, null, 2, null);
                screenComposer.s(errorValue);
            }
            MutableState errorMessage = (MutableState) errorValue;
            Object loadingValue = screenComposer.E();
            if (loadingValue == composerCompanion.a()) {
                loadingValue = MutableStateFactory.k(Boolean.FALSE, null, 2, null);
                screenComposer.s(loadingValue);
            }
            MutableState loading = (MutableState) loadingValue;
            // The exam's status decides which section is shown
            String status = exam.getStatus();
            // Matches on the string's hash and then confirms with equals, so a hash collision
            // cannot select the wrong branch. Statuses other than first, failed and success leave
            // all three flags as they are, which on first composition means no section below the
            // details is shown.
            int statusHash = status.hashCode();
            if (statusHash != -1867169789) {
                if (statusHash != -1281977283) {
                    if (statusHash == 97440432 && status.equals("first")) {
                        // A first attempt shows only the start button.
                        passed.setValue(Boolean.FALSE);
                        waitingForRetry.setValue(Boolean.FALSE);
                        canStart.setValue(Boolean.TRUE);
                    }
                } else if (status.equals("failed")) {
                    // A failed status with a null nextAttemptTime sets only passed, leaving
                    // waitingForRetry and canStart unchanged.
                    passed.setValue(Boolean.FALSE);
                    Number nextAttemptTime = exam.getNextAttemptTime();
                    if (nextAttemptTime != null) {
                        // The next attempt time is in epoch seconds
                        if (nextAttemptTime.longValue() > System.currentTimeMillis() / 1000) {
                            // Example: with nextAttemptTime 1000 and a current time of 900000 ms
                            // (900 s), the timer is shown. At 1000000 ms (1000 s) the values are
                            // equal, not greater, so starting is allowed at once.
                            waitingForRetry.setValue(Boolean.TRUE);
                            canStart.setValue(Boolean.FALSE);
                        } else {
                            waitingForRetry.setValue(Boolean.FALSE);
                            canStart.setValue(Boolean.TRUE);
                        }
                    }
                }
            } else if (status.equals("success")) {
                // A passed exam shows the passed section and still offers the start button.
                passed.setValue(Boolean.TRUE);
                waitingForRetry.setValue(Boolean.FALSE);
                canStart.setValue(Boolean.TRUE);
            }
            // The FetchState branches sit inside one outer group, and each branch has its own
            // inner group key so that switching states replaces the branch.
            screenComposer.V(-1097546202);
            FetchState fetchState = (FetchState) startState.getValue_2();
            if (fetchState instanceof FetchState.Error) {
                screenComposer.V(769103155);
                screenComposer.O();
                // An error ends loading and shows the message carried by the error.
                loading.setValue(false);
                errorMessage.setValue(((FetchState.Error) fetchState).getMessage());
            } else if (fetchState instanceof FetchState.Loading) {
                screenComposer.V(769259581);
                screenComposer.O();
                // While loading, any earlier error is cleared and loading disables the start
                // button below.
                errorMessage.setValue(null);
                loading.setValue(true);
            } else if (fetchState instanceof FetchState.NoConnection) {
                screenComposer.V(769413806);
                loading.setValue(false);
                // Offline shows the localized connectivity error. The lookup is a composable call,
                // so it runs inside this branch's group, before the group is closed.
                errorMessage.setValue(StringResources.b(ResourceIds.connectivity_error, screenComposer, 0));
                screenComposer.O();
            } else {
                screenComposer.V(769619708);
                screenComposer.O();
                // Any other state clears both loading and the error, which re-enables the button
                // and hides the error line.
                loading.setValue(false);
                errorMessage.setValue(null);
            }
            screenComposer.O();
            // The title comes from a string resource, and onBackPressed and the content lambda go
            // to screenBase. dirtyFlags >> 3 & 0x380 moves onBackPressed's slot from bits 10-12
            // into bits 7-9, its slot as screenBase's third argument. 0x6000 fills the fifth
            // argument's slot, which holds the content lambda.
            ScreenBaseKt.screenBase(null, StringResources.b(StringIds.exam_start_title, screenComposer, 0), onBackPressed, null,
                    ComposableLambdaFactory.d(2110837904, true,
                    (ComposableLambda3) (scope, innerComposer, innerChanged) -> screenContent(errorMessage, passed,
                    waitingForRetry, canStart, exam, loading, startAnswer, (PlayerScope) scope,
                    (Composer) innerComposer, (Integer) innerChanged), screenComposer, 54),
                    screenComposer, dirtyFlags >> 3 & 0x380 | 0x6000, 9);
            if (ComposerTracing.H()) {
                ComposerTracing.O();
            }
        } else {
            screenComposer.L();
        }
        ScopeUpdateScope scopeUpdateScope = screenComposer.m();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.a((updatedComposer, force) -> screenRecompose(exam, startState, startAnswer, onBackPressed,
                    changed, (Composer) updatedComposer, (Integer) force));
        }
    }

    /**
     * Content of ScreenBase: a scrollable column padded 24 dp horizontally. It holds a box
     * weighted 1.0 with the exam details, then the error line, the passed, retry-timer and
     * start-button sections, and a bottom spacer.
     */
    private static final Unit screenContent(MutableState errorMessage, MutableState passed,
            MutableState waitingForRetry, MutableState canStart, ExamChapter exam, MutableState loading,
            Action2 startAnswer, PlayerScope $this$ScreenBase, Composer composer, int changed) {
        Intrinsics.i($this$ScreenBase, "$this$ScreenBase");
        // 17 masks the force bit and the low bit of the scope's slot. A result of 16 means the
        // scope is unchanged and the call is not forced, so the content is skipped.
        if (composer.o((changed & 17) != 16, changed & 1)) {
            if (ComposerTracing.H()) {
                ComposerTracing.P(2110837904, changed, -1,
                        "com.norletor.mahak.module.lms.ui.view.exam.chapter.ExamChapterStartScreen.<anonymous> (ExamChapterStartScreen.kt:114)");
            }
            Modifier.Companion modifierCompanion = Modifier.a_5;
            Modifier scrollModifier = Scrolling.g(r.f(modifierCompanion, 0.0F, 1, null), Scrolling.c(0, composer, 0, 1),
                    false, null, false, 14, null);
            float horizontalPadding = 24;
            Modifier columnModifier = f_2.d(o_2.k(scrollModifier, Dp.l(horizontalPadding), 0.0F, 2, null), null, null, 3,
                    null);
            RowColumnArrangement.Vertical verticalArrangement = RowColumnArrangement.a.f();
            Alignment.Companion alignmentCompanion = Alignment.a;
            MeasurePolicy columnPolicy = RowHelper.a(verticalArrangement, alignmentCompanion.k(), composer, 0);
            int columnKeyHash = ComposeNodeHelper.a(composer, 0);
            CompositionContext columnContext = composer.q();
            Modifier columnMaterialized = ModifierApplier.e(composer, columnModifier);
            LayoutNode.Companion nodeCompanion = LayoutNode.z;
            Action2 columnFactory = nodeCompanion.a();
            // Same node-emission sequence as in renderDetail, here for the column. The matching
            // end call closes the column after the bottom spacer.
            if (!Objects.nonNull(composer.l())) {
                ComposeNodeHelper.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(columnFactory);
            } else {
                composer.r();
            }
            Composer columnUpdater = ComposerUpdater.a(composer);
            ComposerUpdater.b(columnUpdater, columnPolicy, nodeCompanion.c());
            ComposerUpdater.b(columnUpdater, columnContext, nodeCompanion.e());
            Function2 columnSetKeyHash = nodeCompanion.b();
            if (columnUpdater.g() || !Intrinsics.d(columnUpdater.E(), columnKeyHash)) {
                columnUpdater.s(columnKeyHash);
                columnUpdater.w(columnKeyHash, columnSetKeyHash);
            }
            ComposerUpdater.b(columnUpdater, columnMaterialized, nodeCompanion.d());
            RowScopeHelper rowScopeHelper = RowScopeHelper.a;
            // Weight 1.0 applies to the details box only, so the sections after it keep their
            // natural size.
            Modifier boxModifier = WeightHelper.a(rowScopeHelper, r.h(modifierCompanion, 0.0F, 1, null), 1.0F, false, 2,
                    null);
            MeasurePolicy boxPolicy = androidx.compose.foundation.layout.d_2.g(alignmentCompanion.e(), false);
            int boxKeyHash = ComposeNodeHelper.a(composer, 0);
            CompositionContext boxContext = composer.q();
            Modifier boxMaterialized = ModifierApplier.e(composer, boxModifier);
            Action2 boxFactory = nodeCompanion.a();
            // The details box is emitted with the same sequence as the column, nested inside it.
            if (!Objects.nonNull(composer.l())) {
                ComposeNodeHelper.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(boxFactory);
            } else {
                composer.r();
            }
            Composer boxUpdater = ComposerUpdater.a(composer);
            ComposerUpdater.b(boxUpdater, boxPolicy, nodeCompanion.c());
            ComposerUpdater.b(boxUpdater, boxContext, nodeCompanion.e());
            Function2 boxSetKeyHash = nodeCompanion.b();
            if (boxUpdater.g() || !Intrinsics.d(boxUpdater.E(), boxKeyHash)) {
                boxUpdater.s(boxKeyHash);
                boxUpdater.w(boxKeyHash, boxSetKeyHash);
            }
            ComposerUpdater.b(boxUpdater, boxMaterialized, nodeCompanion.d());
            androidx.compose.foundation.layout.f_2 boxScope = androidx.compose.foundation.layout.f_2.a;
            // Passing 0 for changed makes renderDetail compare exam itself rather than rely on
            // this caller's flags.
            renderDetail(exam, composer, 0);
            // Ends the box node, so the following sections are children of the column, not of the
            // box.
            composer.v();
            // Visible whenever errorMessage is non-null. The content lambda reads the state again
            // and draws nothing if it has become null.
            AnimatedFadeVisibility.show(errorMessage.getValue_2() != null, null, null,
                    ComposableLambdaFactory.d(-1408531592, true,
                    (ComposableLambda3) (scope, innerComposer, innerChanged) -> errorMessageContent(errorMessage,
                    (AnimatedVisibilityScope) scope, (Composer) innerComposer, (Integer) innerChanged), composer, 54),
                    composer, 3072, 6);
            // The passed section uses a shared lambda from ExamChapterStartComposables rather than
            // one built here.
            AnimatedVisibility.d(rowScopeHelper, (Boolean) passed.getValue_2(), null, null, null, null,
                    ExamChapterStartComposables.instance.getPassedContent(), composer, 1572870, 30);
            // Shown while waitingForRetry is true. The timer's callback can clear that flag and
            // set canStart from inside the section.
            AnimatedVisibility.d(rowScopeHelper, (Boolean) waitingForRetry.getValue_2(), null, null, null, null,
                    ComposableLambdaFactory.d(-2141219883, true,
                    (ComposableLambda3) (scope, innerComposer, innerChanged) -> retryTimerContent(exam,
                    waitingForRetry, canStart, (AnimatedVisibilityScope) scope, (Composer) innerComposer,
                    (Integer) innerChanged), composer, 54), composer, 1572870, 30);
            // Shown while canStart is true. After a success both this and the passed section are
            // visible at once.
            AnimatedVisibility.d(rowScopeHelper, (Boolean) canStart.getValue_2(), null, null, null, null,
                    ComposableLambdaFactory.d(289530582, true,
                    (ComposableLambda3) (scope, innerComposer, innerChanged) -> startButtonContent(loading, startAnswer,
                    (AnimatedVisibilityScope) scope, (Composer) innerComposer, (Integer) innerChanged), composer, 54),
                    composer, 1572870, 30);
            // A bottom spacer of the same 24 dp follows the sections.
            BoxHelper.a(r.i(Padding.b(modifierCompanion), Dp.l(horizontalPadding)), composer, 0);
            // Ends the column node opened at the top of this lambda.
            composer.v();
            if (ComposerTracing.H()) {
                ComposerTracing.O();
            }
        } else {
            composer.L();
        }
        return Unit.a;
    }

    /**
     * Shows a countdown to the exam's nextAttemptTime and draws nothing when that time is null. On
     * finishing, the countdown flips the shared visibility states.
     */
    private static final Unit retryTimerContent(ExamChapter exam, MutableState waitingForRetry, MutableState canStart,
            AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.i($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerTracing.H()) {
            ComposerTracing.P(-2141219883, changed, -1,
                    "com.norletor.mahak.module.lms.ui.view.exam.chapter.ExamChapterStartScreen.<anonymous>.<anonymous>.<anonymous> (ExamChapterStartScreen.kt:161)");
        }
        Number nextAttemptTime = exam.getNextAttemptTime();
        if (nextAttemptTime == null) {
            composer.V(-227209279);
            composer.O();
        } else {
            composer.V(-227209278);
            long nextAttemptValue = nextAttemptTime.longValue();
            Modifier timerModifier = r.i(r.h(Modifier.a_5, 0.0F, 1, null), Dp.l(48));
            Object onFinished = composer.E();
            // The finish callback is created once and stored, so the timer gets the same instance
            // on every recomposition. This stays valid because it captures the MutableState
            // objects, not their values.
            if (onFinished == Composer.a.a()) {
                onFinished = (Action2) () -> onRetryTimerFinished(waitingForRetry, canStart);
                composer.s(onFinished);
            }
            // The time is passed as a raw long in the same epoch-second units that the status
            // check compares against.
            NextExamTimerUiKt.NextExamTimerUI(timerModifier, nextAttemptValue, (Action2) onFinished, composer, 390);
            composer.O();
        }
        if (ComposerTracing.H()) {
            ComposerTracing.O();
        }
        return Unit.a;
    }

    /**
     * Hides the timer and reveals the start button through state alone, without needing a new
     * status from the exam.
     */
    private static final Unit onRetryTimerFinished(MutableState waitingForRetry, MutableState canStart) {
        waitingForRetry.setValue(Boolean.FALSE);
        canStart.setValue(Boolean.TRUE);
        return Unit.a;
    }

    /**
     * Draws a full-width 48 dp start button that calls startAnswer when clicked. Enabled is the
     * inverse of loading, and loading itself is passed as a separate flag, so the button cannot be
     * pressed while a start request is in flight.
     */
    private static final Unit startButtonContent(MutableState loading, Action2 startAnswer,
            AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.i($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerTracing.H()) {
            ComposerTracing.P(289530582, changed, -1,
                    "com.norletor.mahak.module.lms.ui.view.exam.chapter.ExamChapterStartScreen.<anonymous>.<anonymous>.<anonymous> (ExamChapterStartScreen.kt:175)");
        }
        ButtonKt.TextButton(StringResources.b(StringIds.exam_start_button, composer, 0),
                r.i(r.h(Modifier.a_5, 0.0F, 1, null), Dp.l(48)), !(Boolean) loading.getValue_2(), 0L, null, 0L,
                (Boolean) loading.getValue_2(), null, null, null, startAnswer, composer, 48, 0, 952);
        if (ComposerTracing.H()) {
            ComposerTracing.O();
        }
        return Unit.a;
    }

    /**
     * Draws the current error in 12 sp text using the theme's l() color, with 0 dp horizontal and
     * 8 dp vertical padding. It draws nothing when the message is null.
     */
    private static final Unit errorMessageContent(MutableState errorMessage,
            AnimatedVisibilityScope $this$AnimatedFadeVisibility, Composer composer, int changed) {
        Intrinsics.i($this$AnimatedFadeVisibility, "$this$AnimatedFadeVisibility");
        if (ComposerTracing.H()) {
            ComposerTracing.P(-1408531592, changed, -1,
                    "com.norletor.mahak.module.lms.ui.view.exam.chapter.ExamChapterStartScreen.<anonymous>.<anonymous>.<anonymous> (ExamChapterStartScreen.kt:132)");
        }
        String message = (String) errorMessage.getValue_2();
        if (message == null) {
            composer.V(265876264);
            composer.O();
        } else {
            composer.V(265876265);
            long fontSize = TextUnit.f(12);
            long color = AppTheme.a.a(composer, AppTheme.b).l();
            MaterialText.text(message, o_2.j(Modifier.a_5, Dp.l(0), Dp.l(8)), color, fontSize, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 131056);
            composer.O();
        }
        if (ComposerTracing.H()) {
            ComposerTracing.O();
        }
        return Unit.a;
    }

    /**
     * Reruns the screen with the captured arguments. Setting bit 0 forces the body to run even
     * when all four parameters are unchanged.
     */
    private static final Unit screenRecompose(ExamChapter exam, State startState, Action2 startAnswer,
            Action2 onBackPressed, int changed, Composer composer, int force) {
        examChapterStartScreen(exam, startState, startAnswer, onBackPressed, composer, ChangedFlags.a(changed | 1));
        return Unit.a;
    }
}
