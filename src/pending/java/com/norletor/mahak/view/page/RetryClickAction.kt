/*
 * Retry-tap handler that hides the retry layout and then calls the owning page's onRetry.
 */
package com.norletor.mahak.view.page

import android.view.View
import org.jetbrains.anko._LinearLayout

class RetryClickAction(private val retryView: _LinearLayout,private val owner:ActivityPageUI): (View) -> Unit {
    override fun invoke(it: View) {
        retryView.visibility = View.GONE
        owner.onRetry()
    }
}
