/*
 * Stacks caller-supplied toolbar content above a 6dp shadow strip inside a vertical layout. The
 * shadow starts fully transparent and is returned by shadowView, so code holding this toolbar can
 * reach it and change its alpha. Nothing in this class changes it.
 */
package com.norletor.mahak.core.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.ui.ImageResourceIds
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * تولبار با محتوای سفارشی و سایه.
 */
class ToolbarCustomUI(
    context: Context,
    customView: _LinearLayout.() -> Unit
) : ToolbarUI(context) {

    private lateinit var shadow: View
    private val rootView: View

    override fun getRootView(): View = rootView

    override fun shadowView(): View = shadow

    init {
        rootView = context.verticalLayout {
            // Runs before the shadow is added, so the shadow is always the last child, below the
            // custom content.
            customView()
            // Shadow below the custom content, initially transparent
            shadow = view {
                backgroundResource = ImageResourceIds.toolbarShadow
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.apply {
            // Margin-aware params, so a parent can apply margins to the toolbar.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

}
