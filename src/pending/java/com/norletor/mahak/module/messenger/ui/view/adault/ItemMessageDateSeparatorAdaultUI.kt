/*
 * Builds a centered date label for the message list: a rounded, translucent black box holding
 * white single-line text that follows the superclass's label state. The tree is built once during
 * construction, and after that only the text changes.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.StringResourceIds
import com.norletor.mahak.module.messenger.ui.view.ItemMessageSeparatorUI
import drawable.DrawableHelper
import layouts.ContainerView
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import internals.ContextHelper

class ItemMessageDateSeparatorAdaultUI(
    context: Context
) : ItemMessageSeparatorUI(context) {

    /**
     * label belongs to ItemMessageSeparatorUI, whose constructor finishes before this initializer
     * runs, so observing it inside createView sees an initialized holder.
     */
    override val view: View = createView(context)

    private fun createView(context: Context): View {
        val messageContainer =
            ViewFactory.containerFactory(ContextHelper.wrapContext(context, 0)) as ContainerView
        val container =
            ViewFactory.containerFactory(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer), 0)) as ContainerView
        container.background =
            DrawableHelper.createDrawable(container) {
                // 24dp corners on a box that wraps the text give it rounded ends; black at alpha
                // 120 lets the list behind show through.
                cornerRadius = DimenUtils.dpToPxFloat(container.context, 24)
                solidColor = Color.BLACK
                alpha = 120
            }
        val labelView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(container), 0)).apply {
            // The text appearance is applied first so that the 16sp size and white color set after
            // it override whatever the style supplies.
            ViewStyler.setTextAppearance(this, StringResourceIds.dateSeparatorStyle)
            textSize = 16f
            ImageUtils.setTextColor(this, Color.WHITE)
            ImageUtils.setSingleLine(this, true)
            includeFontPadding = false
            // Only the start and top padding are changed here.
            ViewStyler.setPaddingStart(this, DimenUtils.dpToPx(this.context, 20))
            ViewStyler.setPaddingTop(this, DimenUtils.dpToPx(this.context, 10))
            label.observe { _, value ->
                this.text = value
            }
        }
        ContextHelper.addView(container, labelView)
        container.lparams(labelView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(messageContainer, container)
        // Wraps the label and is centered horizontally inside the full-width outer container.
        container.layoutParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        messageContainer.layoutParams =
            ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        ContextHelper.initView(context, messageContainer)
        return messageContainer
    }
}
