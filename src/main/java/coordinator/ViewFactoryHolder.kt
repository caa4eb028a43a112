package coordinator

import android.content.Context
import androidx.coordinatorlayout.widget.CoordinatorLayout

// Used by the new-version sheet: the view factory it builds the sheet's coordinator root with.
object ViewFactoryHolder {
    /** A new CoordinatorLayout in [ctx]. */
    @JvmStatic fun coordinatorLayout(ctx: Context): CoordinatorLayout = CoordinatorLayout(ctx)
}
