/*
 * Handles deep links whose first path segment is "porsline". A three-segment link becomes an
 * action string that ActionDispatcher runs, and any error it reports is shown as an alert dialog
 * carrying the throwable's message.
 */
package com.norletor.mahak.core.ui.util

import android.content.Context
import app.action.ActionDispatcher
import app.deeplink.router.DeepLinkHandler
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.showDialog

class DeepLinkHandlerPorsline : DeepLinkHandler() {

	override fun handle(context: Context, segments: List<String>): Boolean {
		// The && short-circuits, so any other first segment returns false and the link is left for
		// other handlers.
		return segments[0] == "porsline" && this.handlePorslineLink(context, segments)
	}

	private fun handlePorslineLink(context: Context, segments: List<String>): Boolean {
		// Links of any other length are still claimed (true) but do nothing.
		if(segments.size == 3) {
			// Example: segments [porsline, x, 42] give the PORSLINE action id, a colon, then 42;
			// the middle segment is not used.
			val action = "${Action.PORSLINE.id}:${segments[2]}"
			ActionDispatcher.execute(context, action) { this.showError(context, it) }
		}

		return true
	}

	private fun showError(context: Context, throwable: Throwable) {
		context.showDialog { this@DeepLinkHandlerPorsline.fillAlert(throwable, this) }
	}

	private fun fillAlert(throwable: Throwable, fillAlert: DialogAlert.Builder) {
		fillAlert.message = throwable.message
	}
}
