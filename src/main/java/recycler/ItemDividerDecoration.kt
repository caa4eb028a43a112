/*
 * Draws a filled rectangle between list rows. getItemOffsets reserves room after every row except
 * the last, and onDraw paints a rectangle of [size] inside that room, moved in by [padding], so
 * both must agree on size, padding and the orientation test. Any orientation other than 1 is
 * handled as horizontal.
 */
package recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line between the rows of a list ([orientation] 1: a vertical list, lines across; 0: a
 * horizontal list, lines down), with its thickness, color and the padding around it.
 */
class ItemDividerDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Defaults to one dp in pixels, for example 2.0 on a density-2 screen.
     */
    private var size = context.resources.displayMetrics.density
    private val padding = Rect()

    fun setDividerSize(px: Number) {
        size = px.toFloat()
    }

    fun setDividerPadding(left: Int, top: Int, right: Int, bottom: Int) = padding.set(left, top, right, bottom)

    fun setDividerColor(color: Int) {
        paint.color = color
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, as during removal, counts as last and gets no divider.
        // With no adapter, the count is taken as 0.
        return position == RecyclerView.NO_POSITION || position == (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) return
        val space = size.toInt()
        // The room is the size plus the padding on both ends along the list, for example size 2
        // with top 4 and bottom 4 gives 10. Fractional sizes are truncated here but drawn in full.
        if (orientation == 1) outRect.set(0, 0, 0, space + padding.top + padding.bottom)
        else outRect.set(0, 0, space + padding.left + padding.right, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            if (orientation == 1) {
                // Translation is added so the line follows a row while it animates.
                val top = child.bottom + padding.top + child.translationY
                canvas.drawRect(child.left + padding.left.toFloat(), top, child.right - padding.right.toFloat(), top + size, paint)
            } else {
                val left = child.right + padding.left + child.translationX
                canvas.drawRect(left, child.top + padding.top.toFloat(), left + size, child.bottom - padding.bottom.toFloat(), paint)
            }
        }
    }
}
