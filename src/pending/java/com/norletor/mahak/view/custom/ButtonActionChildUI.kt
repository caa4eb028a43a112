/*
 * Builds a circular action button from nested frame layouts and changes its icon, colours and
 * progress indicators to match a download or playback state. The init block sizes four layers and
 * stacks them inside an inner frame, lyt: a tinted circle, a spinner, a wave view and the icon.
 * updateStateUi and applyState map a State onto those layers. setStateProgress sends a progress
 * fraction to whichever indicator the state uses. A click on lyt passes the current state, content
 * and attachment to the callback, but only once both are bound.
 */
package com.norletor.mahak.view.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.model.Attachment
import com.norletor.mahak.model.ContentBase
import drawable.CircleDrawable
import ir.afraapps.gviews.progressbar.IndeterminateProgressDrawable
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.view
import wave.StringBuilderAppender

/**
 * sizePx is the outer square in pixels. bgContainerPadding is the white circle's outer padding,
 * and it is subtracted on both sides to size the inner layers.
 */
class ButtonActionChildUI(context: Context, callback: ((ButtonActionUI.State, ContentBase, Attachment, ButtonActionUI) -> Unit)?, sizePx: Int, bgContainerPadding:Float ) : ButtonActionUI(context, callback) {
    override fun getRootView(): View {
        return rootView
    }
    private val rootView: View

    private lateinit var progressBar: MaterialProgressBar

    private lateinit var lyt: FrameLayout
    private lateinit var waveView: StringBuilderAppender
    private lateinit var imgIcon: AppCompatImageView
    /**
     * Kept as a field so that state changes can recolour the inner circle by reassigning colorRes,
     * without replacing the view's background.
     */
    private lateinit var bgIcon: CircleDrawable

    init {

        // With sizePx 100 and padding 5f, sC is 90f and sC2 is 71, the size of the circle and the
        // wave. sChild2 is 35.5, which gives a 35px icon. progressChildSize is 76.5, which gives a
        // 76px spinner slightly wider than the circle.
        val sC = sizePx-bgContainerPadding*2
        val sC2=(0.79f*sC).toInt()
        val sChild2=sC2*0.50f
        val progressChildSize=sC*0.85f


        rootView = frameLayout {
            // A FrameLayout draws its children in the order they are added, so the icon added last
            // sits on top of the circle, the spinner and the wave.
            lyt = frameLayout {
                background = circleDrawable {
                    color = Color.WHITE
                    outerPadding = bgContainerPadding
                    outerPaddingRatio = 0f
                    outerShadowSize = 4f
                }


                view {
                    // Starts in the DOWNLOAD colour. updateStateUi and applyState later reassign
                    // colorRes on this same drawable.
                    bgIcon = circleDrawable {
                        colorRes = R.color.button_action1_state_color
                    }
                    background = bgIcon

                }.lparams(sC2,sC2){
                    gravity = Gravity.CENTER


                }


                progressBar = materialProgressBar {
                    indeterminateDrawable = IndeterminateProgressDrawable(context, 1.5f, true, 0f, true)
                    indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                    // Hidden until updateStateUi shows it for DOWNLOADING or CONVERTING.
                    visibility=View.GONE


                }.lparams(progressChildSize.toInt(),progressChildSize.toInt()){
                    gravity = Gravity.CENTER
                }

                waveView = waveLoadingView {
                    // Hidden until PLAYING. Every other branch of updateStateUi hides it and
                    // resets its progress to 0.
                    visibility = View.GONE
                    behindWaveColor = getColor(R.color.wave_bg)
                    frontWaveColor = getColor(R.color.wave_fg)
                    shapePadding = 4.dp.toFloat()
                    borderWidth = 0f
                    shape = StringBuilderAppender.Shape.CIRCLE
                    isHideText = true
                }.lparams(sC2,sC2){
                    gravity = Gravity.CENTER
                }

                imgIcon = appCompatImageView {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                }.lparams(sChild2.toInt(),sChild2.toInt()){
                    gravity = Gravity.CENTER
                }



            }.lparams(sizePx,sizePx) {gravity=Gravity.CENTER}.apply {
                 // The listener is set on lyt, not on rootView, so disabling lyt in CONVERTING
                 // stops these clicks.
                 onClick {
                    // Clicks are ignored until both content and attachment are bound
                    val currentContent = content
                    if (currentContent != null) {
                        val currentAttachment = attachment
                        if (currentAttachment != null) {
                            callback!!.invoke(
                                state,
                                currentContent,
                                currentAttachment,
                                this@ButtonActionChildUI
                            )
                        }
                    }

                }
            }




        }.lparams(sizePx,sizePx)


    }

