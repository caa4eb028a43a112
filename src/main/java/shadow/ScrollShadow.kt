package shadow

import android.view.View

/** The shadow under a screen's top bar: shown while the content is scrolled away from its top, hidden at the top. */
class ScrollShadow(private val shadowView: View) {

    fun show(visible: Boolean) {
        shadowView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
