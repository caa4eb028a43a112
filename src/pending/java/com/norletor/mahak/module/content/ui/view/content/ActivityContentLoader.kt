package com.norletor.mahak.module.content.ui.view.content

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.f
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.base.ui.BaseThemedActivity
import app.content.intent.ContentIntentFactory
import theme.AppTheme
import app.content.viewmodel.AttachmentViewModel

class ActivityContentLoader : BaseThemedActivity() {

	companion object

	private lateinit var viewModel: AttachmentViewModel
	private var finishOnBack = false

	@Composable
	private fun buildScaffold(
		activity: ActivityContentLoader,
		contentId: Long,
		shelfId: Long,
		relId: Long
	) {
		AppTheme {
			buildContentArea(activity, contentId, shelfId, relId)
		}
	}

	@Composable
	private fun buildContentArea(
		activity: ActivityContentLoader,
		contentId: Long,
		shelfId: Long,
		relId: Long
	) {
		Surface(
			modifier = Modifier.f(),
			color = MaterialTheme.colorScheme.a()
		) {
			buildBottomBar(activity, contentId, shelfId, relId)
		}
	}

	@Composable
	private fun buildBottomBar(
		activity: ActivityContentLoader,
		contentId: Long,
		shelfId: Long,
		relId: Long
	) {
		// When the item is ready, this activity finishes and hands off to the attachment.
		ContentLoader(
			modifier = Modifier,
			viewModel = activity.viewModel,
			onItemReady = {
				finishWithAttachment(
					activity, contentId, shelfId, relId
				)
			}
		)
	}

	private fun finishWithAttachment(
		activity: ActivityContentLoader,
		contentId: Long,
		shelfId: Long,
		relId: Long
	) {
		// Finishing is requested first. The activity still serves as the context for opening the
		// attachment. Nothing opens when there is no current item or it has no first attachment.
		activity.finishAfterTransition()
		activity.viewModel.getCurrentItem()?.let {
			it.firstAttachment?.let { file ->
				ContentIntentFactory.openAttachment(activity, contentId, it.type, file, shelfId, relId)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Absent extras read as 0. Only contentId is checked.
		val contentId = intent.getLongExtra("com.norletor.mahak.extra.CONTENT_ID", 0L)
		val shelfId = intent.getLongExtra("com.norletor.mahak.extra.SHELF_ID", 0L)
		val relId = intent.getLongExtra("com.norletor.mahak.extra.REL_ID", 0L)
		// A missing or non-positive id returns before the view model or content is set, so nothing
		// below may touch viewModel on this path.
		if (contentId <= 0) return
		viewModel = AttachmentViewModel.factory(this, contentId)
		setContent {
			buildScaffold(this@ActivityContentLoader, contentId, shelfId, relId)
		}
	}

	/**
	 * Back-finish is ignored unless finishOnBack is set.
	 */
	override fun finishWithTransition() {
		if (finishOnBack) {
			super.finishWithTransition()
		}
	}

}