    /**
     * Only DOWNLOAD uses button_action1_state_color. Every other state uses
     * button_action2_state_color.
     */
    override fun updateStateUi(newState: State) {
        when (newState) {
            State.DOWNLOAD -> {
                bgIcon.colorRes=R.color.button_action1_state_color
                imgIcon.setImageResource(R.drawable.ic_vector_dl_32)
                waveView.visibility = View.GONE
                waveView.isShowTriangle=false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled=true
            }


            State.DOWNLOADED -> {
                bgIcon.colorRes=R.color.button_action2_state_color
                imgIcon.setImageResource(R.drawable.ic_vector_lock_32)
                waveView.visibility = View.GONE
                waveView.isShowTriangle=false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled=true
            }
            State.DOWNLOADING -> {
                bgIcon.colorRes=R.color.button_action2_state_color
                imgIcon.setImageResource(R.drawable.ic_vector_pause_32)
                waveView.visibility = View.GONE
                waveView.isShowTriangle=false
                waveView.setProgress(0)
                progressBar.visibility = View.VISIBLE
                // The spinner runs in indeterminate mode here, and setStateProgress sends no
                // values to it for DOWNLOADING.
                progressBar.setMaterialIndeterminate(true)
                lyt.isEnabled=true

            }
            // Unlike the other branches, this one leaves the wave's progress and its triangle flag
            // alone. That keeps the playback level set through setStateProgress.
            State.PLAYING -> {
                bgIcon.colorRes=R.color.button_action2_state_color
                imgIcon.setImageResource(R.drawable.ic_vector_pause_32)
                progressBar.visibility = View.GONE
                waveView.visibility = View.VISIBLE
                waveView.startAnimation()
                lyt.isEnabled=true

            }
            // Converting shows no icon and disables lyt, so clicks do nothing. The spinner is
            // switched to determinate mode only if it is not in that mode already, so it can show
            // the fractions passed to setStateProgress.
            State.CONVERTING -> {
                lyt.isEnabled=false
                bgIcon.colorRes = R.color.button_action2_state_color
                imgIcon.setImageDrawable(null)
                waveView.visibility = View.GONE
                waveView.isShowTriangle=false
                waveView.setProgress(0)
                progressBar.visibility = View.VISIBLE
                if (progressBar.isMaterialIndeterminate)
                    progressBar.setMaterialIndeterminate(false)
            }
            State.PAUSED -> {
                bgIcon.colorRes=R.color.button_action2_state_color
                imgIcon.setImageResource(R.drawable.ic_vector_play_32)
                waveView.visibility = View.GONE
                waveView.isShowTriangle=false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled=true
            }
        }


    }

    /**
     * Sends progress only to the indicator the state uses. CONVERTING passes the value unchanged
     * to the spinner, PLAYING scales it by 100 for the wave, and every other state ignores it.
     */
    override fun setStateProgress(state: State, progress: Float) {
        when (state) {

            State.CONVERTING -> {
                progressBar.setProgress(progress)
            }
            State.PLAYING -> {

                // The value is truncated, not rounded, so 0.456 becomes 45.
                waveView.setProgress((progress*100).toInt())

            }
            else -> {
            }
        }
    }

    /**
     * A coarser mapping than updateStateUi. DOWNLOADED shows the lock icon. Any other state gets
     * the PAUSED look: play icon, no spinner or wave, and lyt enabled.
     */
    override fun applyState(state: State) {
        when (state) {

            State.DOWNLOADED -> {
                bgIcon.colorRes=R.color.button_action2_state_color
                imgIcon.setImageResource(R.drawable.ic_vector_lock_32)

                waveView.visibility = View.GONE
                waveView.isShowTriangle=false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled=true
            }
            else -> {
                imgIcon.setImageResource(R.drawable.ic_vector_play_32)
                bgIcon.colorRes=R.color.button_action2_state_color
                waveView.visibility = View.GONE
                waveView.isShowTriangle=false
                waveView.setProgress(0)
                progressBar.visibility = View.GONE
                lyt.isEnabled=true
            }
        }
    }
}
