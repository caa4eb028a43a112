/*
 * Supplies one shared composable lambda that turns a FetchState into on-screen feedback inside an
 * AnimatedContent transition: an error view with the state's message, a circular spinner while
 * loading, an error view with the no-connection string, or nothing for any other state. The lambda
 * is built once when the class loads, and every caller gets that same instance through
 * getContentLambda.
 */
package app.exam;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.norletor.mahak.core.data.model.FetchState;

import components.ErrorStateKt;

import core.CoreStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/* Compiled from: ExamMasterCourseScreen.kt */
public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    /**
     * Built once with a fixed key, and it is untracked because the body calls only a static method
     * and captures nothing.
     */
    private static Function4 contentLambda = ComposableLambdaKt.composableLambdaInstance(-1303500957, false,
            (Function4<AnimatedContentScope, FetchState, Composer, Integer, Unit>) (scope, fetchState, composer, changed) ->
            contentLambda$lambda$1(scope, fetchState, composer, changed));

    private static Unit contentLambda$lambda$1(AnimatedContentScope $this$AnimatedContent, FetchState fetchState,
            Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedContent, "$this$AnimatedContent");
        Intrinsics.checkNotNullParameter(fetchState, "fetchState");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1303500957, changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.master.ComposableSingletons$ExamMasterCourseScreenKt.lambda$-1303500957.<anonymous> (ExamMasterCourseScreen.kt:74)");
        }
        // Each branch opens its own replace group with a distinct key, so moving from one state to
        // another drops the previous branch's content instead of matching it slot by slot against
        // the new one.
        if (fetchState instanceof FetchState.Error) {
            composer.startReplaceGroup(1466033576);
            ErrorStateKt.ErrorState(null, null, ((FetchState.Error) fetchState).getMessage(), null, composer, 0, 11);
            composer.endReplaceGroup();
        } else if (fetchState instanceof FetchState.Loading) {
            composer.startReplaceGroup(1466036094);
            ProgressIndicatorKt.CircularProgressIndicator(null, 0L, 0.0F, 0L, 0, composer, 0, 31);
            composer.endReplaceGroup();
        } else if (fetchState instanceof FetchState.NoConnection) {
            composer.startReplaceGroup(1466038509);
            ErrorStateKt.ErrorState(null, null, StringResources_androidKt.stringResource(CoreStrings.noConnection, composer, 0), null, composer, 0, 11);
            composer.endReplaceGroup();
        } else {
            // Any other state still opens and closes an empty group, which keeps the group
            // structure balanced while drawing nothing.
            composer.startReplaceGroup(-1797350499);
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function4 getContentLambda() {
        return contentLambda;
    }
}
