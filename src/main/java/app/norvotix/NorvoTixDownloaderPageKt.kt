/*
 * Renders a full-screen Compose page that runs a question download through SchoolDownloadViewModel
 * and returns the questions to the caller through onDismiss once they are ready. It observes three
 * LiveData streams (questions, download state and fetch state) and derives from them the
 * back-press rule, the progress fraction and the error text. When questions arrive, the page
 * dismisses at once if AppPrefs reports this page's data as seeded; otherwise it starts a
 * download, but only while the download state is Idle. A successful download also dismisses, and a
 * failed fetch or download shows a tappable error that retries the step that failed.
 */
package app.norvotix

import app.config.ResourceIds
import app.log.AppLogger as AppLog
import app.navigation.navigateHomePage
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.viewmodel2.SchoolDownloadViewModel
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import androidx.lifecycle.distinctUntilChanged
import coil.compose.AsyncImage

/**
 * onDismiss receives the current question list and is called from three places: the back handler,
 * the seeded check during composition, and the Success effect.
 */
@Composable
fun NorvoTixDownloaderPageUI(
    viewModel: SchoolDownloadViewModel,
    onDismiss: (List<school.model.Question>) -> Unit
) {
    val context = LocalContext.current
    // The initial values let the first composition run before any LiveData emits: the question
    // list starts empty and both states start as Idle.
    val questions by viewModel.questions.observeAsState(emptyList())
    // distinctUntilChanged drops re-emissions equal to the previous state, so repeated identical
    // states do not trigger recomposition.
    val downloadState by viewModel.downloadState.distinctUntilChanged().observeAsState(DownloadState.Idle())
    val fetchState by viewModel.fetchState.distinctUntilChanged().observeAsState(FetchState.Idle())

    // Despite its name, this flag is true only when no download is running and no fetch is
    // loading.
    val downloadStarted = remember {
        derivedStateOf {
            !downloadState.isRunning && fetchState !is FetchState.Loading
        }
    }

    // Back is always intercepted; it only acts while nothing is downloading or loading.
    BackHandler {
        // While the flag is false, the back press is consumed and nothing happens.
        if (downloadStarted.value) {
            // Seeded data goes back to the caller; otherwise the user is sent to the home page.
            if (AppPrefs.isDataSeeded(viewModel.pageId)) {
                onDismiss(questions)
            } else {
                navigateHomePage(context)
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFD4DCE3)),
        contentAlignment = Alignment.Center
    ) {
        AppLog.log("loaded questions size:${questions.size}. was downloaded")
        // This block runs on every recomposition of the Box content. The Idle check is what stops
        // downloadQuestions from being called again once the state has moved past Idle.
        if (questions.isNotEmpty()) {
            if (AppPrefs.isDataSeeded(viewModel.pageId)) {
                AppLog.log("was downloaded")
                onDismiss(questions)
            } else if (downloadState is DownloadState.Idle) {
                AppLog.log("starting to download question data")
                viewModel.downloadQuestions(questions)
            }
        }
        // The strings are resolved here because the derivedStateOf lambdas below are not
        // composable and cannot call stringResource.
        val noConnectionText = stringResource(ResourceIds.NO_CONNECTION_ERROR_TEXT)
        val unNamedErrorText = stringResource(ResourceIds.UNKNOWN_ERROR_TEXT)
        // Wrapping the value in remember and derivedStateOf means the error text is recomputed
        // only when fetchState actually changes.
        val fetchError = remember {
            derivedStateOf {
                when (fetchState) {
                    is FetchState.NoConnection -> noConnectionText
                    is FetchState.Error -> (fetchState as? FetchState.Error)?.message ?: unNamedErrorText
                    else -> null
                }
            }
        }
        val downloadError = remember {
            derivedStateOf {
                when (downloadState) {
                    is DownloadState.NeedToConnection -> noConnectionText
                    is DownloadState.Failed -> (downloadState as DownloadState.Failed).message ?: unNamedErrorText
                    else -> null
                }
            }
        }
        // Every state other than Progress and Success maps to 0, and Success maps to 1. Progress
        // passes its own value through, so 0.4 fills 40% of the bar.
        val progress = remember {
            derivedStateOf {
                when (downloadState) {
                    is DownloadState.Idle, is DownloadState.Canceled, is DownloadState.NeedToConnection, is DownloadState.Failed, is DownloadState.Started, is DownloadState.Pending -> 0f
                    is DownloadState.Progress -> (downloadState as DownloadState.Progress).progress
                    is DownloadState.Success -> 1f
                }
            }
        }
        AppLog.log("download progress:${progress.value}")
        // The effect is keyed on the Boolean, so it restarts only when Success is entered or left,
        // and it calls onDismiss each time Success is entered.
        LaunchedEffect(downloadState is DownloadState.Success) {
            if (downloadState is DownloadState.Success) {
                onDismiss(questions)
            }
        }
        // The loading animation and the progress bar appear only while the download reports that
        // it is running.
        AnimatedVisibility(visible = downloadState.isRunning) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    AsyncImage(
                        model = ImageResourceIds.loadingAnimation,
                        contentDescription = "",
                        modifier = Modifier
                            .width(198.dp)
                            .height(331.dp)
                            .align(Alignment.Center)
                    )
                }
                val progressShape = RoundedCornerShape(16.dp)
                // The clip comes after the background and border, so the indicator's fill is cut
                // to the rounded shape. The red track matches the red background underneath.
                LinearProgressIndicator(
                    progress = { progress.value },
                    modifier = Modifier
                        .width(132.dp)
                        .height(24.dp)
                        .background(Color.Red, progressShape)
                        .border(4.dp, Color.Black, progressShape)
                        .clip(progressShape)
                        .align(Alignment.CenterHorizontally),
                    color = Color(0xFF34FF97),
                    trackColor = Color.Red
                )
                Spacer(modifier = Modifier.height(100.dp))
            }
        }
        // A spinner shows while the question list is being fetched.
        AnimatedVisibility(visible = fetchState is FetchState.Loading) {
            CircularProgressIndicator()
        }
        // A fetch error takes precedence over a download error, both in the text shown and in
        // which step a tap retries.
        AnimatedVisibility(visible = fetchError.value != null || downloadError.value != null) {
            Column(
                modifier = Modifier
                    .padding(48.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Retry whichever step failed
                        if (fetchError.value != null) {
                            viewModel.refresh()
                        } else if (downloadError.value != null) {
                            // The retry passes the current list, the same one the automatic start
                            // used.
                            viewModel.downloadQuestions(questions)
                        }
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AsyncImage(
                    model = ImageResourceIds.errorIcon,
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    colorFilter = ColorFilter.tint(colorResource(ThemeResIds.errorIconTint))
                )
                Text(
                    text = fetchError.value ?: downloadError.value ?: "",
                    color = colorResource(ThemeResIds.errorText)
                )
            }
        }
    }
}
