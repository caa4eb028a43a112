/*
 * Builds a full-screen gallery slider in code, with a ViewPager3 filling a root container. Stacked
 * over the pager are a gradient header, a gradient footer, and centred retry, empty and loading
 * overlays; the header holds a title bound to titleState and a rotate button, and the footer holds
 * the progress UI. setLoading, setEmptyVisible and setRetryVisible switch those overlays on and
 * off after construction. createPageAction hands out a shared styler for page progress bars, and
 * getContentAt reads items back through the pager's adapter.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import drawable.roundDrawable
import icons.IconIds
import internals.ViewInternals
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import dsl.LayoutFactory2
import layout.ViewFactory
import layout.WidgetFactory
import layout.applyBackgroundColor
import layout.applyBottomPadding
import layout.applyHorizontalMargin
import layout.applyHorizontalPadding
import layout.applyImageResource
import layout.applyTextColor
import layout.applyTextColorResource
import layout.applyTextResource
import layout.applyTextStyle
import layout.applyTopPadding
import dimens.dpToPx
import layout.dpToPxFloat
import layout.lastChild
import layout.layoutChild
import layout.addWeighted
import dsl.matchParent
import layout.withAlpha
import dsl.wrapContent
import app.content.model2.Content
import progress.MaterialProgressDrawable
import res.ColorIds
import app.resources.ids.DrawableIds
import app.base.ui.TextStyleIds
import app.base.ui.StringResourceIds
import views.attach as addUI
import dimens.dp
import extensions.onClick
import util.onViewClick

@SuppressLint("UnsafeOptInUsageError")
class ActivityContentSliderChildUI(context: Context, private val retry: () -> Unit) : ContentSliderChildBasicUI(context) {
    /**
     * These three flags record the last value given to the matching setter.
     */
    private var loading = false
    private var retryVisible = false
    private var emptyVisible = false
    /**
     * Set in init from the value layoutChild returns, so getContentAt can use it once construction
     * is done.
     */
    override lateinit var pager: ViewPager3
    /**
     * The centred spinner made by ProgressBarFactory in init, which only setLoading shows or
     * hides.
     */
    protected lateinit var progressBar: MaterialProgressBar
    override lateinit var progressUI: ContentGalleryProgressUI
    private lateinit var lytRetry: ViewGroup
    private lateinit var lytEmpty: ViewGroup
    /**
     * Assigned once at the very end of init, after the root's layout params are set, and returned
     * by getView.
     */
    @JvmField val rootView: View
    override fun getView() = rootView

    /**
     * When loading starts, the retry overlay is hidden too. When loading stops, only the spinner
     * is hidden: retry stays hidden until setRetryVisible(true) is called. retryVisible is not
     * updated here.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        if (loading) {
            lytRetry.visibility = View.GONE
        }
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setEmptyVisible(visible: Boolean) {
        emptyVisible = visible
        lytEmpty.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRetryVisible(visible: Boolean) {
        retryVisible = visible
        lytRetry.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Styles the page progress bars as rounded, non-indeterminate bars.
    private val progressBarFactory: (MaterialProgressBar) -> Unit = { p ->
        p.setUseIntrinsicPadding(false)
        p.setIndeterminateDrawable(null)
        p.setProgressDrawable(
            MaterialProgressDrawable(
                context.roundDrawable {
                    // All three round drawables share a 4dp corner radius. Only the first and
                    // third set a fill: the first uses colour -1 with alpha 150, and the third
                    // uses ColorIds.progress.
                    fillColor = (-1).withAlpha(150)
                    cornerRadius = context.dpToPxFloat(4f)
                },
                context.roundDrawable {
                    cornerRadius = context.dpToPxFloat(4f)
                },
                context.roundDrawable {
                    fillColorRes = ColorIds.progress
                    cornerRadius = context.dpToPxFloat(4f)
                }))
        p.setIndeterminate(false)
        p.setMaterialIndeterminate(false)
    }

    /**
     * Every call returns the same lambda instance held in progressBarFactory.
     */
    override fun createPageAction(): (MaterialProgressBar) -> Unit {
        return progressBarFactory
    }

    /**
     * Returns null whenever the adapter is not a GalleryAdapter, and that includes a null adapter
     * because the is check fails on null.
     */
    override fun getContentAt(position: Int): Content? {
        val adapter = pager.adapter
        return if (adapter is GalleryAdapter) adapter.peek(position) else null
    }

    init {
        // 56dp, used for both the width and the height of the retry icon.
        val size = context.dpToPx(56)
        val rootfactory = ViewFactory.containerFactory()
        val root1 = rootfactory.invoke(ViewInternals.wrap(context, 0))
        root1.applyBackgroundColor(-16777216)
        val pager2 = ViewPager3(ViewInternals.wrap(ViewInternals.contextOf(root1), 0))
        pager2.attachPager()
        ViewInternals.addView(root1, pager2)
        // The pager is added first and matches the root in both directions, so each later child
        // draws over it.
        pager = root1.layoutChild(pager2, matchParent(), matchParent())

        val topSectionHost = LayoutFactory2.columnFactory().invoke(ViewInternals.wrap(ViewInternals.contextOf(root1), 0))
        // The header fades from the alpha-120 colour at its top edge to 0 at its bottom edge, so
        // the title stays readable over bright pages.
        topSectionHost.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf((-16777216).withAlpha(120), 0))
        topSectionHost.applyTopPadding(topSectionHost.context.dpToPx(24))

        val headerBarView = ViewFactory.rowFactory().invoke(ViewInternals.wrap(ViewInternals.contextOf(topSectionHost), 0))
        // A 52dp minimum height keeps the header bar from collapsing to the title's text height.
        headerBarView.minimumHeight = headerBarView.context.dpToPx(52)
        // Centres the title and rotate icon vertically within the 52dp minimum height.
        headerBarView.setGravity(Gravity.CENTER_VERTICAL)
        headerBarView.applyHorizontalPadding(headerBarView.context.dpToPx(16))

        val titleView = AppCompatTextView(ViewInternals.wrap(ViewInternals.contextOf(headerBarView), 0))
        titleView.applyTextStyle(TextStyleIds.title)
        titleView.applyTextColor(-1)
        titleView.textSize = 16.0f
        titleView.applyHorizontalPadding(titleView.context.dpToPx(8))
        // The current value is shown first, then the observer copies each later title into the
        // view. The observer's first argument is ignored.
        titleView.text = titleState.value
        titleState.observe { _, newTitle -> titleView.text = newTitle }
        ViewInternals.addView(headerBarView, titleView)
        headerBarView.addWeighted(headerBarView.lastChild(), 0, 1, 1.0f)

        // Toggles the activity between portrait and landscape.
        val rotateView = AppCompatImageView(ViewInternals.wrap(ViewInternals.contextOf(headerBarView), 0), null, 0)
        rotateView.applyImageResource(IconIds.rotate)
        val padding = rotateView.context.dpToPx(8)
        // 8dp padding on every side enlarges the tappable area around the icon.
        rotateView.setPadding(padding, padding, padding, padding)
        rotateView.onClick {
            // For a context that is not an Activity, as? yields null and the tap does nothing.
            val activity = context as? Activity
            if (activity != null) {
                // If the configuration orientation equals 1, the tap requests 0; any other value
                // requests 1. So tapping when it reads 2 gives 1.
                if (activity.resources.configuration.orientation == 1) {
                    activity.requestedOrientation = 0
                } else {
                    activity.requestedOrientation = 1
                }
            }
        }
        ViewInternals.addView(headerBarView, rotateView)

        ViewInternals.addView(topSectionHost, headerBarView)
        topSectionHost.addChild(headerBarView, matchParent(), wrapContent())
        // Added after the pager, so the header draws above it.
        ViewInternals.addView(root1, topSectionHost)

        val bottomSectionHost = LayoutFactory2.columnFactory().invoke(ViewInternals.wrap(ViewInternals.contextOf(root1), 0))
        bottomSectionHost.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf((-16777216).withAlpha(120), 0))
        // 18dp of bottom padding keeps the progress UI off the screen edge.
        bottomSectionHost.applyBottomPadding(bottomSectionHost.context.dpToPx(18))
        // The result of the inherited createProgressUI is attached to the footer and stored as
        // progressUI.
        progressUI = bottomSectionHost.addUI(createProgressUI())
        ViewInternals.addView(root1, bottomSectionHost)
        val bottomParams = FrameLayout.LayoutParams(matchParent(), wrapContent())
        // Pins the footer to the bottom edge.
        bottomParams.gravity = Gravity.BOTTOM
        bottomSectionHost.layoutParams = bottomParams

        val retryHost = LayoutFactory2.columnFactory().invoke(ViewInternals.wrap(ViewInternals.contextOf(root1), 0))
        retryHost.setGravity(Gravity.CENTER)
        retryHost.visibility = View.GONE
        // A tap anywhere on the overlay hides it before retry() runs. A GONE view gets no clicks,
        // so more taps cannot call retry again until the overlay is shown. retryVisible is not
        // changed here.
        retryHost.onViewClick {
            retryHost.visibility = View.GONE
            retry()
        }
        val retryIcon = AppCompatImageView(ViewInternals.wrap(ViewInternals.contextOf(retryHost), 0), null, 0)
        retryIcon.applyImageResource(DrawableIds.retry)
        retryIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        val tint = ColorIds.retryIcon
        // The tint colour is resolved from ColorIds.retryIcon against the icon's own context.
        retryIcon.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(retryIcon.context, tint)))
        ViewInternals.addView(retryHost, retryIcon)
        retryHost.addChild(retryIcon, size, size)
        val retryText = AppCompatTextView(ViewInternals.wrap(ViewInternals.contextOf(retryHost), 0))
        retryText.applyTextResource(StringResourceIds.retry)
        retryText.applyTextColorResource(ColorIds.retryText)
        ViewInternals.addView(retryHost, retryText)
        retryHost.addChild(retryText, wrapContent(), wrapContent())
        ViewInternals.addView(root1, retryHost)
        val retryParams = FrameLayout.LayoutParams(wrapContent(), wrapContent())
        // Combined with centre gravity, the 48dp bottom margin lifts the overlay above the exact
        // centre of the root.
        retryParams.bottomMargin = root1.context.dpToPx(48)
        retryParams.gravity = Gravity.CENTER
        retryHost.layoutParams = retryParams
        lytRetry = retryHost

        val emptyHost = LayoutFactory2.columnFactory().invoke(ViewInternals.wrap(ViewInternals.contextOf(root1), 0))
        emptyHost.setGravity(Gravity.CENTER)
        emptyHost.visibility = View.GONE
        val emptyImage = WidgetFactory.imageViewFactory().invoke(ViewInternals.wrap(ViewInternals.contextOf(emptyHost), 0))
        emptyImage.applyImageResource(DrawableIds.empty)
        ViewInternals.addView(emptyHost, emptyImage)
        emptyHost.addChild(emptyImage, wrapContent(), wrapContent())
        val emptyText = AppCompatTextView(ViewInternals.wrap(ViewInternals.contextOf(emptyHost), 0))
        emptyText.applyTextColorResource(ColorIds.emptyText)
        emptyText.gravity = Gravity.CENTER
        emptyText.applyHorizontalPadding(emptyText.context.dpToPx(16))
        emptyText.applyTextResource(StringResourceIds.empty)
        ViewInternals.addView(emptyHost, emptyText)
        val emptyTextParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
        // A 30dp gap separates the message from the image. It also gets 16dp horizontal margins on
        // top of its 16dp padding.
        emptyTextParams.topMargin = 30.dp
        emptyTextParams.applyHorizontalMargin(emptyHost.context.dpToPx(16))
        emptyText.layoutParams = emptyTextParams
        ViewInternals.addView(root1, emptyHost)
        val emptyParams = FrameLayout.LayoutParams(wrapContent(), wrapContent())
        // Uses the same 48dp bottom margin as the retry overlay, so the two messages appear in the
        // same spot.
        emptyParams.bottomMargin = root1.context.dpToPx(48)
        emptyParams.gravity = Gravity.CENTER
        emptyHost.layoutParams = emptyParams
        lytEmpty = emptyHost

        // Built with size 2.0f and the defaults clockwise true, width 0f and reverse false.
        val progress = ProgressBarFactory(2.0f).createProgressBar(ViewInternals.wrap(ViewInternals.contextOf(root1), 0))
        progress.visibility = View.GONE
        // Added last, so the spinner draws above the retry and empty overlays.
        ViewInternals.addView(root1, progress)
        val progressParams = FrameLayout.LayoutParams(wrapContent(), wrapContent())
        progressParams.gravity = Gravity.CENTER
        progress.layoutParams = progressParams
        progressBar = progress

        ViewInternals.addToContext(context, root1)
        root1.layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
        rootView = root1
    }

    /**
     * Each createProgressBar call makes a new bar and a new IndeterminateProgressDrawable from the
     * four stored values, and turns off intrinsic padding.
     */
    class ProgressBarFactory(private val size: Float, private val clockwise: Boolean = true, private val width: Float = 0f, private val reverse: Boolean = false) {
        fun createProgressBar(context: Context): MaterialProgressBar {
            val drawable = IndeterminateProgressDrawable(context, size, clockwise, width, reverse)
            return MaterialProgressBar(context).apply {
                indeterminateDrawable = drawable
                setUseIntrinsicPadding(false)
            }
        }

    }
}
