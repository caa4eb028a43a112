/*
 * Builds one portrait page of an image book as a frame that stacks three overlapping layers: a
 * scrolling picture, a video player, and a scrolling text panel. The text panel starts with a
 * spacer sized from the screen height, so its text begins lower down. bindPage is called for each
 * page and sets which layers show from the page's pics, video and text flags, and also sets the
 * background color. The text scroll view reports its offset to setTopShadowVisible, which fades a
 * thin shadow strip in or out. Every view is assigned in init, so both public methods rely on
 * construction having finished.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.ui.PlayerView
import base.BaseItemView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import common.R
import app.log.AppLogger
import app.markdown.MarkdownView
import app.markdown.TextStyler
import media.R as MediaR
import app.content.model2.ImageBook
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import media.player.PlayerHolder
import scroll.ObservableScrollView
import java.io.File

/**
 * The touch listener is set on the picture scroll view, the player view and the text scroll view,
 * so each layer sends its gestures to the same handler.
 */
@SuppressLint("ClickableViewAccessibility")
class ItemImageBookPagePortraitUI(
    context: Context,
    private val callback: ImageBookPageCallback,
    touchListener: View.OnTouchListener
) :
    BaseItemView(context) {
    private val root: View
    private lateinit var imgPic: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var imgPicSpace: View
    private lateinit var lytContent: ViewGroup
    private lateinit var txtContent: TextView
    private lateinit var topShadow: View
    /**
     * Built on first use, so a page only ever shown as plain text never creates a MarkdownView.
     */
    private val markdown by lazy {
        MarkdownView(context)
    }
    private var page: ImageBook.Page? = null
    private var position = 0
    /**
     * Computed once at construction from the screen height at that moment; it sizes the spacer
     * above the page text.
     */
    private var imageHeight = 0

    init {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // Example: a 1600 px tall display gives 1600 × 5/8 = 1000.
        imageHeight = (displayMetrics.heightPixels * (5f / 8f)).toInt()
        // height of the top shadow
        val p6: Int = context.dip(6)
        root = context.frameLayout {
            backgroundColorResource = R.color.lowA
            scrollView {
                isFillViewport = true
                overScrollMode = View.OVER_SCROLL_NEVER
                frameLayout {
                    // Children of a FrameLayout overlap, so this 56dp view only gives the
                    // picture's frame a minimum height and does not push the picture down.
                    view()
                        .lparams(matchParent, dip(56))
                    imageView {
                        // With full width and wrap_content height, adjustViewBounds lets the view
                        // take the picture's aspect-ratio height.
                        adjustViewBounds = true
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        visibility = View.GONE
                    }
                        .lparams(matchParent, wrapContent)
                        .let {
                            imgPic = it
                        }
                }.lparams(matchParent, wrapContent)
                setOnTouchListener(touchListener)
            }
            // The player is inflated from a layout without controls and stays hidden until a page
            // has a video.
            include<PlayerView>(MediaR.layout.player_view) {
                useController = false
                resizeMode = 1
                setOnTouchListener(touchListener)
                visibility = View.GONE
            }
                .lparams(matchParent, wrapContent)
                .let {
                    playerView = it
                }
            // page text scrolls over the picture; the top shadow shows once it has scrolled
            ankoView(::ObservableScrollView, 0) {
                isFillViewport = true
                setFadingEdgeLength(dip(70))
                setVerticalFadingEdgeEnabled(true)
                overScrollMode = View.OVER_SCROLL_NEVER
                // The callback receives the scroll offset. Any offset above zero asks for the
                // shadow, and scrolling back to the top asks to hide it.
                setScrollViewCallbacks { setTopShadowVisible(it > 0) }
                verticalLayout {
                    frameLayout {
                        view()
                            .lparams(matchParent, dip(50))
                        view {
                            visibility = View.GONE
                        }
                            .lparams(matchParent, imageHeight - p6)
                            .let {
                                imgPicSpace = it
                            }
                    }
                        .lparams(matchParent, wrapContent)
                    view {
                        backgroundResource = R.drawable.list_16dp_drop_shadow_vertical
                        // The strip starts transparent but keeps its layout space, so the text
                        // does not move when it fades in.
                        alpha = 0f
                    }
                        .lparams(matchParent, p6)
                        .let {
                            topShadow = it
                        }
                    ankoView(::AppCompatTextView, 0) {
                        textAppearance = R.style.PageText
                        backgroundColorResource = R.color.lowA
                        val p16: Int = dip(16)
                        setPadding(p16, p16, p16, p16)
                        // This is set after textAppearance, so 16sp replaces any size the style
                        // gives.
                        textSize = 16f
                    }
                        .lparams(matchParent, wrapContent)
                        .let {
                            txtContent = it
                        }
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                setOnTouchListener(touchListener)
            }
                .lparams(matchParent, matchParent)
                .let {
                    lytContent = it
                }

            view()
                .lparams(matchParent, dip(132))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun getContentView(): View {
        return root
    }

    private var topShadowShown: Boolean = false
    /**
     * Scroll callbacks arrive on every scroll step. topShadowShown makes sure a 100 ms fade starts
     * only when visibility actually changes, not again on each callback.
     */
    fun setTopShadowVisible(visible: Boolean) {
        if (visible) {
            if (!topShadowShown) {
                topShadowShown = true
                topShadow.animate().alpha(1f).setDuration(100).start()
            }
        } else {
            if (topShadowShown) {
                topShadowShown = false
                topShadow.animate().alpha(0f).setDuration(100).start()
            }
        }
    }

    /**
     * bgColor is used only for pages without pictures. The text panel shows only when showContent
     * is true and the page has text. showMarkdown chooses between markdown rendering and plain
     * text.
     */
    fun bindPage(
        bgColor: String?, showMarkdown: Boolean, showContent: Boolean,
        page: ImageBook.Page?, position: Int
    ) {
        this.page = page
        this.position = position
        AppLogger.debug("in position:$position page:$page")
        // A null page clears every layer and detaches the player, so no content from an earlier
        // page stays visible in this view.
        if (page == null) {
            getContentView().backgroundColorResource = R.color.lowA
            imgPic.visibility = View.GONE
            imgPicSpace.visibility = View.GONE
            txtContent.text = null
            lytContent.visibility = View.GONE
            playerView.setPlayer(null)
            playerView.visibility = View.GONE
            return
        }
        if (page.pics.isEmpty()) {
            AppLogger.debug("page has not pic")
            imgPic.visibility = View.GONE
            // Without a picture, the spacer is kept only when there is a video, so the text still
            // starts below the top area.
            imgPicSpace.visibility = (if (!page.video.isNullOrEmpty()) View.VISIBLE else View.GONE)

            // falls back to the default background when the color is missing or invalid
            runCatching {
                // A null bgColor fails at !! and an unparsable string fails in parseColor. Either
                // exception ends up in onFailure.
                val color = Color.parseColor(bgColor!!)
                getContentView().backgroundColor = color
                txtContent.backgroundColor = color
            }.onFailure {
                getContentView().backgroundColorResource = R.color.lowA
                txtContent.backgroundColorResource = R.color.lowA
            }
        } else {
            AppLogger.debug("page has pic: " + page.pics[0])
            // When the page has pictures, the default background is always used and bgColor is
            // ignored.
            getContentView().backgroundColorResource = R.color.lowA
            txtContent.backgroundColorResource = R.color.lowA
            // Only the first entry of pics is shown, and it is loaded as a local file path.
            val file = File(page.pics[0])
            // Coil loads the picture asynchronously. The view is made visible right away and shows
            // the picture once the load completes.
            SingletonImageLoader.get(imgPic.context).enqueue(
                ImageRequest.Builder(imgPic.context)
                    .data(file)
                    .target(imgPic)
                    .build()
            )
            imgPic.visibility = View.VISIBLE
            imgPicSpace.visibility = View.VISIBLE
        }
        AppLogger.debug("page " + page.index + " video:" + page.video)
        if (!page.video.isNullOrEmpty()) {
            // The player held in PlayerHolder.instance is attached to this view, and pages without
            // a video detach it.
            playerView.setPlayer(PlayerHolder.instance)
            playerView.visibility = View.VISIBLE
        } else {
            playerView.setPlayer(null)
            playerView.visibility = View.GONE
        }
        AppLogger.debug("allow Voice recording? " + callback.isPageLocked)
        val text = page.text
        if (showContent && !text.isNullOrEmpty()) {
            // page.text holds a file path. A failed read gives null, so markdown receives an empty
            // string and plain text mode gets null.
            val htmlString = runCatching {
                File(text).readText()
            }.getOrNull()
            if (showMarkdown) {
                markdown.setMarkdown(txtContent, htmlString.orEmpty())
            } else {
                txtContent.text = htmlString
            }
            lytContent.visibility = View.VISIBLE
        } else {
            lytContent.visibility = View.GONE
            txtContent.text = null
        }
    }

}
