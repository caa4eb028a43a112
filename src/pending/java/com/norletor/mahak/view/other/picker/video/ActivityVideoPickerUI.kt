/*
 * Builds the picker's view tree in code. A full-screen FrameLayout holds a clickable backdrop and,
 * above it, a rounded, elevated panel anchored to the bottom centre. The panel has a header, with
 * a centred title and a progress bar at the end, and a container with a gallery option and a
 * camera option. Two pieces of state are shared: `loading` drives the progress bar and enables or
 * disables both options through listeners, and `locked` is read by the backdrop click and by the
 * activity's back handling. Every user action goes out through PickerCallback. The whole tree is
 * built once, in init.
 */
package com.norletor.mahak.view.other.picker.video

import android.content.Context
import android.support.v4.media.session.e_2
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import base.ProgressBarFactory
import builder.ViewBuilder
import com.norletor.mahak.R
import com.norletor.mahak.model.ViewHelpers
import com.norletor.mahak.view.content.ContentViewHelpers
import component.BaseUI
import dimension.Dimensions
import drawable.Drawables
import factory.FactoryViews
import interaction.ClickListeners
import internals.ViewInternals
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import observable.ObservableValue
import progress.ProgressViews
import resources.ViewResources
import views.FrameContainer
import views.LayoutFactories
import views.LinearContainer
import views.VerticalLayoutFactories
import layouts.ViewFactories

class ActivityVideoPickerUI(context: Context, val callback: PickerCallback) : BaseUI(context) {

    interface PickerCallback {
        fun dismiss()
        fun pickFromGallery()
        fun takeVideo()
    }

    /**
     * Listeners are attached in rootLayout. Setting this to true shows the progress bar and
     * disables both options, and setting it to false reverses both.
     */
    val loading = ObservableValue(false)

    /**
     * Read on each backdrop click rather than captured once, so a change takes effect on the next
     * tap.
     */
    var locked: Boolean = false

    val rootView: FrameLayout

    init {
        // This init must stay below the `loading` and `locked` declarations. Kotlin runs property
        // initializers and init blocks in source order, and rootLayout uses both values.
        rootView = rootLayout(context)
    }

    private fun rootLayout(context: Context): FrameLayout {
        val padding = Dimensions.dp(context, 16)
        val iconSize = Dimensions.dp(context, 72)
        val progressSize = Dimensions.dp(context, 28)
        val frameFactory = LayoutFactories.FRAME_LAYOUT
        val root = frameFactory(ViewInternals.wrapContext(context, 0)) as FrameContainer

        // Full-screen backdrop: tapping outside the panel dismisses the picker unless it is locked
        val backdrop = ViewHelpers.createView(root, 0, ViewFactories.VIEW)
        // Taps on the backdrop dismiss the picker silently, with no click sound.
        backdrop.isSoundEffectsEnabled = false
        ClickListeners.clicks(backdrop) {
            if (!locked) {
                callback.dismiss()
            }
        }
        ViewInternals.addView(root, backdrop)
        // The backdrop is added first and the panel last, so the panel draws on top and gets
        // touches inside its bounds. Touches outside the panel fall through to the backdrop.
        FrameContainer.applyLayoutParams(backdrop, MATCH_PARENT, MATCH_PARENT)

        val panel = ViewBuilder.createView(root, 0, VerticalLayoutFactories.VERTICAL_LAYOUT) as LinearContainer
        panel.gravity = Gravity.CENTER_HORIZONTAL
        o_2.e0(panel, padding)
        o_2.X(panel, padding)
        panel.background = Drawables.roundDrawable(panel) {
            setColorResource(R.color.background)
            setCornerRadius(Dimensions.dpF(panel.context, 16))
        }
        panel.elevation = 24f
        // View z is elevation plus translationZ, so the panel sits at 24 + 32 = 56 px. These are
        // raw pixel floats, not dp.
        panel.translationZ = 32f

        val header = c_2.b(panel, 0, frameFactory) as FrameContainer
        val title = FactoryViews.createView(header, 0, ViewFactories.TEXT_VIEW) as TextView
        ViewResources.setTextResource(title, R.string.choose_video_title)
        o_2.b0(title, R.color.colorPrimary)
        ViewInternals.addView(header, title)
        title.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }

