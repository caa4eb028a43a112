/*
 * Builds the chooser screen in code. A full-screen frame holds an area that closes the picker and
 * a rounded panel near the bottom. The panel has a title with a small spinner and two tappable
 * options, gallery and camera. Taps go to the PickerCallback passed to the constructor. The owner
 * controls the screen only through isLoading, which feeds a BooleanState. Observers registered
 * during construction show the spinner and disable both options while it is true, and the close
 * area ignores taps then. The view tree is built once in init and kept in rootView.
 */
package com.norletor.mahak.module.picker.ui.image.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.R as BaseR
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import base.BaseItemView
import resources.R
import drawable.roundDrawable
import state.BooleanState
import themeattrs.R as ThemeR
import layout.LayoutFactory as CustomLayoutFactory
import layout.LayoutFactory
import layout.ViewFactory
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import extensions.onClick
import viewhelper.singleClick
import internals.ContextHelper

class ActivityImagePickerUI(context: Context, private val callback: PickerCallback):
    BaseItemView(context) {
    interface PickerCallback {
        fun takePicture()
        fun pickImage()
        fun dismiss()
    }

    /**
     * Setting this writes the same value to loadingState, which the spinner and option observers
     * react to. The backing field lets onCloseClick read the flag directly.
     */
    var isLoading = false
        set(value) {
            field = value
            loadingState.set(value)
        }

    override fun getRootView(): View = rootView
    /**
     * Assigned to the outer frame at the end of init. getRootView exposes it so the activity can
     * pass it to setContentView.
     */
    private val rootView: View

    /**
     * This must be declared before init. Kotlin runs property initializers and init blocks in
     * textual order, so moving it below init would leave it unset when init registers observers on
     * it.
     */
    private val loadingState = BooleanState()

    init {
        val margin = context.dip(16)
        val fabSize = context.dip(72)
        val progressSize = context.dip(28)
        val frame = LayoutFactory.frameLayout(ContextHelper.wrapContext(context, 0))

        // full screen area behind the panel, closes the picker when touched
        val closeView = ViewFactory.view(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0))
        // Taps here only dismiss, so the click sound is turned off for this area.
        closeView.isSoundEffectsEnabled = false
        closeView.onClick(::onCloseClick)
        ContextHelper.addView(frame, closeView)
        with(frame) { closeView.lparams(matchParent, matchParent) }

        val panel = CustomLayoutFactory.verticalLayout(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0))
        panel.gravity = Gravity.CENTER_HORIZONTAL
        panel.horizontalPadding = margin
        panel.verticalPadding = margin
        panel.background = panel.roundDrawable {
            color = BaseR.color.panelBackground
            radius = panel.context.dipFloat(16)
        }
        panel.elevation = 24f
        panel.translationZ = 32f

        // title with the loading indicator at its end
        val header = LayoutFactory.frameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(panel), 0))
        val title = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(header), 0))
        title.textResource = R.string.SelectSource
        title.textColorResource = BaseR.color.titleText
        ContextHelper.addView(header, title)
        val titleParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        titleParams.gravity = Gravity.CENTER
        title.layoutParams = titleParams
        // The spinner is built with border width 2, animation on, rotation 0 and no reverse. It
        // starts hidden, and only the loadingState observer below changes that.
        val progressBar = ProgressBarFactory(2f, true, 0f, false)(
            ContextHelper.wrapContext(ContextHelper.contextOf(header), 0)
        )
        progressBar.visibility = View.GONE
        loadingState.observe { _, loading -> progressBar.visibility = if (loading) View.VISIBLE else View.GONE }
        ContextHelper.addView(header, progressBar)
        val progressParams = FrameLayout.LayoutParams(progressSize, progressSize)
        // The centred title and the end-aligned spinner share one header frame.
        progressParams.gravity = Gravity.END
        progressBar.layoutParams = progressParams
        ContextHelper.addView(panel, header)
        with(panel) { header.lparams(matchParent, wrapContent) }

        val optionsRow = LayoutFactory.linearLayout(ContextHelper.wrapContext(ContextHelper.contextOf(panel), 0))
        optionsRow.gravity = Gravity.CENTER_VERTICAL
        // position 1 is the gallery, position 2 the camera
        for (position in 1 until 3) {
            val option = CustomLayoutFactory.verticalLayout(ContextHelper.wrapContext(ContextHelper.contextOf(optionsRow), 0))
            // Resolves the theme's selectableBackground attribute to a drawable resource. If the
            // theme lacks it, getResourceId returns 0, and setBackgroundResource(0) leaves the
            // option without a background. The TypedArray must be recycled once it has been read.
            val attributes = option.context.obtainStyledAttributes(intArrayOf(ThemeR.attr.selectableBackground))
            val resourceId = attributes.getResourceId(0, 0)
            attributes.recycle()
            option.setBackgroundResource(resourceId)
            option.gravity = Gravity.CENTER_HORIZONTAL
            option.horizontalPadding = margin
            option.verticalPadding = option.context.dip(24)
            val icon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(option), 0), null, 0)
            icon.imageResource = if (position == 1) BaseR.drawable.ic_gallery else BaseR.drawable.ic_camera
            ContextHelper.addView(option, icon)
            with(option) { icon.lparams(fabSize, fabSize) }
            val label = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(option), 0))
            label.textResource = if (position == 1) R.string.Gallery else R.string.Camera
            ContextHelper.addView(option, label)
            with(option) { label.lparams(wrapContent, wrapContent) }
            // Each option adds its own observer, so both are disabled together while loading.
            loadingState.observe { _, loading -> option.isEnabled = !loading }
            // position is captured per iteration, so the gallery option passes 1 to optionClick
            // and the camera option passes 2.
            option.singleClick { optionClick(position, this, it) }
            ContextHelper.addView(optionsRow, option)
            val optionParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            optionParams.margin = optionsRow.context.dip(8)
            option.layoutParams = optionParams
        }
        ContextHelper.addView(panel, optionsRow)
        with(panel) { optionsRow.lparams(wrapContent, wrapContent) }

        ContextHelper.addView(frame, panel)
        val panelParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        // The panel sits at the bottom centre, raised 48dp, and the rest of the frame is left to
        // the close area.
        panelParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        panelParams.bottomMargin = frame.context.dip(48)
        panel.layoutParams = panelParams
        ContextHelper.attachRoot(context, frame)
        frame.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = frame
    }

    private fun onCloseClick(view:View){
        // A tap outside the panel cannot close the activity while a copy or camera result is in
        // progress.
        if(!isLoading)
            callback.dismiss()
    }

    private fun optionClick(position:Int, ui:ActivityImagePickerUI, view:View) {
        // Any position other than 1 or 2 is ignored.
        when(position){
            1->ui.callback.pickImage()
            2->ui.callback.takePicture()
        }
    }

    /**
     * A callable object that creates a MaterialProgressBar with an IndeterminateProgressDrawable
     * built from the four stored values. It is used above as ProgressBarFactory(...)(context).
     */
    private class ProgressBarFactory(
        private val borderWidth:Float,
        private val animated:Boolean,
        private val rotation:Float,
        private val reverse:Boolean
    ): Function1<Context, MaterialProgressBar> {
        override fun invoke(it: Context): MaterialProgressBar {
            return MaterialProgressBar(it).apply {
                indeterminateDrawable= IndeterminateProgressDrawable(
                    it,
                    borderWidth,
                    animated,
                    rotation,
                    reverse
                )
                setUseIntrinsicPadding(false)
            }
        }
    }
}
