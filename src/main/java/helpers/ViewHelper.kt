package helpers

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import base.BaseItemView

/** Click handlers and UI inclusion of the code-built views, under the names the callers use. */
object ViewHelper {

    /** Shortest time between two clicks the single-click forms let through. */
    private const val SINGLE_CLICK_MS = 500L

    @JvmStatic fun onClick(view: View, handler: (View) -> Unit) = view.setOnClickListener { handler(it) }
    @JvmStatic fun setOnClick(view: View, handler: (View) -> Unit) = onClick(view, handler)
    @JvmStatic fun onTap(view: View, handler: (View) -> Unit) = onClick(view, handler)
    @JvmStatic fun onClicked(view: View, handler: (View) -> Unit) = onClick(view, handler)
    @JvmStatic fun onPressed(view: View, handler: (View) -> Unit) = onClick(view, handler)
    @JvmStatic fun onCircleClick(view: View, handler: (View) -> Unit) = onClick(view, handler)
    @JvmStatic fun setOnClickAction(view: View, handler: (View) -> Unit) = onClick(view, handler)
    @JvmStatic fun setClickListener(view: View, handler: (View) -> Unit) = onClick(view, handler)
    @JvmStatic fun onButtonClick(view: View, handler: (View) -> Unit) = onClick(view, handler)

    /** As onClick, but a click that comes sooner than SINGLE_CLICK_MS after the last one is dropped. */
    @JvmStatic fun onSingleClick(view: View, handler: (View) -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= SINGLE_CLICK_MS) {
                last = now
                handler(it)
            }
        }
    }
    @JvmStatic fun onSafeClick(view: View, handler: (View) -> Unit) = onSingleClick(view, handler)
    @JvmStatic fun debounceClick(view: View, handler: (View) -> Unit) = onSingleClick(view, handler)
    @JvmStatic fun setOnSingleClickListener(view: View, handler: (View) -> Unit) = onSingleClick(view, handler)

    /**
     * Adds [ui]'s root view to [parent] with LayoutParams of the parent's kind (keeping the size the
     * root already asks for), lets [init] fill them in, and returns [ui].
     */
    @JvmStatic fun <T : BaseItemView> includeUI(parent: ViewGroup, ui: T, init: ViewGroup.MarginLayoutParams.() -> Unit = {}): T {
        val root = ui.view
        val width = root.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        val height = root.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val params = when (parent) {
            is FrameLayout -> FrameLayout.LayoutParams(width, height)
            is LinearLayout -> LinearLayout.LayoutParams(width, height)
            is DrawerLayout -> DrawerLayout.LayoutParams(width, height)
            else -> ViewGroup.MarginLayoutParams(width, height)
        }
        (root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            params.setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin)
        }
        params.init()
        parent.addView(root, params)
        return ui
    }
    @JvmStatic fun <T : BaseItemView> attachUI(parent: ViewGroup, ui: T): T = includeUI(parent, ui)
    @JvmStatic fun <T : BaseItemView> attach(parent: ViewGroup, ui: T): T = includeUI(parent, ui)
    @JvmStatic fun <T : BaseItemView> addUI(parent: ViewGroup, ui: T): T = includeUI(parent, ui)
    @JvmStatic fun <T : BaseItemView> addUi(parent: ViewGroup, ui: T): T = includeUI(parent, ui)

    /** Height of the system status bar in pixels (0 when the system names none). */
    @JvmStatic fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
