/*
 * Builds a row variant for the element management list in code with Anko helpers: a tinted icon, a
 * rounded thumbnail, a title and description column, and a publish switch, with no drag handle.
 * The views are created once in init. setItem stores the element and then rebinds, with observable
 * states driving the title text and the Coil thumbnail load. Row taps and switch clicks are
 * forwarded to the ElementActionListener along with the position last passed to setPosition.
 */
package com.norletor.mahak.module.school.ui.view.mng.element

import androidx.core.content.ContextCompat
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
class ItemMngServerElementUI(context: Context, callback: ElementActionListener): BaseItemView(context) {
    // Stored
    private var item: PageElement? = null
    /**
     * Remains -1 unless setPosition runs, and that value is what the publish callback receives.
     */
    private var position = -1

    // State
    private val titleBinding = ObservableState<String>()
    /**
     * Each value set here, null included, triggers a thumbnail load in the observer below.
     */
    private val imageBinding = ObservableState<String>()

    // Root View
    private val rootView: View

    // Views (std)
    private lateinit var txtDesc: TextView

    // Views (std) actions
    private lateinit var switchPublish: SwitchCompat

    /**
     * logoSize (40dp) sizes the rounded thumbnail, and imageSize (24dp) sizes the tinted icon.
     */
    init {
        val smallMargin = context.dip(8)
        val logoSize = context.dip(40)
        val imageSize = context.dip(24)

        val internals = AnkoInternals
        val root = _LinearLayout(internals.wrapContextIfNeeded(context, 0)) as View
        val row: LinearLayout = root as _LinearLayout
        row.gravity = Gravity.CENTER_VERTICAL
        // The row has 8dp horizontal padding and no vertical padding; its height comes from the
        // 46dp root params set at the end of init.
        row.horizontalPadding = smallMargin
        // The editor opens only when an element is bound; a tap on an empty row does nothing.
        row.onClick {
            item?.let { callback.openElementEditor(it) }
        }

        val imageView = AppCompatImageView(internals.wrapContextIfNeeded(internals.getContext(row), 0), null, 0)
        val tintColor = ColorResIds.colorIconTint
        // The tint list wraps a single resolved color, so the icon is tinted the same in every
        // view state.
        imageView.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.context, tintColor)))
        internals.addView(row, imageView)
        val imageParams = LinearLayout.LayoutParams(imageSize, imageSize)
        // In this horizontal row, center gravity centers the 24dp icon vertically.
        imageParams.gravity = Gravity.CENTER
        imageView.layoutParams = imageParams

        val roundImageView = RoundImageView(internals.wrapContextIfNeeded(internals.getContext(row), 0))
        roundImageView.background = roundImageView.roundDrawable {
            round = roundImageView.context.dip(5.0f)
            colorResource(ColorResIds.colorLow)
        }
        roundImageView.radius = roundImageView.context.dip(5.0f)
        roundImageView.imageResource = ImageResourceIds.imgPlaceholder
        // Coil shows the placeholder during loading and keeps it on error.
        imageBinding.observe { _, new ->
            roundImageView.load(new) {
                placeholder(ImageResourceIds.imgPlaceholder)
                error(ImageResourceIds.imgPlaceholder)
            }
        }
        internals.addView(row, roundImageView)
        val logoParams = LinearLayout.LayoutParams(logoSize, logoSize)
        logoParams.horizontalMargin = smallMargin
        roundImageView.layoutParams = logoParams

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
        // With zero width and weight 1, the column fills the space left by the icon, thumbnail and
        // switch.
        val columnParams = LinearLayout.LayoutParams(0, wrapContent, 1.0f)
        columnParams.horizontalMargin = smallMargin
        (columnView as LinearLayout).layoutParams = columnParams

        val publishSwitch = SwitchCompat(internals.wrapContextIfNeeded(internals.getContext(row), 0))
        // After reporting the element and position, the switch disables itself; it becomes usable
        // again only when bindElement receives a non-null element.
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
        // Rows are 46dp tall with 10dp top and bottom margins, so each takes 66dp of list height.
        val rootParams = ViewGroup.MarginLayoutParams(matchParent, rootLayout.context.dip(46))
        rootParams.verticalMargin = rootLayout.context.dip(10)
        rootLayout.layoutParams = rootParams
        rootView = rootLayout
    }

    /**
     * With a null item every bound view is cleared and the switch is unchecked and disabled.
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
        // An empty or null desc falls back by type2: 1 gives the file hint, 3 gives the link hint,
        // and any other value leaves the description blank.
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
        // The switch is checked only when getPublishState() returns exactly 1.
        switchPublish.isChecked = item.getPublishState() == 1
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Storing the element first keeps the click handlers in step with what bindElement displays.
     */
    fun setItem(item: PageElement?) {
        this.item = item
        bindElement(item)
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
