/*
 * Function object that calls the callback's onShowAllPaintings.
 */
package com.norletor.mahak.module.content.ui.view.content

internal class GoToPaintingsRef(private val callback: ContentCallback) : () -> Unit {
	override fun invoke() {
		callback.onShowAllPaintings()
	}
}
