/*
 * Builds a circular action button and switches its look by ButtonActionUI.ButtonActionState. The
 * init block stacks three centered children inside a white, shadowed circle: a MaterialProgressBar
 * ring, a WaveProgressView and the icon. They are added in that order, so the icon draws on top.
 * applySingleState picks the icon, the tint and the visible progress view for each state, and
 * applyProgress then feeds values to the view that state showed. applyMultiState offers a reduced
 * two-look variant, and a tap on the circle is forwarded to performClick.
 */
package com.norletor.mahak.module.content.ui.view.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import drawable.DrawableHelper
import drawable.ShapeBuilder
import helpers.ColorHelper
import helpers.ViewHelper
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import layout.ViewFactory
import dimens.dpToPx
import views.setImageResourceLower
import wave.WaveProgressView
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI.ButtonActionState as State

class ButtonActionAdaultUI(
    context: Context,
    onClickButton: (State, app.content.model2.Content, Long, com.norletor.mahak.core.data.model.Attachment, ButtonActionUI) -> Unit,
    size: Int,
    shadowRadius: Float = 0F,
) :
    ButtonActionUI(context, onClickButton) {


    /**
     * Both tints are read from theme attributes once, at construction. The normal tint is used for
     * the idle and pay states, the active tint for the rest.
     */
    private val normalTint = ColorHelper.getColorStateListAttr(context, ThemeResIds.tintNormal)
    private val activeTint = ColorHelper.getColorStateListAttr(context, ThemeResIds.tintActive)

    private lateinit var progressBar: MaterialProgressBar

    private lateinit var waveView: WaveProgressView

    private lateinit var imgIcon: AppCompatImageView
    private lateinit var lyt: ViewGroup
    private val rootView: View

    init {
        // Compute derived sizes
        val contentSize = ((size - 2 * shadowRadius) * 0.79F).toInt()
        val iconSize = (contentSize * 0.5f).toInt()
        val progressSize = (contentSize * 0.85f).toInt()

        // Root container
        val root = ViewFactory.frameLayout(ContextHelper.wrapContext(context, 0))

        // Circular button layer with background and shadow
        val layout = ViewFactory.frameLayout(ContextHelper.wrapContext(ContextHelper.getContext(root), 0))
        layout.background = DrawableHelper.circleDrawable(layout) { configureCircle(shadowRadius, this) }
        ViewHelper.onClick(layout) { handleClick(this, it) }

        // The factory builds the ring with width 2F, but the apply block below replaces its
        // indeterminate drawable with a 1.5F one tinted white. The indeterminate look therefore
        // comes from these lines.
        progressBar = ProgressBarFactory(
            2F,
            true,
            0F,
            false
        ).createProgressBar(ContextHelper.wrapContext(ContextHelper.getContext(layout), 0)).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(context, 1.5F, true, 0F, true)
            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)

            // The ring starts hidden, and only PENDING and EXTRACTING make it visible.
            visibility = View.GONE
            ContextHelper.addView(layout, this)
            layoutParams = FrameLayout.LayoutParams(progressSize, progressSize).apply {
                gravity = Gravity.CENTER
            }
        }

        // The wave fills contentSize, shows no text and starts hidden. Only DOWNLOADING shows it
        // and starts its animation.
        waveView = WaveProgressView(ContextHelper.wrapContext(ContextHelper.getContext(layout), 0)).apply {
            visibility = View.GONE
            this.setBehindWaveColor(ColorHelper.getColorAttr(this, ThemeResIds.waveBehindColor))
            this.setFrontWaveColor(ColorHelper.getColorAttr(this, ThemeResIds.waveFrontColor))
            this.setShapePadding(
                this.context.dpToPx(4F)
            )
            this.setBorderWidth(0f)
            this.setShape(WaveProgressView.Shape.CIRCLE)
            this.setHideText(true)
            ContextHelper.addView(layout, this)
            layoutParams = FrameLayout.LayoutParams(contentSize, contentSize).apply {
                gravity = Gravity.CENTER
            }
        }

        // Action icon
        imgIcon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.getContext(layout), 0), null, 0).apply {
            ContextHelper.addView(layout, this)
            layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.CENTER
            }
        }

        ContextHelper.addView(root, layout)
        // The circle takes the full size, while its children use the smaller derived sizes and are
        // all centered, so they stay concentric.
        layout.layoutParams = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }
        lyt = layout

        ContextHelper.attachView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(size, size)
        rootView = root
    }

    override fun getView(): View =
        rootView


    /**
     * NEED_TO_PAY gets the pay icon in the normal tint, and every other state gets the downloaded
     * icon in the active tint. Both looks hide the progress views, reset the wave to 0 and
     * re-enable the circle.
     */
    override fun applyMultiState(state: State) {

        when (state) {
            State.NEED_TO_PAY -> {
                imgIcon.supportImageTintList = normalTint
                imgIcon.setImageResourceLower(ImageResourceIds.icNeedToPay)
                waveView.visibility = View.GONE
                waveView.stopAnimation()
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

            else -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.setImageResourceLower(ImageResourceIds.icDownloaded)
                waveView.visibility = View.GONE
                waveView.stopAnimation()
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }


    }

    override fun applyProgress(state: State, progress: Float) {
        when (state) {
            // A value of 0.42 becomes wave progress 42. The fraction is truncated, so 0.429 also
            // gives 42.
            State.DOWNLOADING -> waveView.setProgress((progress * 100).toInt())
            // The ring takes the raw Float, and calls for any other state are ignored. Progress
            // only shows once applySingleState has made the matching view visible.
            State.EXTRACTING -> progressBar.setProgress(progress)
            else -> {
            }
        }
    }

    override fun applySingleState(state: State) {
        when (state) {
            // States that hide the wave also stop its animation and reset it to 0, so a later
            // DOWNLOADING starts from an empty wave.
            State.IDLE -> {
                imgIcon.supportImageTintList = normalTint
                imgIcon.setImageResourceLower(ImageResourceIds.icIdle)
                waveView.visibility = View.GONE
                waveView.stopAnimation()
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

            State.NEED_TO_PAY -> {
                imgIcon.supportImageTintList = normalTint
                imgIcon.setImageResourceLower(ImageResourceIds.icNeedToPay)
                waveView.visibility = View.GONE
                waveView.stopAnimation()
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

            // PENDING hides the wave but leaves its animation and progress as they were. It puts
            // the ring in indeterminate mode over the in-progress icon.
            State.PENDING -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.setImageResourceLower(ImageResourceIds.icInProgress)
                waveView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                progressBar.setMaterialIndeterminate(true)
                lyt.isEnabled = true
            }

            // DOWNLOADING keeps the last wave progress and starts the animation. Values then
            // arrive through applyProgress.
            State.DOWNLOADING -> {

                imgIcon.supportImageTintList = activeTint
                imgIcon.setImageResourceLower(ImageResourceIds.icInProgress)
                progressBar.visibility = View.GONE
                waveView.visibility = View.VISIBLE
                waveView.startAnimation()
                lyt.isEnabled = true
            }

            State.EXTRACTING -> {
                // Only EXTRACTING disables the circle; every other state sets isEnabled back to
                // true. The icon is cleared, leaving just the ring.
                lyt.isEnabled = false
                imgIcon.setImageDrawable(null)
                waveView.visibility = View.GONE
                waveView.stopAnimation()
                waveView.setProgress(0)
                progressBar.visibility = View.VISIBLE

                // The ring switches to determinate only when needed, so applyProgress can draw a
                // filling ring. PENDING is the state that sets it back to indeterminate.
                if (progressBar.isMaterialIndeterminate)
                    progressBar.setMaterialIndeterminate(false)
            }

            State.DOWNLOADED -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.setImageResourceLower(ImageResourceIds.icDownloaded)
                waveView.visibility = View.GONE
                waveView.stopAnimation()
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }

    }

    private class ProgressBarFactory(
        private val width: Float,
        private val rounded: Boolean,
        private val padding: Float,
        private val useBorder: Boolean
    ) {

        /**
         * Each new bar gets an indeterminate drawable built from the stored settings, with
         * intrinsic padding turned off.
         */
        fun createProgressBar(context: Context): MaterialProgressBar =
            MaterialProgressBar(context).apply {
                indeterminateDrawable =
                    IndeterminateProgressDrawable(context, this@ProgressBarFactory.width, rounded, padding, useBorder)
                this.setUseIntrinsicPadding(false)
            }
    }

    companion object {
        // White circle with the given shadow radius
        private fun configureCircle(radius: Float, circleDrawable: ShapeBuilder) {
            circleDrawable.setColor(Color.WHITE)
            circleDrawable.setShadowRadius(radius)
        }

        /**
         * The tapped view is ignored, and performClick is called on the button itself.
         */
        private fun handleClick(ui: ButtonActionAdaultUI, view: View) {
            ui.performClick()
        }


    }

}
