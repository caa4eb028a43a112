package utils

import android.view.View
import base.BaseItemView

/** Layout direction lookups of the code-built views of the start (intro, drawer). */
fun BaseItemView.isRtl(): Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/** Adds the root view of [item] to this layout. */
fun android.view.ViewGroup.addItem(item: BaseItemView) = addView(item.rootView)
