/*
 * Shows one picture full screen from a URL passed in an intent extra. start builds that intent,
 * onCreate reads the extra and composes PicViewer inside AppTheme, and closing the viewer finishes
 * the activity with its exit transition.
 */
package com.norletor.mahak.core.ui.picviewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.base.ui.BaseThemedActivity
import app.ui.theme.AppTheme
import viewer.PicViewer

class ActivityPicViewer : BaseThemedActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// If the extra is missing, onCreate returns before setContent, so no content is set.
		val url = intent.getStringExtra("EXTRA_URL") ?: return

		setContent {
			this.composeScreen(url)
		}
	}

	@Composable
	private fun composeScreen(url: String) {
		AppTheme {
			this.composeViewer(url)
		}
	}

	@Composable
	private fun composeViewer(url: String) {
		// Keying remember on the activity keeps the same lambda across recompositions, so
		// PicViewer gets a stable onClose.
		val onClose = remember(this) {
			{ this.closeViewer() }
		}

		PicViewer(
			url = url,
			onClose = onClose,
		)
	}

	private fun closeViewer() {
		this.finishAfterTransition()
	}

	companion object {

		fun start(context: Context, url: String) {
			// The extra key must match the one onCreate reads.
			context.startActivity(Intent(context, ActivityPicViewer::class.java).putExtra("EXTRA_URL", url))
		}
	}
}
