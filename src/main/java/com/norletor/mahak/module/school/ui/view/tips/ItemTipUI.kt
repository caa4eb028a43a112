/*
 * Builds one clickable list row for a tip: an icon loaded through Coil next to the tip's question
 * as a title. setTip stores the tip and renders it, and the click listener reads that stored field
 * when tapped. So the callback always gets the most recently set tip, and a tap does nothing while
 * the tip is null.
 */
package com.norletor.mahak.module.school.ui.view.tips

import base.BaseItemView
import coil3.load
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.RippleDrawables
import layouts.ColumnLayout
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import com.norletor.mahak.module.school.model.SchoolTip
import internals.ContextHelper
import coil3.request.error
import coil3.request.placeholder

class ItemTipUI(context: Context, private val callback: (SchoolTip) -> Unit) : BaseItemView(context) {
    private lateinit var iconView: AppCompatImageView
    private lateinit var titleView: TextView
    private val root: View
    /**
     * Holds the tip for the click listener; it is set only through setTip.
     */
    private var tip: SchoolTip? = null

    init {
        val padding = DimenUtils.dpToPx(context, 8)
        val iconSize = DimenUtils.dpToPx(context, 28)
        val row = ViewFactory.linearLayout(ContextHelper.wrapContext(context, 0)) as ColumnLayout
        row.background = RippleDrawables.createViewRippleDrawable(row)
        // Centers the icon and the title vertically within the row.
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(padding, padding, padding, padding)
        // The listener is set once here and reads the current tip on each tap, so it needs no
        // rebinding.
        row.setOnClickListener { _ -> tip?.let { callback(it) } }
        val icon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0), null, 0)
        ContextHelper.addView(row, icon)
        val params = LinearLayout.LayoutParams(iconSize, iconSize)
        // The 8 dp margin goes on every side, so the 28 dp icon takes 44 dp of the row's width and
        // height.
        LayoutParamsHelper.setMargin(params, padding)
        icon.layoutParams = params
        iconView = icon
        val title = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0))
        title.maxLines = 2
        // Titles longer than two lines are cut at the end of the second line with an ellipsis.
        title.ellipsize = TextUtils.TruncateAt.END
        title.setPadding(padding, padding, padding, padding)
        ContextHelper.addView(row, title)
        titleView = title
        ContextHelper.addToContext(context, row)
        row.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        root = row
    }

    override fun getRootView(): View = root

    fun setTip(value: SchoolTip?) {
        tip = value
        renderTip(value)
    }

    private fun renderTip(tip: SchoolTip?) {
        // Null clears the icon and the title, so a recycled row shows no earlier tip.
        if (tip == null) {
            iconView.setImageDrawable(null)
            titleView.text = null
            return
        }
        // The same placeholder shows while the icon loads and stays if loading fails.
        iconView.load(tip.icon) {
            placeholder(ImageResourceIds.iconPlaceholder)
            error(ImageResourceIds.iconPlaceholder)
        }
        titleView.text = tip.question
    }

}
