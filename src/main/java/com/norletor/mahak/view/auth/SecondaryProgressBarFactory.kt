/*
 * Builds a MaterialProgressBar whose indeterminate drawable is an IndeterminateProgressDrawable
 * made from the four constructor values, with intrinsic padding off; ActivityAuthUI calls it
 * through invoke for the loading bar near the bottom of the screen.
 */
package com.norletor.mahak.view.auth

import android.content.Context
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

class SecondaryProgressBarFactory(
    private val thickness: Float,
    private val rounded: Boolean,
    private val inset: Float,
    private val reversed: Boolean
) : (Context) -> MaterialProgressBar {

    override fun invoke(context: Context): MaterialProgressBar = MaterialProgressBar(context).apply {
        indeterminateDrawable = IndeterminateProgressDrawable(context, thickness, rounded, inset, reversed)
        setUseIntrinsicPadding(false)
    }
}
