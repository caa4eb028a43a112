/*
 * Renders a row of five tappable rating cells, each with a star icon, a colored number and a
 * label, and animates the star that matches the current rate. A tap only reports its number to the
 * callback. The highlight changes later, when onRateChanged or setRating(Int) stores a value and
 * updateStars animates all five stars. starViews holds the stars in cell order, so index + 1 is
 * the rate each star stands for.
 */
package com.norletor.mahak.module.campaign.ui.view.works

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
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.ui.common.RateUI
import layout.LayoutFactory
import dsl.LayoutFactory2
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import dsl.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding
import dsl.wrapContent
import extensions.onTap
import internals.ContextHelper
import app.resources.ids.StringIds

class WorkRateUI(context: Context, callback: (Int) -> Unit) : RateUI(context, callback) {


    /**
     * Last rate shown, where 0 means none; setRating(Int) compares against it to skip repeats.
     */
    private var rating = 0
    private val starViews = ArrayList<ImageView>()
    private val bounceInterpolator: Interpolator = BounceInterpolator()
    /**
     * How far the selected star rises: 3dp, which is 6px at density 2.0.
     */
    private val liftDistance = context.dipFloat(3f).toFloat()

    private val rootView: View
    override fun getView(): View = rootView

    init {
        val starSize = context.dip(28)
        val root = LayoutFactory2.linearLayout(ContextHelper.wrapContext(context, 0))
        root.gravity = Gravity.CENTER_VERTICAL
        // Forced to LTR so rate 1 stays at the left and starViews order matches screen order, even
        // in right-to-left locales.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR


        // Each cell gets width 0 and weight 1, so the five cells split the row width equally.
        repeat(5) { index ->
            val starRate = index + 1

            val cell = LayoutFactory2.frameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
            val column = LayoutFactory.verticalLayout(ContextHelper.wrapContext(ContextHelper.contextOf(cell), 0))
            column.horizontalPadding = column.context.dip(4)
            column.verticalPadding = column.context.dip(8)
            column.gravity = Gravity.CENTER
            // With clipToPadding off, the enlarged and lifted star can draw into the column's
            // padding.
            column.clipToPadding = false

            // Reports starRate only; it neither stores the rating nor animates the stars.
            column.onTap {
                callback(starRate)
            }

            val star = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0), null, 0)
            // Drawable and color are looked up by name for each rate: rate 3 uses ic_vector_rate_3
            // and rate_color_3. getIdentifier returns 0 when a name has no resource.
            star.imageResource = star.resources.getIdentifier(
                "ic_vector_rate_${starRate}", "drawable", context.packageName
            )
            ContextHelper.addView(column, star)
            val starParams = LinearLayout.LayoutParams(starSize, starSize)
            starParams.topMargin = column.context.dip(4)
            star.layoutParams = starParams
            starViews.add(star)

            val rateColor = column.resources.getIdentifier("rate_color_$starRate", "color", context.packageName)

            val number: TextView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
            number.text = "$starRate"
            number.textColorResource = rateColor
            number.includeFontPadding = false
            number.textSize = 24f
            ContextHelper.addView(column, number)
            column.lparams(number, wrapContent, wrapContent)

            val label = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
            label.textResource = StringIds.title_starts
            label.textColorResource = rateColor
            label.includeFontPadding = false
            label.textSize = 10f
            ContextHelper.addView(column, label)
            val labelParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            // The negative top margin pulls the label 8dp up against the number.
            labelParams.topMargin = -column.context.dip(8)
            label.layoutParams = labelParams

            ContextHelper.addView(cell, column)
            cell.lparams(column, matchParent, wrapContent)

            ContextHelper.addView(root, cell)
            root.lparams(cell, 0, wrapContent, 1f)
        }

        ContextHelper.addRootView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        rootView = root
    }

    /**
     * Tracks only calls to setStarsEnabled. setRating(Boolean) writes isEnabled on the stars
     * directly and leaves this flag as it was.
     */
    private var enabled = true


    override fun onRateChanged(rate: Rate?) {
        // A null rate or a null myRate stores 0 and resets every star.
        rating = rate?.myRate ?: 0
        updateStars(rate?.myRate)
    }

    /**
     * true disables every star and false enables them; this parameter is a flag, not a rate.
     */
    override fun setRating(rating: Boolean) {
        starViews.forEach {
            it.isEnabled = !rating
        }
    }

    fun setStarsEnabled(value: Boolean) {
        // A repeated value returns without touching the views.
        if (enabled != value) {
            enabled = value
            starViews.forEach {
                it.isEnabled = value
            }
        }
    }

    fun setRating(value: Int) {
        // Unchanged values are skipped so the animation does not restart. A value outside 1..5
        // leaves no star selected.
        if (rating != value) {
            rating = value
            updateStars(value)
        }
    }

    // Lifts and enlarges the star matching the rate, resets the others
    private fun updateStars(myRate: Int?) {
        // Every star is animated on each call, over 600ms with a bounce. For rate 3, index 2 grows
        // to 1.5x and rises by liftDistance, while the other four return to scale 1 and offset 0.
        starViews.forEachIndexed { index, view ->
            val starRate = index + 1

            // A null rate makes this comparison null, which is not true, so every star takes the
            // reset branch.
            if (myRate?.let { it == starRate } == true) {
                view.animate()
                    .setDuration(600)
                    .scaleX(1.5f)
                    .scaleY(1.5f)
                    .translationY(-liftDistance)
                    .setInterpolator(bounceInterpolator)
                    .start()
            } else {
                view.animate()
                    .setDuration(600)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0f)
                    .setInterpolator(bounceInterpolator)
                    .start()
            }
        }
    }

}
