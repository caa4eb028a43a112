/*
 * Builds one row of a page-element management list in code with Anko helpers: a drag handle, a
 * rounded thumbnail, a title and description column, and a publish switch. The view tree is
 * created once in init. After that, setItem stores the element and rebinds the row. The URL and
 * slug go through observable states whose observers set the title text and load the thumbnail with
 * Coil. Row taps, handle presses and switch clicks go to the ElementActionListener, and the switch
 * call also carries the position given to setPosition.
 */
package com.norletor.mahak.module.school.ui.view.mng.element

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
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import extensions.onClick
import base.ColorResIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import org.jetbrains.anko.internals.AnkoInternals
import ui.school.mng.ElementActionListener
import coil.load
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
     * Stays -1 until setPosition is called, and onPublishElement receives that -1 if the host
     * never sets a position.
     */
    private var position = -1

    // State
    private val titleBinding = ObservableState<String>()
    /**
     * Holds the thumbnail source; every value set here, including null when the row is unbound,
     * starts a Coil load through the observer registered in init.
     */
    private val imageBinding = ObservableState<String>()

    // Root View
    private val rootView: View

    // Views (std)
    private lateinit var txtDesc: TextView

    // Views (std) actions
    private lateinit var switchPublish: SwitchCompat

    /**
     * Sizes are converted from dp to pixels once: the handle is 24dp wide and 40dp tall, the
     * thumbnail is 40dp square, and 8dp margins separate the row's children.
     */
    init {
        val smallMargin = context.dip(8)
        val logoSize = context.dip(24)
        val imageSize = context.dip(40)

                val internals = AnkoInternals
        val root = _LinearLayout(internals.wrapContextIfNeeded(context, 0)) as View
        val row = root as _LinearLayout
        row.gravity = Gravity.CENTER_VERTICAL
        row.horizontalPadding = row.context.dip(16)
        row.verticalPadding = row.context.dip(4)
        // The tap opens the editor only while an element is bound; with item null it is ignored.
        row.onClick {
            item?.let { callback.openElementEditor(it) }
        }

        val handleView = _FrameLayout(internals.wrapContextIfNeeded(internals.getContext(row), 0)) as View
        val handleFrame = handleView as _FrameLayout
        val logoView = ImageView(internals.wrapContextIfNeeded(internals.getContext(handleFrame), 0)) as View
        val logo = logoView as ImageView
        logo.imageResource = ImageResourceIds.icDrag
        internals.addView(handleFrame, logoView)
        val logoParams = FrameLayout.LayoutParams(logoSize, logoSize)
        logoParams.gravity = Gravity.CENTER
        logo.layoutParams = logoParams
        handleFrame.isClickable = true
        // Reports press and release of the handle to the callback
        handleFrame.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> callback.onDragStateChanged(true)
                // CANCEL is handled like UP, so a gesture taken over by a parent still reports
                // that the drag has ended.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> callback.onDragStateChanged(false)
            }
            // Returning false leaves the event unconsumed, so the clickable frame's own touch
            // handling still runs after the callback is notified.
            false
        }
        internals.addView(row, handleView)
        // The handle column is 24dp wide and as tall as the 40dp thumbnail, so the centered 24dp
        // icon lines up vertically with the image.
        row.run { (handleView as FrameLayout).lparams(logoSize, imageSize) }

        val roundImageView = RoundImageView(internals.wrapContextIfNeeded(internals.getContext(row), 0))
        roundImageView.background = roundImageView.roundDrawable {
            round = roundImageView.context.dip(5.0f)
            colorResource(ColorResIds.colorLow)
        }
        roundImageView.radius = roundImageView.context.dip(5.0f)
        roundImageView.imageResource = ImageResourceIds.imgPlaceholder
        // The placeholder shows while each slug loads and stays if the load fails.
        imageBinding.observe { _, new ->
            roundImageView.load(new) {
                placeholder(ImageResourceIds.imgPlaceholder)
                error(ImageResourceIds.imgPlaceholder)
            }
        }
        internals.addView(row, roundImageView)
        val imageParams = LinearLayout.LayoutParams(imageSize, imageSize)
        imageParams.horizontalMargin = smallMargin
        roundImageView.layoutParams = imageParams

        val columnView = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(row), 0)).apply { orientation = LinearLayout.VERTICAL } as View
        val col = columnView as _LinearLayout
        val title = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(col), 0))
        title.textAppearance = ThemeResIds.titleText
        title.textSize = 14f
        title.setSingleLine(true)
        title.includeFontPadding = false
        titleBinding.observe { _, new -> title.text = new }
        internals.addView(col, title)
        col.run { title.lparams(wrapContent, wrapContent) }
        val description: TextView = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(col), 0))
        description.textAppearance = ThemeResIds.descText
        description.textSize = 14f
        description.includeFontPadding = false
        description.setSingleLine(true)
        description.textColorResource = ColorResIds.colorLow
        internals.addView(col, description)
        txtDesc = col.run { description.lparams(wrapContent, wrapContent) }
        internals.addView(row, columnView)
        // Zero width with weight 1 gives the text column whatever space the handle, thumbnail and
        // switch leave, so single-line mode cuts long titles instead of pushing the switch out.
        val columnParams = LinearLayout.LayoutParams(0, wrapContent, 1.0f)
        columnParams.horizontalMargin = smallMargin
        (columnView as LinearLayout).layoutParams = columnParams

        val publishSwitch = SwitchCompat(internals.wrapContextIfNeeded(internals.getContext(row), 0))
        // The click reports the bound element and stored position, then disables the switch; only
        // bindElement with a non-null element enables it again, so the host has to rebind after
        // handling the publish request.
        publishSwitch.onClick {
            item?.let {
                position.let { pos ->
                    callback.onPublishElement(it, pos)
                }
                publishSwitch.isEnabled = false
            }
        }
        internals.addView(row, publishSwitch)
        val switchParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        switchParams.horizontalMargin = smallMargin
        publishSwitch.layoutParams = switchParams
        switchPublish = publishSwitch

        internals.addView(context, root)
        val rootLayout = root as LinearLayout
        // Each row is full width and 54dp tall, with 4dp top and bottom margins.
        val rootParams = ViewGroup.MarginLayoutParams(matchParent, rootLayout.context.dip(54))
        rootParams.verticalMargin = rootLayout.context.dip(4)
        rootLayout.layoutParams = rootParams
        rootView = rootLayout
    }

    /**
     * A null item clears every bound view and locks the switch, so a reused row shows nothing from
     * its previous element.
     */
    private fun bindElement(item: PageElement?) {
        if (item == null) {
            titleBinding.setValue(null)
            txtDesc.text = null
            imageBinding.setValue(null)
            switchPublish.isEnabled = false
            switchPublish.isChecked = false
            return
        }
        titleBinding.setValue(item.url)
        // When desc is null or empty the text falls back by type2: type2 3 shows the link hint,
        // while type2 2 leaves the line blank.
        txtDesc.text = if (!item.desc.isNullOrEmpty()) {
            item.desc
        } else {
            when (item.type2) {
                1 -> {
                    context.getString(StringResourceIds.hint_txt_file)
                }
                3 -> {
                    context.getString(StringResourceIds.hint_txt_link)
                }
                else -> null
            }
        }
        imageBinding.setValue(item.slug)

        switchPublish.isEnabled = true
        // Only a publish state of exactly 1 shows as checked; 0, 2 or any other value shows
        // unchecked.
        switchPublish.isChecked = item.getPublishState() == 1
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * The element is stored before binding, so the click handlers act on the same element the row
     * displays.
     */
    fun setItem(item: PageElement?) {
        this.item = item
        bindElement(item)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

}
