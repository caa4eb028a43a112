/*
 * Shows one course's content together with a media player, with both driven by a single
 * CoursePlayerViewModel chosen by the course id in the launch intent. onCreate reads that id, gets
 * the view model, then sets the Compose content. The composables collect the view model's flows
 * and pass activity methods down as callbacks for navigation, purchase, attachments and fullscreen
 * switching. One Boolean fullscreen state is shared by the main screen and both players, and
 * entering or leaving fullscreen also changes the requested screen orientation. The secondary
 * player is paused when the activity pauses and when the purchase flow starts.
 */
package com.norletor.mahak.module.lms.ui.view.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.dialog.showDialog
import app.certificate.model.Course2 as Course
import com.norletor.mahak.module.lms.model.Lecture
import com.norletor.mahak.module.lms.ui.view.certificate.course.ActivityCertificateCourse
import com.norletor.mahak.module.lms.ui.view.comment.ActivityLmsComments
import com.norletor.mahak.module.lms.ui.view.exam.chapter.ActivityExamChapter
import com.norletor.mahak.module.lms.ui.view.purchase.ActivityPurchase
import com.norletor.mahak.module.lms.ui.view.quiz.ActivityQuiz
import app.ui.common.AnimatedFadeVisibility
import kotlinx.coroutines.runBlocking
import app.log.AppLogger
import app.action.AppNavigator.INSTANCE as AppNavigator
import player.ui.PlayLectureLandscapeUi
import player.ui.PlayLessonFullScreenPortraitUI as PlayLecturePortraitUI
import app.course.ui.CourseMainScreen
import shared.IntentHelper
import shared.R
import app.storage.CourseFileStore
import app.ui.theme.AppTheme
import app.player.CoursePlayerViewModel

@SuppressLint("UnsafeOptInUsageError")
class ActivityCourse : BaseThemedActivity() {
    companion object {
        /**
         * Puts the course id under the same extra key that onCreate reads, so the two keys must
         * stay identical.
         */
        fun start(context: Context, courseId: Long) {
            with(context) {
                val intent = Intent(context, ActivityCourse::class.java)
                intent.putExtra("com.norletor.mahak.extra.COURSE_ID", courseId)
                startActivity(intent)
            }
        }
    }

    /**
     * Assigned in onCreate before setContent, so composables and callbacks can use it; touching it
     * before onCreate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CoursePlayerViewModel
    /**
     * Registered as a field initializer so that registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires; its Boolean result
     * goes to onPurchaseResult.
     */
    private val purchaseLauncher = ActivityPurchase.registerLauncher(this) { onPurchaseResult(it) }

    @Composable
    private fun themedCourseContent() {
        AppTheme(dynamicColor = false) {
            courseContent()
        }
    }

    @Composable
    private fun courseContent() {
        // Null while no media item is current; this value drives the bottom padding and whether
        // the portrait player is shown.
        val playing = viewModel.currentMediaItemFlow.collectAsState(null)
        val bottomPadding = remember { mutableStateOf(0.dp) }


        val selectedLecture = viewModel.selectedLectureFlow.collectAsState(null)
        val selectedLessonId = viewModel.lessonIdStateFlow.collectAsState()
        val courseState = viewModel.chapterIdStateFlow.collectAsState()
        val purchaseState = viewModel.purchaseFetchStateFlow.collectAsState(FetchState.Idle())
        // Set only inside the LaunchedEffect below, so it follows both the playing item and the
        // controller visibility.
        val playLecture2 = remember { mutableStateOf(false) }
        val fullscreenState = remember { mutableStateOf(false) }
        val showController = remember { mutableStateOf(true) }
        // Reading the state here means each change of fullscreenState recomposes and re-evaluates
        // this value, which toggles the landscape overlay.
        val isLandscapeVideo = fullscreenState.value

        val onVisibilityChanged = { value: Boolean ->
            showController.value = value
        }
        val onGoFullscreen = { enterFullscreen(fullscreenState) }


        // The portrait player is shown only while an item is playing and the controller is visible
        LaunchedEffect(playing.value, showController.value) {
            AppLogger.log("on changed playing item. is playing? ${playing.value != null}")
            // For example, while an item plays the main screen gets 72.dp of bottom padding, which
            // leaves room for the portrait player sliding in at the bottom.
            bottomPadding.value = if (playing.value == null) 0.dp else 72.dp
            // For example, an item that is playing with the controller hidden gives false, so the
            // portrait player slides out.
            playLecture2.value = if (playing.value == null) false else showController.value
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            CourseMainScreen(
                viewModel,
                bottomPadding,
                courseState,
                selectedLessonId,
                onVisibilityChanged,
                fullscreenState,
                onGoFullscreen,
                ::goToPurchaseCoursePage,
                purchaseState,
                ::showComments,
                ::goToExamPage,
                ::openAttachment,
                ::goToQuizPage,
                ::goToCertificatePage
            )


            // The lambdas return the full height, so the player enters from below the bottom edge
            // and leaves the same way.
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.BottomCenter),
                visible = playLecture2.value,
                enter = slideInVertically { it },
                exit = slideOutVertically { it },

                ) {
                PlayLecturePortraitUI(
                    viewModel.player,
                    selectedLecture,
                    fullscreenState, onGoFullscreen)
            }


