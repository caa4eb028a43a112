/*
 * Extension functions and small classes that build and drive the content detail screen's views.
 * Show and hide animations pair up: hideAnimated leaves scale at 0, and showAnimated grows it
 * back. The pager helpers keep per-pager state in two file-level weak maps. setPageTransformer
 * must store a CarouselPageTransformer before a registered PageScrollCallback can re-run it on
 * page selection. BackdropDrawable and SheetContentPlaylistUI each redraw or re-layout from
 * whatever was last passed to update or setPlaylist.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.content.model2.Content
import base.BaseUI
import coil3.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.player.PlayerManager
import widget.RoundedFrameLayout
import kotlin.math.abs

// View helpers the content detail screen (ActivityContentUI) calls.

fun BaseUI.requireContext(): Context = uiContext()

/** Grows the view in from nothing and shows it. */
fun View.showAnimated() {
    // Visibility is set before animating so the growth is seen; from scale 1 the animation changes
    // nothing.
    visibility = View.VISIBLE
    animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(250).start()
}

/** Shrinks the view away, then hides it. */
fun View.hideAnimated() {
    // Alpha is left as is. If showAnimated starts before the 250 ms end, the new animation cancels
    // this one and the end action does not run, so the view stays visible.
    animate().scaleX(0f).scaleY(0f).setDuration(250).withEndAction { visibility = View.GONE }.start()
}

/**
 * The coroutine is cancelled when the activity's lifecycle is destroyed; the returned Job can
 * cancel it sooner.
 */
fun FragmentActivity.launchInLifecycle(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)

fun <T> Collection<T>.addAllTo(dest: MutableCollection<in T>) { dest.addAll(this) }

object ListComparator {
    /**
     * Uses List equality: same elements in the same order. Two nulls are the same, but null and an
     * empty list are not.
     */
    fun isSame(a: List<*>?, b: List<*>?): Boolean = a == b
}

/** Children appearing, disappearing or resizing animate. */
fun ViewGroup.decorateLayout() {
    // CHANGING is off by default in LayoutTransition, so this adds resize animation to the default
    // appear and disappear ones.
    layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
}

/** A frame clipping its children to rounded corners. */
typealias RoundFrame = RoundedFrameLayout

/** The blurred-looking backdrop behind the picture: the last loaded picture stretched over the bounds, faded. */
class BackdropDrawable(private val context: Context) : Drawable() {
    private var picture: Drawable? = null

    fun update(drawable: Drawable) {
        // Draws a mutated copy so the alpha and bounds set in draw do not change the shared
        // original; with no constant state it uses the given drawable itself.
        picture = drawable.constantState?.newDrawable(context.resources)?.mutate() ?: drawable
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn until update has been called.
        val d = picture ?: return
        d.bounds = bounds
        // 90 of 255 is roughly 35% opacity; setAlpha is ignored, so this is fixed.
        d.alpha = 90
        d.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** Scales pages down as they move away from the centre; the pager's padding shows the neighbours. */
class CarouselPageTransformer(private val pageOffset: Int, private val pageMargin: Int) {
    /**
     * Padding on both sides with clipToPadding off leaves neighbouring pages visible in the
     * margins; every scroll recomputes the scales.
     */
    fun attach(pager: ViewPager3) {
        pager.setPaddingRelative(pageMargin, 0, pageMargin, 0)
        pager.clipToPadding = false
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = transform(pager)
        })
    }

    fun transform(pager: ViewPager3) {
        // Example: width 1000 gives centre 500. A page from 900 to 1700 (width 800) with
        // pageOffset 40 is 800/840 ≈ 0.95 away, so its scale is ≈ 0.857. Distance is capped at 1,
        // so the scale never falls below 0.85. coerceAtLeast(1) avoids dividing by zero before
        // layout.
        val centre = pager.width / 2f
        for (i in 0 until pager.childCount) {
            val page = pager.getChildAt(i)
            val distance = abs((page.left + page.right) / 2f - centre) / (page.width + pageOffset).coerceAtLeast(1)
            val scale = 1f - 0.15f * distance.coerceAtMost(1f)
            page.scaleX = scale
            page.scaleY = scale
        }
    }
}

