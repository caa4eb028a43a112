/*
 * Builds a MaterialProgressBar for a context, using an IndeterminateProgressDrawable made from the
 * four constructor values; because the class is itself a function from Context, an instance can be
 * called directly, as in ProgressBarFactory(...)(context).
 */
package com.norletor.mahak.module.content.ui.view.notation

import android.content.Context
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

class ProgressBarFactory(
    private val width: Float,
    private val showTrack: Boolean,
    private val speed: Float,
    private val reverse: Boolean,

    ) : (Context) -> MaterialProgressBar {

    override fun invoke(it: Context): MaterialProgressBar {

        val indeterminateDrawable = IndeterminateProgressDrawable(
            it,
            width,
            showTrack,
            speed,
            reverse
        )

        return MaterialProgressBar(it).apply {
            setIndeterminateDrawable(indeterminateDrawable)
            useIntrinsicPadding=false
        }

    }
}
