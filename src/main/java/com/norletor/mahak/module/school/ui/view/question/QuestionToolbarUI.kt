/*
 * Builds a toolbar view in code. It is a coloured row with a back icon at the start and a circular
 * bookmark button at the end, plus a shadow strip beneath the row. The bookmark button's look is
 * driven by two BooleanState holders. isBookmarked toggles the selected state of the circle and
 * its icon. isBookmarking makes the circle unclickable and uses a short scale animation to swap
 * the icon for a spinning progress bar. getRootView and getShadowView hand the built views to the
 * ToolbarUI base.
 */
package com.norletor.mahak.module.school.ui.view.question

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import drawable.circleDrawable
import state.BooleanState
import state.getValue
import state.setValue
import util.Navigator.navigateBack
import util.onViewClick

class QuestionToolbarUI(context: Context, private val callback: Function2<*, *, *>) : ToolbarUI(context) {

    /*region # STATE MANAGEMENT */

    private val bookmarkedState = BooleanState()
    private val bookmarkingState = BooleanState()
    private val busyState = BooleanState()

    /**
     * Setting this to true starts the shrink-and-spinner sequence on the bookmark icon and stops
     * the circle from taking clicks. Setting it back to false reverses both.
     */
    var isBookmarking: Boolean by bookmarkingState

    /**
     * Drives the selected state of both the bookmark circle and its icon, so their drawables can
     * show the bookmarked look.
     */
    var isBookmarked: Boolean by bookmarkedState

    /*endregion */

    private lateinit var imageViewBack: AppCompatImageView

    private lateinit var progressBarBookmark: MaterialProgressBar

    private lateinit var shadowView: View
    /**
     * The shadow strip is created fully transparent and is handed to the ToolbarUI base through
     * this getter.
     */
    override fun getShadowView(): View = shadowView

    private val rootView: View
    override fun getRootView(): View = rootView

    init {
        val smallMargin = context.dip(4)
        val smallPadding = context.dip(14)
        val mediumPadding = context.dip(16)

        val largeIconSize = context.dip(28)
        val xlargeIconSize = context.dip(40)

        val toolbarSize = context.dip(56)

        rootView = context.verticalLayout {
            linearLayout {
                backgroundColorResource = ThemeResIds.toolbarBackground
                gravity = Gravity.CENTER_VERTICAL

                imageViewBack = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = ImageResourceIds.back
                    scaleType = ImageView.ScaleType.CENTER_INSIDE

                    // Tapping the back icon goes through Navigator.navigateBack with the toolbar's
                    // context rather than through callback.
                    onViewClick { navigateBack(context) }
                }.lparams(width = xlargeIconSize, height = xlargeIconSize) {
                    horizontalMargin = mediumPadding
                }

                // With zero width and weight 1, the spacer takes all leftover width in the row,
                // which pushes the bookmark circle to the far end.
                space().lparams(width = 0, height = smallMargin, weight = 1f)

                frameLayout {
                    background = circleDrawable {
                        colorRes = ThemeResIds.bookmarkCircle
                    }

                    // The bookmark circle is created hidden.
                    visibility = View.GONE

                    bookmarkedState.observe { _, selected -> isSelected = selected }
                    // The circle is not clickable while isBookmarking is true and becomes
                    // clickable again when it turns false.
                    bookmarkingState.observe { _, bookmarking -> isClickable = !bookmarking }

                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        imageResource = ImageResourceIds.bookmark
                        // The tint comes from a ColorStateList, so it can change along with the
                        // icon's selected state.
                        supportImageTintList = ResourcesCompat.getColorStateList(resources, ThemeResIds.bookmarkIconTint, null)

                        bookmarkedState.observe { _, selected -> isSelected = selected }

                        // Shrinks the icon and shows the progress while a bookmark request is running
                        bookmarkingState.observe { _, bookmarking ->
                            if (bookmarking) {
                                // The icon shrinks to half size over 80 ms, and the spinner is
                                // shown only once that shrink has completed.
                                ViewCompat.animate(this).scaleX(0.5f).scaleY(0.5f).setDuration(80L)
                                    .withEndAction { progressBarBookmark.visibility = View.VISIBLE }
                            } else {
                                // Cancelling first stops a shrink that is still running, so its
                                // end action cannot show the spinner again right after it is
                                // hidden on the next line.
                                animate().cancel()
                                progressBarBookmark.visibility = View.GONE
                                // Grows the icon back to full size over the same 80 ms.
                                animate().setDuration(80L).scaleX(1f).scaleY(1f)
                            }
                        }
                    }.lparams(width = smallPadding, height = smallPadding) { gravity = Gravity.CENTER }

                    // The spinner is 28 dp, the same size as the circle, so it fills the button
                    // while the 14 dp icon is shrunk beneath it.
                    progressBarBookmark = ankoView({ ctx: Context ->
                        MaterialProgressBar(ctx).apply {
                            indeterminateDrawable = IndeterminateProgressDrawable(ctx, 2f, true, 0f, false)
                            setUseIntrinsicPadding(false)
                        }
                    }, theme = 0) {
                        // The spinner is tinted white so it stands out against the circle's
                        // background.
                        indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                        visibility = View.GONE
                    }.lparams(width = largeIconSize, height = largeIconSize)
                }.lparams(width = largeIconSize, height = largeIconSize) {
                    horizontalMargin = mediumPadding
                }
            }.lparams(width = matchParent, height = toolbarSize) {
                gravity = Gravity.BOTTOM
            }

            shadowView = view {
                backgroundResource = ImageResourceIds.toolbarShadow
                alpha = 0f
            }.lparams(width = matchParent, height = dip(6))
        }.apply {
            // The root asks to fill its parent in both directions, while the toolbar row inside it
            // keeps its fixed 56 dp height.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    fun setBusy(value: Boolean) {
        busyState.set(value)
    }
}
