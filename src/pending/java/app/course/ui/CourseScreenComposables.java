/*
 * Holds the reusable composable bodies for a course screen: a preview that feeds the screen sample
 * data, a right-to-left variant of it, and a fetch-state renderer. The static initializer wraps
 * each body once in a composable lambda stored in a static field. The right-to-left variant
 * composes that stored plain preview under a layout-direction provider. Preview values live in
 * composer slots that are filled on first composition and reused after that.
 */
package app.course.ui;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import app.certificate.model.Chapter;
import app.certificate.model.Course2;

import app.flow.Flow2;
import app.flow.FlowBuilder;

import app.ui.common.ErrorUIKt;
import app.ui.common.LoadingUIKt;

import app.unit.DpUnits;

import com.norletor.mahak.core.data.model.FetchState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class CourseScreenComposables {

    /**
     * Plain preview body, also used as the content of the right-to-left preview, so changes here
     * show in both.
     */
    private static Function2 lambda$coursePreviewLambda$0;
    private static Function2 rtlCoursePreviewLambda;
    /**
     * Fetch-state renderer taking an animated content scope, the state, the composer and change
     * flags.
     */
    private static Function4 animatedStateLambda;
    public static final CourseScreenComposables INSTANCE;

    /**
     * Skips and closes its group when the low two bits of $changed equal 2 and the composer allows
     * skipping; otherwise it builds the preview. The trace start and end calls run only while a
     * trace is in progress and must stay paired.
     */
    private static final Unit coursePreviewLambda$lambda$0(Composer $composer, int $changed) {
        if (!$composer.shouldExecute((($changed & 3) != 2), ($changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(612281885, $changed, -1, "com.norletor.mahak.module.lms.ui.view.course.ComposableSingletons$CourseScreenKt.lambda$612281885.<anonymous> (CourseScreen.kt:290)");
            }
            // Each empty-check block stores a value on first composition and returns the stored
            // one afterwards. Slots are matched by call order, so reordering or removing one block
            // shifts every later value.
            Object tmp0_rcvr = $composer.rememberedValue();
            if (tmp0_rcvr == Composer.Companion.getEmpty()) {
                tmp0_rcvr = SnapshotStateKt.mutableStateOf$default(Course2.Companion.getSample(), null, 2, null);
                $composer.updateRememberedValue(tmp0_rcvr);
            }
            MutableState course = (MutableState) tmp0_rcvr;
            // Not remembered: a new Success state holder is built every time this body runs.
            Flow2 fetchState = FlowBuilder.stateOf(new FetchState.Success());
            // Three sample chapters numbered from 1.
            List<Chapter> chapters = CollectionsKt.createListBuilder();
            int i = 0;
            while (i < 3) {
                Chapter sample = Chapter.Companion.getSample();
                // Incrementing before the copy puts 1, 2 and 3, not 0 to 2, into the copy's first
                // argument, and the loop exits once i reaches 3.
                i++;
                chapters.add(Chapter.copy$default(sample, i, null, null, null, 0, 0, 0, false, null, null, 1022, null));
            }
            // build turns the list builder into the read-only list that is wrapped for the screen.
            Flow2 chapterListData = FlowBuilder.stateOf(CollectionsKt.build(chapters));
            Object tmp1_rcvr = $composer.rememberedValue();
            if (tmp1_rcvr == Composer.Companion.getEmpty()) {
                // Bottom padding starts at zero dp and course id at 1; both are remembered, so
                // they survive recomposition.
                tmp1_rcvr = SnapshotStateKt.mutableStateOf$default(DpUnits.box(DpUnits.of(0)), null, 2, null);
                $composer.updateRememberedValue(tmp1_rcvr);
            }
            MutableState additionalBottomPadding = (MutableState) tmp1_rcvr;
            Object tmp2_rcvr = $composer.rememberedValue();
            if (tmp2_rcvr == Composer.Companion.getEmpty()) {
                tmp2_rcvr = SnapshotStateKt.mutableStateOf$default(Long.valueOf(1L), null, 2, null);
                $composer.updateRememberedValue(tmp2_rcvr);
            }
            MutableState courseId = (MutableState) tmp2_rcvr;
            Object tmp3_rcvr = $composer.rememberedValue();
            if (tmp3_rcvr == Composer.Companion.getEmpty()) {
                // Both callbacks are no-ops, remembered so the screen gets the same instances on
                // every recomposition.
                tmp3_rcvr = (Function1<Chapter, Unit>) CourseScreenComposables::coursePreviewLambda$lambda$0$0;
                $composer.updateRememberedValue(tmp3_rcvr);
            }
            Function1 onChapterClick = (Function1) tmp3_rcvr;
            Object tmp4_rcvr = $composer.rememberedValue();
            if (tmp4_rcvr == Composer.Companion.getEmpty()) {
                tmp4_rcvr = (Function0<Unit>) CourseScreenComposables::coursePreviewLambda$lambda$0$1;
                $composer.updateRememberedValue(tmp4_rcvr);
            }
            // The screen receives course, fetch state, chapters, padding and id, then the click
            // and second callbacks.
            CourseScreenKt.CourseScreen(course, fetchState, chapterListData, additionalBottomPadding, courseId, onChapterClick, (Function0) tmp4_rcvr, $composer, 1797126);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Rejects a null chapter, then ignores it.
     */
    private static final Unit coursePreviewLambda$lambda$0$0(Chapter it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    private static final Unit coursePreviewLambda$lambda$0$1() {
        return Unit.INSTANCE;
    }

    /**
     * Uses the same skip rule as the plain preview. When run, it provides right-to-left direction
     * and composes the stored plain preview as its content, so both previews share one body.
     */
    private static final Unit rtlCoursePreviewLambda$lambda$1(Composer $composer, int $changed) {
        if (!$composer.shouldExecute((($changed & 3) != 2), ($changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1705575715, $changed, -1, "com.norletor.mahak.module.lms.ui.view.course.ComposableSingletons$CourseScreenKt.lambda$-1705575715.<anonymous> (CourseScreen.kt:288)");
            }
            // Shows the course preview in a right-to-left layout.
            CompositionLocalKt.CompositionLocalProvider(CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl), lambda$coursePreviewLambda$0, $composer, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Has no skip check, so it runs every time it is invoked. Loading draws LoadingUI, Error draws
     * ErrorUI only for a non-null message, and any other state, such as Success, opens an empty
     * group and draws nothing.
     */
    private static final Unit animatedStateLambda$lambda$3(AnimatedContentScope $this$AnimatedContent, FetchState state, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedContent, "$this$AnimatedContent");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-77863188, $changed, -1, "com.norletor.mahak.module.lms.ui.view.course.ComposableSingletons$CourseScreenKt.lambda$-77863188.<anonymous> (CourseScreen.kt:105)");
        }
        if (state instanceof FetchState.Loading) {
            // Each branch sits in its own replace group, so switching state replaces the emitted
            // content rather than reusing slots from the other branch.
            $composer.startReplaceGroup(-1812077097);
            LoadingUIKt.LoadingUI(null, $composer, 0, 1);
            $composer.endReplaceGroup();
        } else {
            if (!(state instanceof FetchState.Error)) {
                $composer.startReplaceGroup(-339696396);
                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(-339749127);
                String message = ((FetchState.Error) state).getMessage();
                // A null message gets an empty inner group, so an error without text shows
                // nothing.
                if (message == null) {
                    $composer.startReplaceGroup(-339749128);
                    $composer.endReplaceGroup();
                } else {
                    $composer.startReplaceGroup(-339749127);
                    ErrorUIKt.ErrorUI(null, null, message, null, $composer, 0, 11);
                    $composer.endReplaceGroup();
                }
                $composer.endReplaceGroup();
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    static {
        // Each body is wrapped once in an untracked composable lambda with a fixed key and kept
        // for the life of the class.
        CourseScreenComposables courseScreenComposables = new CourseScreenComposables();
        INSTANCE = courseScreenComposables;
        lambda$coursePreviewLambda$0 = ComposableLambdaKt.composableLambdaInstance(612281885, false, (Function2<Composer, Integer, Unit>) CourseScreenComposables::coursePreviewLambda$lambda$0);
        rtlCoursePreviewLambda = ComposableLambdaKt.composableLambdaInstance(-1705575715, false, (Function2<Composer, Integer, Unit>) CourseScreenComposables::rtlCoursePreviewLambda$lambda$1);
        animatedStateLambda = ComposableLambdaKt.composableLambdaInstance(-77863188, false, (Function4<AnimatedContentScope, FetchState, Composer, Integer, Unit>) CourseScreenComposables::animatedStateLambda$lambda$3);
    }

    /**
     * Hands out the fetch-state renderer for callers that supply an AnimatedContentScope receiver.
     */
    public final Function4 getAnimatedStateLambda() {
        return animatedStateLambda;
    }
}