/** Re-applies the carousel transform once a page settles. */
class PageScrollCallback(private val pageMargin: Int) : ViewPager3.PageChangeListener {
    /**
     * Set by registerPageCallback; until then onPageSelected does nothing.
     */
    var pager: ViewPager3? = null
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Finds the transformer stored by setPageTransformer; with none stored nothing happens.
     */
    override fun onPageSelected(position: Int) { pager?.let { transformers[it]?.transform(it) } }
    override fun onPageScrollStateChanged(state: Int) {}
}

typealias PagerView = ViewPager3

var ViewPager3.allowScroll: Boolean
    get() = !isLocked
    set(value) { isLocked = !value }
/**
 * ViewPager3 is itself the RecyclerView.
 */
val ViewPager3.recyclerView: RecyclerView get() = this
/**
 * Weak keys let an entry go once its pager is no longer referenced elsewhere.
 */
private val pageLimits = java.util.WeakHashMap<ViewPager3, Int>()
private val transformers = java.util.WeakHashMap<ViewPager3, CarouselPageTransformer>()
/**
 * Reads back only what was set through this property, or 0 if it was never set.
 */
var ViewPager3.offscreenPageLimit: Int
    get() = pageLimits[this] ?: 0
    set(value) { pageLimits[this] = value; setOffscreenPageLimit(value) }

fun ViewPager3.setPageTransformer(transformer: CarouselPageTransformer) {
    // Stored before attach so PageScrollCallback can find it by pager.
    transformers[this] = transformer
    transformer.attach(this)
}

fun ViewPager3.registerPageCallback(callback: PageScrollCallback) {
    // The pager is set before the listener is added, so the first callback already has it.
    callback.pager = this
    addPageChangeListener(callback)
}

/** The banner pictures of a content, in the picture pager. */
class ContentImagesAdapter(private val items: List<Any>, private val callback: ContentCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(RoundFrame(parent.context).apply {
            // 40 dp corner radius.
            radius = parent.resources.displayMetrics.density * 40
            addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each item's toString is used as the image URL.
        val url = items[position].toString()
        // Child 0 is the ImageView added in onCreateViewHolder.
        val image = (holder.itemView as ViewGroup).getChildAt(0) as ImageView
        image.load(url)
        // The position is the one captured at bind time.
        image.setOnClickListener { callback.onShowMenu(it, url, position) }
    }
}

/**
 * The content's playlist in a bottom sheet: one row a track, a tap plays it. [onState] hears the
 * sheet's state with its collapsed height.
 */
class SheetContentPlaylistUI(context: Context, private val onState: (Int, Int) -> Unit) : BaseUI(context) {
    private val list = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // -1 is opaque white.
        setBackgroundColor(-1)
    }
    private val behavior = BottomSheetBehavior<View>().apply {
        isHideable = true
        // The sheet starts hidden; setPlaylist shows it only when there are tracks.
        state = BottomSheetBehavior.STATE_HIDDEN
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Reports the new state with the current peek height.
            override fun onStateChanged(bottomSheet: View, newState: Int) = onState(newState, peekHeight)
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun getView(): View = list

    fun behavior(): BottomSheetBehavior<View> = behavior

    fun setPlaylist(items: List<Content.MediaItem>?) {
        // Old rows are cleared so repeated calls replace the list instead of appending to it.
        list.removeAllViews()
        val pad = (context.resources.displayMetrics.density * 16).toInt()
        items?.forEach { item ->
            list.addView(TextView(context).apply {
                text = item.title
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    // The track URL serves as both media id and URI, with the title as metadata.
                    PlayerManager.instance.play(
                        androidx.media3.common.MediaItem.Builder().setMediaId(item.url).setUri(item.url)
                            .setMediaMetadata(androidx.media3.common.MediaMetadata.Builder().setTitle(item.title).build()).build()
                    )
                }
            })
        }
        // Four paddings: at density 2, pad is 32 px and the peek is 128 px. Null or empty gives 0
        // and a hidden sheet.
        behavior.peekHeight = if (items.isNullOrEmpty()) 0 else pad * 4
        // The peek height is set first, so the collapsed state uses the new value.
        behavior.state = if (items.isNullOrEmpty()) BottomSheetBehavior.STATE_HIDDEN else BottomSheetBehavior.STATE_COLLAPSED
    }
}
