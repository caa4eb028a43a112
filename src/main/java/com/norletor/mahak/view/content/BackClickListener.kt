/*
 * Turns a tap on any view into a back press when the held context is an Activity, and otherwise
 * does nothing.
 */
package com.norletor.mahak.view.content

import android.app.Activity
import android.content.Context
import android.view.View

class BackClickListener (
    private val context: Context
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (context is Activity) context.onBackPressed()
    }
}
