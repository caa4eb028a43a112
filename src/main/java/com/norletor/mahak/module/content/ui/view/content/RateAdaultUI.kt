/*
 * Shows the user's own rate as a centered five-star bar that moves in whole-star steps. A user
 * change disables the bar and passes the star count to the callback. onRateChanged writes the
 * stored rate back as progress.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatRatingBar
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.ui.common.RateUI
import app.base.ui.StyleResIds
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class RateAdaultUI(context: Context, callback: Int.() -> Unit) : RateUI(context, callback) {
    private lateinit var ratingBar: AppCompatRatingBar
    private val root: View

    init {
        root = context.frameLayout {
            // Fixed left-to-right so the stars fill from the left in right-to-left locales too.
            layoutDirection = View.LAYOUT_DIRECTION_LTR

            ratingBar =
                ankoView({ AppCompatRatingBar(it) }, StyleResIds.ratingBar) {
                    stepSize = 1f
                    numStars = 5
                    // Only user changes are handled, so setProgress in onRateChanged does not fire
                    // the callback. The Boolean argument picks this class's setRating, not the
                    // bar's Float one.
                    setOnRatingBarChangeListener { _, rating, fromUser ->
                        if (fromUser) {
                            setRating(true)
                            callback(rating.toInt())
                        }
                    }
                }
            ratingBar.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                gravity = Gravity.CENTER
            }
        }

        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

    override fun contentView(): View = root

    override fun setRating(isLoading: Boolean) {
        this.ratingBar.setEnabled(!isLoading)
    }

    override fun onRateChanged(rate: Rate?) {
        if (rate != null) {
            // A null rate leaves the bar as it is; a null myRate sets it to 0.
            ratingBar.setProgress((rate.myRate ?: 0))
        }
    }
}
