/*
 * Builds one management-list row for an ElementItem: a drag handle, a rounded thumbnail, a title
 * and description column, a hot switch, a publish switch and a trailing action button, laid out
 * horizontally in a full-width row 46 dp tall. The whole view tree is built once in the rootView
 * initializer, which also stores the two switches in the lateinit fields that updateViews later
 * uses. bind stores the item and pushes its fields into three ObservableState holders. Observers
 * registered during construction turn those values into image and text updates. Input goes back
 * through ElementCallback: handle press and release, switch taps with the item and the position
 * from setPosition, and action clicks with the item alone.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.element

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import base.BaseItemView
import callback.ElementCallback
import helpers.ColorHelper
import drawable.DrawableHelper
import internals.ContextHelper
import helpers.ViewHelper
import coil.load
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import app.page.model.ElementItem
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import state.ObservableState
import app.ui.util.GameMapBitmaps
import widget.RoundImageView

/**
 * The switch and action handlers read item and position when the tap happens, not when the row is
 * built, so a tap always reports whatever bind and setPosition stored last.
 */
class ItemElementItemUI(applicationContext: Context, callback: ElementCallback) : BaseItemView(applicationContext) {
    private var item: ElementItem? = null
    private val titleState = ObservableState<String?>()
    private val descState = ObservableState<String?>()
    private val picState = ObservableState<String?>()
    /**
     * Stays at -1 until setPosition runs and is passed to the callback unchanged, so a switch
     * tapped before that reports -1.
     */
    private var position = -1
    /**
     * Assigned inside the rootView initializer below. updateViews depends on that assignment,
     * which is always in place because property initializers run in declaration order during
     * construction.
     */
    private lateinit var switchHotState: SwitchCompat
    private lateinit var switchPublish: SwitchCompat

