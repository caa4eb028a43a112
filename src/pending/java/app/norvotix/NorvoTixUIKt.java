/*
 * Drives a staged page flow. A remembered MutableState holds the current NorvoTixStage and starts
 * at Downloader. Inside a full-width Box, AnimatedContent cross-fades to a new page whenever that
 * state changes. When the downloader page delivers its list, a callback stores it and moves to
 * Questions. When the questions page finishes, its callback calls finishExam on the view model's
 * download manager and moves to End. Stage changes go through setPageType, which writes the shared
 * state and triggers recomposition.
 */
package app.norvotix;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.ContentTransform;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import app.viewmodel2.SchoolDownloadViewModel;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import app.log.AppLogger;

public abstract class NorvoTixUIKt {
    /**
     * This composable can be restarted on its own. The $changed bits say which of viewModel and
     * exit the caller already knows to be the same or changed.
     */
    public static final void NorvoTixUI(SchoolDownloadViewModel viewModel, Function0 exit, Composer $composer, final int $changed) {
        int i;
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(exit, "exit");
        Composer $composer2 = $composer.startRestartGroup(1610953440);
        // Bits 1 to 2 describe viewModel. If the caller left them unset, the composer is asked,
        // and the result records 4 for changed or 2 for same.
        if (($changed & 6) == 0) {
            i = (($composer2.changedInstance(viewModel) ? 4 : 2) | $changed);
        } else {
            i = $changed;
        }
        // Bits 4 to 5 do the same for exit: 32 means changed and 16 means same.
        if (($changed & 48) == 0) {
            i |= $composer2.changedInstance(exit) ? 32 : 16;
        }
        // Mask 19 keeps the force bit plus the low bit of each pair. The body is skipped only when
        // that equals 18 (2|16), meaning both arguments are the same and no recomposition is
        // forced. For example, i = 18 skips, while i = 20 runs because viewModel changed.
        if ($composer2.shouldExecute((i & 19) != 18, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1610953440, i, -1, "com.example.app.module.school.ui.view.norvotix.NorvoTixUI (NorvoTixUI.kt:27)");
            }
            // The stage is remembered so it survives recomposition. On first composition the slot
            // holds the Empty sentinel, so Downloader is seeded.
            Object it$iv = $composer2.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (it$iv == companion.getEmpty()) {
                NorvoTixStage defaultPageType = NorvoTixStage.Downloader;
                // Mask 2 leaves the policy argument at its default.
                it$iv = SnapshotStateKt.mutableStateOf$default(defaultPageType, null, 2, null);
                $composer2.updateRememberedValue(it$iv);
            }
            MutableState pageType$delegate = (MutableState) it$iv;
            // holds the list handed over by the downloader page
            ObjectRef selectedSchool$delegate = new ObjectRef();
            selectedSchool$delegate.element = CollectionsKt.emptyList();
            // This log line runs on every pass of this body, not just when the stage changes.
            AppLogger.INSTANCE.log("page type:" + getPageType(pageType$delegate));
            // This is the Box layout written out by hand: full width, top-start alignment, and min
            // constraints not propagated to children (false).
            Modifier it = SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, null);
            Alignment contentAlignment$iv = Alignment.Companion.getTopStart();
            MeasurePolicy measurePolicy = BoxKt.boxMeasurePolicy(contentAlignment$iv, false);
            // The key hash and composition locals are captured before the node is emitted so they
            // can be written into it below.
            int compoundHash = ComposablesKt.getCurrentCompositeKeyHash($composer2, 0);
            CompositionLocalMap currentCompositionLocalMap = $composer2.getCurrentCompositionLocalMap();
            Modifier expr$iv = it;
            Modifier materialized$iv = ComposedModifierKt.materializeModifier($composer2, expr$iv);
            ComposeUiNode.Companion this_$iv = ComposeUiNode.Companion;
            Function0 factory$iv = this_$iv.getConstructor();
            // Checks that the composer is building a UI node tree; otherwise the runtime reports
            // an invalid applier.
            if (!($composer2.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            // On first insertion a new layout node is created from the factory; on later passes
            // the existing node is reused.
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(factory$iv);
            } else {
                $composer2.useNode();
            }
            Composer updater = Updater.m6318constructorimpl($composer2);
            Updater.m6325setimpl(updater, measurePolicy, this_$iv.getSetMeasurePolicy());
            Updater.m6325setimpl(updater, currentCompositionLocalMap, this_$iv.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash$iv = this_$iv.getSetCompositeKeyHash();
            // The key hash is written only when inserting or when it differs from the remembered
            // one, which avoids a redundant write on every pass.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compoundHash))) {
                Object op$iv = Integer.valueOf(compoundHash);
                updater.updateRememberedValue(op$iv);
                updater.apply(op$iv, setCompositeKeyHash$iv);
            }
            Updater.m6325setimpl(updater, materialized$iv, this_$iv.getSetModifier());
            BoxScopeInstance it2 = BoxScopeInstance.INSTANCE;
            ObjectRef selectedSchoolRef = selectedSchool$delegate;
            NorvoTixStage pageType = getPageType(pageType$delegate);
            // The transition spec is remembered once with no keys, so AnimatedContent receives the
            // same function instance on every recomposition.
            Object it$iv2 = $composer2.rememberedValue();
            if (it$iv2 == companion.getEmpty()) {
                Function1 prop = new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object obj) {
                        return NorvoTixUIKt.pageTransitionSpec((AnimatedContentTransitionScope) obj);
                    }
                };
                it$iv2 = prop;
                $composer2.updateRememberedValue(it$iv2);
            }
            // AnimatedContent keys its content on pageType. When setPageType changes the state,
            // this body recomposes, the new stage arrives here, and the old and new pages
            // cross-fade. In the trailing mask 58 (bits 1, 3, 4 and 5), modifier,
            // contentAlignment, label and contentKey use their defaults.
            AnimatedContentKt.AnimatedContent(pageType, null, (Function1) it$iv2, null, null, null, ComposableLambdaKt.rememberComposableLambda(1282885672, true, new Function4() {
                @Override // kotlin.jvm.functions.Function4
                public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                    return NorvoTixUIKt.pageContent(viewModel, exit, selectedSchoolRef, pageType$delegate, (AnimatedContentScope) obj, (NorvoTixStage) obj2, (Composer) obj3, ((Integer) obj4).intValue());
                }
            }, $composer2, 54), $composer2, 1573248, 58);
            // Closes the Box node opened by startReusableNode; every path that opens it must reach
            // this.
            $composer2.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed and no recomposition was forced, so the previous output is kept.
            $composer2.skipToGroupEnd();
        }
        // If the scope is invalidated, it is rerun later with the same arguments through
        // restartNorvoTixUI.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        // A null scope means this group has nothing to restart on its own, so no restart lambda is
        // registered.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new Function2() {
                @Override // kotlin.jvm.functions.Function2
                public final Object invoke(Object obj, Object obj2) {
                    return NorvoTixUIKt.restartNorvoTixUI(viewModel, exit, $changed, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Reading the value during composition subscribes the caller, so a later setPageType
     * recomposes it.
     */
    private static final NorvoTixStage getPageType(MutableState<NorvoTixStage> mutableState) {
        return mutableState.getValue();
    }

    /**
     * Every switch uses the same plain fade in and fade out, whatever the direction. Mask 3 leaves
     * each fade's spec and alpha at their defaults, and mask 12 does the same for z-index and size
     * transform.
     */
    private static final ContentTransform pageTransitionSpec(AnimatedContentTransitionScope $this$AnimatedContent) {
        Intrinsics.checkNotNullParameter($this$AnimatedContent, "$this$AnimatedContent");
        return new ContentTransform(EnterExitTransitionKt.fadeIn$default(null, 0.0f, 3, null), EnterExitTransitionKt.fadeOut$default(null, 0.0f, 3, null), 0.0f, null, 12, null);
    }

    /**
     * Renders one stage for AnimatedContent. During a cross-fade it is called for both the
     * outgoing and the incoming stage.
     */
    private static final Unit pageContent(SchoolDownloadViewModel viewModel, Function0 exit, ObjectRef selectedSchool, MutableState pageTypeSetter$delegate, AnimatedContentScope AnimatedContent, final NorvoTixStage type, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(AnimatedContent, "$this$AnimatedContent");
        Intrinsics.checkNotNullParameter(type, "type");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1282885672, $changed, -1, "com.example.app.module.school.ui.view.norvotix.NorvoTixUI.<anonymous>.<anonymous> (NorvoTixUI.kt:41)");
        }
        AppLogger.INSTANCE.log("on change page type:" + type);
        // Each stage gets its own replace-group key, so a stage switch replaces the slot contents
        // rather than trying to match them.
        switch (type) {
            // Intro renders no content.
            case Intro:
                $composer.startReplaceGroup(1828173848);
                $composer.endReplaceGroup();
                break;
            case Downloader:
                $composer.startReplaceGroup(197522164);
                // This callback is created anew on each call rather than remembered. When the
                // downloader delivers its list, the flow moves to Questions.
                NorvoTixDownloaderPageKt.NorvoTixDownloaderPage(viewModel, new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object obj) {
                        return NorvoTixUIKt.onQuestionsDownloaded(selectedSchool, pageTypeSetter$delegate, (List) obj);
                    }
                }, $composer, 0);
                $composer.endReplaceGroup();
                break;
            case Questions:
                $composer.startReplaceGroup(197527945);
                // The finish callback is remembered and rebuilt only when viewModel changes, so
                // the questions page receives a stable lambda.
                boolean invalid$iv = $composer.changedInstance(viewModel);
                Object it$iv = $composer.rememberedValue();
                if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                    Function0 prop = new Function0() {
                        @Override // kotlin.jvm.functions.Function0
                        public final Object invoke() {
                            return NorvoTixUIKt.onQuestionsFinished(viewModel, pageTypeSetter$delegate);
                        }
                    };
                    it$iv = prop;
                    $composer.updateRememberedValue(it$iv);
                }
                // The questions page gets exit as well as the finish callback, so it can leave the
                // flow directly instead of moving to End.
                NorvoTixQuestionsPageUIKt.NorvoTixQuestionsContent(viewModel, exit, (Function0) it$iv, $composer, 0);
                $composer.endReplaceGroup();
                break;
            case End:
                $composer.startReplaceGroup(197534058);
                NorvoTixEndPageKt.NorvoTixEndPage(viewModel, exit, $composer, 0);
                $composer.endReplaceGroup();
                break;
            // Any stage without a case above ends this call with NoWhenBranchMatchedException.
            default:
                $composer.startReplaceGroup(197519657);
                $composer.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    // stores the downloaded list and moves on to the questions page
    private static final Unit onQuestionsDownloaded(ObjectRef selectedSchool, MutableState pageTypeSetter$delegate, List it) {
        // Assigning the holder's element does not trigger recomposition by itself; the stage
        // change below does.
        Intrinsics.checkNotNullParameter(it, "it");
        selectedSchool.element = it;
        setPageType(pageTypeSetter$delegate, NorvoTixStage.Questions);
        return Unit.INSTANCE;
    }

    /**
     * The download manager is told the exam is finished first, and only then is End requested.
     */
    private static final Unit onQuestionsFinished(SchoolDownloadViewModel viewModel, MutableState pageTypeSetter$delegate) {
        viewModel.getDownloadManager().finishExam();
        setPageType(pageTypeSetter$delegate, NorvoTixStage.End);
        return Unit.INSTANCE;
    }

    /**
     * Setting bit 1 forces the restarted call to run its body instead of skipping.
     * updateChangedFlags converts the stored flags into ones valid for a restart.
     */
    private static final Unit restartNorvoTixUI(SchoolDownloadViewModel viewModel, Function0 exit, int $changed, Composer $composer, int i) {
        NorvoTixUI(viewModel, exit, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Writing the state invalidates readers such as NorvoTixUI, which then recompose and pass the
     * new stage to AnimatedContent.
     */
    private static final void setPageType(MutableState<NorvoTixStage> mutableState, NorvoTixStage norvoTixStage) {
        mutableState.setValue(norvoTixStage);
    }
}
