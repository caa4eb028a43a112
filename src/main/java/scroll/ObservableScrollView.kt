/*
 * Lets a scrolling view report its offset, its touches and the end of its scrolling to one
 * ScrollCallbacks. Both views pass their scroll and touch events to their own ScrollReporter,
 * which forwards them and posts a delayed stop message on the view.
 */
package scroll

import android.content.Context
import android.view.MotionEvent
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView

/** Time without scrolling after which scrolling counts as stopped. */
private const val STOP_DELAY_MS = 100L

/** Tells [callbacks] about scrolling and touches (see ScrollCallbacks). */
private class ScrollReporter(private val view: android.view.View) {
    var callbacks: ScrollCallbacks? = null
    /**
     * The callbacks are read when this runs, so clearing them before the delay ends means no stop
     * calls are made.
     */
    private val stopped = Runnable {
        callbacks?.onScrollStopped()
        callbacks?.onScrollEnded()
    }

    /**
     * Each scroll reposts the stop runnable, so onScrollStopped and onScrollEnded fire once, 100
     * ms after the last scroll event.
     */
    fun scrolled(scrollY: Int) {
        callbacks?.onScrollChanged(scrollY)
        view.removeCallbacks(stopped)
        view.postDelayed(stopped, STOP_DELAY_MS)
    }

    /**
     * Only down, up and cancel are reported; move and other actions are ignored.
     */
    fun touched(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> callbacks?.onDownMotionEvent()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                callbacks?.onUpOrCancelMotionEvent()
                callbacks?.onTouchReleased()
            }
        }
    }
}

/** A ScrollView that reports its scrolling to ScrollCallbacks. */
open class ObservableScrollView(context: Context) : ScrollView(context) {
    private val reporter = ScrollReporter(this)

    fun setScrollViewCallbacks(callbacks: ScrollCallbacks?) {
        reporter.callbacks = callbacks
    }

    /** Scrolls smoothly to ([x], [y]). */
    fun animateScrollTo(x: Int, y: Int) = smoothScrollTo(x, y)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        reporter.scrolled(t)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The touch is reported before the view handles it, whatever super returns.
        reporter.touched(ev)
        return super.dispatchTouchEvent(ev)
    }
}

/** A RecyclerView that reports its scrolling (its vertical scroll offset) to ScrollCallbacks. */
open class ObservableRecyclerView(context: Context) : RecyclerView(context) {
    private val reporter = ScrollReporter(this)

    fun setScrollViewCallbacks(callbacks: ScrollCallbacks?) {
        reporter.callbacks = callbacks
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // onScrolled gives only the change since the last call, so the total offset is read from
        // the view.
        reporter.scrolled(computeVerticalScrollOffset())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        reporter.touched(ev)
        return super.dispatchTouchEvent(ev)
    }
}
