/*
 * Fills in the ButtonActionUI state hooks without building any views. The base class receives a
 * null context and a null callback, and getRootView has no view to return. updateStateUi changes
 * only the icon and lyt's enabled flag. setStateProgress sends every progress value to
 * progressBar, whatever the state.
 */
package com.norletor.mahak.view.custom

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import ir.afraapps.gviews.progressbar.MaterialProgressBar

class ButtonActionEndRound protected constructor() : ButtonActionUI(null,null) {
    // This variant builds no views, so these are never initialized
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lyt: FrameLayout
    private lateinit var imgIcon: AppCompatImageView

    /**
     * Returns null, so a caller gets no view to attach.
     */
    override fun getRootView(): View? {
        return null
    }

    override fun updateStateUi(newState: State) {
        when (newState) {
            State.DOWNLOAD -> {
                throw NullPointerException()
            }


            State.DOWNLOADED -> {
                throw NullPointerException()
            }
            State.DOWNLOADING -> {
                // DOWNLOADING and PLAYING both set the same pause icon.
                imgIcon.setImageResource(R.drawable.ic_pause_b_56)
            }
            State.PLAYING -> {
                imgIcon.setImageResource(R.drawable.ic_pause_b_56)

            }
            State.CONVERTING -> {
                // CONVERTING disables lyt and clears the icon, as the child UI also does for this
                // state.
                lyt.isEnabled = false
                imgIcon.setImageDrawable(null)
            }
            State.PAUSED -> {
                throw NullPointerException()
            }
        }


    }

    /**
     * Unlike ButtonActionChildUI, this method does not check the state before passing progress on.
     */
    override fun setStateProgress(state: State, progress: Float) {
        progressBar.setProgress(progress)
    }

    override fun applyState(state: State) {
        when (state) {

            State.DOWNLOADED -> {
                throw NullPointerException()
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
