/*
 * Builds a toolbar from a vertical container: a 56dp bar with a one-line title, a spacer and a
 * tinted paint icon, with a bottom-shadow strip below it. The shadow starts fully transparent and
 * is exposed through getShadowView. This lets code outside the class change its alpha to show it.
 * The whole toolbar spans its parent's width and wraps its height.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2
import builders.UriStringBuilder
import callbacks.BackgroundStyles
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import compat.ContextColors
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import layouts.LayoutCreators
import listeners.DispatchingClickListener
import outline.ViewOutlines
import overflow.CollectionsOverflow
import results.ResultKt
import sizing.SizedParams
import textprops.ViewProperties
import dimens.DpConverter

class ToolbarPaintingUI(
    context: Context,
    val callback: () -> Unit
) : ToolbarUI(context) {

    val layout: LinearLayout

    /**
     * Assigned in init and returned by getShadowView; it stays fully transparent until someone
     * changes its alpha.
     */
    lateinit var shadow: View

    init {
        val pPadding = DpConverter.dip(context, 8)
        // The vertical root stacks the bar above the shadow strip.
        val view: View = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0))
        val root = view as ContentView
        val barView: View = LayoutCreators.create(root, 0, ViewFactories.LINEAR_LAYOUT)
        val bar = barView as ContentView
        o_2.V(bar, R.color.background)
        o_2.X(bar, pPadding)
        bar.setGravity(16)
        val titleView: View = UriStringBuilder.createWidget(bar, 0, WidgetFactories.TEXT_VIEW)
        val title = titleView as TextView
        o_2.a0(title, R.style.TextViewAppearance_Toolbar)
        ViewProperties.singleLine(title)
        // Combined with singleLine, this cuts a long title with a trailing ellipsis instead of
        // wrapping it onto a second line.
        title.ellipsize = TextUtils.TruncateAt.END
        ViewProperties.setTextResource(title, R.string.painting_list_title)
        ViewProperties.applyTextStyle(title, defaultTextStyle)
        title.includeFontPadding = false
        o_2.X(title, pPadding)
        ViewHierarchy.addView(bar, titleView)
        ContentView.lparams(title, -2, -2)
        // The weighted spacer absorbs all remaining width, so the icon always sits at the bar's
        // end, whatever the title's length.
        ContentView.lparamsWeighted(CollectionsOverflow.space(bar), 0, 1)
        val iconContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(bar), 0)
        val icon = AppCompatImageView(iconContext, null, 0)
        icon.background = ResultKt.backgroundOf(context, BackgroundStyles.selectable)
        ViewProperties.setImageResource(icon, R.drawable.ic_vector_paint)
        icon.setPadding(pPadding, pPadding, pPadding, pPadding)
        // A single-color state list gives the icon colorPrimary in every state, unlike the title
        // row's state-dependent tint.
        icon.setSupportImageTintList(
            ColorStateList.valueOf(ContextColors.getColor(icon.context, R.color.colorPrimary))
        )
        icon.setOnClickListener(DispatchingClickListener(7, this))
        ViewHierarchy.addView(bar, icon)
        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
        // The left and right margins add pPadding on each side of the icon, on top of its own 8dp
        // padding, which separates it from the spacer and from the bar's edge.
        params.leftMargin = pPadding
        params.rightMargin = pPadding
        icon.layoutParams = params
        ViewHierarchy.addView(root, barView)
        SizedParams.applyDipHeight(root, "context", 56, bar, -1)
        val shadowView: View = UriStringBuilder.createView(root, 0, WidgetFactories.VIEW)
        ViewProperties.setBackgroundResource(shadowView, R.drawable.bg_shadow_bottom)
        // Alpha 0 hides the strip while it still takes part in layout, so revealing it later
        // changes no sizes or positions.
        shadowView.alpha = 0.0f
        s0_2.g(root, shadowView, "context", 6, shadowView, -1)
        shadow = shadowView
        ViewHierarchy.addToContext(context, view)
        val linear = view as LinearLayout
        ViewOutlines.setSize(-1, -2, linear)
        layout = linear
    }

    override fun getContentView(): View = layout

    /**
     * Returns the strip created in init, below the bar, so its fade can be controlled from outside
     * this class.
     */
    override fun getShadowView(): View = shadow
}
