/*
 * Shows one country as a clickable row with a themed pressed background. setCountry stores the
 * country and writes its name into the title. A click hands that same stored country to the
 * callback, and a click before any country is set, or after null is set, does nothing.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.config.AttrIds
import com.norletor.mahak.model.Country
import internals.ContextHelper
import layout.DimenUtils
import layout.LayoutFactory
import layout.LayoutParamsHelper
import layout.ViewStyler
import base.BaseItemView

class ItemCountryUI(
    context: Context,
    private val callback: (Country) -> Unit,
) : BaseItemView(context) {

    private lateinit var txtTitle: TextView
    private var country: Country? = null
    private val rootView: View

    init {
        val padding = DimenUtils.dimenPx(context, 16)
        val container = LayoutFactory.frameLayout(ContextHelper.wrapContextIfNeeded(context, 0))
        // Looks up the theme's selectableBackground attribute; getResourceId returns 0 if it is
        // missing, and setBackgroundResource with 0 leaves the row without a background.
        val outValue = intArrayOf(AttrIds.selectableBackground)
        val attrs = container.context.obtainStyledAttributes(outValue)
        val background = attrs.getResourceId(0, 0)
        // The typed array is recycled right after reading its single value and before the id is
        // used.
        attrs.recycle()
        container.setBackgroundResource(background)
        container.setOnClickListener {
            // Reads the field at click time, so the row always reports whichever country was set
            // last.
            val cnt = country ?: return@setOnClickListener
            callback(cnt)
        }
        val title = AppCompatTextView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(container), 0)
        )
        ViewStyler.setPadding(title, padding)
        // Applied after the uniform padding of 16, so only the start side is overridden, down to
        // dimenPx for 8.
        ViewStyler.setStartPadding(title, DimenUtils.dimenPx(title.context, 8))
        ContextHelper.addToParent(container, title)
        title.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent(),).also { it.gravity = Gravity.START or Gravity.CENTER_VERTICAL }
        txtTitle = title
        ContextHelper.addToContext(context, container)
        container.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent(),
        )
        rootView = container
    }

    private fun bindTitle(country: Country?) {
        // A null country leaves the title with no text.
        txtTitle.text = country?.name
    }

    override fun getView() = rootView

    fun setCountry(country: Country?) {
        this.country = country
        bindTitle(country)
    }

}
