package app.norvotix

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.log.AppLogger
import app.viewmodel2.SchoolDownloadViewModel

/**
 * The self exam: the questions are downloaded first, then answered one by one, then the end page
 * shows the result. Stages cross-fade; [onBackClick] leaves the exam.
 */
@Composable
fun NorvoTixUI(vm: SchoolDownloadViewModel, onBackClick: () -> Unit) {
    var pageType by remember { mutableStateOf(NorvoTixStage.Downloader) }
    // The downloaded questions; kept for the questions stage, which reads them from the view model.
    var selectedSchool: List<*>? = null
    // Whether the first question came with a recorded answer, read before this exam's picks overwrite it.
    var answeredBefore by remember { mutableStateOf(false) }
    AppLogger.log("page type:$pageType")
    Box(modifier = Modifier.fillMaxWidth()) {
        AnimatedContent(
            targetState = pageType,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "NorvoTixStage",
        ) { type ->
            AppLogger.log("on change page type:$type")
            when (type) {
                // The intro stage shows nothing.
                NorvoTixStage.Intro -> Unit
                NorvoTixStage.Downloader -> NorvoTixDownloaderPageUI(vm) {
                    selectedSchool = it
                    answeredBefore = it.firstOrNull()?.hasUserAnswer == true
                    pageType = NorvoTixStage.Questions
                }
                NorvoTixStage.Questions -> {
                    // The exam is marked finished on the download manager before the end page shows.
                    val finish = remember(vm) {
                        {
                            vm.downloadManager.stop()
                            pageType = NorvoTixStage.End
                        }
                    }
                    NorvoTixQuestionsContent(vm, goToEndPage = finish, exit = onBackClick)
                }
                NorvoTixStage.End -> NorvoTixEndPage(vm, onBackClick, answeredBefore)
            }
        }
    }
}
