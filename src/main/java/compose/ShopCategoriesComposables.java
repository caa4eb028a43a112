/*
 * Holds two composable lambdas as static singletons. The exposed screen lambda renders
 * PaymentTheme with the preview lambda as content, and the preview lambda renders
 * ShopCategoriesUi.ShopCategories. Both bodies run only when the composer says they must execute,
 * wrap their work in trace events while tracing is active, and otherwise skip to the group end.
 */
package compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.theme.colors.PaymentThemeKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShopCategoriesComposables {
   public static final ShopCategoriesComposables INSTANCE = new ShopCategoriesComposables();
   /**
    * The integer key names the lambda's group and reappears in its trace event; false marks the
    * instance as untracked.
    */
   private static Function2 categoriesUiPreview = ComposableLambdaKt.composableLambdaInstance(-407089461, false,
         (Function2) (composer, changed) -> categoriesUiPreviewBody((Composer) composer, (Integer) changed));
   private static Function2 categoriesScreenLambda = ComposableLambdaKt.composableLambdaInstance(1871794398, false,
         (Function2) (composer, changed) -> categoriesScreenBody((Composer) composer, (Integer) changed));

   private static final Unit categoriesUiPreviewBody(Composer composer, int changed) {
      // The body may be skipped only when the two low bits of changed equal 2: changed = 2 gives
      // false here, while 0, 1 or 3 give true. The low bit is passed on as the force flag.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-407089461, changed, -1, "com.norletor.mahak.module.payment.ui.view.physical.category.ComposableSingletons$FragmentShopCategoriesKt.lambda$-407089461.<anonymous> (FragmentShopCategories.kt:21)");
         }

         ShopCategoriesUi.ShopCategories(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   private static final Unit categoriesScreenBody(Composer composer, int changed) {
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1871794398, changed, -1, "com.norletor.mahak.module.payment.ui.view.physical.category.ComposableSingletons$FragmentShopCategoriesKt.lambda$1871794398.<anonymous> (FragmentShopCategories.kt:20)");
         }

         // The preview lambda is handed to the theme as its content, so the screen shows the
         // preview's UI inside the theme.
         PaymentThemeKt.PaymentTheme(false, false, false, categoriesUiPreview, composer, 3072, 7);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Only the screen lambda is exposed; the preview lambda is reached through it.
    */
   public final Function2 getCategoriesScreenLambda() {
      return categoriesScreenLambda;
   }
}
