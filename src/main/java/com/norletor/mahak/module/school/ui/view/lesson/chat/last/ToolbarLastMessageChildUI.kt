/*
 * Builds a toolbar view in code: a vertical container holding a 56dp row (start icon, a title and
 * subtitle column, end icon) and a thin shadow strip below it. The title and subtitle views read
 * the base class's titleState and subtitleState once, then bind to them so later values update the
 * text. A view is hidden whenever its value is null or empty. getContentView and getShadowView
 * hand the root container and the shadow strip to the base class. Tapping the start icon navigates
 * back.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat.last

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResourceIds
import util.Navigator
import com.norletor.mahak.module.messenger.ui.view.chat.ToolbarChatBaseUI as ToolbarLastMessageBaseUI
import helpers.ViewHelper
import layouts.ColumnLayout
import layout.DimenUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import dsl.ImageUtils as ViewProperties
import layout.ViewStyler
import internals.ContextHelper

class ToolbarLastMessageChildUI(context: Context,
    title: String?=null,
    subtitle: String?=null
) : ToolbarLastMessageBaseUI(context,title,subtitle) {

    /**
     * Assigned at the end of building the container, inside the same init block that sets
     * contentView; reading it through getShadowView before that point would throw.
     */
    private lateinit var shadow: View
    private val contentView: View

    override fun getContentView() = contentView
    override fun getShadowView() = shadow

    init {
        // This single 8dp value sets the row padding, the text column padding, both icons' padding
        // and the shadow's top margin.
        val margin = DimenUtils.dp(context, 8)

        contentView = LayoutFactory.verticalLayout(ContextHelper.wrapContext(context, 0)).apply {

            // COLUMN LAYOUT
            val columnLayout: ColumnLayout = LayoutFactory2.linearLayout(ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)).apply{
                ViewStyler.setPadding(this, margin)
                gravity = Gravity.CENTER_VERTICAL
                // The toolbarButton style is applied twice: through the wrapped context and as the
                // default style argument.
                val startIcon = AppCompatImageView(
                    ContextHelper.wrapContext(ContextHelper.contextOf(this), StyleResourceIds.toolbarButton),
                    null,
                    StyleResourceIds.toolbarButton
                ).apply {
                    ViewProperties.setImageResource(this, ImageResourceIds.toolbarIcon)
                    setPadding(margin, margin, margin, margin)
                    // The clicked view is passed on but not used; the handler only navigates back.
                    ViewHelper.onClick(this) { view ->
                        onShadowClick(context,view)
                    }
                }
                ContextHelper.addView(this, startIcon)
                lparams(startIcon, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)

                // TEXT LAYOUT
                val textLayout = LayoutFactory.verticalLayout(ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)).apply{
                    ViewStyler.setPadding(this, margin)
                    gravity = Gravity.CENTER_HORIZONTAL
                    val titleView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)).apply {
                        ViewStyler.setTextAppearance(this, StyleResourceIds.toolbarTitle)
                        includeFontPadding = false
                        ViewProperties.setSingleLine(this, true)
                        ellipsize = TextUtils.TruncateAt.END
                        // Set after setTextAppearance so that 16sp overrides any size from the
                        // appearance; reversing the order would let the style win.
                        textSize = 16f
                        ViewProperties.setTextColor(this, Color.WHITE)
                        // The current value is applied now; the bind below handles later values.
                        setText(titleState.value)
                        // GONE rather than INVISIBLE, so a null or empty title takes no space in
                        // the column.
                        visibility = if (!titleState.value.isNullOrEmpty()) View.VISIBLE else View.GONE
                        titleState.bind { _, newValue ->
                            setText(newValue)
                            visibility = if (!newValue.isNullOrEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                    ContextHelper.addView(this, titleView)
                    lparams(titleView, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)

                    val subtitleView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)).apply {
                        ViewStyler.setTextAppearance(this, StyleResourceIds.toolbarSubtitle)
                        includeFontPadding = false
                        ViewProperties.setTextColor(this, Color.WHITE)
                        // As with the title, this follows setTextAppearance, so 10sp replaces the
                        // appearance's size.
                        textSize = 10f
                        ViewProperties.setSingleLine(this, true)
                        ellipsize = TextUtils.TruncateAt.END
                        setText(subtitleState.value)
                        visibility = if (!subtitleState.value.isNullOrEmpty()) View.VISIBLE else View.GONE
                        subtitleState.bind { _, newValue ->
                            setText(newValue)
                            visibility = if (!newValue.isNullOrEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                    ContextHelper.addView(this, subtitleView)
                    lparams(subtitleView, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)
                }
                ContextHelper.addView(this, textLayout)
                // Width 0 with weight 1 gives the text column all the width left after the two
                // icons, which keeps endIcon at the right edge.
                textLayout.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LayoutParamsHelper.wrapContent,
                    1f
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }

                // No image or click handler is set on this icon here, so it only takes up its
                // padded space.
                val endIcon = AppCompatImageView(
                    ContextHelper.wrapContext(ContextHelper.contextOf(this), StyleResourceIds.toolbarButton),
                    null,
                    StyleResourceIds.toolbarButton
                ).apply {
                    setPadding(margin, margin, margin, margin)
                }
                ContextHelper.addView(this, endIcon)
                lparams(endIcon, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)
            }

            ContextHelper.addView(this, columnLayout)
            // The row is full width and fixed at 56dp high, whatever the text needs.
            lparams(columnLayout, LayoutParamsHelper.matchParent, DimenUtils.dp(this.context, 56))

            // shadow
            val shadowView = ViewFactory.view(ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)).apply {
                ViewProperties.setBackgroundResource(this, ImageResourceIds.toolbarShadow)
                // Starts fully transparent but still takes its 6dp height plus the 8dp top margin;
                // to show it, raise its alpha through getShadowView.
                alpha = 0f
            }
            ContextHelper.addView(this, shadowView)
            shadowView.layoutParams = LinearLayout.LayoutParams(
                LayoutParamsHelper.matchParent,
                DimenUtils.dp(this.context, 6)
            ).apply {
                topMargin = margin
            }
            shadow = shadowView
        }
        ContextHelper.attachToContext(context, contentView)

        // The root wraps its content: 56dp row + 8dp margin + 6dp shadow gives a height of 70dp.
        contentView.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.matchParent,
            LayoutParamsHelper.wrapContent)
    }

    /**
     * private methods
     */

    private fun onShadowClick(context:Context,view:View){
        // The context here is the one given to the constructor.
        Navigator.goBack(context)
    }

}
