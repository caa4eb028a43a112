/*
 * Builds a divider strip that fills the width and is 5dp high, tinted from a theme colour and
 * wrapped in a frame container. The container carries an 8dp margin on every side, so the row
 * takes 5 + 8 + 8 = 21dp of vertical space.
 */
package com.norletor.mahak.module.school.ui.view.mng.element

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import helpers.ColorHelper
import layout.ViewFactory
import org.jetbrains.anko.backgroundResource
import dimens.dpToPx
import org.jetbrains.anko.margin
import dsl.matchParent
import internals.ContextHelper
import base.BaseItemView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds

class ItemDividerUI(context: Context) : BaseItemView(context) {

    private val dividerView: View

    init {
        val container = ViewFactory.frameLayout(ContextHelper.wrapContextIfNeeded(context, 0))
        val divider = AppCompatImageView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(container), 0), null, 0
        )
        divider.backgroundResource = ImageResourceIds.bg_divider
        divider.supportBackgroundTintList = ColorStateList.valueOf(
            ColorHelper.getColor(divider.context, ThemeResIds.dividerTint)
        )
        ContextHelper.addView(container, divider)
        // The divider and its container are both 5dp high, so the tinted background fills the
        // whole container.
        container.lparams(divider, matchParent, container.context.dpToPx(5))
        ContextHelper.addView(context, container)
        container.layoutParams = ViewGroup.MarginLayoutParams(
            matchParent,
            container.context.dpToPx(5)
        ).apply {
            margin = container.context.dpToPx(8)
        }
        dividerView = container
    }

    override fun getRootView(): View = dividerView
}
