/*
 * Builds one full-screen frame that stacks a game map view, a top bar with a help icon, centered
 * retry and empty panels, and a centered progress spinner, then hands that frame out through
 * getView. The page controller configures the map with applyConfig and feeds it with setPictures
 * and showItems; setLoading and setRetryVisible switch the overlays. showItems keeps its own copy
 * of the latest list in items. The spinner and retry checks read that copy, so those overlays can
 * appear only while no items have been received. The retry, empty and progress overlays all start
 * GONE.
 */
package com.norletor.mahak.module.page.ui.view.gamemap

import strings.Strings
import gamemap.GameMapView
import helpers.ColorHelper as Colors
import util.Dimens
import util.Navigator
import base.BaseItemView
import helpers.ColorHelper as ColorCompat
import app.extensions.setBounceClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.RippleDrawables
import app.base.ui.ThemeResIds
import layouts.ColumnLayout
import layout.DimenUtils
import dsl.ImageUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import internals.ContextHelper
import app.page.model.Page
import app.page.model.PageConfig
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

/**
 * Item view for a game map page. The refresh lambda is not stored; it is captured by the retry
 * panel's click listener and called each time that panel is tapped.
 */
class GameMapUI(context: Context, refresh: () -> Unit) : BaseItemView(context) {
    private lateinit var gameMapView: GameMapView
    private lateinit var lytEmpty: ViewGroup
    private lateinit var lytRetry: ViewGroup
    private lateinit var progressBar: MaterialProgressBar

    private var loading: Boolean = false
    private var retryVisible: Boolean = false
    private var callback: Page? = null
    /**
     * Copy of the last list passed to showItems. setLoading and setRetryVisible read only whether
     * it is empty.
     */
    private val items: ArrayList<Any> = ArrayList()

    /**
     * Root frame returned by getView, assigned at the end of init once every overlay has been
     * added.
     */
    private val _view: View

    override fun getView(): View =
        _view

