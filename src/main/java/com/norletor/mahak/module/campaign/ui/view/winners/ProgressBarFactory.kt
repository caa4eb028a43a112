/*
 * A function object that builds a MaterialProgressBar whose indeterminate drawable is configured
 * from the four constructor values. Because it is a (Context) -> MaterialProgressBar, it can be
 * passed straight to ankoView as the view factory.
 */
package com.norletor.mahak.module.campaign.ui.view.winners

import android.content.Context
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

internal class ProgressBarFactory(
    val strokeWidth: Float,
    val isGrowing: Boolean,
    val lineInset: Float,
    val isReversed: Boolean
) : (Context) -> MaterialProgressBar {
    /**
     * Every call creates a new bar, using the Context the caller supplies, and turns off its
     * intrinsic padding after the drawable is set.
     */
    override fun invoke(context: Context): MaterialProgressBar {
        return MaterialProgressBar(context).apply {
            setIndeterminateDrawable(
                IndeterminateProgressDrawable(
                    context,
                    strokeWidth,
                    isGrowing,
                    lineInset,
                    isReversed
                )
            )
            setUseIntrinsicPadding(false)
        }
    }
}
