package views

import android.view.ViewGroup
import android.widget.LinearLayout
import base.BaseItemView

// Used by FenraNiaProgressUI (the night story screen).

/**
 * Adds [item]'s root view to this row with LinearLayout params (keeping the size the root asks
 * for), lets [init] fill them in, and returns [item].
 */
fun <T : BaseItemView> LinearLayout.addItem(item: T, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
    val root = item.view
    val params = LinearLayout.LayoutParams(
        root.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
        root.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
    )
    params.init()
    addView(root, params)
    return item
}
