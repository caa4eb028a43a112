/*
 * Click handler that ignores the clicked view and passes its fixed star index to the rating
 * callback.
 */
package com.norletor.mahak.view.other.works

import android.view.View

class RateClickAction(private val index:Int,private val onRate:(Int) -> Unit): (View) -> Unit {
    override fun invoke(it: View) {
        onRate.invoke(index)
    }
}
