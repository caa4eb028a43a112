/*
 * Holds composable bodies for a lesson screen: two icon boxes that draw a themed drawable centered
 * on a padded, rounded background, and a right-to-left preview of a quiz entry. The icon bodies
 * emit a layout node directly. They open a reusable node, create or reuse it, and write measure
 * policy, composition locals, key hash and modifier into it. They then draw the icon as its child
 * and close it. The static initializer wraps each body once in a composable lambda stored in a
 * static field. The quiz preview nests a remembered inner lambda under a layout-direction
 * provider.
 */
package app.course.ui;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.LayoutDirection;

import app.certificate.model.Quiz;

import app.observer.ComposerUpdater;

import app.resources.ids.DrawableIds;

import app.sheet.AppTheme;
import app.sheet.MaterialIcon;

import app.ui.modifier.Modifiers;

import app.ui.shape2.RoundedCornerShapes;

import app.unit.DpUnits;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class LessonScreenComposables {

    private static Function2 quizPreviewLambda;
    private static Function2 lessonSectionLambda;
    private static Function2 lessonTitleLambda;
    public static final LessonScreenComposables INSTANCE;

    /**
     * Skips and closes its group when the low two bits of $changed equal 2 and the composer allows
     * skipping. Otherwise it draws a centered icon box, matching drawLessonTitle except for the
     * drawable and the onBackground tint.
     */
    private static final Unit drawLessonSection(Composer $composer, int $changed) {
        if (!$composer.shouldExecute((($changed & 3) != 2), ($changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(293268441, $changed, -1, "com.norletor.mahak.module.lms.ui.view.course.ComposableSingletons$LessonScreenKt.lambda$293268441.<anonymous> (LessonScreen.kt:641)");
            }
            // Icon box on a padded, rounded background.
            Modifier paddedModifier = Modifiers.padding(Modifier.Companion, DpUnits.of(30));
            AppTheme appTheme = AppTheme.INSTANCE;
            int themeStable = AppTheme.$stable;
            // Theme colors are read through the composer, so the background follows the current
            // theme.
            Modifier modifier = Modifiers.background(paddedModifier, appTheme.getColors($composer, themeStable).getBackground(), RoundedCornerShapes.ofDefaults$default(0, 0.0f, 3, null));
            // Centers the child without propagating minimum constraints; the policy may come from
            // a cache instead of being built on each run.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            // The key hash, composition locals and materialized modifier are read from the
            // composer before the node is opened, then written into it below.
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, modifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 constructor = node.getConstructor();
            // A null applier goes to invalidApplier, which throws, because a layout node cannot be
            // emitted without one.
            if (!Objects.nonNull($composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            // On first insertion a node is created from the constructor, and on recomposition the
            // existing one is reused. startReusableNode must stay paired with the endNode call
            // below.
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            Composer updater = ComposerUpdater.of($composer);
            ComposerUpdater.set(updater, measurePolicy, node.getSetMeasurePolicy());
            ComposerUpdater.set(updater, localMap, node.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
            // The hash is stored and applied only when inserting or when it differs from the
            // remembered value. For example, a recomposition at the same position finds an equal
            // hash and skips the apply.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                updater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            ComposerUpdater.set(updater, materialized, node.getSetModifier());
            // The icon is emitted as the box's only child, between opening the node and endNode
            // closing it.
            Painter painter = PainterResources_androidKt.painterResource(DrawableIds.sectionIcon, $composer, 0);
            MaterialIcon.draw(painter, null, null, appTheme.getColors($composer, themeStable).getOnBackground(), $composer, 48, 4);
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * No-op quiz click handler that rejects a null quiz.
     */
    private static final Unit quizPreview$lambda$0(Quiz it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    /**
     * Content of the right-to-left quiz preview. It uses the same skip rule as the icon boxes,
     * then shows the captured quiz with true as the second argument and a remembered no-op
     * handler.
     */
    private static final Unit quizPreview(Quiz quiz, Composer $composer, int $changed) {
        if (!$composer.shouldExecute((($changed & 3) != 2), ($changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2106686191, $changed, -1, "com.norletor.mahak.module.lms.ui.view.course.ComposableSingletons$LessonScreenKt.lambda$-1404485551.<anonymous>.<anonymous> (LessonScreen.kt:720)");
            }
            // Stored on first composition and reused afterwards, so the entry gets the same
            // handler instance every time.
            Object tmp0_rcvr = $composer.rememberedValue();
            if (tmp0_rcvr == Composer.Companion.getEmpty()) {
                tmp0_rcvr = (Function1<Quiz, Unit>) LessonScreenComposables::quizPreview$lambda$0;
                $composer.updateRememberedValue(tmp0_rcvr);
            }
            LessonScreenKt.QuizSectionEntry(quiz, true, (Function1) tmp0_rcvr, $composer, 432);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Skips under the usual low-bit rule. Otherwise it provides right-to-left direction and
     * composes an inner remembered lambda that shows the sample quiz.
     */
    private static final Unit quizPreviewRtl(Composer $composer, int $changed) {
        if (!$composer.shouldExecute((($changed & 3) != 2), ($changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1404485551, $changed, -1, "com.norletor.mahak.module.lms.ui.view.course.ComposableSingletons$LessonScreenKt.lambda$-1404485551.<anonymous> (LessonScreen.kt:718)");
            }
            // Fetched on every run of this body and captured by the inner lambda below.
            Quiz quiz = Quiz.Companion.getSample();
            // Shows the quiz entry in a right-to-left layout.
            CompositionLocalKt.CompositionLocalProvider(CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl), (Function2) ComposableLambdaKt.rememberComposableLambda(-2106686191, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> quizPreview(quiz, composer, changed), $composer, 54), $composer, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same node-building steps as drawLessonSection, but with the title drawable and an onSurface
     * tint.
     */
    private static final Unit drawLessonTitle(Composer $composer, int $changed) {
        if (!$composer.shouldExecute((($changed & 3) != 2), ($changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1983821086, $changed, -1, "com.norletor.mahak.module.lms.ui.view.course.ComposableSingletons$LessonScreenKt.lambda$-1983821086.<anonymous> (LessonScreen.kt:418)");
            }
            // Icon box on a padded, rounded background.
            Modifier paddedModifier = Modifiers.padding(Modifier.Companion, DpUnits.of(30));
            AppTheme appTheme = AppTheme.INSTANCE;
            int themeStable = AppTheme.$stable;
            Modifier modifier = Modifiers.background(paddedModifier, appTheme.getColors($composer, themeStable).getBackground(), RoundedCornerShapes.ofDefaults$default(0, 0.0f, 3, null));
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, modifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 constructor = node.getConstructor();
            if (!Objects.nonNull($composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            Composer updater = ComposerUpdater.of($composer);
            ComposerUpdater.set(updater, measurePolicy, node.getSetMeasurePolicy());
            ComposerUpdater.set(updater, localMap, node.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                updater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            ComposerUpdater.set(updater, materialized, node.getSetModifier());
            Painter painter = PainterResources_androidKt.painterResource(DrawableIds.titleIcon, $composer, 0);
            // The tint is read from the theme at draw time, like the background above.
            MaterialIcon.draw(painter, null, null, appTheme.getColors($composer, themeStable).getOnSurface(), $composer, 48, 4);
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    static {
        // Each body is wrapped once in an untracked composable lambda with a fixed key and kept
        // for the life of the class.
        LessonScreenComposables lessonScreenComposables = new LessonScreenComposables();
        INSTANCE = lessonScreenComposables;
        lessonTitleLambda = ComposableLambdaKt.composableLambdaInstance(-1983821086, false, (Function2<Composer, Integer, Unit>) LessonScreenComposables::drawLessonTitle);
        lessonSectionLambda = ComposableLambdaKt.composableLambdaInstance(293268441, false, (Function2<Composer, Integer, Unit>) LessonScreenComposables::drawLessonSection);
        quizPreviewLambda = ComposableLambdaKt.composableLambdaInstance(-1404485551, false, (Function2<Composer, Integer, Unit>) LessonScreenComposables::quizPreviewRtl);
    }

    /**
     * Returns the title icon box lambda built in the static initializer.
     */
    public final Function2 getLessonTitleLambda$lms_release() {
        return lessonTitleLambda;
    }

    /**
     * Returns the section icon box lambda built in the static initializer.
     */
    public final Function2 getLessonSectionLambda$lms_release() {
        return lessonSectionLambda;
    }
}
