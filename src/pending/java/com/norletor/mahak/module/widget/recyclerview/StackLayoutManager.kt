/*
 * Lays out RecyclerView items as a stack: every item starts at the same centred base rect and is
 * then shifted along one axis. The shift comes from an interpolator applied to the item's distance
 * from a fractional scroll position. Finger scrolls and the animated scrollToPosition only change
 * that position and then trigger onLayoutChildren. onLayoutChildren measures item 0 to get the
 * base rect, picks a window of up to visibleCount adapter positions around the position, rebuilds
 * the children and offsets each one. Later items are brought to the front so they cover earlier
 * ones, and a pluggable transformer gets the same distance for further per-item effects.
 */
package com.norletor.mahak.module.widget.recyclerview

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import stack.ItemTransformer
import stack.LayoutAttachCallback
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.roundToLong

class StackLayoutManager : RecyclerView.LayoutManager() {

    /**
     * Holds the shared time interpolators; the exponential ones map 0 to 0 and 1 to 1.
     */
    private object StringBuilderAppender {
        val mirrored = MirroredInterpolator()
        val sharp = ExponentialInterpolator(60f)
        val gentle = ExponentialInterpolator(20f)
        val linear = LinearInterpolator()

        class MirroredInterpolator : TimeInterpolator {
            // Divides out 1 - 1/60, the inner term's value at the far end, so the curve ends
            // exactly at 1.
            private val normalization = 1f / (0 * 1f + ((-Math.pow(60.0, -1.0)).toFloat() + 1))

            // Mirrors the exponential ease-out: it evaluates the curve at 1 - t and subtracts the
            // result from 1, so t = 0 gives 0 and t = 1 gives 1, with slow change at the start and
            // fast change at the end.
            override fun getInterpolation(t: Float): Float {
                val t = 1f - t
                return 1f - (0 * t + ((-Math.pow(60.0, -t.toDouble())).toFloat() + 1f)) * normalization
            }
        }

        /**
         * Normalised exponential ease-out, (1 - base^-t) / (1 - base^-1). With base 20 and t = 0.5
         * it gives (1 - 0.224) / 0.95 ≈ 0.82. Inputs outside 0..1 are not clamped, and
         * onLayoutChildren passes such inputs: t = -1 gives (1 - 20) / 0.95 = -20.
         */
        class ExponentialInterpolator(base: Float) : TimeInterpolator {
            private val base = base

            override fun getInterpolation(t: Float): Float {
                val a = Math.pow(
                    base.toDouble(),
                    -1.0
                ).toFloat()
                val b = Math.pow(
                    base.toDouble(),
                    -t.toDouble()
                ).toFloat()
                return (t * 0f + (1f - b)) / (1f - a + 0f)
            }
        }
    }

    /**
     * Size of the window of adapter positions laid out at once; the window starts half of this
     * value before the floored scroll position.
     */
    val visibleCount = 6

    // 是否第一项固定不动，那么效果就是其他项向上或者向左覆盖而上或者盖住左边的
    val firstItemFixed = true

    //速度因子
    val scrollFactor = 1.2f

    // transform elements along scrolling
    var transformer: ((Float, View, StackLayoutManager) -> Unit)? = ItemTransformer(DimensionProviders)

    /**
     * Current scrollToPosition animation, kept so that a new scroll or animation can stop it and
     * isSmoothScrolling can report it.
     */
    var animator: ValueAnimator? = null

    /**
     * Lazily converts 1dp and 10dp to pixels with the system display metrics, not the
     * RecyclerView's own context; the object is handed to the default transformer.
     */
    object DimensionProviders {
        val oneDp by lazy {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics
            )
        }

