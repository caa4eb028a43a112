/*
 * Function object that builds the horizontal MaterialProgressBar used by the live class layout,
 * giving it an indeterminate horizontal drawable and no intrinsic padding.
 */
package com.norletor.mahak.module.school.ui.view.live

import android.content.Context
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles

object ProgressBarFactory : (Context) -> MaterialProgressBar {
    override fun invoke(context: Context): MaterialProgressBar {
        return MaterialProgressBar(context, null, ProgressBarStyles.HORIZONTAL).apply {
            indeterminateDrawable = IndeterminateHorizontalProgressDrawable(context)
            setUseIntrinsicPadding(false)
        }
    }
}
