/*
 * Builds a clickable list row showing a tip's icon, loaded asynchronously with Coil from the tip's
 * URL, next to its question text limited to two lines. The init block creates the row, icon and
 * title once. setTip stores the current tip and refreshes both views. A click anywhere on the row
 * passes the stored tip to the callback.
 */
package com.norletor.mahak.view.other.tips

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
import com.norletor.mahak.model.Tip
import base.BaseItemView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.placeholder
import coil3.request.target
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import internals.ContextHelper
import themeattrs.ThemeAttrs

class ItemTipUI(context: Context, private val callback: (tip: Tip) -> Unit) : BaseItemView(context) {
    private lateinit var txtTitle: TextView
    private lateinit var imgIcon: AppCompatImageView
    private val rootView: View
    /**
     * Last value given to setTip, read when the row is clicked. A rebound row therefore reports
     * its new tip, and a null tip makes clicks do nothing.
     */
    private var tip: Tip? = null

    init {
        // Both values are pixel sizes converted from dp. padding also serves as the icon's margin
        // on every side.
        val padding = DimenUtils.dp(context, 8)
        val elementSize = DimenUtils.dp(context, 28)

        val root = ViewFactory.LINEAR_LAYOUT(ContextHelper.wrapContext(context, 0))
        root.apply {
            // resolve the themed item background attribute
            val typedArray = this.context.obtainStyledAttributes(intArrayOf(ThemeAttrs.itemBackground))
            // The default of 0 is used when the theme lacks the attribute, and
            // setBackgroundResource(0) then leaves no background. The array is recycled at once
            // because only the id is kept.
            val resourceId = typedArray.getResourceId(0, 0)
            typedArray.recycle()
            setBackgroundResource(resourceId)
            setGravity(Gravity.CENTER_VERTICAL)
            setPadding(padding, padding, padding, padding)
            // The whole row, not just the title, receives clicks.
            setOnClickListener { onTipClicked(it) }

            // The icon is added before the title, so it comes first in the row.
            val icon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.getContext(this), 0), null, 0)
            ContextHelper.addView(this, icon)
            val iconParams = LinearLayout.LayoutParams(elementSize, elementSize)
            LayoutParamsHelper.setMargin(iconParams, padding)
            icon.layoutParams = iconParams
            imgIcon = icon

            val title = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(this), 0))
            title.maxLines = 2
            title.ellipsize = TextUtils.TruncateAt.END
            title.setPadding(padding, padding, padding, padding)
            ContextHelper.addView(this, title)
            txtTitle = title
        }
        ContextHelper.bindContext(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        rootView = root
    }

    private fun onTipClicked(it: View) {
        // Clicks are ignored before any tip is set or after setTip(null).
        tip?.let { callback(it) }
    }

    private fun updateUi(it: Tip?) {
        if (it == null) {
            // A null tip clears both views, so a reused row shows no icon or text from its
            // previous tip.
            imgIcon.setImageDrawable(null)
            txtTitle.text = null
        } else {
            val iconUrl = it.icon
            // The placeholder shows while the request loads. The request targets imgIcon directly,
            // so no result is handled here.
            SingletonImageLoader.get(imgIcon.context).enqueue(
                ImageRequest.Builder(imgIcon.context)
                    .data(iconUrl)
                    .target(imgIcon)
                    .placeholder(ImageResourceIds.tipPlaceholder)
                    .build()
            )

            txtTitle.text = it.question
        }
    }

    override fun getRootView() = rootView

    /**
     * The tip is stored before the views update, so a click after this call delivers tip1.
     */
    fun setTip(tip1: Tip?) {
        tip = tip1
        updateUi(tip1)
    }
}
