package recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

// Used by ActivityLastMessage.

/**
 * A divider drawable under each row of a vertical list, kept [leftInset]/[rightInset] pixels clear
 * of the sides (the side the avatar sits on); none after the last row.
 */
class InsetDividerDecoration(context: Context, private val orientation: Int = RecyclerView.VERTICAL) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = null
    private var leftInset = 0
    private var rightInset = 0
    private val height = context.resources.displayMetrics.density.toInt().coerceAtLeast(1)

    fun setDividerDrawable(drawable: Drawable) { divider = drawable }
    fun setLeftInset(px: Int) { leftInset = px }
    fun setRightInset(px: Int) { rightInset = px }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        if (orientation != RecyclerView.VERTICAL) return
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom + child.translationY.toInt()
            d.setBounds(parent.paddingLeft + leftInset, top, parent.width - parent.paddingRight - rightInset, top + height)
            d.draw(c)
        }
    }
}
