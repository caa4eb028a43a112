/*
 * Shows question pages one at a time in a pager the user cannot swipe. Pages advance only through
 * each page's next callback, which hands off to goToEndPage after the last question. The question
 * list comes from the view model's LiveData, observed as Compose state, and it sets the pager's
 * page count. On each page change an effect pauses the shared player, stores a percentage progress
 * in viewModel.index and queues that page's audio from a local file. System back and the top exit
 * icon both go through confirmExit, which calls exit only on the positive button.
 */
package app.norvotix

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.distinctUntilChanged
import androidx.media3.common.MediaItem
import app.base.ui.ImageResourceIds
import app.config.ResourceIds
import app.log.AppLogger
import app.extensions.launchMain
import media.player.PlayerManager as EasyVoicePlayerManager
import app.util.FileNames
import app.files.AppDirs
import app.viewmodel2.SchoolDownloadViewModel
import coil.compose.AsyncImage
import com.norletor.mahak.core.ui.dialog.showDialog
import java.io.File

@Composable
fun NorvoTixQuestionsContent(viewModel: SchoolDownloadViewModel, goToEndPage: () -> Unit, exit: () -> Unit) {

    AppLogger.log("showing self exam questions page")

    val context = LocalContext.current
    // The pager starts with zero pages until the LiveData first emits, and distinctUntilChanged
    // drops emissions equal to the previous list.
    val questions by viewModel.questions.distinctUntilChanged().observeAsState(initial = emptyList())
    val scope = rememberCoroutineScope()
    // The page count lambda reads the observed list, so the pager's size follows each new
    // emission.
    val pager = rememberPagerState { questions.size }

    // While this screen is composed, back opens the confirmation dialog instead of leaving at
    // once.
    BackHandler { confirmExit(context, exit) }

    // On every page change: pause playback, report progress and play the page's audio if it is on disk
    LaunchedEffect(pager.currentPage) {
        val page = pager.currentPage
        val player = viewModel.downloadManager
        player.pause()

        // Progress counts the current page as done, e.g. index 2 of 5 questions gives (2 + 1) / 5
        // = 0.6, stored as 60.
        val progress = (page + 1f) / questions.size
        viewModel.index = (
            (progress * 100).toInt()
        )

        val questions2 = questions[page].questionAudio

        if (questions2 != null) {
            AppLogger.log("audio url:$questions2")
            // The file name is derived from the audio URL inside the audio directory, so audio
            // plays only if it was saved there earlier; otherwise the page stays silent.
            val audioFile = File(
                AppDirs.audioDir(),
                FileNames.fileNameOf(questions2)
            )

            if (audioFile.exists()) {

                // The single item uses the audio URL as its media id and the local file as its
                // URI, and prepare is called after it is enqueued.
                player.enqueue(
                    items = listOf(MediaItem.Builder()
                        .setMediaId(questions2)
                        .setUri(Uri.fromFile(audioFile))
                        .build()),
                    options = EasyVoicePlayerManager.PlaybackOptions(0L, 0, true)
                )

                player.prepare()

            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Taking over gestures is disabled, so only nextClick moves between pages.
        HorizontalPager(
            state = pager,
            modifier = Modifier
                .fillMaxSize(),
            userScrollEnabled = false,
            key = { index -> questions[index].id }
        ) { page ->
            ItemNorvoTixPageUI(
                viewIndex = page,
                question = questions[page],
                nextClick = { index ->
                    if (index < questions.size - 1) {
                        scope.launchMain {
                            pager.animateScrollToPage(index + 1)
                        }
                    } else {
                        goToEndPage()
                    }
                },
            )
        }

        // Declared after the pager inside the Box, so the top bar is drawn over the pages.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {

            Spacer(Modifier.height(24.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Remembered so the ripple's interaction state survives recomposition.
                val interactionSource = remember { MutableInteractionSource() }
                AsyncImage(
                    model = ImageResourceIds.exitIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(44.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(radius = 20.dp),
                            onClick = {
                                confirmExit(context, exit)
                            }
                        )
                )
            }
        }

    }

}

/**
 * Only the positive button calls exit; the negative button is given no action.
 */
private fun confirmExit(context: Context, exit: () -> Unit) =
    showDialog(context) {
        setTitle(ResourceIds.tasksurelogout)
        setMessage(ResourceIds.logoutpeid)
        setPositiveButton(ResourceIds.yes) { exit() }
        setNegativeButton(ResourceIds.no)
    }
