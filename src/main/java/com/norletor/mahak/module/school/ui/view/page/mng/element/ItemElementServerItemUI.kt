/*
 * Builds a list row for an ElementItem with a rounded thumbnail, a title and description column, a
 * hot switch and a publish switch; it has no drag handle or action button. The view tree is
 * created once in the rootView initializer, which also fills the lateinit switch fields. bind
 * stores the item and feeds its title, description and picture into ObservableState holders whose
 * observers update the views. Both switch taps report the item and the position from setPosition
 * through the ElementCallback given to the constructor.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.element

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import base.BaseItemView
import callback.ElementCallback
import drawable.DrawableHelper
import internals.ContextHelper
import helpers.ViewHelper
import coil.load
import layout.DimenUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewStyler
import app.page.model.ElementItem
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import state.ObservableState
import app.ui.util.GameMapBitmaps
import widget.RoundImageView

/**
 * The callback is kept as a property, and only the two switch handlers use it.
 */
class ItemElementServerItemUI(applicationContext: Context, private val callback: ElementCallback) : BaseItemView(applicationContext) {
    private var item: ElementItem? = null
    private val titleState = ObservableState<String?>()
    private val descState = ObservableState<String?>()
    private val picState = ObservableState<String?>()
    /**
     * Stays at -1 until setPosition is called, and switch taps pass it to the callback as is.
     */
    private var position = -1
    /**
     * Set while rootView is being built, which happens during construction before any bind can
     * run.
     */
    private lateinit var switchHotState: SwitchCompat
    private lateinit var switchPublish: SwitchCompat

    private val rootView: View = LayoutFactory.linearLayout(ContextHelper.themed(applicationContext, 0)).apply {
        val padding8 = DimenUtils.toPx(applicationContext, 8)
        val size40 = DimenUtils.toPx(applicationContext, 40)
        gravity = Gravity.CENTER_VERTICAL
        ViewStyler.setPadding(this, padding8)

        val picView = RoundImageView(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
            // The 5 dp background radius matches the image's own radius, so the textSecondary
            // backdrop and the loaded picture have the same corners.
            this.background = DrawableHelper.roundDrawable(this) {
                setRadius(DimenUtils.toPxF(this@apply.context, 5f))
                setColor(ThemeResIds.textSecondary)
            }
            setRadius(DimenUtils.toPxF(context, 5f))
            this.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each new picState value goes to Coil's load for this view.
            picState.observe { oldValue, newValue ->
                load(newValue)
            }
        }
        ContextHelper.addView(this, picView)
        picView.layoutParams = LinearLayout.LayoutParams(size40, size40).apply {
            LayoutParamsHelper.setMargins(this, padding8) }

        val textColumn = LayoutFactory2.verticalLayout(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
            val titleView = AppCompatTextView(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
                ViewStyler.setTextStyle(this, StringResourceIds.titleText)
                textSize = 14f
                isSingleLine = true
                this.includeFontPadding = false
                titleState.observe { oldValue, newValue ->
                    text = newValue
                }
            }
            ContextHelper.addView(this, titleView)
            applyParams(titleView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

            val descView = AppCompatTextView(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
                ViewStyler.setTextStyle(this, StringResourceIds.subtitleText)
                textSize = 14f
                isSingleLine = true
                this.includeFontPadding = false
                ViewStyler.setTextColor(this, ThemeResIds.textSecondary)
                // Hidden by default. The observer keeps it GONE for null or empty text.
                visibility = View.GONE
                descState.observe { oldValue, newValue ->
                    text = newValue
                    visibility = if (newValue.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
            ContextHelper.addView(this, descView)
            applyParams(descView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        }
        ContextHelper.addView(this, textColumn)
        // Zero width with weight 1 lets the text column fill the space left over, which keeps both
        // switches at the end of the row.
        textColumn.layoutParams = LinearLayout.LayoutParams(0, LayoutParamsHelper.wrapContent(), 1f).apply {
            LayoutParamsHelper.setMargins(this, padding8) }

        val hotSwitch = SwitchCompat(ContextHelper.themed(ContextHelper.contextOf(this), StringResourceIds.switchTheme)).apply {
            // Disabled until updateViews binds an item.
            this.isEnabled = false
            ViewHelper.setOnClick(this) { view ->
                val item = item
                if (item != null) {
                    callback.onHotStateChanged(item, position)
                    // Disabled after reporting, so repeated taps are ignored until the next bind
                    // enables it again.
                    this.isEnabled = false
                }
            }
        }
        ContextHelper.addView(this, hotSwitch)
        hotSwitch.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
            LayoutParamsHelper.setMargins(this, padding8) }
        switchHotState = hotSwitch

        // Enabled from the start. A tap before bind sees a null item and does nothing.
        val publishSwitch = SwitchCompat(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
            ViewHelper.setOnClick(this) { view ->
                val item = item
                if (item != null) {
                    callback.onPublishChanged(item, position)
                    this.isEnabled = false
                }
            }
        }
        ContextHelper.addView(this, publishSwitch)
        publishSwitch.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
            LayoutParamsHelper.setMargins(this, padding8) }
        switchPublish = publishSwitch

        ContextHelper.bindView(applicationContext, this)
    }.also {
        // Gives each row full width, a height of 46 dp and a top margin of 10 dp.
        val marginParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), DimenUtils.toPx(it.context, 46))
        LayoutParamsHelper.setTopMargin(marginParams, DimenUtils.toPx(it.context, 10))
        it.layoutParams = marginParams
    }

    override fun getView() = rootView

    fun bind(item: ElementItem?) {
        // The item is stored first so the switch handlers act on the newly bound item.
        this.item = item
        updateViews(item)
    }

    private fun updateViews(item: ElementItem?) {
        // Null clears the texts and the image and leaves both switches off and disabled.
        if (item == null) {
            titleState.value = null
            descState.value = null
            picState.value = null
            switchPublish.isEnabled = false
            switchPublish.isChecked = false
            switchHotState.isEnabled = false
            switchHotState.isChecked = false
        } else {
            titleState.value = item.title
            // A null or empty desc is replaced by the label from GameMapBitmaps.getActionLabel.
            // The description line shows only when the resulting text is non-empty.
            descState.value = if (item.desc.isNullOrEmpty()) GameMapBitmaps.getActionLabel(item) else item.desc
            picState.value = item.pic
            // Re-enabling here restores a switch that was disabled after a tap.
            switchPublish.isEnabled = true
            switchPublish.isChecked = item.isPublished()
            switchHotState.isEnabled = true
            switchHotState.isChecked = item.isHot()
        }
    }

    /**
     * Supplies the index that the switch callbacks report for this row.
     */
    fun setPosition(position: Int) {
        this.position = position
    }
}
