/*
 * Builds a round download button in code with Anko and maps each ButtonState to what it shows. The
 * button is a white circle with a shadow that holds three centered children: a progress ring, a
 * wave fill view and an icon. The init block creates these views and assigns the lateinit
 * references, so the state and progress methods can only run after construction. The applyState
 * methods set the icon, tint, visibility and enabled flag for a state. updateProgress then feeds
 * the wave or the ring, depending on the state.
 */
package com.norletor.mahak.module.school.ui.view.textbook.downloader

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import drawable.circleDrawable
import functions.ClickListener
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import helpers.ColorHelper
import extensions.onClick
import widgets.materialProgressBar
import widgets.waveProgressView
import views.appCompatImageView
import wave.WaveProgressView

/**
 * The size argument sets the side of both the outer frame and the inner circle. The shadow radius
 * is taken out of it only when sizing the content inside the circle.
 */
class ButtonActionAdaultUI(
    context: Context,
    onClickButton: ClickListener,
    size: Int,
    shadowRadius: Float = 0f
): ButtonActionUI(
    context,
    onClickButton
){

    /**
     * Both tint lists are resolved once, from theme attributes. The normal tint is used for IDLE
     * and NEED_TO_PAY, and the active tint for the other states that show an icon.
     */
    private val normalTint = ColorHelper.getColorStateList(context, ThemeResIds.iconTintNormal)
    private val activeTint = ColorHelper.getColorStateList(context, ThemeResIds.iconTintActive)

    private val rootView: View

    private lateinit var lyt: ViewGroup

    private lateinit var progressBar: MaterialProgressBar
    private lateinit var waveView: WaveProgressView
    private lateinit var imgIcon: AppCompatImageView

    override fun getRootView(): View = rootView

    init {

        val wrap = size
        // Inner content is sized from the button size minus the shadow on both sides
        val pad = ((wrap - 2 * shadowRadius) * 0.79f).toInt()

        // With size 100 and shadowRadius 5, pad is (100 - 10) * 0.79 = 71.1, which truncates to
        // 71. The icon is then 35 and the ring is 60 (71 * 0.85 = 60.35), while the wave fills the
        // full 71.
        val iconSize = (pad * 0.5f).toInt()
        val lpSusgSize = (pad * 0.85f).toInt()

        rootView = context.frameLayout {
            lyt = frameLayout{
                background = circleDrawable {
                    setColor(Color.WHITE)
                    setShadowRadius(shadowRadius)
                }

                // The click is bound to the inner circle, so setting lyt.isEnabled to false in
                // EXTRACTING is what blocks taps.
                onClick {
                    onButtonClick()
                }

                progressBar = materialProgressBar(
                    2.0f,
                    true,
                    0.0f,
                    false
                ){
                    indeterminateDrawable = IndeterminateProgressDrawable(
                        context,
                        1.5f,
                        true,
                        0f,
                        true
                    )
                    indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                    // The ring starts hidden and is shown only by the PENDING and EXTRACTING
                    // branches of applyStateFull.
                    visibility = View.GONE
                }.lparams(lpSusgSize, lpSusgSize) {
                    gravity = Gravity.CENTER
                }

                waveView = waveProgressView {
                    visibility = View.GONE
                    behindWaveColor = ColorHelper.getColor(this, ThemeResIds.waveBehindColor)
                    frontWaveColor = ColorHelper.getColor(this, ThemeResIds.waveFrontColor)
                    // The 4dp padding is converted to pixels because the wave view takes a float
                    // pixel value.
                    shapePadding = dip(4f).toFloat()
                    borderWidth = 0f
                    setShape(WaveProgressView.Shape.CIRCLE)
                    setHideText(true)
                }.lparams(pad, pad) {
                    gravity = Gravity.CENTER
                }

                imgIcon = appCompatImageView {
                }.lparams(iconSize, iconSize) {
                    gravity = Gravity.CENTER
                }

            }.lparams(wrap, wrap) {
                gravity = Gravity.CENTER
            }
        }.apply {
            // The outer frame gets size-by-size params so its parent lays it out at the button
            // size. The inner circle is the same size, so the shadow is drawn inside these bounds.
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
        }
    }

    /**
     * NEED_TO_PAY shows the pay icon with the normal tint, and every other state shows the
     * downloaded icon with the active tint. Both branches hide both progress views and leave the
     * button clickable.
     */
    override fun applyStateBasic(state: ButtonState) {
        when(state){
            ButtonState.NEED_TO_PAY -> {
                imgIcon.supportImageTintList = normalTint
                imgIcon.imageResource = ImageResourceIds.icNeedToPay

                waveView.visibility = View.GONE
                // Stopping the wave and resetting it to 0 means a later DOWNLOADING state starts
                // from an empty wave.
                waveView.stopWave()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            else -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.imageResource = ImageResourceIds.icDownloaded

                waveView.visibility = View.GONE
                waveView.stopWave()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }
    }

    /**
     * In DOWNLOADING, progress is read as a fraction, so 0.42 becomes wave progress 42. In
     * EXTRACTING, the float goes to the ring unchanged. Any other state ignores the call.
     */
    override fun updateProgress(
        state: ButtonState,
        progress: Float
    ) {
        when (state){
            ButtonState.DOWNLOADING -> {
                waveView.progress = (progress * 100).toInt()
            }
            ButtonState.EXTRACTING -> {
                progressBar.setProgress(progress)
            }
            else -> {

            }
        }
    }

    override fun applyStateFull(state: ButtonState) {
        when(state){
            ButtonState.IDLE -> {
                imgIcon.supportImageTintList = normalTint
                imgIcon.imageResource = ImageResourceIds.icIdle

                waveView.visibility = View.GONE
                waveView.stopWave()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true

            }
            ButtonState.PENDING -> {

                imgIcon.supportImageTintList = activeTint
                imgIcon.imageResource = ImageResourceIds.icDownloading

                waveView.visibility = View.GONE

                progressBar.visibility = View.VISIBLE
                // PENDING shows a spinning ring with no known amount and keeps the downloading
                // icon visible under it.
                progressBar.isMaterialIndeterminate = true
                lyt.isEnabled = true

            }
            ButtonState.DOWNLOADING -> {

                imgIcon.supportImageTintList = activeTint
                imgIcon.imageResource = ImageResourceIds.icDownloading

                progressBar.visibility = View.GONE

                waveView.visibility = View.VISIBLE
                // The wave starts animating at its current progress, and later updateProgress
                // calls raise its level.
                waveView.startWave()

                lyt.isEnabled = true

            }
            ButtonState.EXTRACTING -> {

                // The button can't be tapped during extraction.
                lyt.isEnabled = false

                // The icon is cleared so that the determinate ring is shown alone.
                imgIcon.setImageDrawable(null)

                waveView.visibility = View.GONE
                waveView.stopWave()
                waveView.progress = 0

                progressBar.visibility = View.VISIBLE
                // Switching the ring to determinate lets updateProgress show a value. The check
                // skips the setter when the ring is already determinate.
                if (progressBar.isMaterialIndeterminate){
                    progressBar.isMaterialIndeterminate = false
                }
            }
            ButtonState.DOWNLOADED -> {
                imgIcon.supportImageTintList = activeTint
                imgIcon.imageResource = ImageResourceIds.icDownloaded

                waveView.visibility = View.GONE
                waveView.stopWave()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true


            }
            ButtonState.NEED_TO_PAY -> {
                imgIcon.supportImageTintList = normalTint
                imgIcon.imageResource = ImageResourceIds.icNeedToPay

                waveView.visibility = View.GONE
                waveView.stopWave()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true

            }
        }
    }
}
