package recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Used by ActivityFenraNiaUI (the night story screen).

/**
 * Keeps [horizontalMarginPx] pixels clear on both sides of every page of a horizontal pager, so
 * the neighbouring pages peek in beside the current one.
 */
class HorizontalMarginItemDecoration(private val horizontalMarginPx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = horizontalMarginPx
        outRect.left = horizontalMarginPx
    }
}
