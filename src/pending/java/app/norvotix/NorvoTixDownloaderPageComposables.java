/*
 * Keeps a single shared instance that exposes one composable lambda, created once. The lambda
 * draws a circular progress indicator with all default arguments. It runs with an
 * AnimatedVisibilityScope receiver, so it is meant to be passed as AnimatedVisibility content and
 * is fetched through the getter.
 */
package app.norvotix;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class NorvoTixDownloaderPageComposables {
    public static final NorvoTixDownloaderPageComposables INSTANCE = new NorvoTixDownloaderPageComposables();

    /**
     * Built once when the class loads. The key -195802804 identifies this lambda to the composer
     * and is reused as the trace id below.
     */
    private static Function3 downloaderLoadingLambda = ComposableLambdaKt.composableLambdaInstance(-195802804, false, new Function3() {
        @Override // kotlin.jvm.functions.Function3
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            AnimatedVisibilityScope AnimatedVisibility = (AnimatedVisibilityScope) obj;
            Composer $composer = (Composer) obj2;
            // The caller's change bits are used only for the trace event; nothing here is skipped
            // based on them.
            int $changed = ((Integer) obj3).intValue();
            Intrinsics.checkNotNullParameter(AnimatedVisibility, "$this$AnimatedVisibility");
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-195802804, $changed, -1, "com.example.app.module.school.ui.view.norvotix.ComposableSingletons$NorvoTixDownloaderPageUIKt.lambda$-195802804.<anonymous> (NorvoTixDownloaderPageUI.kt:176)");
            }
            // The trailing 31 sets the five low default bits, so the indicator uses its own
            // defaults for modifier, colour, stroke width, track colour and stroke cap. The nulls
            // and zeros passed in are therefore ignored.
            ProgressIndicatorKt.CircularProgressIndicator(null, 0L, 0.0f, 0L, 0, $composer, 0, 31);
            // Both paths return Unit; this branch only closes the trace event opened above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
    });

    public final Function3 getDownloaderLoadingLambda() {
        return downloaderLoadingLambda;
    }
}
