/*
 * Builds a left-to-right frame with a centered five-star rating bar that moves in whole-star
 * steps, and reports only user-made changes to the callback as an integer. The host gets the frame
 * through getRootView, toggles input with setInteractive and pushes state with renderRate.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatRatingBar
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.view.custom.RateUI
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class RateAdaultUI(
    context: Context,
    ratingCallback: (Int) -> Unit
) : RateUI(context, ratingCallback) {

    val container: FrameLayout
    lateinit var ratingBar: AppCompatRatingBar

    init {
        container = context.frameLayout {
            layoutDirection = View.LAYOUT_DIRECTION_LTR

            // The bar takes its default style from the ratingBar40Style theme attribute.
            ratingBar = ankoView({ AppCompatRatingBar(it, null, R.attr.ratingBar40Style) }, 0) {
                stepSize = 1f
                numStars = 5
                // Progress set by renderRate arrives with fromUser false, so showing a stored
                // rating never sends it back through the callback.
                setOnRatingBarChangeListener { _, fl, fromUser ->
                    if (fromUser) {
                        // With stepSize 1 the value is a whole number, so 3.0 becomes 3.
                        ratingCallback(fl.toInt())
                    }
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }

        }
        container.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View
        = container


    /**
     * disables rating input while [enabled] is true
     */
    override fun setInteractive(enabled: Boolean) {
        ratingBar.isEnabled = !enabled
    }

    /**
     * update rating bar
     */
    override fun renderRate(rate: Rate?) {
        // A null rate leaves the bar as it is, while a rate whose myRate is null resets it to
        // zero.
        if (rate != null) {
            ratingBar.progress = rate.myRate ?: 0
        }
    }
}
