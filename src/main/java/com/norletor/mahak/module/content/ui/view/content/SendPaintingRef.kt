/*
 * Function object that calls the callback's onRetry.
 */
package com.norletor.mahak.module.content.ui.view.content

internal class SendPaintingRef(private val callback: ContentCallback) : () -> Unit {
	override fun invoke() {
		callback.onRetry()
	}
}
