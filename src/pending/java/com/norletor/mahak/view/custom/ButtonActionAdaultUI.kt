/*
 * Builds a circular action button from nested frame layouts and changes its look to match a
 * playback or download state. The constructor sizes three stacked children (a progress spinner, a
 * wave fill and an icon) from sizePx and padding, inside a white stroked circle. It also wires
 * that circle's click to the callback. Callers then use updateState for state changes,
 * updateProgress for numeric progress, and resetState to return to a resting look. Every branch
 * sets which of the spinner and wave is visible and whether the circle accepts clicks.
 */
package com.norletor.mahak.view.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.model.Attachment
import com.norletor.mahak.model.ContentBase
import com.norletor.mahak.view.custom.ButtonActionUI.State
import components.Component
import drawable.circleDrawable
import extensions.ListEquality
import clicks.ViewAdder
import factories.ProgressBarFactory
import helpers.ParcelListHelper
import images.setVectorImage
import ir.afraapps.gviews.progressbar.IndeterminateProgressDrawable
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ViewFactories
import dimens.dpToPx
import hierarchy.ViewHierarchy
import waves.StringBuilderAppender

class ButtonActionAdaultUI(
    context: Context,
    callback: ((State, ContentBase, Attachment, Component.Ui) -> Unit),
    sizePx: Int,
    padding: Float
) : ButtonActionUI(context, callback) {

    /**
     * Outer root returned by rootView, laid out as a sizePx by sizePx square that holds the circle
     * centered.
     */
    val itemView: FrameLayout
    lateinit var imgIcon: AppCompatImageView
    lateinit var progressBar: MaterialProgressBar
    lateinit var waveView: StringBuilderAppender
    lateinit var lyt: FrameLayout

    /**
     * The idle tint goes with the Ready and Idle looks. The active tint goes with Listening,
     * Downloading, Error and the non-Idle branch of resetState.
     */
    val idleTint = ListEquality.colorStateList(context, R.color.button_action9_state_color)
    val activeTint = ListEquality.colorStateList(context, R.color.button_action4_state_color)

    init {
        // Example with sizePx 100 and padding 5: (100 - 10) * 0.79 = 71.1, so iconSize is 71,
        // waveSize is 35 and progressSize is 60. The wave view is laid out at iconSize and the
        // icon at waveSize.
        val iconSize = ((sizePx - (padding * 2)) * 0.79f).toInt()
        val waveSize = (iconSize.toFloat() * 0.5f).toInt()
        val progressSize = (iconSize.toFloat() * 0.85f).toInt()

        // Outer container holding a circular frame with the progress bar, wave view and icon
        val root = ViewFactories.FRAME_LAYOUT(ViewHierarchy.wrapContextIfNeeded(context, 0))
        val frame = ViewFactories.FRAME_LAYOUT(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(root), 0)
        )
        // The ring's stroke width equals padding, the same inset subtracted twice when sizing the
        // children.
        frame.background = frame.circleDrawable {
            fillColor = Color.WHITE
            strokeWidth = padding
        }
        // Content and attachment are read at click time, so a click before both are set does
        // nothing. The state passed is whatever the last update left.
        ViewAdder.onClick(frame) {
            val _content = content ?: return@onClick
            val _attachment = attachment ?: return@onClick
            actionListener(state, _content, _attachment, this@ButtonActionAdaultUI)
        }

        val progressView = ParcelListHelper.createView(
            frame, 0, ProgressBarFactory(0f, true, 0f, false)
        ) as MaterialProgressBar
        // The spinner is tinted white and starts hidden. Only the Listening and Loading looks make
        // it visible.
        progressView.indeterminateDrawable = IndeterminateProgressDrawable(context, 1.5f, true, 0f, true)
        progressView.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        progressView.visibility = View.GONE
        // Children are added spinner first, wave second and icon last, so in the FrameLayout the
        // icon draws on top of both.
        ViewHierarchy.addChild(frame, progressView)
        progressView.layoutParams = FrameLayout.LayoutParams(progressSize, progressSize).apply {
            gravity = Gravity.CENTER
        }
        progressBar = progressView

        val wave = StringBuilderAppender(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(frame), 0)
        )
        wave.visibility = View.GONE
        wave.setBehindWaveColor(ListEquality.color(wave, R.color.wave_bg))
        wave.setFrontWaveColor(ListEquality.color(wave, R.color.wave_fg))
        // A 4dp inner padding and hidden text leave only the circular two-color wave fill showing.
        wave.setShapePadding(dpToPx(wave.context, 4f))
        wave.setBorderWidth(0f)
        wave.setShape(StringBuilderAppender.Shape.CIRCLE)
        wave.setHideText(true)
        ViewHierarchy.addChild(frame, wave)
        wave.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER
        }
        waveView = wave

        val icon = AppCompatImageView(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(frame), 0), null, 0
        )
        ViewHierarchy.addChild(frame, icon)
        icon.layoutParams = FrameLayout.LayoutParams(waveSize, waveSize).apply {
            gravity = Gravity.CENTER
        }
        imgIcon = icon

        // The circle is centered in a root of the same sizePx size.
        ViewHierarchy.addChild(root, frame)
        frame.layoutParams = FrameLayout.LayoutParams(sizePx, sizePx).apply {
            gravity = Gravity.CENTER
        }
        lyt = frame

        ViewHierarchy.attachToContext(context, root)
        root.layoutParams = ViewGroup.LayoutParams(sizePx, sizePx)
        itemView = root
    }

    override fun rootView(): View = itemView

    /**
     * Idle shows the lock with the idle tint, and any other state shows play with the active tint.
     * Both hide the wave and spinner, stop the wave, zero its progress and re-enable clicks.
     */
    override fun resetState(state: State) {
        when (state) {
            State.Idle -> {
                imgIcon.supportImageTintList = idleTint
                imgIcon.setVectorImage(R.drawable.ic_vector_lock_32)
                waveView.visibility = View.GONE
                waveView.animating = false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            else -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.setVectorImage(R.drawable.ic_vector_play2_36)
                waveView.visibility = View.GONE
                waveView.animating = false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }
    }

    /**
     * Loading passes the fraction to the spinner unchanged. Downloading scales it to a whole
     * percent by truncation, so 0.429 becomes 42. Every other state ignores the call.
     */
    override fun updateProgress(state: State, progress: Float) {
        when (state) {
            State.Loading -> progressBar.setProgress(progress)
            State.Downloading -> waveView.setProgress((progress * 100).toInt())
            else -> return
        }
    }

    /**
     * Each branch sets the tint and icon, the spinner and wave visibility, and whether the circle
     * is clickable.
     */
    override fun updateState(state: State) {
        when (state) {
            State.Ready -> {
                imgIcon.supportImageTintList = idleTint
                imgIcon.setVectorImage(R.drawable.ic_vector_download_36)
                waveView.visibility = View.GONE
                waveView.animating = false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            State.Idle -> {
                imgIcon.supportImageTintList = idleTint
                imgIcon.setVectorImage(R.drawable.ic_vector_lock_32)
                waveView.visibility = View.GONE
                waveView.animating = false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            // The spinner is switched to indeterminate and the wave is only hidden. Its animating
            // flag and progress are left as they were.
            State.Listening -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.setVectorImage(R.drawable.ic_vector_pause2_36)
                waveView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                progressBar.setMaterialIndeterminate(true)
                lyt.isEnabled = true
            }
            // The wave's progress is not reset here, so values from earlier updateProgress calls
            // stay on screen while the wave animates.
            State.Downloading -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.setVectorImage(R.drawable.ic_vector_pause2_36)
                progressBar.visibility = View.GONE
                waveView.visibility = View.VISIBLE
                waveView.startWave()
                lyt.isEnabled = true
            }
            // Clicks are disabled and the icon cleared. The spinner is turned determinate only if
            // it is currently spinning, so later updateProgress values can show on it.
            State.Loading -> {
                lyt.isEnabled = false
                imgIcon.setImageDrawable(null)
                waveView.visibility = View.GONE
                waveView.animating = false
                waveView.setProgress(0)
                progressBar.visibility = View.VISIBLE
                if (progressBar.isSpinning) progressBar.setMaterialIndeterminate(false)
            }
            // Error gives the same look as the non-Idle branch of resetState: play icon, active
            // tint, both indicators hidden and clicks enabled.
            State.Error -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.setVectorImage(R.drawable.ic_vector_play2_36)
                waveView.visibility = View.GONE
                waveView.animating = false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }
    }
}
