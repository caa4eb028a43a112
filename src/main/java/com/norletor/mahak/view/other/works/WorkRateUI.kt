/*
 * Builds a horizontal row of five rating columns, each holding a star icon, its number and a
 * label, and animates the star that matches a rating. Tapping column i passes i to onRate.
 * starViews keeps the icons in column order, so list index plus one equals the rating. renderRate
 * and setRateValue both lead to highlight, which animates every star on each call. setInitialState
 * sets the icons' enabled state only on its first call.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.view.custom.RateUI
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import dimens.dp
import extensions.onClick

class WorkRateUI(context: Context,onRate: (Int) -> Unit):RateUI(context,onRate){
    private val rootLayout:LinearLayout
    /**
     * Last value given to setRateValue; its starting value of 0 matches no star, so a first call
     * with 0 starts no animation.
     */
    private var rateValue = 0

    private val starViews = ArrayList<ImageView>()
    private val bounce = BounceInterpolator()
    /**
     * Upward shift in pixels for the highlighted star.
     */
    private val bounceOffset = context.dp(3F)
    /**
     * Cleared by the first setInitialState call, so later calls change nothing.
     */
    private var firstBind = true

    init {
        val starSize = context.dp(28)


        rootLayout = context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            // Forced left-to-right so star 1 stays leftmost even in right-to-left locales.
            layoutDirection = View.LAYOUT_DIRECTION_LTR

            for(i in 1..5){
                // Each column gets width 0 and weight 1, which splits the row into five equal
                // parts.
                frameLayout {
                    verticalLayout {
                        clipToPadding = false
                        gravity = Gravity.CENTER
                        setPadding(context.dp(4),context.dp(8),context.dp(4),context.dp(8))
                        // The whole padded column is the tap target, not just the icon.
                        onClick(RateClickAction(i, onRate))

                        // Icon and color are looked up by name from the loop index: column 3 uses
                        // ic_vector_rate_3 and rate_color_3. Each icon is added to starViews as it
                        // is built.
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = context.resources.getIdentifier("ic_vector_rate_$i" , "drawable" , context.packageName)
                        }.lparams(width = starSize,height = starSize) { topMargin = context.dp(4) }.also { starViews.add(it) }

                        val color = context.resources.getIdentifier("rate_color_$i" , "color" , context.packageName)

                        textView {
                            text = i.toString()
                            textColorResource = color
                            includeFontPadding = false
                            textSize = 24F
                        }.lparams(width = wrapContent,height = wrapContent)
                        // The negative top margin pulls this small label up against the number
                        // above it.
                        textView {
                            setText(R.string.work_rate_star)
                            textColorResource = color
                            includeFontPadding = false
                            textSize = 10F
                        }.lparams(width = wrapContent,height = wrapContent) { topMargin = -context.dp(8) }

                    }.lparams(width = matchParent,height = wrapContent)
                }.lparams(width = 0,height = wrapContent) { weight = 1F }
            }
        }.apply { layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent) }
    }


    override fun getView(): View = rootLayout

    override fun setInteractive(inter:Boolean) {
        starViews.forEach { view -> view.isEnabled = !inter  }
    }

    /**
     * A null rate or a null myRate resets every star.
     */
    override fun renderRate(r: Rate?) {
        highlight(r?.myRate)
    }

    /**
     * For rate 3, the star at index 2 grows to 1.5x and rises by bounceOffset, while the other
     * four animate back to normal size and position. Null, or any value outside 1..5, resets all
     * five stars. Every call starts a new 600 ms bounce animation on each star.
     */
    fun highlight(rate:Int?){
        starViews.forEachIndexed { index,starView ->
            if(rate != null && rate == index + 1) {
                starView.animate()
                    .setDuration(600)
                    .scaleX(1.5F)
                    .scaleY(1.5F)
                    .translationY(-bounceOffset)
                    .setInterpolator(bounce)
                    .start()
            } else {
                starView.animate()
                    .setDuration(600)
                    .scaleX(1F)
                    .scaleY(1F)
                    .translationY(0F)
                    .setInterpolator(bounce)
                    .start()
            }
        }
    }

    /**
     * Only the first call has an effect.
     */
    fun setInitialState(editable: Boolean) {
        if(firstBind) {
            firstBind = false
            starViews.forEach { starView ->
                starView.isEnabled = editable
            }
        }
    }

    /**
     * Skips the animation when the rating has not changed.
     */
    fun setRateValue(rate: Int) {
        if(rateValue != rate) {
            rateValue = rate
            highlight(rate)
        }
    }


}