            // Declared last in the Box, so the landscape player draws above both the main screen
            // and the portrait player.
            AnimatedFadeVisibility(isLandscapeVideo) {
                PlayLectureLandscapeUi(
                    player = viewModel.player,
                    selectedLecture = selectedLecture,
                    onCloseFullscreen = { exitFullscreen(fullscreenState) }
                )
            }

        }


    }

    private fun goToCertificatePage(courseId: Long) {
        ActivityCertificateCourse.start(this, courseId)
    }

    private fun goToExamPage(chapterId: Long) {
        ActivityExamChapter.start(this, viewModel.courseId, chapterId)
    }

    /**
     * Pauses the secondary player first. A missing or guest account gets a login dialog.
     * Otherwise, when isPaid() is true, the purchase goes through the view model with productId(),
     * and the !! throws if that id is null. In every other case the course is sent to the purchase
     * activity launcher.
     */
    private fun goToPurchaseCoursePage(course: Course) {
        viewModel.secondaryPlayer.pause()
        // runBlocking holds the calling UI thread until the repository call returns.
        val account: Account? = runBlocking { UserRepository.countAccounts() }
        val loggedIn = account != null && !account.isGuest
        if (!loggedIn) {
            showDialog {
                setTitle(R.string.message_registerLogin)
                setMessage(R.string.message_loginRequired)
                setPositiveButton(R.string.actionLogin) {
                    AppNavigator.openAuth(this@ActivityCourse)
                }
                setNegativeText(R.string.actButtonCancel)
            }
        } else {
            if (course.isPaid()) {
                viewModel.purchaseProduct(course.productId()!!)
            } else {
                purchaseLauncher.launch(course)
            }
        }

    }


    private fun goToQuizPage(courseId: Long,
                             lessonId: Long,
    ) {
        ActivityQuiz.start(this, courseId,lessonId)
    }


    /**
     * Clears the shared state first and then asks for portrait, the reverse of the order used in
     * enterFullscreen.
     */
    private fun exitFullscreen(fullscreenState: MutableState<Boolean>) {
        fullscreenState.value = false
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun openAttachment(
        lectureId: Long,
        attachment: Lecture.Attachment,
    ) {
        // The path is built from the lecture id and the attachment url; nothing here checks
        // whether the file exists.
        val file = CourseFileStore.instance.attachmentFile(this, lectureId, attachment.url)


        AppLogger.log("open attachment with extension:${attachment.extension()} file:${file.absolutePath}")

        // Matching is exact on the string from extension(), so any extension not listed falls
        // through to the empty branch and only the log line above runs.
        when (attachment.extension()) {
            "mp3" -> {
                IntentHelper.shareFile(
                    context = this@ActivityCourse,
                    action = "com.norletor.mahak.action.PLAY_AUDIO",
                    file = file,
                    mime = "audio/*"
                )
            }

            "mp4" -> {
                IntentHelper.shareFile(
                    context = this@ActivityCourse,
                    action = "com.norletor.mahak.action.PLAY_VIDEO",
                    file = file,
                    mime = "video/*"
                )
            }

            "pdf" -> {
                // PDF and EPUB both use a wildcard MIME type, so only the action string tells them
                // apart.
                IntentHelper.shareFile(
                    context = this@ActivityCourse,
                    action = "com.norletor.mahak.action.VIEW_PDF",
                    file = file,
                    mime = "*/*"
                )
            }

            "epub" -> {
                IntentHelper.shareFile(
                    context = this@ActivityCourse,
                    action = "com.norletor.mahak.action.VIEW_EPUB",
                    file = file,
                    mime = "*/*"
                )
            }

            else -> {}
        }
    }

    private fun enterFullscreen(fullscreenState: MutableState<Boolean>) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        fullscreenState.value = true
    }



    /**
     * A successful purchase reloads the chapters, which presumably updates their purchase state; a
     * failure is only logged.
     */
    private fun onPurchaseResult(succeed: Boolean) {
        AppLogger.log("on puchase back. purchased success?:$succeed")
        if (succeed)
            viewModel.refreshChapters()
    }

    private fun showComments() {
        ActivityLmsComments.start(this, viewModel.courseId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the content is laid out edge to edge from the first frame.
        enableEdgeToEdge()

        // If the extra is missing, the course id falls back to 0 and that value is still passed to
        // the view model.
        val courseId = intent.getLongExtra("com.norletor.mahak.extra.COURSE_ID", 0)
        viewModel = CoursePlayerViewModel.get(this, courseId)

        setContent {
            themedCourseContent()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the secondary player is paused here; the player passed to the portrait and
        // landscape UIs is not touched.
        viewModel.secondaryPlayer.pause()
    }
}
