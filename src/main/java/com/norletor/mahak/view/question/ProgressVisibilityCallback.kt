/*
 * Makes the progress bar VISIBLE when the new value is true and GONE when false; the old value is
 * unused.
 */
package com.norletor.mahak.view.question

import android.view.View
import ir.afraapps.gviews.progressbar.MaterialProgressBar

class ProgressVisibilityCallback(private val view: MaterialProgressBar) : (Boolean, Boolean) -> Unit {

    override fun invoke(oldValue: Boolean, newValue: Boolean) {

        view.setVisibility(if (newValue) View.VISIBLE else View.GONE)
    }
}
