/*
 * Base view for a rating: setRate stores a new Rate and asks the subclass to draw it through
 * renderRate.
 */
package com.norletor.mahak.view.custom

import android.content.Context
import com.norletor.mahak.core.data.model.Rate
import base.MembersView

abstract class RateUI(context: Context, private val ratingCallback: ((Int) -> Unit)?) : MembersView(context) {
    private var rate: Rate? = null

    fun setRate(ra: Rate?) {
        // An equal value, or null again while still null, skips rendering.
        if (rate != ra){
            rate = ra
            renderRate(rate)
        }
    }

    abstract fun renderRate(rate: Rate?)

    abstract fun setInteractive(b: Boolean)
}
