package utils

import android.content.Context
import android.view.View
import base.BaseItemView
import helpers.ColorHelper

/** Layout direction and color lookups of the code-built views of the start (intro, drawer). */
fun BaseItemView.isRtl(): Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

fun Context.colorOf(id: Int): Int = ColorHelper.getColor(this, id)

fun View.colorOf(id: Int): Int = ColorHelper.getColor(this, id)

/** Adds the root view of [item] to this layout. */
fun android.view.ViewGroup.addItem(item: BaseItemView) = addView(item.rootView)
