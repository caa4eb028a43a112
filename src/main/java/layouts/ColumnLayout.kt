package layouts

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

/**
 * The LinearLayout the code-built views are made of (vertical or horizontal, as its factory set it).
 * Besides Anko's `child.lparams(...)` it gives a child its LinearLayout.LayoutParams as
 * `layout.lparams(child, width, height)` (and the other names the callers use); the child is
 * returned, already added by the caller.
 */
open class ColumnLayout(ctx: Context) : _LinearLayout(ctx) {

    @JvmName("lparamsOf")
    fun <T : View> lparams(view: T, width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        view.layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return view
    }
    @JvmOverloads fun <T : View> addChild(view: T, width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit = {}): T = lparams(view, width, height, init)
    @JvmOverloads fun <T : View> applyLayoutParams(view: T, width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit = {}): T = lparams(view, width, height, init)

    /** As lparams, with a weight. */
    @JvmName("lparamsWeightOf")
    fun <T : View> lparams(view: T, width: Int, height: Int, weight: Float, init: LinearLayout.LayoutParams.() -> Unit = {}): T =
        lparamsWithWeight(view, width, height, weight, init)
    fun <T : View> lparamsWithWeight(view: T, width: Int, height: Int, weight: Float, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        view.layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return view
    }
    fun <T : View> lparamsWeighted(view: T, width: Int, height: Int, weight: Float, init: LinearLayout.LayoutParams.() -> Unit = {}): T = lparamsWithWeight(view, width, height, weight, init)
    fun <T : View> applyWeightedLayoutParams(view: T, width: Int, height: Int, weight: Float, init: LinearLayout.LayoutParams.() -> Unit = {}): T = lparamsWithWeight(view, width, height, weight, init)

    fun <T : View> setChildLayoutParams(view: T, width: Int, height: Int): T = lparams(view, width, height)

    /** Adds an empty view (to be given a size or weight) and returns it. */
    fun spacer(): View = View(context).also { addView(it) }
}