        val tenDp by lazy {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                Resources.getSystem().displayMetrics
            )
        }
    }

    // Upper bound of the scroll position
    inner class ScrollLimit {
        var value = 0f
    }

    /**
     * Fractional adapter position the stack is scrolled to: the item whose index equals it sits
     * exactly on the base rect.
     */
    inner class ScrollPosition {
        var position = 0f
            set(value) {
                field = value
            }
    }

    /**
     * Maps each item's distance from the scroll position to its offset in onLayoutChildren; the
     * default is the base-20 exponential curve.
     */
    var interpolator: TimeInterpolator =
        StringBuilderAppender.gentle
        set(value) {
            field = value
        }

    /**
     * Padded area of the RecyclerView, recomputed in onLayoutChildren and readable from outside.
     */
    var containerRect = Rect()
        private set

    // Collects base rect of item
    private val baseRect = Rect()

    // Decorated bounds of the base item
    private val itemRect = Rect()

    // Record target rect during scrolling
    private val targetRect = Rect()

    /**
     * Highest scroll position allowed for the current window, set in onLayoutChildren to the
     * window's exclusive end minus one.
     */
    private val scrollLimit = ScrollLimit()

    // Record scrolling process
    private val scrollPosition = ScrollPosition()

    // Checkout if the scrolling orientation is horizontal. by default it is horizontal
    var isHorizontal: Boolean = true
        set(value) {
            field = value
        }

    /**
     * Measured height of item 0, or -1 before the first base measurement.
     */
    private var childHeight = -1

    init {
        // Lazy holder created but never read
        lazy(LayoutAttachCallback(this))
    }

    /**
     * These generators together with checkLayoutParams make every child carry StackLayoutParams.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        StackLayoutParams()

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams =
        StackLayoutParams(c, attrs)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
        StackLayoutParams(lp)

    /**
     * Both scroll callbacks share scrollBy; only the one matching isHorizontal is enabled by the
     * canScroll methods.
     */
    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int = scrollBy(dy.toFloat(), recycler, state)

    /**
     * Animates to the position instead of jumping; see the Float overload.
     */
    override fun scrollToPosition(position: Int) {
        scrollToPosition(position.toFloat())
    }


    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int = scrollBy(dx.toFloat(), recycler, state)

    /**
     * Converts pixels into items by dividing by the base rect's length along the scroll axis and
     * scaling by scrollFactor: with a 500px wide base, a 250px drag moves 0.5 * 1.2 = 0.6 items.
     * The result is clamped to 0..itemCount - 1. When clamping happens the whole distance is
     * reported unconsumed, so RecyclerView treats it as hitting an edge, although the position
     * still moves to the limit.
     */
    private fun scrollBy(
        distance: Float,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // A finger scroll takes over from any running animation, leaving the position where the
        // animation stopped.
        cancelAnimator()
        if (childCount == 0) {
            return 0
        }
        var consume = distance
        val divider = if (!isHorizontal) baseRect.height() else baseRect.width()

        val position = distance / divider.toFloat() * scrollFactor + scrollPosition.position

        val finalPosition = when {
            position < 0 -> {
                consume = 0f
                0f
            }

            position >= itemCount - 1 -> {
                consume = 0f
                itemCount - 1f
            }

            else -> position
        }

        scrollPosition.position = finalPosition
        onLayoutChildren(recycler, state)
        // Distances that were not clamped are returned truncated toward zero.
        return consume.toInt()
    }

    /**
     * Each animation frame writes the animated value into scrollPosition and requests a layout, so
     * onLayoutChildren redraws the stack frame by frame. The duration is 150 ms per item of
     * distance, so going from 2 to 5 takes 450 ms. Targets past the window are pulled back to the
     * scroll limit on each layout.
     */
    private fun scrollToPosition(targetPosition: Float) {
        // 如果动画还在进行中，则取消
        cancelAnimator()

        val animator = ValueAnimator.ofFloat(scrollPosition.position, targetPosition)
        animator.addUpdateListener {
            scrollPosition.position = it.animatedValue as Float
            requestLayout()
        }
        animator.interpolator = StringBuilderAppender.sharp
        animator.duration =
            (abs(targetPosition - scrollPosition.position) * 150).roundToLong()
        this.animator = animator
        animator.start()
    }

    /**
     * The listeners must be removed before end(): end() jumps to the final value and would
     * otherwise push it into scrollPosition, snapping the stack to the target instead of stopping
     * where it is.
     */
    private fun cancelAnimator() {
        animator?.apply {
            if (isRunning) {
                removeAllUpdateListeners()
                removeAllListeners()
                end()
                cancel()
            }
        }
    }

    /**
     * Also counts the custom animation as smooth scrolling, since it does not go through
     * RecyclerView's smooth scroller.
     */
    override fun isSmoothScrolling(): Boolean =
        super.isSmoothScrolling() || animator != null && animator!!.isRunning

    override fun onAdapterChanged(
        oldAdapter: RecyclerView.Adapter<*>?,
        newAdapter: RecyclerView.Adapter<*>?
    ) {
        // Drops all views so that none from the previous adapter survive into the next layout.
        removeAllViews()
    }

    /**
     * Scrolling is allowed on one axis only, chosen by isHorizontal, and not at all for an empty
     * adapter.
     */
    override fun canScrollHorizontally(): Boolean = itemCount != 0 && isHorizontal

    override fun canScrollVertically(): Boolean = itemCount != 0 && !isHorizontal

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean =
        lp is StackLayoutParams

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // An empty adapter clears the stack and skips the rest, which needs item 0.
        if (state.itemCount <= 0) {
            removeAndRecycleAllViews(recycler)
            return
        }

        var updateBaseStatus = false

        // The base rect is measured again only when this block resets the container rect to the
        // padded bounds.
        if (containerRect.width() == 0 || containerRect.height() == 0 || containerRect.width() != width - paddingEnd || containerRect.height() != height - paddingBottom) {
            containerRect.left = paddingStart
            containerRect.top = paddingTop
            containerRect.right = width - paddingEnd
            containerRect.bottom = height - paddingBottom
            updateBaseStatus = true
        }

        if (updateBaseStatus) {
            // Measure the first item to derive the base rect
            val baseView = recycler.getViewForPosition(0)
            addDisappearingView(baseView)

            measureChildWithMargins(baseView, 0, 0)
            val _w = baseView.measuredWidth
            childHeight = baseView.measuredHeight

            // Centres the item in the container; a container 1000 wide with an item 600 wide gives
            // x = paddingStart + 200.
            val x = paddingStart + 0 + (containerRect.width() - _w).absoluteValue / 2
            val y = paddingTop + 0 + (containerRect.height() - childHeight) / 2
            val w = _w - 0
            val h = childHeight - 0

            baseRect.setEmpty()
            baseRect.set(x, y, x + w, y + h)

            // A view that was never laid out has zero bounds, so they are set to the measured
            // size; otherwise getDecoratedBoundsWithMargins would return a rect with no width or
            // height and every offset would be 0.
            baseView.apply {
                if (right == 0) {
                    left = 0
                    right = _w
                }
                if (bottom == 0) {
                    top = 0
                    bottom = childHeight
                }
            }


            // itemRect includes decoration insets and margins, and its length along the axis is
            // one full step of offset.
            getDecoratedBoundsWithMargins(baseView, itemRect)

            removeAndRecycleView(baseView, recycler)

        }

        // With 20 items at position 7.4, floor gives 7, the window starts at 7 - 3 = 4 and ends
        // before 10, so items 4 to 9 are laid out and the limit becomes 9.
        val visibleItemCount: Int =
            visibleItemCount()

        // calculate the scroll limit
        when {
            visibleItemCount == 0 -> {
                scrollLimit.value = 0f
            }

            else -> {
                scrollLimit.value = (visibleItemCount - 1f).coerceAtLeast(0f)
                scrollLimit.value.coerceAtMost(visibleItemCount - 1f).coerceAtLeast(0f)
            }
        }

        // Same start as in visibleItemCount: half a window before the floored position, pulled
        // back so that a full window still fits before itemCount, and never below 0.
        var firstItemPosition =
            (floor(scrollPosition.position).toInt()).coerceAtLeast(0).coerceAtMost(itemCount)
        firstItemPosition = firstItemPosition - visibleCount / 2
        firstItemPosition = firstItemPosition.coerceAtMost(itemCount - visibleCount).coerceAtLeast(0)

        val lastItemPosition = visibleItemCount()
        // The position is brought back into 0..scrollLimit, so an animation aimed past the window
        // stops visually at the limit.
        val overScroll = when {
            scrollPosition.position < 0 -> (scrollPosition.position - 0f).absoluteValue
            scrollPosition.position > scrollLimit.value -> (scrollPosition.position - scrollLimit.value).absoluteValue
            else -> 0f
        }

        if (overScroll.compareTo(0) != 0) {
            // Resume real scroll position if elements stop scrolling at the scrolling edge
            val _value = scrollPosition.position.run {
                this.coerceAtMost(scrollLimit.value).coerceAtLeast(0f)
            }
            if (_value.compareTo(scrollPosition.position) != 0) {
                scrollPosition.position = _value
            }
        }

        // Scrap all attached views
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            detachAndScrapView(child, recycler)
        }

        for (i in firstItemPosition until lastItemPosition) {
            if (i >= state.itemCount) {
                // Skip any out range item
                continue
            }
            val view = when {
                state.itemCount == 0 -> continue
                else -> recycler.getViewForPosition(i)
            }

            val child = view
            // Scrapped views are detached, so this branch runs for reused and new views alike: the
            // child is measured and given the base rect widened by its background padding.
            if (child.parent == null) {
                // The index i % visibleCount only seeds the child order; bringToFront below
                // reorders the children.
                addView(child, i % visibleCount)
                measureChildWithMargins(child, 0, 0)
                targetRect.setEmpty()
                child.background?.apply {
                    getPadding(targetRect)
                }

                layoutDecorated(
                    child,
                    baseRect.left - targetRect.left,
                    baseRect.top - targetRect.top,
                    baseRect.right + targetRect.right,
                    baseRect.bottom + targetRect.bottom
                )
            }

            // Element
            if (child != null) {
                // Each later item moves to the top of the drawing order, so higher positions cover
                // lower ones.
                child.bringToFront()

                val absoluteOffset = i.toFloat()
                val scrollOffset = scrollPosition.position

                targetRect.setEmpty()
                val _scalingItemRatio: Float =
                    (absoluteOffset - scrollOffset)


                // With the default curve and a 600px item, ratio 0 gives offset 0, ratio 0.5 gives
                // 0.18 of 600 ≈ 110px and ratio 1 gives a full 600px. Ratio 2 gives 1 - (-20) = 21
                // widths, far off screen. Items behind the position get a small negative offset,
                // since the curve slightly exceeds 1 past t = 1 (ratio -1 gives about -0.05).
                val position = 1f - interpolator.getInterpolation(1f - _scalingItemRatio)
                val step: Float =
                    position * (if (!isHorizontal) itemRect.height() else itemRect.width())
                // With firstItemFixed the multiplier is 1; otherwise item 0's step is multiplied
                // by the item length once more.
                val multi =
                    if (absoluteOffset < 1 && !firstItemFixed) if (!isHorizontal) itemRect.height() else itemRect.width() else 1
                var offset =
                    (step * multi).toInt()
                // When fixed, item 0 is never pushed forward along the axis, only kept at or
                // behind the base.
                if (firstItemFixed && absoluteOffset < 1f && offset > 0) {
                    offset = 0
                }

                //如果是水平显示，那么目标平移量将是消耗的X轴滚动量和堆积的滚动量
                targetRect.set(baseRect)
                if (!isHorizontal) {
                    targetRect.offset(0, offset)
                } else {
                    //水平显示
                    targetRect.offset(offset, 0)
                }


                // 使用 setLeftTopRightBottom() 设置边界
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Bounds are written directly instead of through layoutDecorated, so they
                    // replace the padded bounds set when the child was added.
                    child.setLeftTopRightBottom(
                        targetRect.left, targetRect.top, targetRect.right, targetRect.bottom
                    )
                } else {
                    // 低版本回退方案
                    child.left = targetRect.left
                    child.top = targetRect.top
                    child.right = targetRect.right
                    child.bottom = targetRect.bottom
                }

                val stackLayoutParams = child.layoutParams as StackLayoutParams

                if (scrollOffset > absoluteOffset) {
                    StringBuilderAppender.linear.getInterpolation(scrollOffset - absoluteOffset)
                        .coerceAtMost(1f).coerceAtLeast(0f)
                }

                // The transformer gets the same distance that drove the offset, after the bounds
                // are final.
                transformer?.invoke(_scalingItemRatio, child, this)
            }
        }

    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        // With items present, every spec mode is treated as exact, so wrap_content still takes the
        // full size offered: AT_MOST 1080 gives 1080.
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        if (state.itemCount <= 0) {
            return
        }

        //基本上要全屏展示
        val width = View.MeasureSpec.getSize(widthSpec)
        val height = View.MeasureSpec.getSize(heightSpec)

        setMeasuredDimension(width, height)
    }

    // 计算可见项的结束位置（不包含）
    private fun visibleItemCount(): Int {
        // Returns the exclusive end of the window that onLayoutChildren starts: min(visibleCount,
        // itemCount) when the window starts at 0, otherwise half a window past the floored
        // position, capped at itemCount. With 4 items the start is 0 and the end is 4.
        val firstItemPosition =
            (floor(scrollPosition.position).toInt()).coerceAtLeast(0).coerceAtMost(itemCount)
        return if ((firstItemPosition - visibleCount / 2).coerceAtMost(itemCount - visibleCount)
                .coerceAtLeast(0) == 0
        ) {
            visibleCount.coerceAtMost(itemCount)
        } else {
            itemCount.coerceAtMost(
                firstItemPosition + visibleCount / 2
            )
        }
    }

    /**
     * Adds no fields; the constructors mirror the three layout-params generators, and the default
     * uses wrap_content in both directions.
     */
    private class StackLayoutParams : RecyclerView.LayoutParams {

        constructor() : super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        constructor(lp: ViewGroup.LayoutParams) : super(lp)

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
    }

}
