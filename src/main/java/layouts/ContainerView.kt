package layouts

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import org.jetbrains.anko._FrameLayout

/**
 * The FrameLayout the code-built views are made of. Besides Anko's `child.lparams(...)` it gives a
 * child its FrameLayout.LayoutParams as `frame.lparams(child, width, height)` (or, from anywhere,
 * `ContainerView.lparams(child, width, height)`); the child is returned, already added by the caller.
 */
open class ContainerView(ctx: Context) : _FrameLayout(ctx) {

    @JvmName("lparamsOf")
    fun <T : View> lparams(view: T, width: Int, height: Int, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        view.layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return view
    }
    @JvmOverloads fun <T : View> applyLayoutParams(view: T, width: Int, height: Int, init: FrameLayout.LayoutParams.() -> Unit = {}): T = lparams(view, width, height, init)
    fun <T : View> setChildLayoutParams(view: T, width: Int, height: Int): T = lparams(view, width, height)

    companion object {
        fun <T : View> lparams(view: T, width: Int, height: Int): T {
            view.layoutParams = FrameLayout.LayoutParams(width, height)
            return view
        }
        fun <T : View> layoutSize(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> applyLayoutParams(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> layoutParams(view: T, width: Int, height: Int): T = lparams(view, width, height)
        fun <T : View> setChildSize(view: T, width: Int, height: Int): T = lparams(view, width, height)
    }
}
