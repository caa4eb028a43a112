/*
 * Draws a 40dp button for one course attachment whose look follows a shared DownloadState. On
 * entry it reattaches to a running task for the same URI, or marks Success when the target file
 * already exists. Clicks start or cancel a task, and every event reaches the state through one
 * remembered DownloadStateListener, which a DownloadEffectHandle removes when the button leaves
 * composition.
 */
package app.course.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.base.ui.ImageResourceIds
import ui.general.CircularProgressUI
import app.ui.common.LinearProgressUI
import app.download.FileDownloader
import app.log.AppLogger
import app.resources.ids.DrawableIds
import app.storage.CourseFileStore
import app.ui.theme.getColor16
import com.norletor.mahak.core.data.model.DownloadState

@Composable
fun AttachmentButton(
    modifier: Modifier = Modifier,
    courseId: Long,
    attachmentUri: String,
    downloadState: MutableState<DownloadState>,
) {
    val context = LocalContext.current
    // Remembered so the same instance is added, passed to new downloads and later removed; a new
    // instance on each recomposition could not be removed.
    val listener = remember { DownloadStateListener(downloadState) }
    val file = CourseFileStore.instance.attachmentFile(context, courseId, attachmentUri)
    AppLogger.log("attachment file path:${file.absolutePath}")
    // Held in state because a click replaces it with a new task; it may be null, and the safe
    // calls below then do nothing.
    var downloader by remember { mutableStateOf(FileDownloader.taskFor(attachmentUri)) }
    // Keyed on Unit, so this check runs once when the button enters composition.
    LaunchedEffect(Unit) {
        // The running task is checked first, so an existing file becomes Success only when no task
        // for this URI is running.
        if (downloader?.isRunning() == true) {
            downloader?.addListener(listener)
            AppLogger.log("downloader task is active")
        } else if (file.exists()) {
            AppLogger.log("epub file exists")
            downloadState.value = DownloadState.Success()
        }
    }
    DisposableEffect(Unit) {
        // The lambda reads downloader at dispose time, so a task started by a later click is also
        // detached.
        DownloadEffectHandle({ downloader }, listener)
    }

    Box(
        modifier = modifier.size(40.dp),
        contentAlignment = Alignment.Center
    ) {
        // Idle, Failed, NeedToConnection and Canceled all offer a new download; Success leaves the
        // box empty.
        when (val state = downloadState.value) {
            is DownloadState.Idle,
            is DownloadState.Failed,
            is DownloadState.NeedToConnection,
            is DownloadState.Canceled -> DownloadIcon {
                downloader = FileDownloader.download(url = attachmentUri, destinationFile = file, listener = listener)
            }

            is DownloadState.Pending -> PendingIcon()
            is DownloadState.Started -> StartedIcon {
                downloader?.cancel()
            }
            is DownloadState.Progress -> {
                ProgressIcon(
                    progressProvider = {
                        state.progress
                    },
                    onClick = {
                        downloader?.cancel()
                    }
                )
            }
            is DownloadState.Success -> {}
        }
    }
}

@Composable
private fun ProgressIcon(
    progressProvider: () -> Float,
    onClick: () -> Unit
) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        // Both children are centered, and the progress bar, added second, is drawn over the cancel
        // icon.
        ButtonIcon(ImageResourceIds.cancel, onClick = onClick)
        LinearProgressUI(Modifier.size(25.dp), progressProvider = progressProvider)
    }
}

@Composable
private fun PendingIcon() {
    CircularProgressUI(Modifier.size(25.dp))
}

@Composable
private fun StartedIcon(onClick: () -> Unit) {
    ButtonIcon(ImageResourceIds.cancel, onClick = onClick)
}

@Composable
private fun DownloadIcon(
    onClick: () -> Unit
) {
    ButtonIcon(DrawableIds.download, onClick = onClick)

}

@Composable
private fun ButtonIcon(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    // Padding inside the clickable area gives a 36dp touch target (8 + 20 + 8) around the 20dp
    // icon.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = Modifier
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(8.dp)
            .size(20.dp),
        tint = getColor16()
    )
}
