/*
 * Holds static Compose lambdas for an exam chapter start screen. startScreenContent builds a
 * default certificate and a remembered question state that starts at FetchState.Idle. It then
 * renders examChapterStartScreen with a right-to-left layout direction, passing one callback that
 * switches the state to FetchState.Loading and a retry callback that does nothing.
 * animatedContent, exposed through getAnimatedContent, emits one layout node. That node's children
 * are built from a divider in the accent color, spacers, the exam start icon painter and the exam
 * start message string. Each body starts and ends a trace section only while tracing is in
 * progress.
 */
package app.exam.chapter;

import A0.IconKt;
import A0.MaterialTheme;
import A0.TextKt;

import E0.ComposablesKt;
import E0.Composer;
import E0.ComposerKt;
import E0.CompositionLocalKt;
import E0.CompositionLocalMap;
import E0.MutableState;
import E0.ProvidedValue;
import E0.SnapshotStateKt;
import E0.Updater;

import M0.ComposableLambdaKt;

import N1.Dp;
import N1.LayoutDirection;

import S0.Alignment;
import S0.ComposedModifierKt;
import S0.Modifier;

import Z.AnimatedVisibilityScope;

import androidx.compose.foundation.layout.r;
import androidx.compose.ui.platform.CompositionLocalsKt;

import app.certificate.model.CertificateModel;
import app.common.CommonComponents;
import app.resources.ids.DrawableIds;
import app.resources.ids.StringIds;
import app.ui.theme.ColorsKt;

import com.norletor.mahak.core.data.model.FetchState;

import gi.Unit;

import h0.Arrangement;
import h0.SpacerKt;

import p1.MeasurePolicy;

import r1.ComposeUiNode;

import vi.Function0;
import vi.Function2;
import vi.Function3;

import w1.PainterResources_androidKt;
import w1.StringResources_androidKt;

import wi.Intrinsics;

import java.util.Objects;

public final class ExamChapterComposables2 {
   /**
    * Created once with a fixed key, so every composition reuses the same lambda instance instead
    * of allocating a new one.
    */
   private static Function3 animatedContent = ComposableLambdaKt.composableLambdaInstance(-1889439394, false,
           (Function3) (scope, composer, changed) -> animatedContentBody((AnimatedVisibilityScope) scope, (Composer) composer, (Integer) changed));
   private static Function2 startScreenContent = ComposableLambdaKt.composableLambdaInstance(1658045780, false,
           (Function2) (composer, changed) -> startScreenContentBody((Composer) composer, (Integer) changed));
   public static final ExamChapterComposables2 INSTANCE = new ExamChapterComposables2();

   public final Function3 getAnimatedContent() {
      return animatedContent;
   }

   private static final Unit startScreenContentBody(Composer composer, int changed) {
      // Runs the body unless the low two bits of changed equal 2 and the composer allows skipping.
      // For example, changed 0 always runs and changed 2 may skip. A skip goes through
      // skipToGroupEnd, so the earlier output stays.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1658045780, changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.chapter.ComposableSingletons$ExamChapterStartScreenKt.lambda$1658045780.<anonymous> (ExamChapterStartScreen.kt:260)");
         }

         // The default certificate is read on every run of this body, while the question state
         // below is remembered and survives recomposition.
         CertificateModel certificate = CertificateModel.Companion.getDefault();
         Object remembered = composer.rememberedValue();
         // Empty means this slot was never filled. The state is therefore created once with
         // FetchState.Idle and stored, and later recompositions get the same MutableState back.
         if (remembered == Composer.Companion.getEmpty()) {
            remembered = SnapshotStateKt.mutableStateOf$default(new FetchState.Idle(), null, 2, null);
            composer.updateRememberedValue(remembered);
         }

