/*
 * Holds a fixed set of drawable settings and builds a new progress bar for each Context it is
 * called with, so one factory can make several bars of the same style.
 */
package com.norletor.mahak.module.content.ui.view.contents

import android.content.Context
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

/**
 * Creates a [MaterialProgressBar] with an indeterminate drawable built from the given values.
 */
class MaterialProgressFactory(
    private val size: Float,
    private val circular: Boolean,
    private val strokeWidth: Float,
    private val reversed: Boolean
) : (Context) -> MaterialProgressBar {

    /**
     * Implementing the function type lets callers build a bar by calling the factory directly, as
     * in factory(context).
     */
    override fun invoke(context: Context): MaterialProgressBar {
        return MaterialProgressBar(context).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(
                context,
                size, circular, strokeWidth, reversed
            )
            useIntrinsicPadding = false
        }
    }
}
