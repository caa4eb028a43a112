package click

import android.view.View

/**
 * Click on one item of a list shown by the campaign screen (sources, works, works to review).
 */
interface ItemClickListener<T> {
    fun onItemClick(view: View, item: T, position: Int)
}
