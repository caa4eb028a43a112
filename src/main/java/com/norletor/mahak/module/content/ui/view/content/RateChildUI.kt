/*
 * Shows five tappable rate icons, one for each level from 1 to 5. Each sits in an equal-width
 * column with an optional count label beneath it. A tap passes that level to the callback.
 * onRateChanged fills the counts and enlarges the icon that matches the user's own rate with a
 * bounce animation. setRating(count) does the same enlargement, but only when the count differs
 * from the last one it was given.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import layout.ViewStyler as TextStyleHelper
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.ui.common.RateUI
import app.base.ui.ThemeResIds
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import helpers.ViewHelper

class RateChildUI(context: Context, private val showRateCount: Boolean, callback: (Int) -> Unit) :
    RateUI(context, callback) {
    private var currentRating = 0
    private val valueLabels = mutableListOf<TextView>()
    private val stars = mutableListOf<ImageView>()
    private val interpolator: Interpolator = BounceInterpolator()
    private val root: View
    private var ready = false

    init {
        root = context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            // Left-to-right so level 1 is always leftmost, whatever the locale.
            layoutDirection = View.LAYOUT_DIRECTION_LTR

            // one column per rate level, 1 to 5
            for (i in 1 until 6) {
                // Zero width with weight 1 splits the row into five equal columns.
                frameLayout {

                    verticalLayout {
                        val padding = dip(4)
                        setPadding(padding, padding, padding, padding)
                        gravity = Gravity.CENTER

                        stars.add(ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            // The drawable is found by name, from ic_vector_rate_1 to
                            // ic_vector_rate_5. getIdentifier returns 0 when a name is missing,
                            // and that leaves the icon empty.
                            imageResource =
                                resources.getIdentifier("ic_vector_rate_$i", "drawable", context.packageName)

                            ViewHelper.onTap(this) {
                                callback(i)
                            }
                        }.lparams(wrapContent, wrapContent))

                        val label = ankoView({ AppCompatTextView(it) }, 0) {
                            text = "0"
                            TextStyleHelper.applyTextColor(this, ThemeResIds.rateCountText)
                            // Labels are built either way but hidden when showRateCount is false,
                            // and the column is then 75dp tall instead of 100dp.
                            visibility = if (showRateCount) View.VISIBLE else View.GONE
                        }
                        label.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = dip(8)
                        }
                        valueLabels.add(label)
                    }.lparams(matchParent, dip(if (showRateCount) 100 else 75))

                }.lparams(0, wrapContent, 1f)
            }
        }

        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        ready = true
    }

    override fun contentView(): View = root

    override fun setRating(isLoading: Boolean) {
        stars.forEach {
            it.isEnabled = !isLoading
        }
    }

    override fun onRateChanged(rate: Rate?) {
        // Label index 0 shows the count for level 1, and so on up to level 5; a null rate or a
        // null count shows 0.
        valueLabels.forEachIndexed { index, l ->
            l.text = (rate?.valueCount?.get(index) ?: 0)
                .toString()
        }

        updateStars(rate?.myRate)
    }

    private fun updateStars(myRate: Int?) {
        // Only the icon whose level equals myRate grows to 1.3 times; every other icon returns to
        // normal size. For example, myRate 3 enlarges index 2, and a null myRate resets every
        // icon.
        this.stars.forEachIndexed { index, view ->
            if (myRate != null && myRate == (index + 1)) {
                view.animate().scaleX(1.3f).scaleY(1.3f).setInterpolator(interpolator).start()
            } else {
                view.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator).start()
            }
        }
    }

    fun setRating(count: Int) {
        // Repeated values are skipped, so with the starting value of 0 a first call with 0
        // animates nothing.
        if (currentRating != count) {
            currentRating = count
            updateStars(count)
        }
    }
}
