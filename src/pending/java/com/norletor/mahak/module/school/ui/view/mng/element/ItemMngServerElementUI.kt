package com.norletor.mahak.module.school.ui.view.mng.element

import V4.D_2
import Z1.b_2
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import base.BaseItemView
import cl.F0_2
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import extensions.onClick
import base.ColorResIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import el.a_2
import ui.school.mng.ElementActionListener
import app.attach.g_2
import app.attach.l_2
import app.page.model.PageElement
import drawable.roundDrawable
import state.ObservableState
import app.base.ui.StringResourceIds
import widget.RoundImageView

// Title: پیش نمایش یک فایل/متن/لینک/محتوای محصول شما
class ItemMngServerElementUI(context: Context, callback: ElementActionListener): BaseItemView(context) {
    // Stored
    private var item: PageElement? = null
    /**
     * Stays -1 until setPosition is called, so a publish click before that reports position -1.
     */
    private var position = -1

    // State
    private val titleBinding = ObservableState<String>()
    private val imageBinding = ObservableState<String>()

    // Root View
    private val rootView: View

    // Views (std)
    private lateinit var txtDesc: TextView

    // Views (std) actions
    private lateinit var switchPublish: SwitchCompat

    init {
        val smallMargin = s0_2.c(context, 8)
        // Here logoSize, 40, sizes the round image and imageSize, 24, sizes the tinted icon.
        val logoSize = s0_2.c(context, 40)
        val imageSize = s0_2.c(context, 24)

        val internals = a_2.a
        val root = l0_2.a.I().invoke(internals.e(context, 0)) as View
        val row: LinearLayout = root as F0_2
        row.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(row, smallMargin)
        row.onClick {
            item?.let { callback.onItemClick(it) }
        }

        val imageView = AppCompatImageView(internals.e(internals.d(row), 0), null, 0)
        val tintColor = ColorResIds.colorIconTint
        // The tint applies to whatever drawable the icon later shows.
        imageView.setSupportImageTintList(ColorStateList.valueOf(b_2.c(imageView.context, tintColor)))
        internals.c(row, imageView)
        val imageParams = LinearLayout.LayoutParams(imageSize, imageSize)
        imageParams.gravity = Gravity.CENTER
        imageView.layoutParams = imageParams

        val roundImageView = RoundImageView(internals.e(internals.d(row), 0))
        roundImageView.background = roundImageView.roundDrawable {
            round = s0_2.d(roundImageView.context, 5.0f)
            strokeBackground(ColorResIds.colorLow)
        }
        roundImageView.radius = s0_2.d(roundImageView.context, 5.0f)
        v0_2.d(roundImageView, ImageResourceIds.imgPlaceholder)
        // Every new slug starts a fresh load with imgPlaceholder passed to the request twice. A
        // null value comes from clearing the bound element.
        imageBinding.observe { _, new ->
            val imageLoader = D_2.a(roundImageView.context)
            val request = l_2.v(g_2.a_2(roundImageView.context).d(new), roundImageView)
            l_2.f(request, ImageResourceIds.imgPlaceholder)
            l_2.h(request, ImageResourceIds.imgPlaceholder)
            imageLoader.d(request.b())
        }
        internals.c(row, roundImageView)
        val logoParams = LinearLayout.LayoutParams(logoSize, logoSize)
        p0_2.c(logoParams, smallMargin)
        roundImageView.layoutParams = logoParams

        val columnView = d_2.a.g().invoke(internals.e(internals.d(row), 0)) as View
        val col = columnView as F0_2
        val title = AppCompatTextView(internals.e(internals.d(col), 0))
        q0_2.f(title, ThemeResIds.titleText)
        title.textSize = 14f
        title.setSingleLine(true)
        title.includeFontPadding = false
        titleBinding.observe { _, new -> title.text = new }
        internals.c(col, title)
        col.a(title, p0_2.b(), p0_2.b())
        val description: TextView = AppCompatTextView(internals.e(internals.d(col), 0))
        q0_2.f(description, ThemeResIds.descText)
        description.textSize = 14f
        description.includeFontPadding = false
        description.setSingleLine(true)
        q0_2.g(description, ColorResIds.colorLow)
        internals.c(col, description)
        txtDesc = col.a(description, p0_2.b(), p0_2.b()) as TextView
        internals.c(row, columnView)
        // Zero width with weight 1 gives the text column the remaining width, so the switch keeps
        // its place beside long titles.
        val columnParams = LinearLayout.LayoutParams(0, p0_2.b(), 1.0f)
        p0_2.c(columnParams, smallMargin)
        (columnView as LinearLayout).layoutParams = columnParams

        val publishSwitch = SwitchCompat(internals.e(internals.d(row), 0))
        publishSwitch.onClick {
            // Clicks are ignored while no element is bound.
            item?.let {
                position.let { pos ->
                    callback.onPublishClick(it, pos)
                }
                // The switch stays disabled after a click until bindElement runs again with a
                // non-null item.
                publishSwitch.isEnabled = false
            }
        }
        internals.c(row, publishSwitch)
        val switchParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        p0_2.c(switchParams, smallMargin)
        publishSwitch.layoutParams = switchParams
        switchPublish = publishSwitch

        internals.b(context, root)
        val rootLayout = root as LinearLayout
        val rootParams = ViewGroup.MarginLayoutParams(p0_2.a(), s0_2.c(rootLayout.context, 46))
        p0_2.e(rootParams, s0_2.c(rootLayout.context, 10))
        rootLayout.layoutParams = rootParams
        rootView = rootLayout
    }

    private fun bindElement(item: PageElement?) {
        // A null element clears every field and leaves the switch off and disabled.
        if (item == null) {
            titleBinding.setValue(null)
            txtDesc.text = null
            imageBinding.setValue(null)
            switchPublish.isEnabled = false
            switchPublish.isChecked = false
            return
        }
        titleBinding.setValue(item.url)
        // A non-empty desc wins. Otherwise type2 1 shows the file hint, 3 shows the link hint, and
        // other types leave the line empty.
        txtDesc.text = if (!item.desc.isNullOrEmpty()) {
            item.desc
        } else {
            when (item.type2) {
                1 -> {
                    requireContext().getString(StringResourceIds.hint_txt_file)
                }
                3 -> {
                    requireContext().getString(StringResourceIds.hint_txt_link)
                }
                else -> null
            }
        }
        imageBinding.setValue(item.slug)

        switchPublish.isEnabled = true
        switchPublish.isChecked = item.isPublished
    }

    override fun getView(): View {
        return rootView
    }

    fun setItem(item: PageElement?) {
        // Store before binding, because the click handlers read item.
        this.item = item
        bindElement(item)
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
