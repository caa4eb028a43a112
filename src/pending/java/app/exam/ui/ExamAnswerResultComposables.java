/*
 * Holds two Compose lambda singletons used by an exam answer result screen. fadeVisibilityContent
 * is exposed through its getter and logs a debug message each time it composes. previewContent
 * remembers two MutableStates, a FetchState starting as Idle and a sample answer, and provides a
 * right-to-left layout direction. Inside that, it renders BaseActivity.ExamAnswerResultContent. Of
 * its remembered callbacks, only retry does anything: it resets the fetch state to Idle.
 */
package app.exam.ui;

import A0.j0_2;

import Z0.H1_2;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import app.base.ui.BaseActivity;
import app.certificate.model.CourseAnswerFactory;
import app.log.AppLogger;

import com.norletor.mahak.core.data.model.FetchState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ExamAnswerResultComposables {
    public static final ExamAnswerResultComposables INSTANCE = new ExamAnswerResultComposables();
    /**
     * Built once per process; its lambda key is the same number postingAnswersIndicator passes to
     * traceEventStart.
     */
    private static Function3 fadeVisibilityContent = ComposableLambdaKt.composableLambdaInstance(-58486374, false,
            (Function3) (given0, given1, given2) -> postingAnswersIndicator((AnimatedVisibilityScope) given0, (Composer) given1, (Integer) given2));
    // Preview of the result screen with a sample answer in a right-to-left layout.
    private static Function2 previewContent = ComposableLambdaKt.composableLambdaInstance(2125144301, false,
            (Function2) (given0, given1) -> answerResultPreview((Composer) given0, (Integer) given1));

    public final Function3 getFadeVisibilityContent() {
        return fadeVisibilityContent;
    }

    private static final Unit answerResultPreview(Composer $composer, int $changed) {
        MutableState fetchState$delegate;
        // When shouldExecute reports nothing to redo, skipToGroupEnd keeps the previous output and
        // the remember slots below are not touched.
        if (!$composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2125144301, $changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.ComposableSingletons$ExamAnswerResultScreenKt.lambda$2125144301.<anonymous> (ExamAnswerResultScreen.kt:343)");
        }
        // rememberedValue returns Composer.Companion.getEmpty() only on first composition, so each
        // state is created once and the same MutableState is read back afterwards; slots are
        // matched by position, so the two remember reads must stay in this order.
        Object it$iv = $composer.rememberedValue();
        Object it = Composer.Companion.getEmpty();
        if (it$iv == it) {
            MutableState newFetchState = SnapshotStateKt.mutableStateOf$default(new FetchState.Idle(), null, 2, null);
            $composer.updateRememberedValue(newFetchState);
            fetchState$delegate = newFetchState;
        } else {
            fetchState$delegate = (MutableState) it$iv;
        }
        Object it$iv2 = $composer.rememberedValue();
        if (it$iv2 == it) {
            // Copies the factory's sample answer, passing "in_review" through copy$default, and
            // wraps it in state so the preview can change it.
            MutableState newAnswer = SnapshotStateKt.mutableStateOf$default(CourseAnswerFactory.copy$default(CourseAnswerFactory.Companion.sample(), "in_review", 0, 0, 0, null, null, null, null, 0, 510, null), null, 2, null);
            $composer.updateRememberedValue(newAnswer);
            it$iv2 = newAnswer;
        }
        MutableState answer$delegate = (MutableState) it$iv2;
        // Forces a right-to-left layout for everything composed inside the provider.
        ProvidedValue<LayoutDirection> layoutDirection = CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl);
        // The remembered content lambda captures both states, so the body reads the same instances
        // on every recomposition.
        Function2 content = ComposableLambdaKt.rememberComposableLambda(1151333421, true,
                (Function2) (given0, given1) -> answerResultPreviewBody(fetchState$delegate, answer$delegate, (Composer) given0, (Integer) given1), $composer, 54);
        int stable = ProvidedValue.$stable;
        CompositionLocalKt.CompositionLocalProvider(layoutDirection, content, $composer, stable | 48);
        if (ComposerKt.isTraceInProgress()) {
            // traceEventEnd is called only when tracing is in progress, matching the guarded
            // traceEventStart above.
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    private static final Unit answerResultPreviewBody(MutableState $fetchState$delegate, MutableState $answer$delegate, Composer $composer, int $changed) {
        if (!$composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1151333421, $changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.ComposableSingletons$ExamAnswerResultScreenKt.lambda$2125144301.<anonymous>.<anonymous> (ExamAnswerResultScreen.kt:347)");
        }
        // Each callback is remembered once, so ExamAnswerResultContent receives the same Function0
        // instances on every recomposition.
        Object it$iv = $composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        Object it = companion.getEmpty();
        if (it$iv == it) {
            it$iv = (Function0) () -> previewBackAction();
            $composer.updateRememberedValue(it$iv);
        }
        Function0 backAction = (Function0) it$iv;
        Object it$iv2 = $composer.rememberedValue();
        if (it$iv2 == companion.getEmpty()) {
            // The retry callback captures the fetch-state holder, not its current value, so it
            // always writes to the live state.
            it$iv2 = (Function0) () -> previewRetryAction($fetchState$delegate);
            $composer.updateRememberedValue(it$iv2);
        }
        Function0 retryAction = (Function0) it$iv2;
        Object it$iv3 = $composer.rememberedValue();
        if (it$iv3 == companion.getEmpty()) {
            it$iv3 = (Function0) () -> previewConfirmAction();
            $composer.updateRememberedValue(it$iv3);
        }
        Function0 confirmAction = (Function0) it$iv3;
        Object it$iv4 = $composer.rememberedValue();
        if (it$iv4 == companion.getEmpty()) {
            it$iv4 = (Function0) () -> previewDismissAction();
            $composer.updateRememberedValue(it$iv4);
        }
        // The MutableState holders themselves are passed rather than their values, so the content
        // can read and react to later changes.
        BaseActivity.ExamAnswerResultContent(20, backAction, $fetchState$delegate, retryAction, $answer$delegate, confirmAction, (Function0) it$iv4, $composer, 1797558);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    private static final Unit previewDismissAction() {
        return Unit.INSTANCE;
    }

    private static final Unit previewBackAction() {
        return Unit.INSTANCE;
    }

    /**
     * Replaces whatever FetchState the preview holds with a fresh Idle.
     */
    private static final Unit previewRetryAction(MutableState $fetchState$delegate) {
        $fetchState$delegate.setValue(new FetchState.Idle());
        return Unit.INSTANCE;
    }

    private static final Unit previewConfirmAction() {
        return Unit.INSTANCE;
    }

    /**
     * Rejects a null scope and logs "posting answers..." each time this content composes, before
     * the call below.
     */
    private static final Unit postingAnswersIndicator(AnimatedVisibilityScope $this$AnimatedFadeVisibility, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedFadeVisibility, "$this$AnimatedFadeVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-58486374, $changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.ComposableSingletons$ExamAnswerResultScreenKt.lambda$-58486374.<anonymous> (ExamAnswerResultScreen.kt:166)");
        }
        AppLogger.INSTANCE.debug("posting answers...");
        j0_2.b(null, 0L, 0.0f, 0L, H1_2.b.b(), $composer, 0, 15);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
