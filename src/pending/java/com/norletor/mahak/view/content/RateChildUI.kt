/*
 * Builds a left-to-right row of five equal columns, each holding a tappable star image with an
 * optional count below. Tapping star i sends i (1 to 5) straight to the callback, without changing
 * the highlight itself. renderRate writes the per-star counts and enlarges the star that matches
 * the user's own rating, while setSelectedRating highlights only when the value changes. starViews
 * and countViews are filled in column order, so index 0 is always the one-star column.
 */
package com.norletor.mahak.view.content

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import base.applyTextStateList
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.view.custom.RateUI
import dimens.px
import extensions.setClickAction
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import styling.setDrawableRes

class RateChildUI(
    context: Context,
    val showCount: Boolean,
    ratingCallback: (Int) -> Unit
) : RateUI(context, ratingCallback) {

    val container: LinearLayout
    val starViews = ArrayList<ImageView>()
    val countViews = ArrayList<TextView>()
    /**
     * Only setSelectedRating updates this, and renderRate leaves it unchanged, so the stored value
     * and the highlighted star can differ.
     */
    var selectedRating = 0
    val bounce = BounceInterpolator()

    init {
        container = context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_LTR

            // Each click lambda captures its own i, so every star reports its own number.
            for (i in 1..5) {
                frameLayout {

                    verticalLayout {
                        gravity = Gravity.CENTER
                        setPadding(this.context.px(4))
                        starViews.add(ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            // drawables are looked up by position: ic_vector_rate_1 .. ic_vector_rate_5
                            setDrawableRes(
                                resources.getIdentifier(
                                    "ic_vector_rate_$i",
                                    "drawable",
                                    context.packageName
                                )
                            )
                            setClickAction {
                                ratingCallback(i)
                            }
                        }.lparams(wrapContent, wrapContent))

                        countViews.add(textView {
                            applyTextStateList(R.color.text_rate_state_color)
                            text = "0"
                            isVisible = showCount
                        }.lparams {
                            topMargin = this@verticalLayout.context.px(8)
                        })
                    }.lparams(matchParent, this.context.px(if (showCount) 100 else 75))
                }.lparams(0, wrapContent, 1f)
            }
        }
        container.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)

    }

    override val rootView: View
        get() = container


    /**
     * disables rating input while [enabled] is true
     */
    override fun setInteractive(enabled: Boolean) {
        starViews.forEach { it.isEnabled = !enabled }
    }

    /**
     * update rating counts and highlighted star
     */
    @SuppressLint("SetTextI18n")
    override fun renderRate(rate: Rate?) {

        // The count at index 0 goes to the one-star column, and a null rate or null valueCount
        // shows "0".
        countViews.forEachIndexed { index: Int, tv: TextView ->
            tv.text = rate?.valueCount?.get(index)?.toString() ?: "0"
        }

        highlightStars(rate?.myRate)

    }

    /**
     * Every star animates on each call with a bounce: the star at position index + 1 equal to
     * rating grows to 1.3, and the rest return to 1. For example, rating 3 enlarges index 2, while
     * a null or out-of-range rating returns all stars to normal size.
     */
    fun highlightStars(rating: Int?) {
        starViews.forEachIndexed { index, imageView ->
            if (rating != index + 1) {
                imageView.animate().scaleX(1f).scaleY(1f)
                    .setInterpolator(bounce).start()
            } else {
                imageView.animate().scaleY(1.3f).scaleX(1.3f)
                    .setInterpolator(bounce).start()
            }
        }
    }

    fun setSelectedRating(rating: Int) {
        // Skipping a repeated value keeps the same rating from restarting the animation.
        if (selectedRating != rating) {
            selectedRating = rating
            highlightStars(rating)
        }
    }
}
