/*
 * Holds one cached composable lambda that turns a FetchState into UI inside an animated content
 * scope. It shows an error message for Error, a progress indicator for Loading, and a connectivity
 * error string for NoConnection; any other state draws nothing. The lambda is built once into a
 * static field and handed out through the singleton's getter, so every caller shares the same
 * instance.
 */
package app.exam.chapter;

import app.animation.AnimatedContentScope;

import app.base.Unit;

import app.composable.ComposableLambdaFactory;

import app.config.ResourceIds;

import app.function.ClickListener;

import app.internal.Intrinsics;

import app.observer.Composer;
import app.observer.ComposerTracing;

import app.res.StringResources;

import app.sheet.ProgressIndicator;

import app.ui.common.ErrorMessage;

import com.norletor.mahak.core.data.model.FetchState;

public final class ExamChapterComposables {
    public static final ExamChapterComposables instance = new ExamChapterComposables();

    /**
     * Created once at class load with group key -727087637, the same key the body passes to
     * tracing, so trace output can be matched to this lambda.
     */
    private static ClickListener animatedContentLambda = ComposableLambdaFactory.b(-727087637, false, (ClickListener) (scope, state, content, flags) -> renderFetchStateContent((AnimatedContentScope) scope, (FetchState) state, (Composer) content, (Integer) flags));

    private static Unit renderFetchStateContent(AnimatedContentScope animatedContentScope, FetchState fetchState, Composer composer, int changed) {
        Intrinsics.i(animatedContentScope, "$this$AnimatedContent");
        Intrinsics.i(fetchState, "fetchState");
        // Tracing calls run only when tracing is enabled, and each start is paired with the end
        // call after the branches.
        if (ComposerTracing.H()) {
            ComposerTracing.P(-727087637, changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.chapter.ComposableSingletons$ExamChapterScreenKt.lambda$-727087637.<anonymous> (ExamChapterScreen.kt:73)");
        }
        if (fetchState instanceof FetchState.Error) {
            // Each branch opens and closes its own group with a distinct key, so moving from one
            // state to another replaces the previous branch's UI instead of reusing its slots.
            composer.V(1348452912);
            ErrorMessage.show(null, null, ((FetchState.Error) fetchState).getMessage(), null, composer, 0, 11);
            composer.O();
        } else if (fetchState instanceof FetchState.Loading) {
            composer.V(1348455430);
            ProgressIndicator.show(null, 0L, 0.0f, 0L, 0, composer, 0, 31);
            composer.O();
        } else if (fetchState instanceof FetchState.NoConnection) {
            composer.V(1348457845);
            // The offline text comes from a localized string resource, not from the state, because
            // NoConnection carries no message here.
            ErrorMessage.show(null, null, StringResources.b(ResourceIds.connectivity_error, composer, 0), null, composer, 0, 11);
            composer.O();
        } else {
            // Any other FetchState still opens and closes an empty group, which keeps the group
            // structure consistent while drawing nothing.
            composer.V(-1147383787);
            composer.O();
        }
        if (ComposerTracing.H()) {
            ComposerTracing.O();
        }
        return Unit.a;
    }

    public final ClickListener getAnimatedContentLambda() {
        return animatedContentLambda;
    }
}
