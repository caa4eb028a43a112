/*
 * Shows a full-screen loading picture with a progress bar for one content item, then hands off to
 * that item's attachment. onCreate reads the content id, gets an AttachmentViewModel for it and
 * composes AppTheme, then a Surface, then ContentLoader. ContentLoader watches the view model's
 * download state to move and recolour the bar. When the state turns empty it calls
 * finishWithAttachment, which closes this activity and opens the item's first attachment.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.base.ui.BaseThemedActivity
import app.content.intent.ContentIntentFactory
import app.ui.theme.AppTheme
import app.content.viewmodel.AttachmentViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.asFlow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.norletor.mahak.core.R
import app.content.model2.ContentState as DownloadContentState

class ActivityContentLoader : BaseThemedActivity() {

	companion object

	/**
	 * Set in onCreate before setContent; as a lateinit it throws if read before that, including
	 * after onCreate returns early for a bad id.
	 */
	private lateinit var viewModel: AttachmentViewModel
	/**
	 * Gate for finishWithTransition; while it is false the base class's finishing step is skipped.
	 */
	private var finishOnBack = false

	/**
	 * The ids pass unchanged through each composable layer so the retry callback at the bottom can
	 * use them.
	 */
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
			modifier = Modifier.fillMaxSize(),
			color = MaterialTheme.colorScheme.background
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
		ContentLoader(
			modifier = Modifier,
			viewModel = activity.viewModel,
			onRetry = {
				finishWithAttachment(
					activity, contentId, shelfId, relId
				)
			}
		)
	}

	/**
	 * Runs as the loader's onRetry. It finishes the activity first. Only if the view model has a
	 * current item with a first attachment does it open that file through ContentIntentFactory,
	 * with the item's type and zero for the last two arguments; otherwise the activity just
	 * closes.
	 */
	private fun finishWithAttachment(
		activity: ActivityContentLoader,
		contentId: Long,
		shelfId: Long,
		relId: Long
	) {
		activity.finishAfterTransition()
		activity.viewModel.currentItem?.let {
			it.firstAttachment?.let { file ->
				ContentIntentFactory.companion.openAttachment(activity, contentId, it.type, file, 0L, 0L)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Absent extras read as 0, which the check below treats as no content.
		val contentId = intent.getLongExtra("com.norletor.mahak.extra.CONTENT_ID", 0L)
		val shelfId = intent.getLongExtra("com.norletor.mahak.extra.SHELF_ID", 0L)
		val relId = intent.getLongExtra("com.norletor.mahak.extra.REL_ID", 0L)
		// Returning here skips both the view model and setContent, so a missing or non-positive id
		// leaves an empty window.
		if (contentId <= 0) return
		viewModel = AttachmentViewModel.getOrCreate(this, contentId)
		setContent {
			buildScaffold(this@ActivityContentLoader, contentId, shelfId, relId)
		}
	}

	/**
	 * The base step runs only once finishOnBack is true.
	 */
	override fun finishWithTransition() {
		if (finishOnBack) {
			super.finishWithTransition()
		}
	}

}

/**
 * Full-screen loader whose bar follows the view model's download state; onRetry fires once
 * each time that state becomes EmptyState.
 */
@Composable
fun ContentLoader(
    modifier: Modifier = Modifier,
    viewModel: AttachmentViewModel = viewModel(),
    onRetry: () -> Unit = {}
) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFD4DCE3))
    ) {
        // The LiveData state is turned into a flow and collected as Compose state starting from
        // null; null matches no branch below, so the bar keeps its initial values until the first
        // emission.
        val downloadState = viewModel.state.asFlow().collectAsState(null)
        var progress by remember { mutableFloatStateOf(0f) }
        var color by remember { mutableStateOf(Color(0xFF34FF97)) }
        // Playing and buffering copy their progress into the bar, and completed resets progress to
        // 0 and switches to the second colour. Empty launches an effect keyed on the state value,
        // so onRetry fires once per distinct empty value, not on every recomposition.
        when (downloadState.value) {
            is DownloadContentState.PlayingState -> {
                val loadingState = downloadState.value as DownloadContentState.PlayingState
                progress = loadingState.progress
            }

            is DownloadContentState.BufferingState -> {
                val playingState = downloadState.value as DownloadContentState.BufferingState
                progress = playingState.progress
            }

            is DownloadContentState.CompletedState -> {
                progress = 0f
                color = Color(0xFFFFB534)
            }

            is DownloadContentState.EmptyState -> LaunchedEffect(downloadState.value) { onRetry.invoke() }
        }

        if (downloadState.value is DownloadContentState.BufferingState) {
            progress = (downloadState.value as DownloadContentState.BufferingState).progress
        }

        // Offset from the top by 24.3% of the available height: with maxHeight 800dp the image
        // starts 194.4dp down.
        AsyncImage(
            model = R.drawable.content_loader,
            contentDescription = "",
            modifier = Modifier
                .width(198.dp)
                .height(331.dp)
                .align(Alignment.TopCenter)
                .offset(y = (maxHeight.value * 0.243f).dp)
        )
        // Holds the bar 100dp above the bottom edge, centred horizontally.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .offset(y = (-100).dp)
        ) {
            val shape = RoundedCornerShape(16.dp)
            // The progress lambda reads the remembered state, so the bar follows each update; the
            // 4dp white border and the clip share the 16dp rounded shape.
            LinearProgressIndicator(
                progress = {
                    progress
                },
                modifier = Modifier
                    .width(132.dp)
                    .height(20.dp)
                    .background(Color.Unspecified, shape)
                    .border(4.dp, Color.White, shape)
                    .clip(shape)
                    .align(Alignment.CenterHorizontally),
                color = color,
                trackColor = Color.Unspecified
            )
        }
    }
}
