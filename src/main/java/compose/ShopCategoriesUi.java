/*
 * Composable that opens a restart group and emits nothing besides trace events when it runs. On
 * closing it registers a callback that the runtime can use to rerun it during recomposition.
 */
package compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class ShopCategoriesUi {
   public static final void ShopCategories(Composer composer, int changed) {
      Composer restartGroup = composer.startRestartGroup(1604121413);
      // Here any nonzero changed counts as a parameter change; with changed = 0 the composer may
      // skip the body.
      if (restartGroup.shouldExecute(changed != 0, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1604121413, changed, -1, "com.norletor.mahak.module.payment.ui.view.physical.category.ShopCategoriesUI (ShopCategoriesUI.kt:10)");
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         restartGroup.skipToGroupEnd();
      }

      ScopeUpdateScope scope = restartGroup.endRestartGroup();
      if (scope != null) {
         // The callback keeps the original changed value and ignores nextChanged.
         scope.updateScope((Function2) (nextComposer, nextChanged) -> recomposeShopCategories(changed, (Composer) nextComposer, (Integer) nextChanged));
      }

   }

   private static final Unit recomposeShopCategories(int changed, Composer composer, int force) {
      // OR-ing 1 sets the low bit, the force flag, before updateChangedFlags processes the value;
      // for example, changed = 0 becomes 1.
      ShopCategories(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
      return Unit.INSTANCE;
   }
}