    /**
     * The dp sizes are converted to pixels once here and shared by all the child views.
     */
    private val rootView: View = LayoutFactory.linearLayout(ContextHelper.themed(applicationContext, 0)).apply {
        val padding8 = DimenUtils.toPx(applicationContext, 8)
        val size24 = DimenUtils.toPx(applicationContext, 24)
        val size16 = DimenUtils.toPx(applicationContext, 16)
        val size40 = DimenUtils.toPx(applicationContext, 40)
        gravity = Gravity.CENTER_VERTICAL
        ViewStyler.setPadding(this, padding8)

        val handle = LayoutFactory.frameLayout(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
            val icon = ViewFactory.imageView(ContextHelper.themed(ContextHelper.contextOf(this), 0))
            ImageUtils.setIcon(icon, ImageResourceIds.icHandle)
            ContextHelper.addView(this, icon)
            icon.layoutParams = FrameLayout.LayoutParams(size24, size24).apply { gravity = Gravity.CENTER }
            isClickable = true
            // Reports press and release of the handle to the callback
            setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    // Only down, up and cancel are reported; moves are ignored. The callback
                    // therefore gets true when the handle is touched and false when the gesture
                    // ends, whether it ends normally or is cancelled.
                    MotionEvent.ACTION_DOWN -> {
                        callback.onPressChanged(true)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        callback.onPressChanged(false)
                    }
                }
                // Returning false leaves the event unconsumed, so the frame's own clickable touch
                // handling still runs after the callback is told.
                false
            }
        }
        ContextHelper.addView(this, handle)
        applyParams(handle, size24, size40)

        val picView = RoundImageView(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
            // The background gets the same 5 dp radius that is set on the image next, so the
            // textSecondary backdrop and a loaded picture share the same rounded corners.
            this.background = DrawableHelper.roundDrawable(this) {
                setRadius(DimenUtils.toPxF(this@apply.context, 5f))
                setColor(ThemeResIds.textSecondary)
            }
            setRadius(DimenUtils.toPxF(context, 5f))
            this.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each value assigned to picState is handed to Coil's load for this view, so
            // updateViews starts image loading just by setting the pic string.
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
                // Starts hidden. The observer below keeps it GONE whenever the text is null or
                // empty, so the title can stand alone in the column.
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
        // A zero width with weight 1 makes the text column take all the space left by the
        // fixed-size children, which pushes the switches and the action button to the end of the
        // row.
        textColumn.layoutParams = LinearLayout.LayoutParams(0, LayoutParamsHelper.wrapContent(), 1f).apply {
            LayoutParamsHelper.setMargins(this, padding8) }

        val hotSwitch = SwitchCompat(ContextHelper.themed(ContextHelper.contextOf(this), StringResourceIds.switchTheme)).apply {
            // Starts disabled so it cannot be toggled before an item is bound; updateViews enables
            // it.
            this.isEnabled = false
            ViewHelper.setOnClick(this) { view ->
                val item = item
                if (item != null) {
                    callback.onHotStateChanged(item, position)
                    // After reporting, the switch is disabled, so further taps are ignored until
                    // updateViews runs again for this row.
                    this.isEnabled = false
                }
            }
        }
        ContextHelper.addView(this, hotSwitch)
        hotSwitch.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
            LayoutParamsHelper.setMargins(this, padding8) }
        switchHotState = hotSwitch

        val publishSwitch = SwitchCompat(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
            // This switch is enabled at construction. A tap before any bind finds item null and
            // reports nothing.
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

        val actionButton = LayoutFactory.frameLayout(ContextHelper.themed(ContextHelper.contextOf(this), 0)).apply {
            // The white ripple gives the circular action area tap feedback. The 8 dp padding
            // around the 16 dp icon sets its touch area.
            this.background = DrawableHelper.rippleCircleDrawable(this) {
                setRippleColor(Color.WHITE)
            }
            DimenUtils.toPx(context, 8).let { setPadding(it, it, it, it) }
            ViewHelper.setOnClick(this) {
                val item = item
                if (item != null) {
                    // Only the item is passed here; the position is not.
                    callback.onItemClicked(item)
                }
            }

            val icon = AppCompatImageView(ContextHelper.themed(ContextHelper.contextOf(this), 0), null, 0)
            ImageUtils.setIcon(icon, ImageResourceIds.icAction)
            icon.supportImageTintList = ColorStateList.valueOf(ColorHelper.getColor(icon.context, ThemeResIds.textSecondary))
            ContextHelper.addView(this, icon)
            applyParams(icon, size16, size16)
        }
        ContextHelper.addView(this, actionButton)
        applyParams(actionButton, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        ContextHelper.bindView(applicationContext, this)
    }.also {
        // The row is full width and 46 dp tall, with a 10 dp gap above it.
        val marginParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), DimenUtils.toPx(it.context, 46))
        LayoutParamsHelper.setTopMargin(marginParams, DimenUtils.toPx(it.context, 10))
        it.layoutParams = marginParams
    }

    override fun getView() = rootView

    fun bind(item: ElementItem?) {
        // The item is stored before the views refresh, so any later switch tap sees the new item.
        // Passing null clears the row.
        this.item = item
        updateViews(item)
    }

    private fun updateViews(item: ElementItem?) {
        // A null item blanks the texts and the picture and turns both switches off and disables
        // them, so a cleared row ignores switch taps.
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
            // A null or empty desc falls back to the label from GameMapBitmaps.getActionLabel. For
            // example, desc "" shows that label, while desc "x" shows "x". The description view is
            // shown only if the resulting text is non-empty.
            descState.value = if (item.desc.isNullOrEmpty()) GameMapBitmaps.getActionLabel(item) else item.desc
            picState.value = item.pic
            // Enabling here undoes the disable applied after a tap, so rebinding is what makes a
            // tapped switch usable again.
            switchPublish.isEnabled = true
            switchPublish.isChecked = item.isPublished()
            switchHotState.isEnabled = true
            switchHotState.isChecked = item.isHot()
        }
    }

    /**
     * Should run with the row's list position before any switch tap, because the switch callbacks
     * report this value.
     */
    fun setPosition(position: Int) {
        this.position = position
    }
}
