/*
 * Holds one composable lambda, created once, that renders a centered note from a string resource.
 * The text uses the theme headline style and the theme onSurface color with 0.4 as its first copy
 * argument. Between renders the composer can skip the body when the changed flags allow it.
 */
package app.lms.discount;

import text.TextStyle;

import lambdas.ComposableLambdaFactory;

import alignment.TextAlignment;

import modifier.Modifier;

import graphics.Color2;

import app.observer.Composer;
import app.observer.ComposerTracing;
import app.resources.ids.StringIds;
import app.sheet.AppTheme;
import app.sheet.MaterialText;

import androidx.compose.foundation.layout.r;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import resources.StringResources;

public final class LmsDiscountSheetComposables {
  public static final LmsDiscountSheetComposables instance = new LmsDiscountSheetComposables();
  /**
   * Created once with key 2028960400 and the tracking flag false; the lambda unboxes the changed
   * Integer on each call.
   */
  private static Function2 content = ComposableLambdaFactory.composableLambda(
        2028960400, false, (Function2) (composer, changed) -> LmsDiscountSheetContent(
        (Composer) composer,
        (Integer) changed
    )
  );

  private static Unit LmsDiscountSheetContent(final Composer composer, final int changed) {
    // When the low two bits of changed are 2 (for example changed = 6) the first argument is false
    // and the composer may skip; with changed = 0 or 1 the body runs.
    if(composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      // The start and end trace events come in pairs, both only while tracing is active.
      if (ComposerTracing.isTraceInProgress())
        ComposerTracing.traceEventStart(
            2028960400,
            changed,
            -1,
            "com.norletor.mahak.module.lms.ui.view.purchase.ComposableSingletons$LmsDiscountSheetUIKt.lambda$2028960400.<anonymous> (LmsDiscountSheetUI.kt:166)"
        );

      String note = StringResources.stringResource(StringIds.discountSheetNote, composer, 0);
      TextStyle headline = AppTheme.instance.getTypography(composer, AppTheme.stable).getHeadline();
      // Copies the onSurface color with 0.4 passed as its first component and leaves the other
      // components at their defaults.
      long copyAlpha = Color2.copy(AppTheme.instance.getColors(composer, AppTheme.stable).getOnSurface(), 0.4f, 0.0f, 0.0f, 0.0f, 14, null);
      MaterialText.Text(
          note,
          r.h(Modifier.Companion, 0.0f, 1, null),
          copyAlpha,
          0L,
          null,
          null,
          null,
          0L,
          null,
          TextAlignment.box(TextAlignment.Companion.getCenter()),
          0L,
          0,
          false,
          0,
          0,
          null,
          headline,
          composer,
          48,
          0,
          65016
      );
      if (ComposerTracing.isTraceInProgress())
        ComposerTracing.traceEventEnd();
    } else
      composer.skipToGroupEnd();
    return Unit.INSTANCE;
  }

  public Function2 getContent() { return content; }
}
