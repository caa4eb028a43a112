package com.norletor.mahak.module.school.ui.view.mng.element

import V4.D_2
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import base.BaseItemView
import cl.A0_2
import cl.F0_2
import cl.U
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
class ItemMngElementUI(context: Context, callback: ElementActionListener) : BaseItemView(context) {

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
        val logoSize = s0_2.c(context, 24)
        val imageSize = s0_2.c(context, 40)

        val layoutFactory = l0_2.a
        val internals = a_2.a
        val root = layoutFactory.I().invoke(internals.e(context, 0)) as View
        val row = root as F0_2
        row.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(row, s0_2.c(row.context, 16))
        q0_2.j(row, s0_2.c(row.context, 4))
        row.onClick {
            item?.let { callback.onItemClick(it) }
        }

        val handleView = layoutFactory.G().invoke(internals.e(internals.d(row), 0)) as View
        val handleFrame = handleView as A0_2
        val logoView = U.a.F0().invoke(internals.e(internals.d(handleFrame), 0)) as View
        val logo = logoView as ImageView
        v0_2.d(logo, ImageResourceIds.icDrag)
        internals.c(handleFrame, logoView)
        val logoParams = FrameLayout.LayoutParams(logoSize, logoSize)
        logoParams.gravity = Gravity.CENTER
        logo.layoutParams = logoParams
        // Making the frame clickable lets its own touch handling take the gesture after
        // ACTION_DOWN. Without that, ACTION_UP and ACTION_CANCEL would not reach this listener and
        // onDragTouch(false) would never fire.
        handleFrame.isClickable = true
        // Reports press and release of the handle to the callback
        handleFrame.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> callback.onDragTouch(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> callback.onDragTouch(false)
            }
            // Returning false only observes the event and leaves it to the view's normal touch
            // handling.
            false
        }
        internals.c(row, handleView)
        row.a(handleView as FrameLayout, logoSize, imageSize)

        val roundImageView = RoundImageView(internals.e(internals.d(row), 0))
        roundImageView.background = roundImageView.roundDrawable {
            round = s0_2.d(roundImageView.context, 5.0f)
            strokeBackground(ColorResIds.colorLow)
        }
        roundImageView.radius = s0_2.d(roundImageView.context, 5.0f)
        v0_2.d(roundImageView, ImageResourceIds.imgPlaceholder)
        // Every new slug starts a fresh load into roundImageView, with imgPlaceholder passed to
        // the request twice. A null value clears the bound element.
        imageBinding.observe { _, new ->
            val imageLoader = D_2.a(roundImageView.context)
            val request = l_2.v(g_2.a_2(roundImageView.context).d(new), roundImageView)
            l_2.f(request, ImageResourceIds.imgPlaceholder)
            l_2.h(request, ImageResourceIds.imgPlaceholder)
            imageLoader.d(request.b())
        }
        internals.c(row, roundImageView)
        val imageParams = LinearLayout.LayoutParams(imageSize, imageSize)
        p0_2.c(imageParams, smallMargin)
        roundImageView.layoutParams = imageParams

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
        // Zero width with weight 1 gives the text column the width left after the handle, image
        // and switch, so single-line titles cannot push the switch off the row.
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
        val rootParams = ViewGroup.MarginLayoutParams(p0_2.a(), s0_2.c(rootLayout.context, 54))
        p0_2.e(rootParams, s0_2.c(rootLayout.context, 4))
        rootLayout.layoutParams = rootParams
        rootView = rootLayout
    }

    private fun bindElement(item: PageElement?) {
        // A null element clears title, description and image and leaves the switch off and
        // disabled.
        if (item == null) {
            titleBinding.setValue(null)
            txtDesc.text = null
            imageBinding.setValue(null)
            switchPublish.isEnabled = false
            switchPublish.isChecked = false
            return
        }
        // The title row shows the element's url, not a name.
        titleBinding.setValue(item.url)
        // A non-empty desc wins. Otherwise type2 1 shows the file hint, 3 shows the link hint, and
        // any other type leaves the line empty.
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
        // The slug is the image source for the loader observed above.
        imageBinding.setValue(item.slug)

        switchPublish.isEnabled = true
        switchPublish.isChecked = item.isPublished
    }

    override fun getView(): View {
        return rootView
    }

    fun setItem(item: PageElement?) {
        this.item = item
        // Store before binding, because the click handlers read item and may fire as soon as the
        // views update.
        bindElement(item)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

}
