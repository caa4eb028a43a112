/*
 * Keeps an observable list that reports its size to one listener after each insert, remove or
 * whole-list change, via a callback it registers on itself at construction; removeAll is redefined
 * to drop a contiguous range.
 */
package com.norletor.mahak.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import timber.log.Timber

class ObservabelSelectableItem<T> : ObservableArrayList<T>() {

    private val changeCallback = ChangeCallback()

    init {
        addOnListChangedCallback(changeCallback)
    }

    // Removes the range spanned by the first and last index of the given elements.
    override fun removeAll(elements: Collection<T>): Boolean {
        return if (elements.isNotEmpty()) {
                // Indices come from the first and last elements alone, so everything between them
                // goes: in [a, b, c, d], removeAll([b, d]) removes b, c and d.
                val firstIndex = indexOf(elements.first())
                val lastIndex = indexOf(elements.last())
                Timber.e("first index: $firstIndex and last index: $lastIndex")
                removeRange(firstIndex, lastIndex + 1)
                // Returns true for any non-empty argument.
                true
            } else false
    }

    /**
     * Range changes and moves keep the size, so they notify nothing.
     */
    inner class ChangeCallback : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>?) {
            sender?.let {
                changedSizeListener?.invoke(sender.size)
            }
        }

        override fun onItemRangeChanged(
            sender: ObservableList<T>?,
            positionStart: Int,
            itemCount: Int
        ) {
        }

        override fun onItemRangeInserted(
            sender: ObservableList<T>?,
            positionStart: Int,
            itemCount: Int
        ) {
            sender?.let {
                changedSizeListener?.invoke(sender.size)
            }
        }

        override fun onItemRangeMoved(
            sender: ObservableList<T>?,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int
        ) {
        }

        override fun onItemRangeRemoved(
            sender: ObservableList<T>?,
            positionStart: Int,
            itemCount: Int
        ) {
            Timber.e("on item range removed. item count: $itemCount  and sender size: ${sender?.size}  and list size: ${size}")
            sender?.let {
                changedSizeListener?.invoke(sender.size)
            }
        }
    }

    /**
     * Read at each notification, so it can be set or replaced any time after construction; null
     * drops the updates.
     */
    var changedSizeListener: ((Int) -> Unit)? = null
}
