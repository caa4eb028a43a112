package ui.base

import android.view.View

/** Told which item of a list was tapped, and on which view. */
interface OnItemClickListener<T> {
    fun onItemClick(view: View, item: T)
}
