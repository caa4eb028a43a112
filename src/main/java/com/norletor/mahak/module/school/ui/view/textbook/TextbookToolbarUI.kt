/*
 * Builds a textbook screen's toolbar as a gradient scrim, a status-bar-height strip, a 56dp row
 * with a back button and a bookmark button, and a shadow strip below. The whole view tree is built
 * once during construction and handed out through getRootView and getShadowView. Bookmark taps go
 * out to callback.setRefreshing with the inverse of the current state. The result comes back in
 * through animateBookmarking, which swaps the icon for a spinner, and setBookmarked, which picks
 * the icon.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import app.base.ui.ImageResourceIds
import util.Navigator
import helpers.ViewHelper

class TextbookToolbarUI(context: Context, private val callback: TextbookView) : ToolbarUI(context) {

    private var backgroundColor: Int = themeColor()
    private var activeColor: Int = Color.WHITE

    /**
     * These drawables are shared with the views, so setBackgroundColor and setButtonColor recolour
     * them in place without rebuilding the layout.
     */
    private val barBackground = ColorDrawable(backgroundColor)
    private val buttonBackground = ColorDrawable(activeColor)

    private lateinit var shadowView: View
    lateinit var progressBarBookmark: MaterialProgressBar
    private lateinit var backButton: AppCompatImageView
    lateinit var imgBookmark: AppCompatImageView

    /**
     * Only setBookmarked changes this flag, so a tap does not flip it by itself.
     */
    private var isBookmarked = false

    /**
     * Property initializers run top to bottom, so this must stay after the drawables it reads; it
     * also assigns every lateinit view field before the constructor returns.
     */
    private val rootView: View = run {
        val margin = context.dip(4)
        val horizontalPadding = context.dip(16)
        val imageSize = context.dip(40)
        val toolbarHeight = context.dip(56)
        val statusBarSize = Navigator.statusBarHeight(context)

        context.verticalLayout {


            // Children stack in order: scrim first, then the button row aligned to the bottom, and
            // the status-bar strip drawn last across the top.
            frameLayout {

                view {
                    background = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(0xAA000000.toInt(), 0x40000000, 0x00000000)
                    )
                }.lparams(width = matchParent, height = statusBarSize + toolbarHeight)


                // With a 56dp row and 40dp buttons, each button gets 8dp above and below, and the
                // 16dp margins inset them from the edges.
                linearLayout {

                    gravity = Gravity.CENTER_VERTICAL
                    background = buttonBackground

                    backButton = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {

                        imageResource = ImageResourceIds.icBack
                        supportImageTintList = ColorStateList.valueOf(Color.WHITE)

                        scaleType = ImageView.ScaleType.CENTER_INSIDE

                        ViewHelper.onClick(this) {
                            Navigator.navigateBack(context)
                        }

                    }.lparams(width = imageSize, height = imageSize) {

                        horizontalMargin = horizontalPadding

                    }

                    // flexible gap that pushes the bookmark button to the end
                    space().lparams(width = 0, height = margin, weight = 1f)


                    // The icon and spinner share this 40dp box so the spinner appears exactly
                    // where the icon shrinks.
                    frameLayout {

                        visibility = View.GONE

                        imgBookmark = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {

                            imageResource =
                                ImageResourceIds.icBookmarkOutline

                            ViewHelper.onClick(this) {
                                // Sends the opposite of the current state, for example true when
                                // the outline icon is showing.
                                callback.setRefreshing(!isBookmarked)
                            }

                        }.lparams(width = wrapContent, height = wrapContent) {

                            gravity = Gravity.CENTER


                        }

                        // Starts hidden and only becomes visible after the icon's shrink animation
                        // finishes.
                        progressBarBookmark = ankoView({
                            MaterialProgressBar(it).apply {
                                setIndeterminateDrawable(IndeterminateProgressDrawable(it, 2.0F, true, 0.0F, false))
                                setUseIntrinsicPadding(false)
                            }
                        }, theme = 0) {

                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)

                            visibility = View.GONE

                        }.lparams(
                            width = imageSize,
                            height = imageSize
                        )


                    }.lparams(width = imageSize, height = imageSize) {

                        horizontalMargin = horizontalPadding

                    }


                }.lparams(width = matchParent, height = toolbarHeight) {

                    gravity = Gravity.BOTTOM

                }



                view {
                    background = barBackground
                }.lparams(width = matchParent, height = statusBarSize)

            }.lparams(
                width = matchParent,
                height = statusBarSize + toolbarHeight
            )


            // Starts fully transparent; the base class receives it through getShadowView.
            shadowView = view {
                backgroundResource =
                    ImageResourceIds.toolbarShadow

                alpha = 0F
            }.lparams(
                width = matchParent,
                height = dip(6)
            )

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * While a request runs, the icon is disabled so repeated taps cannot send duplicate requests.
     */
    fun animateBookmarking(isBookmarking: Boolean) {

        imgBookmark.isEnabled = !isBookmarking

        if (isBookmarking) {

            // Shrinks the icon to half size over 80ms, then reveals the spinner in the same spot.
            ViewCompat.animate(imgBookmark)
                    .scaleX(0.5F)
                    .scaleY(0.5F)
                    .setDuration(80L)
                    .withEndAction {
                        progressBarBookmark.visibility = View.VISIBLE
                    }

        } else {

            // Cancels a shrink that may still be in progress before hiding the spinner and growing
            // the icon back to full size.
            imgBookmark.animate().cancel()

            progressBarBookmark.visibility = View.GONE

            imgBookmark.animate().apply {
                setDuration(80L)
                scaleX(1f)
                scaleY(1f)
            }

        }

    }

    /**
     * Called with the outcome of a request; it keeps the flag used by the next tap in step with
     * the filled or outline icon.
     */
    fun setBookmarked(value: Boolean) {

        isBookmarked = value

        imgBookmark.imageResource =
                (if (value) ImageResourceIds.icBookmark else ImageResourceIds.icBookmarkOutline)


    }

    /**
     * Only the status-bar strip uses this drawable, so the scrim and the button row keep their own
     * look.
     */
    fun setBackgroundColor(value: Int) {
        backgroundColor = value
        barBackground.color = value
    }

    /**
     * Repaints the whole button row's background, not a single button.
     */
    fun setButtonColor(value: Int) {
        activeColor = value
        buttonBackground.color = value
    }

    override fun getRootView(): View {
        return rootView
    }

    override fun getShadowView(): View {
        return shadowView
    }


    /** Shows the toolbar's shadow once the page has scrolled (textbook screen). */
    fun setScrolled(scrolled: Boolean) { shown = scrolled }
}
