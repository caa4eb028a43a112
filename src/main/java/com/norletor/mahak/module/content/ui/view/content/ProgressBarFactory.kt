/*
 * Builds MaterialProgressBar instances whose indeterminate drawable uses the thickness, round-cap,
 * speed and track settings given at construction, with intrinsic padding off. Because it is a
 * (Context) -> MaterialProgressBar function, it can be passed wherever such a lambda is expected;
 * invoke delegates to createProgressBar.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

class ProgressBarFactory(
	private val thickness: Float,
	private val useRoundCap: Boolean,
	private val speed: Float,
	private val showTrack: Boolean
) : (Context) -> MaterialProgressBar {
	fun createProgressBar(context: Context): MaterialProgressBar {
		return MaterialProgressBar(context).apply {
			indeterminateDrawable = IndeterminateProgressDrawable(
				context,
				thickness,
				useRoundCap,
				speed,
				showTrack
			)
			setUseIntrinsicPadding(false)
		}
	}
	override fun invoke(context: Context): MaterialProgressBar {
		return createProgressBar(context)
	}
}
