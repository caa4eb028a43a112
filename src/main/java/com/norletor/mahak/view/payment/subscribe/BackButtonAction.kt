/*
 * Click handler that triggers the back press of its context when that context is an Activity, and
 * does nothing otherwise.
 */
package com.norletor.mahak.view.payment.subscribe

import android.app.Activity
import android.content.Context
import android.view.View

class BackButtonAction(private val context: Context): (View)->Unit {

    override fun invoke(it: View)  {
        val activity = context
        if (activity is Activity) {
            activity.onBackPressed()
        }
    }

}
