/*
 * Builds a full-screen map page in code: a GameMapView fills a frame, with a back bar on top and
 * centered retry, empty and progress overlays that all start hidden. Callers apply a PageConfig,
 * then feed background pictures and items. showItems and showPictures hide the progress bar, while
 * the loading and isRetryVisible setters show their overlays only while no items are stored.
 * Tapping the retry overlay hides it and calls the refresh callback passed to the constructor. All
 * views are built in init, so every lateinit field is set before any method can run.
 */
package com.norletor.mahak.module.page.ui.view.gamemap

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import base.BaseItemView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import backgrounds.itemBackground
import app.config.ResourceIds
import app.extensions.setBounceClickListener
import app.insets.inset
import app.page.model.Page
import app.page.model.PageConfig
import helpers.ColorHelper
import util.Dimens
import util.Navigator
import gamemap.GameMapView
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * refresh is captured only by the retry overlay's click listener; it is called once per tap on
 * that overlay.
 */
class GameMapLevelUI(context: Context, refresh: () -> Unit) : BaseItemView(context) {
    private lateinit var gameMapView: GameMapView

    private lateinit var retryLayout: ViewGroup
    private lateinit var emptyLayout: ViewGroup
    private lateinit var progressBar: MaterialProgressBar
    private var listener: Page? = null
    /**
     * Holds the references from the last showItems call; its emptiness decides whether the
     * progress and retry overlays may appear.
     */
    private val items = mutableListOf<Any?>()

    private val root: View

    init {
        // 56dp converted to pixels once, then used as both width and height of the retry icon.
        val sp56 = context.dip(56)
        root = context.frameLayout {
            // Added first, so the later overlays in the same frame draw above the map.
            gameMapView = ankoView({ GameMapView(context) }, theme = 0) {}.lparams(matchParent, matchParent)

            verticalLayout {
                inset()

                linearLayout {
                    horizontalPadding = dip(8)
                    gravity = Gravity.CENTER_VERTICAL

                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        background = itemBackground {
                            setBorderless(true)
                            setRippleColor(ThemeResIds.rippleColor)
                        }
                        imageResource = ImageResourceIds.icBack
                        setSupportImageTintList(ColorStateList.valueOf(Color.BLACK))

                        padding = dip(8)
                        // The back icon navigates back through Navigator, using the page's
                        // context.
                        setBounceClickListener {
                            Navigator.back(context)
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, dip(56))
            }.lparams(matchParent, wrapContent)
            verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                // The whole retry column is clickable; it hides itself before calling refresh, so
                // a loading=true set during refresh does not have to clear it.
                setOnClickListener {
                    visibility = View.GONE
                    refresh()
                }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = ImageResourceIds.icRetry
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, ThemeResIds.retryIconColor)))
                }.lparams(sp56, sp56)


                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textResource = ResourceIds.retryMessage
                    textColorResource = ThemeResIds.messageColor
                }.lparams(wrapContent, wrapContent)
            }.lparams( wrapContent,  wrapContent){
                // The 48dp bottom margin with center gravity places the retry group slightly above
                // the exact center.
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }.apply {
                // apply returns the column itself, kept so the isRetryVisible and loading setters
                // can toggle it later.
                retryLayout = this
            }
            verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = ImageResourceIds.icEmpty
                    setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, ThemeResIds.messageColor)))
                }.lparams(wrapContent, wrapContent)


                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textColorResource = ThemeResIds.emptyTextColor
                    textResource = ResourceIds.emptyMessage
                }.lparams(wrapContent, wrapContent){
                    topMargin = Dimens.dp(30)
                }
            }.lparams(wrapContent, wrapContent){
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }.apply {
                // Kept only as a reference for later visibility changes.
                emptyLayout = this
            }
            // Centered spinner, hidden until loading is set to true while no items are stored.
            progressBar = ankoView({ ctx ->
                MaterialProgressBar(ctx).apply {
                    // Set custom drawables for indeterminate appearance
                    indeterminateDrawable = IndeterminateProgressDrawable(ctx, 2f, true, 0f, false)
                    useIntrinsicPadding = false
                }
            }, theme = 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            // The root has no parent here, so plain ViewGroup params make it fill whatever
            // container it is added to.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getView(): View =
        root

    /**
     * Hides only the spinner; the retry and empty overlays keep their state, and pics is passed on
     * unchanged even when null.
     */
    fun showPictures(pics : List<Any>?) {
        progressBar.visibility = View.GONE
        gameMapView.setBackground(pics)
    }

    fun applyPageConfig(pageConfig: PageConfig?) {
        // A null config leaves every map setting as it was.
        pageConfig?.apply {
            gameMapView.isZoomEnabled=iIsZoomable
            gameMapView.maxZoom=iMaxZoom
            gameMapView.minZoom=iMinZoom

            // Only 0, 1 and 2 are accepted; for example, eFitType 3 throws
            // IllegalArgumentException and stops the rest of the config from being applied.
            gameMapView.scaleType =  when (eFitType) {
                0 -> GameMapView.ScaleType.FIT_START
                1 -> GameMapView.ScaleType.FIT_END
                2 -> GameMapView.ScaleType.FIT_CENTER
                else -> throw IllegalArgumentException("fit type is wrong:$eFitType")
            }
            // resolveColor receives the theme's map background color, resolved from the current
            // context.
            gameMapView.backgroundColor = pageConfig.resolveColor(
                ColorHelper.getColor(context,
                    ThemeResIds.mapBackgroundColor)
            )
            // The map spans the screen width; its height follows the configured ratio
            val metrics = context.resources.displayMetrics
            val width = metrics.widthPixels
            // For example, with a width of 1080 and eRatio 0.75, 810.0 gives a height of 810;
            // toInt truncates, so 1081 gives 810.75 and becomes 810.
            val height = (eRatio * width).toInt()
            gameMapView.setSize(width, height)
        }
    }

    fun showItems(items: List<Any>) {
        progressBar.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        retryLayout.visibility = View.GONE
        // Clearing before addAll replaces the old list instead of appending to it; an empty list
        // leaves items empty, so a later loading=true shows the spinner again.
        this.items.clear()
        this.items.addAll(items)
        gameMapView.setItems(items)
    }

    var loading: Boolean = false
        set(value) {
            field = value
            // Only a true value hides retry; setting false does not bring the retry overlay back.
            if (value) retryLayout.visibility = View.GONE
            // For example, loading=true with 5 stored items keeps the spinner hidden, so a refresh
            // over existing content shows no spinner.
            progressBar.visibility = if (value && this.items.isEmpty()) View.VISIBLE else View.GONE
        }

    fun setListener(listener: Page?) {
        this.listener = listener
    }

    var isRetryVisible: Boolean = false
        set(value) {
            field = value
            // Retry appears only when requested and nothing has been loaded; with stored items it
            // stays hidden even when value is true.
            retryLayout.visibility = if (value && this.items.isEmpty()) View.VISIBLE else View.GONE
        }

}
