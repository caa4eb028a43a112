/*
 * Function object that forwards a metadata item and its index to the callback's onItemClick.
 */
package com.norletor.mahak.module.content.ui.view.content

import app.content.model2.Metadata

internal class ClickPaintingRef(private val callback: ContentCallback) : (Metadata, Int) -> Unit {
	override fun invoke(metadata: Metadata, index: Int) {
		callback.onItemClick(metadata, index)
	}
}