        val progressBar = ProgressViews.createView(header, 0, ProgressBarFactory(0f, true, 0f, false)) as MaterialProgressBar
        // Starts hidden, matching the initial false value of `loading`.
        progressBar.visibility = View.GONE
        // The progress indicator follows the loading state
        loading.addListener { _, isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        ViewInternals.addView(header, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(progressSize, progressSize).apply {
            gravity = Gravity.END
        }
        ViewInternals.addView(panel, header)
        LinearContainer.applyLayoutParams(header, MATCH_PARENT, WRAP_CONTENT)

        val options = FactoryViews.createLayout(panel, 0, LayoutFactories.LINEAR_LAYOUT) as LinearContainer
        options.gravity = Gravity.CENTER_VERTICAL

        // Option 1 picks from the gallery, option 2 records with the camera
        for (index in 1 until 3) {
            val option = ContentViewHelpers.createView(options, 0, VerticalLayoutFactories.VERTICAL_LAYOUT) as LinearContainer
            val array = option.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
            // If the theme lacks selectableItemBackground, the id falls back to 0, and
            // setBackgroundResource(0) leaves the option with no background. The TypedArray is
            // recycled right after it is read.
            val resourceId = array.getResourceId(0, 0)
            array.recycle()
            option.setBackgroundResource(resourceId)
            option.gravity = Gravity.CENTER_HORIZONTAL
            o_2.e0(option, padding)
            o_2.X(option, Dimensions.dp(option.context, 24))

            val icon = AppCompatImageView(ViewInternals.wrapContext(ViewInternals.getContext(option), 0), null, 0)
            ViewResources.setImageResource(
                icon,
                if (index == 1) R.drawable.ic_gallery_72 else R.drawable.ic_camera_72
            )
            ViewInternals.addView(option, icon)
            LinearContainer.applyLayoutParams(icon, iconSize, iconSize)

            val label = ViewBuilder.createChildView(option, 0, ViewFactories.TEXT_VIEW) as TextView
            ViewResources.setTextResource(
                label,
                if (index == 1)
                    R.string.painting_dialog_gallery
                else
                    R.string.painting_dialog_camera
            )
            ViewInternals.addView(option, label)
            LinearContainer.applyLayoutParams(label, WRAP_CONTENT, WRAP_CONTENT)

            // Each option adds its own listener, so both options are disabled together while
            // loading.
            loading.addListener { _, isLoading ->
                option.isEnabled = !isLoading
            }

            ClickListeners.click(option) {
                when (index) {
                    1 -> callback.pickFromGallery()
                    2 -> callback.takeVideo()
                }
            }

            ViewInternals.addView(options, option)
            option.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                leftMargin = ViewHelpers.contextDp(options, "context", 8)
                // Each option gets the same 8dp on both sides, so two neighbouring options sit
                // 16dp apart.
                rightMargin = leftMargin
            }
        }
        ViewInternals.addView(panel, options)
        LinearContainer.applyLayoutParams(options, WRAP_CONTENT, WRAP_CONTENT)

        ViewInternals.addView(root, panel)
        panel.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // The 48dp bottom margin lifts the panel off the bottom edge of the root.
            bottomMargin = ContentViewHelpers.contextDp(root, "context", 48)
        }

        ViewInternals.addToContext(context, root)
        e_2.b(MATCH_PARENT, MATCH_PARENT, root)
        return root
    }

    /**
     * Returns the tree built once in init; no new views are made on each call.
     */
    override fun contentView(): View {
        return rootView
    }
}