         MutableState questionState = (MutableState) remembered;
         // All content inside sees LayoutDirection.Rtl, whatever direction surrounds it.
         CompositionLocalKt.CompositionLocalProvider(CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl),
                 ComposableLambdaKt.rememberComposableLambda(1835096212, true,
                         (Function2) (innerComposer, innerChanged) -> providedStartScreen(certificate, questionState, (Composer) innerComposer, (Integer) innerChanged),
                         composer, 54),
                 composer, ProvidedValue.$stable | 48);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   private static final Unit providedStartScreen(CertificateModel certificate, MutableState questionState, Composer composer, int changed) {
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1835096212, changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.chapter.ComposableSingletons$ExamChapterStartScreenKt.lambda$1658045780.<anonymous>.<anonymous> (ExamChapterStartScreen.kt:263)");
         }

         // The two remembered callbacks are read in a fixed order. Compose matches remembered
         // slots by their order, so reordering them or reading one conditionally would hand back
         // the wrong lambda.
         Object rememberedLoading = composer.rememberedValue();
         Composer.Companion composerCompanion = Composer.Companion;
         if (rememberedLoading == composerCompanion.getEmpty()) {
            // Captures the remembered questionState, so calling setLoading switches the screen
            // state to FetchState.Loading.
            rememberedLoading = (Function0) () -> markLoading(questionState);
            composer.updateRememberedValue(rememberedLoading);
         }

         Function0 setLoading = (Function0) rememberedLoading;
         Object rememberedRetry = composer.rememberedValue();
         if (rememberedRetry == composerCompanion.getEmpty()) {
            // The retry callback returns without doing anything.
            rememberedRetry = (Function0) () -> ignoreRetry();
            composer.updateRememberedValue(rememberedRetry);
         }

         ExamChapterStartScreenKt.examChapterStartScreen(certificate, questionState, setLoading, (Function0) rememberedRetry, composer, 3504);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   private static final Unit markLoading(MutableState questionState) {
      questionState.setValue(new FetchState.Loading());
      return Unit.INSTANCE;
   }

   private static final Unit ignoreRetry() {
      return Unit.INSTANCE;
   }

   private static final Unit animatedContentBody(AnimatedVisibilityScope scope, Composer composer, int changed) {
      // Runs as a receiver of AnimatedVisibilityScope, so a null scope is rejected at once.
      Intrinsics.checkNotNullParameter(scope, "$this$AnimatedVisibility");
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1889439394, changed, -1, "com.norletor.mahak.module.lms.ui.view.exam.chapter.ComposableSingletons$ExamChapterStartScreenKt.lambda$-1889439394.<anonymous> (ExamChapterStartScreen.kt:143)");
      }

      Alignment.b_2 alignment = Alignment.Companion.g();
      Modifier.Companion modifierCompanion = Modifier.Companion;
      MeasurePolicy measurePolicy = h0.i_2.a(Arrangement.INSTANCE.f(), alignment, composer, 48);
      int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
      CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
      Modifier modifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
      ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
      Function0 constructor = nodeCompanion.getConstructor();
      // Emitting a node needs an applier; invalidApplier is called when the composer has none.
      if (!Objects.nonNull(composer.getApplier())) {
         ComposablesKt.invalidApplier();
      }

      // Emit the layout node, then apply its measure policy, locals, key hash and modifier
      composer.startReusableNode();
      // On the first composition a new node is created from the constructor. On recomposition the
      // existing node is reused and only its properties are refreshed.
      if (composer.getInserting()) {
         composer.createNode(constructor);
      } else {
         composer.useNode();
      }

      Composer updater = Updater.a(composer);
      Updater.b(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
      Updater.b(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
      Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
      // The key hash is stored and applied only when inserting or when it differs from the
      // remembered one, so an unchanged hash costs no node update. For example, on the first
      // composition getInserting is true and the hash is always applied.
      if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
         updater.updateRememberedValue(compositeKeyHash);
         updater.apply(compositeKeyHash, setCompositeKeyHash);
      }

      Updater.b(updater, modifier, nodeCompanion.getSetModifier());
      h0.m_2 layoutScope = h0.m_2.a;
      // Children emitted between startReusableNode and endNode become this node's content, in the
      // order they are called below.
      CommonComponents.drawDivider(null, 0.0F, 0.0F, 0.0F, ColorsKt.getAccentColor(), 0.0F, composer, 0, 47);
      SpacerKt.Spacer(r.i(modifierCompanion, Dp.l(60)), composer, 6);
      IconKt.a(PainterResources_androidKt.painterResource(DrawableIds.examStartIcon, composer, 0), null, null, ColorsKt.getAccentColor(), composer, 48, 4);
      SpacerKt.Spacer(r.i(modifierCompanion, Dp.l(16)), composer, 6);
      // The message comes from the StringIds.examStartMessage resource, and its style from the
      // theme typography read through MaterialTheme.
      TextKt.b(StringResources_androidKt.stringResource(StringIds.examStartMessage, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
              MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).k(), composer, 0, 0, 65534);
      SpacerKt.Spacer(r.i(modifierCompanion, Dp.l(72)), composer, 6);
      composer.endNode();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return Unit.INSTANCE;
   }
}