    init {
        // A 56dp square size, used only for the retry icon.
        val iconSize = DimenUtils.dpToPx(context, 56)
        val view = ViewFactory.frameLayout()
            .invoke(ContextHelper.createChildContext(context, 0))

        // Added first, so in the FrameLayout the map is drawn beneath the help bar and the
        // overlays added after it.
        GameMapView(context)
            .let { child ->
                ContextHelper.createChildContext(ContextHelper.getContext(view), 0)
                ContextHelper.addView(view, child)
                // Starts as match_parent on both axes; applyConfig may later give it an explicit
                // size through setSize.
                gameMapView = view.applyLayoutParams(
                    child,
                    LayoutParamsHelper.matchParent(),
                    LayoutParamsHelper.matchParent()
                )
            }

        // simple icon help
        ViewFactory.linearLayout()
            .invoke(ContextHelper.createChildContext(ContextHelper.getContext(view), 0))
            .let { child ->
                ViewStyler.setPadding(child, DimenUtils.dpToPx(child.context, 8))
                // Vertical centering keeps the icon in the middle of the fixed 56dp row height set
                // below.
                child.gravity = Gravity.CENTER_VERTICAL
                val mockContext = ContextHelper.createChildContext(ContextHelper.getContext(child), 0)

                AppCompatImageView(mockContext, null, 0)
                    .also {
                        it.background = RippleDrawables.createViewRippleDrawable(it) {
                            ripple = true
                            fillColor = ThemeResIds.itemBackgroundColor
                        }

                        ImageUtils.setImage(it, ImageResourceIds.helpIcon)
                        it.setSupportImageTintList(ColorStateList.valueOf(Color.BLACK))
                        val padd = DimenUtils.dpToPx(it.context, 8)
                        it.setPadding(padd, padd, padd, padd)

                        // The tap is routed to showHelp with the constructor context, which opens
                        // the help screen through Navigator; the clicked view is not used.
                        it.setBounceClickListener { clicked ->
                            this.showHelp(context, clicked)
                        }

                        ContextHelper.addView(child, it)
                        child.addChild(it, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
                    }

                ContextHelper.addView(view, child)
                // The help row spans the full width, is 56dp tall and sits 24dp below the top edge
                // of the frame.
                child.layoutParams = FrameLayout.LayoutParams(
                    LayoutParamsHelper.matchParent(),
                    DimenUtils.dpToPx(view.context, 56)
                ).apply {
                    topMargin = DimenUtils.dpToPx(view.context, 24)
                }
            }

        // region retry
        LayoutFactory2.verticalLayout()
            .invoke(ContextHelper.createChildContext(ContextHelper.getContext(view), 0))
            .let { child ->
                child.gravity = Gravity.CENTER
                child.visibility = View.GONE
                // The whole panel, not just its icon, is the touch target; see hideAndRetry for
                // the order of steps.
                child.setOnClickListener {
                    this.hideAndRetry(child, refresh, it)
                }
                // icon
                AppCompatImageView(ContextHelper.createChildContext(ContextHelper.getContext(child), 0), null, 0)
                    .also {
                        ImageUtils.setImage(it, ImageResourceIds.retryIcon)
                        it.scaleType = ImageView.ScaleType.FIT_CENTER
                        it.setSupportImageTintList(
                            ColorStateList.valueOf(ColorCompat.getColor(it.context, ThemeResIds.retryIconColor))
                        )
                        ContextHelper.addView(child, it)
                        // Fixed iconSize square; with FIT_CENTER the retry image is scaled to fit
                        // inside it without cropping.
                        child.addChild(it, iconSize, iconSize)
                    }
                // text
                AppCompatTextView(ContextHelper.createChildContext(ContextHelper.getContext(child), 0))
                    .also {
                        ImageUtils.setText(it, Strings.retry)
                        ViewStyler.setTextColor(it, ThemeResIds.stateColor)
                        ContextHelper.addView(child, it)
                        child.addChild(it, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
                    }

                ContextHelper.addView(view, child)
                child.layoutParams = FrameLayout.LayoutParams(
                    LayoutParamsHelper.wrapContent(),
                    LayoutParamsHelper.wrapContent()
                ).apply {
                    // With center gravity, FrameLayout subtracts bottomMargin from the centered
                    // top, so the panel sits 48dp above the true center.
                    bottomMargin = DimenUtils.dpToPx(view.context, 48)
                    gravity = Gravity.CENTER
                }
                lytRetry = child
            }
        // endregion retry

        // region empty
        LayoutFactory2.verticalLayout()
            .invoke(ContextHelper.createChildContext(ContextHelper.getContext(view), 0))
            .let { child ->
                child.gravity = Gravity.CENTER
                child.visibility = View.GONE

                // icon
                AppCompatImageView(ContextHelper.createChildContext(ContextHelper.getContext(child), 0), null, 0)
                    .also {
                        ImageUtils.setImage(it, ImageResourceIds.emptyIcon)
                        it.setSupportImageTintList(
                            ColorStateList.valueOf(ColorCompat.getColor(it.context, ThemeResIds.stateColor))
                        )
                        ContextHelper.addView(child, it)
                        child.addChild(it, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
                    }

                // text
                AppCompatTextView(ContextHelper.createChildContext(ContextHelper.getContext(child), 0))
                    .also {
                        ViewStyler.setTextColor(it, ThemeResIds.emptyTextColor)
                        ImageUtils.setText(it, Strings.no_result)
                        ContextHelper.addView(child, it)
                        it.layoutParams = LinearLayout.LayoutParams(
                            LayoutParamsHelper.wrapContent(),
                            LayoutParamsHelper.wrapContent()
                        ).apply {
                            // Spaces the "no result" text 30dp below the empty icon.
                            topMargin = Dimens.dp(30)
                        }
                    }

                ContextHelper.addView(view, child)
                child.layoutParams = FrameLayout.LayoutParams(
                    LayoutParamsHelper.wrapContent(),
                    LayoutParamsHelper.wrapContent()
                ).apply {
                    // Same 48dp upward shift as the retry panel, so both panels occupy the same
                    // spot.
                    bottomMargin = DimenUtils.dpToPx(view.context, 48)
                    gravity = Gravity.CENTER
                }
                lytEmpty = child
            }
        // endregion empty

        // region progressBar
        ProgressBarFactory(2F, true, 0F, false)
            .invoke(ContextHelper.createChildContext(ContextHelper.getContext(view), 0))
            .apply {
                // Hidden until setLoading(true) is called while items is still empty.
                this.visibility = View.GONE
            }
            .also {
                ContextHelper.addView(view, it)
            }
            .apply {
                this.layoutParams = FrameLayout.LayoutParams(
                    LayoutParamsHelper.wrapContent(),
                    LayoutParamsHelper.wrapContent()
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
            .also {
                progressBar = it
            }
        // endregion progressBar

        ContextHelper.attach(context, view)

        // The root asks to fill its parent on both axes.
        _view = view.apply {
            this.layoutParams =
                ViewGroup.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        }
    }

    /**
     * Hides the panel before calling refresh, so it is off screen while the reload runs. It
     * reappears only if setRetryVisible(true) is called again while items is still empty.
     */
    private fun hideAndRetry(child: ColumnLayout, refresh: () -> Unit, it: View) {
        child.visibility = View.GONE
        refresh()
    }

    private fun showHelp(context: Context, it: View) {
        Navigator.openHelp(context)
    }

    /**
     * Pictures arriving counts as loaded, so the spinner is hidden before the list is handed to
     * the map's setBackground.
     */
    fun setPictures(pics: List<Any>) {
        progressBar.visibility = View.GONE
        this.gameMapView.setBackground(pics)
    }

    /**
     * A null config leaves the map unchanged. Otherwise it sets zoom, scale type, background
     * colour and size, in that order. An eFitType outside 0..2 throws before the colour and size
     * are applied, leaving the zoom settings already changed.
     */
    fun applyConfig(config: PageConfig?) {
        config?.let {
            this.gameMapView.setZoomEnabled(config.iIsZoomable)
            this.gameMapView.setMaxZoom(config.iMaxZoom)
            this.gameMapView.setMinZoom(config.iMinZoom)

            // Maps 0 to FIT_START, 1 to FIT_END and 2 to FIT_CENTER; any other value throws
            // IllegalArgumentException.
            val fitType = when (config.eFitType) {
                0 -> GameMapView.ScaleType.FIT_START
                1 -> GameMapView.ScaleType.FIT_END
                2 -> GameMapView.ScaleType.FIT_CENTER
                else -> throw IllegalArgumentException("fit type is wrong:${config.eFitType}")
            }

            this.gameMapView.setScaleType(fitType)

            // The theme's page background colour is passed to config.resolveColor, and whatever
            // that returns is applied as the map's background.
            ImageUtils.setBackgroundColor(
                this.gameMapView,
                config.resolveColor(Colors.getColor(context, ThemeResIds.pageBackgroundColor))
            )

            // Width is the full screen width in pixels. Height is that width times eRatio,
            // truncated by toInt. For example, 1080 × 0.75 gives 810.
            val displayMetrics = context.resources.displayMetrics
            val width = displayMetrics.widthPixels
            val height = width * config.eRatio
            this.gameMapView.setSize(width, height.toInt())
        }
    }

    /**
     * Clears every overlay, including the empty panel, whether or not the new list is empty. The
     * spinner or retry panel can come back only through a later setLoading or setRetryVisible
     * call.
     */
    fun showItems(items: List<Any>) {
        this.progressBar.visibility = View.GONE
        this.lytEmpty.visibility = View.GONE
        this.lytRetry.visibility = View.GONE

        // Clear then addAll copies the elements, so later changes to the caller's list do not
        // reach the cache; the map itself receives the caller's list.
        this.items.clear()
        this.items.addAll(items)

        this.gameMapView.setItems(items)
    }

    /**
     * Starting a load hides the retry panel. The spinner shows only when loading with no items.
     * For example, after showItems with three items, setLoading(true) keeps it hidden.
     * setLoading(false) always hides it.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        if (loading) this.lytRetry.visibility = View.GONE
        this.progressBar.visibility = if (loading && this.items.isEmpty()) View.VISIBLE else View.GONE
    }

    fun setCallback(page: Page?) {
        this.callback = page
    }

    /**
     * Retry shows only if it is requested and no items have been received. A request made after
     * items exist hides the panel instead.
     */
    fun setRetryVisible(isVisible: Boolean) {
        this.retryVisible = isVisible
        this.lytRetry.visibility = if (isVisible && this.items.isEmpty()) View.VISIBLE else View.GONE

    }

    /**
     * A reusable (Context) -> MaterialProgressBar builder that holds the drawable settings. Here
     * it is created with a 2F stroke, rounded ends, zero rotation and no reverse rotation.
     */
    class ProgressBarFactory(
        private val strokeWidth: Float,
        private val isRounded: Boolean,
        private val rotation: Float,
        private val reverseRotate: Boolean
    ) :
        (Context) -> MaterialProgressBar {

        /**
         * Each call builds a new bar whose indeterminate drawable is made from the four stored
         * settings and the given context.
         */
        override operator fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).also {
                it.indeterminateDrawable = IndeterminateProgressDrawable(
                    context,
                    strokeWidth,
                    isRounded,
                    rotation,
                    reverseRotate
                )
                it.setUseIntrinsicPadding(false)
            }
        }
    }

}
