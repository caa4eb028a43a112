/*
 * Builds a content screen's toolbar: a header stack with a gradient, a status bar strip and a
 * button row, followed by a fading shadow view. The row holds back, options, bookmark and FenraNia
 * buttons. Clicks on the bookmark and FenraNia buttons only report a requested state to
 * ContentCallback with type 0 or 1. The caller then drives the visuals: setBookmarkingState shows
 * or hides the loading spinner for a type, and setBookmarked and setFenraNia store the confirmed
 * state and switch the icons. The status bar strip and row colors live in two ColorDrawables that
 * the setters change in place.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import util.Navigator
import helpers.ViewHelper
import internals.ViewInternals
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.base.ui.ImageResourceIds
import state.BooleanState
import layouts.ColumnLayout
import layouts.ContainerView
import dsl.CustomViewFactories
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutParamsHelper
import views.SpaceViews as Spaces
import layouts.ViewFactories
import dsl.ViewGroupFactories

class ContentToolbarUI(context: Context, private val ageGroup: Int, private val callback: ContentCallback) : ToolbarUI(context) {

    companion object

    @get:JvmName("shadowViewField") private val shadowView: View
    private val rootView: View

    private lateinit var btnBack: AppCompatImageView
    private lateinit var btnOptions: AppCompatImageView
    private lateinit var imgBookmark: AppCompatImageView
    private lateinit var progressBarBookmark: MaterialProgressBar
    private lateinit var imgFenraNia: AppCompatImageView
    private lateinit var progressBarFenraNia: MaterialProgressBar

    /**
     * These hold the last state set from outside. Clicks send the negation of these values, so
     * they must be updated through setBookmarked and setFenraNia.
     */
    private var bookmarked: Boolean = false
    private var fenraNiaEnabled: Boolean = false
    private var dimmed: Boolean = false

    /**
     * One decelerating interpolator is shared by every shrink and restore animation in
     * setBookmarkingState.
     */
    private val interpolator = DecelerateInterpolator(1.5f)

    /**
     * Color of the strip drawn behind the status bar
     */
    private var backgroundColor: Int = themeColor()

    /**
     * Color of the toolbar row
     */
    private var secondaryColor: Int = Color.WHITE

    /**
     * The status bar strip uses this drawable as its background. setBackgroundColor changes its
     * color in place, so the view never needs a new background.
     */
    private val backgroundDrawable: ColorDrawable = ColorDrawable(backgroundColor)

    /**
     * This drawable is the row background. setSecondaryColor changes its color in place, so the
     * row updates without a new background.
     */
    private val secondaryDrawable: ColorDrawable = ColorDrawable(secondaryColor)

    /**
     * Its only listener shows or hides the FenraNia frame, so that button appears only when this
     * state reports true.
     */
    private val stateObserver = BooleanState()

    init {
        val marginVerticalSmall = DimenUtils.dip(context, 4)
        val horizontalMargin = DimenUtils.dip(context, 16)
        val imgHeight = DimenUtils.dip(context, 40)
        val height = DimenUtils.dip(context, 56)
        // The header reserves this height at its top so the row sits below the system status bar.
        val statusBarHeight = Navigator.getStatusBarHeight(context)

        val layout: ColumnLayout = CustomViewFactories.verticalLayout(ViewInternals.wrapContextIfNeeded(context, 0))

        val header: ContainerView = ViewGroupFactories.frameLayout(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(layout), 0))

        val gradientView = ViewFactories.view(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(header), 0))
        // The gradient runs from top to bottom and ends fully transparent. It covers the whole
        // header behind the row and the status bar strip.
        gradientView.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0xAA000000.toInt(), 0x40000000, Color.TRANSPARENT))
        ViewInternals.addView(header, gradientView)
        // The header's height is the 56dp row plus the status bar. For example, a 24dp status bar
        // gives an 80dp header, with the row pinned to the bottom 56dp.
        val headerHeight = height + statusBarHeight
        header.applyLayoutParams(gradientView, LayoutParamsHelper.matchParent(), headerHeight)

        val row: ColumnLayout = ViewGroupFactories.linearLayout(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(header), 0))
        row.setGravity(Gravity.CENTER_VERTICAL)
        row.background = secondaryDrawable

        val backView = AppCompatImageView(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(row), 0), null, 0)
        ImageUtils.setImageResource(backView, ImageResourceIds.icBack)
        backView.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
        backView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ViewHelper.onClick(backView) {
            // The back button does not go through the callback. It navigates back directly with
            // the constructor's context.
            Navigator.navigateBack(context)
        }
        ViewInternals.addView(row, backView)
        val backParams = LinearLayout.LayoutParams(imgHeight, imgHeight)
        LayoutParamsHelper.setHorizontalMargin(backParams, horizontalMargin)
        backView.layoutParams = backParams
        btnBack = backView

        // Spacer that pushes the remaining buttons to the end of the row
        row.applyWeightedLayoutParams(Spaces.space(row), 0, marginVerticalSmall, 1f)

        val optionsView = AppCompatImageView(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(row), 0), null, 0)
        ImageUtils.setImageResource(optionsView, ImageResourceIds.icOptions)
        optionsView.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
        optionsView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Even though this is the options icon, its click is reported as onShareContent.
        ViewHelper.onClick(optionsView) {
            callback.onShareContent()
        }
        ViewInternals.addView(row, optionsView)
        val optionsParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(imgHeight, imgHeight)
        optionsParams.marginEnd = horizontalMargin
        optionsView.layoutParams = optionsParams
        btnOptions = optionsView

        val bookmarkFrame: ContainerView = ViewGroupFactories.frameLayout(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(row), 0))
        val bookmarkView = AppCompatImageView(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(bookmarkFrame), 0), null, 0)
        // The starting icon is the unbookmarked one, with a child variant chosen by age group.
        // setBookmarked swaps it later.
        ImageUtils.setImageResource(bookmarkView, if (AgeGroup.isChild(ageGroup)) ImageResourceIds.icBookmarkChild else ImageResourceIds.icBookmark)
        ViewHelper.onClick(bookmarkView) {
            // Type 0 identifies the bookmark button to the callback and to setBookmarkingState.
            callback.onItemStateChanged(0, !bookmarked)
        }
        ViewInternals.addView(bookmarkFrame, bookmarkView)
        val bookmarkParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        bookmarkParams.gravity = Gravity.CENTER
        bookmarkView.layoutParams = bookmarkParams
        imgBookmark = bookmarkView

        // The spinner shares the 40dp frame with the icon and is layered above it. It stays hidden
        // until the shrink animation in setBookmarkingState finishes.
        val bookmarkProgress = BookmarkProgressBarFactory(2f, true, 0f, false)(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(bookmarkFrame), 0))
        bookmarkProgress.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        bookmarkProgress.visibility = View.GONE
        ViewInternals.addView(bookmarkFrame, bookmarkProgress)
        // applyLayoutParams hands back the view it was given, so the cast recovers the progress
        // bar to keep for later.
        progressBarBookmark = bookmarkFrame.applyLayoutParams(bookmarkProgress, imgHeight, imgHeight) as MaterialProgressBar
        ViewInternals.addView(row, bookmarkFrame)
        val bookmarkFrameParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(imgHeight, imgHeight)
        bookmarkFrameParams.marginEnd = horizontalMargin
        (bookmarkFrame as FrameLayout).layoutParams = bookmarkFrameParams

        val fenraNiaFrame: ContainerView = ViewGroupFactories.frameLayout(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(row), 0))
        // The frame stays hidden unless stateObserver reports visible.
        fenraNiaFrame.visibility = View.GONE
        stateObserver.addListener { _, visible ->
            fenraNiaFrame.visibility = if (visible) View.VISIBLE else View.GONE
        }
        val fenraNiaView = AppCompatImageView(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(fenraNiaFrame), 0), null, 0)
        ImageUtils.setImageResource(fenraNiaView, ImageResourceIds.icFenraNia)
        ViewHelper.onClick(fenraNiaView) {
            // Requests the opposite of the current state as type 1. The icon changes only when
            // setFenraNia is called.
            callback.onItemStateChanged(1, !fenraNiaEnabled)
        }
        ViewInternals.addView(fenraNiaFrame, fenraNiaView)
        val fenraNiaParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        fenraNiaParams.gravity = Gravity.CENTER
        fenraNiaView.layoutParams = fenraNiaParams
        imgFenraNia = fenraNiaView

        // This is built the same way as the bookmark spinner: 40dp, white, hidden, and shown only
        // through setBookmarkingState with type 1.
        val fenraNiaProgress = FenraNiaProgressBarFactory(2f, true, 0f, false)(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(fenraNiaFrame), 0))
        fenraNiaProgress.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        fenraNiaProgress.visibility = View.GONE
        ViewInternals.addView(fenraNiaFrame, fenraNiaProgress)
        progressBarFenraNia = fenraNiaFrame.applyLayoutParams(fenraNiaProgress, imgHeight, imgHeight) as MaterialProgressBar
        ViewInternals.addView(row, fenraNiaFrame)
        val fenraNiaFrameParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(imgHeight, imgHeight)
        fenraNiaFrameParams.marginEnd = horizontalMargin
        (fenraNiaFrame as FrameLayout).layoutParams = fenraNiaFrameParams

        ViewInternals.addView(header, row)
        val rowParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), height)
        // The row is pinned to the bottom of the header, under the status bar strip at the top.
        rowParams.gravity = Gravity.BOTTOM
        (row as LinearLayout).layoutParams = rowParams

        val statusBarView = ViewFactories.view(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(header), 0))
        statusBarView.background = backgroundDrawable
        ViewInternals.addView(header, statusBarView)
        // The strip is added last with the status bar's height and keeps the frame's default top
        // placement, so it draws over the top of the gradient.
        header.applyLayoutParams(statusBarView, LayoutParamsHelper.matchParent(), statusBarHeight)

        ViewInternals.addView(layout, header)
        layout.applyLayoutParams(header as FrameLayout, LayoutParamsHelper.matchParent(), headerHeight)

        val shadow = ViewFactories.view(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(layout), 0))
        ImageUtils.setBackgroundResource(shadow, ImageResourceIds.toolbarShadow)
        // The shadow starts fully transparent and is exposed through shadowView().
        shadow.alpha = 0f
        ViewInternals.addView(layout, shadow)
        shadowView = layout.applyLayoutParams(shadow, LayoutParamsHelper.matchParent(), DimenUtils.dip(layout.context, 6))

        ViewInternals.addRootView(context, layout)
        val root = layout as LinearLayout
        root.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        rootView = root
    }

    override fun getRoot(): View = rootView

    override fun shadowView(): View = shadowView

    private fun showBookmarkProgress() {
        progressBarBookmark.visibility = View.VISIBLE
    }

    private fun showFenraNiaProgress() {
        progressBarFenraNia.visibility = View.VISIBLE
    }

    /**
     * The type selects the button: 0 for bookmark and 1 for FenraNia; any other value does
     * nothing. When busy is true, the icon is disabled and shrinks to half size over 350ms, and
     * then its spinner appears. When busy is false, the icon is re-enabled, which also undoes an
     * earlier setBookmarkAvailable(false).
     */
    fun setBookmarkingState(type: Int, isBookmarking: Boolean) {
        when (type) {
            0 -> {
                imgBookmark.isEnabled = !isBookmarking
                if (isBookmarking) {
                    imgBookmark.animate()
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(350)
                            .setInterpolator(interpolator)
                            .withEndAction(::showBookmarkProgress)
                } else {
                    // Cancelling first drops a shrink that is still running. ViewPropertyAnimator
                    // skips end actions on cancel, so the spinner cannot reappear after it is
                    // hidden on the next line.
                    imgBookmark.animate().cancel()
                    progressBarBookmark.visibility = View.GONE

                    imgBookmark.animate()
                            .setDuration(350)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(interpolator)
                }
            }
            1 -> {
                imgFenraNia.isEnabled = !isBookmarking
                if (isBookmarking) {
                    imgFenraNia.animate()
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(350)
                            .setInterpolator(interpolator)
                            .withEndAction(::showFenraNiaProgress)
                } else {
                    // Same as the bookmark branch: cancel the pending shrink so its end action
                    // cannot show the spinner once the loading has ended.
                    imgFenraNia.animate().cancel()
                    progressBarFenraNia.visibility = View.GONE

                    imgFenraNia.animate()
                            .setDuration(350)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(interpolator)
                }
            }
        }
    }

    /**
     * The stored value is what the next click negates. The icon is chosen from four cases:
     * bookmarked or not, each with a child and a default variant.
     */
    fun setBookmarked(b: Boolean) {
        bookmarked = b
        ImageUtils.setImageResource(imgBookmark, if (bookmarked) {
            if (AgeGroup.isChild(ageGroup))
                ImageResourceIds.icBookmarkedChild
            else
                ImageResourceIds.icBookmarked
        } else {
            if (AgeGroup.isChild(ageGroup))
                ImageResourceIds.icBookmarkChild
            else
                ImageResourceIds.icBookmark
        })
    }

    /**
     * This only enables or disables clicks on the bookmark icon; a later setBookmarkingState(0,
     * false) re-enables it.
     */
    fun setBookmarkAvailable(available: Boolean) { imgBookmark.isEnabled = available }

    fun setDimmed(b: Boolean) {
        dimmed = b
    }

    /**
     * The stored value is what the next FenraNia click negates, and the icon switches to its
     * active form when it is true.
     */
    fun setFenraNia(b: Boolean) {
        fenraNiaEnabled = b
        ImageUtils.setImageResource(imgFenraNia, if (fenraNiaEnabled) ImageResourceIds.icFenraNiaActive else ImageResourceIds.icFenraNia)
    }

    /**
     * The change shows at once, because the status bar strip's drawable is updated in place.
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        backgroundColor = color
        backgroundDrawable.color = color
    }

    /**
     * The change shows at once, because the row's drawable is updated in place.
     */
    fun setSecondaryColor(@ColorInt color: Int) {
        secondaryColor = color
        secondaryDrawable.color = color
    }
}
