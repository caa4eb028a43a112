/*
 * Sets a child's LinearLayout.LayoutParams through static-style calls. Every companion method
 * writes a fresh params object onto the view, replacing whatever params it had, and returns that
 * same view so the call can wrap the child's creation. All the plain forms end in lparams, and all
 * the weighted forms end in weightedLparams. None of them adds the view to a parent, so the caller
 * must still do that, and the params only take effect under a LinearLayout parent.
 */
package layouts

import android.content.Context
import android.view.View
import android.widget.LinearLayout

/**
 * The LinearLayout the factories build (a ColumnLayout), with the static-style child-size setters
 * the callers use: `ContentView.lparams(child, width, height)` gives the child LinearLayout params;
 * the weighted forms also give it weight 1.
 */
open class ContentView(ctx: Context) : ColumnLayout(ctx) {

    companion object {
        fun <T : View> lparams(view: T, width: Int, height: Int): T {
            view.layoutParams = LinearLayout.LayoutParams(width, height)
            return view
        }
        fun <T : View> applyLayoutSize(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> setLinearParams(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> layoutParams(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> layoutSize(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> applyLayoutParams(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> setSize(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> setChildSize(view: T, width: Int, height: Int): T = lparams(view, width, height)

        /**
         * Weight 1 shares the parent's spare room equally among siblings of equal weight. For
         * example, two children of width 0 in a horizontal parent each get half the row.
         */
        fun <T : View> weightedLparams(view: T, width: Int, height: Int): T {
            view.layoutParams = LinearLayout.LayoutParams(width, height, 1f)
            return view
        }
        fun <T : View> lparamsWeighted(view: T, width: Int, height: Int): T = weightedLparams(view, width, height)
        fun <T : View> weightLparams(view: T, width: Int, height: Int): T = weightedLparams(view, width, height)
        fun <T : View> applyWeightLayoutParams(view: T, width: Int, height: Int): T = weightedLparams(view, width, height)
        fun <T : View> weightedLayoutParams(view: T, width: Int, height: Int): T = weightedLparams(view, width, height)
        fun <T : View> setWeighted(view: T, width: Int, height: Int): T = weightedLparams(view, width, height)
        fun <T : View> layoutWeighted(view: T, width: Int, height: Int): T = weightedLparams(view, width, height)
    }
}
