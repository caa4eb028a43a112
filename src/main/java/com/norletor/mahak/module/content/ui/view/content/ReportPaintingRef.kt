/*
 * Function object that passes a metadata item to the callback's onItemSelected.
 */
package com.norletor.mahak.module.content.ui.view.content

import app.content.model2.Metadata

internal class ReportPaintingRef(private val callback: ContentCallback) : (Metadata) -> Unit {
	override fun invoke(metadata: Metadata) {
		callback.onItemSelected(metadata)
	}
}
