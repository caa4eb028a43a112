/*
 * Builds the course player's stacked navigation inside one Box: a course info base layer, with
 * course, chapter and lesson layers faded in above it, plus a chapter exam dialog and a purchase
 * sheet. Each navigation lambda first pauses the secondary player on the main thread, then updates
 * the selection in the view model and sets a local visibility flag. Each layer's back callback
 * clears only its own flag, so closing a layer reveals whichever layer is still visible beneath
 * it. Paid lectures and chapter exams check the course's purchase state first and open the
 * purchase sheet when it is not purchased.
 */
package app.course.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.certificate.model.Chapter
import app.certificate.model.Course2 as Course
import app.certificate.model.Lesson
import app.ui.common.AlertSheet
import app.ui.common.AnimatedFadeVisibility
import app.ui.common.AppDialog
import app.extensions.launchIO
import app.extensions.withMainContext
import app.player.CoursePlayerViewModel
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import com.norletor.mahak.module.lms.data.db.ContentRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.lms.model.Lecture

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun CourseMainScreen(
    viewModel: CoursePlayerViewModel,
    playbarSize: State<Dp>,
    playingChapterId: State<Long>,
    playingLessonId: State<Long>,
    setAllowShowPortraitPlayer: (Boolean) -> Unit,
    isPlayerShowingLandscape: State<Boolean>,
    showPlayerInLandscape: () -> Unit,
    purchaseCourse: (Course) -> Unit,
    payState: State<FetchState>,
    showComments: () -> Unit,
    showExamPage: (Long) -> Unit,
    openAttachment: (Long, Lecture.Attachment) -> Unit,

    goToQuizScreen: (Long, Long) -> Unit,
    goToCertificateScreen: (Long) -> Unit
) {
    val scope = rememberCoroutineScope()

    // This is null when no back dispatcher owner is provided, and the info screen's back action
    // then does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Each of these four states starts as null until its flow emits, so everything that reads them
    // has to handle a missing course, chapter, lesson or lecture.
    val course = viewModel.courseFlow.collectAsState(null)
    val selectedChapter = viewModel.selectedChapterFlow.collectAsState(null)
    val selectedLesson = viewModel.selectedLessonFlow.collectAsState(null)
    val selectedLecture = viewModel.selectedLectureFlow.collectAsState(null)
    // Set only by openChapterExam when a chapter's exam is required and the chapter is not locked;
    // it shows the exam dialog until dismissed.
    var showChapterExam by remember { mutableStateOf(false) }
    val chaptersFetchState = viewModel.chaptersFetchStateFlow.collectAsState(FetchState.Idle())

    // These flags are held with remember, so they survive recomposition but start again as false
    // whenever the composable re-enters composition.
    var showCourse by remember { mutableStateOf(false) }
    var showChapters by remember { mutableStateOf(false) }
    var showLessonScreen by remember { mutableStateOf(false) }
    var showPurchase by remember { mutableStateOf(false) }

    // Portrait player display is switched off before the lesson layer opens, and the lesson
    // screen's back callback switches it on again.
    val openLesson: (Long, Lesson) -> Unit = { chapterId, lesson ->
        scope.launchIO {
            withMainContext {
                viewModel.secondaryPlayer.pause()
                setAllowShowPortraitPlayer(false)
            }
            viewModel.selectLesson(lesson)
            showLessonScreen = true
        }
    }

    val openChapter: (Chapter) -> Unit = { chapter ->
        scope.launchIO {
            withMainContext {
                viewModel.secondaryPlayer.pause()
            }
            viewModel.selectChapter(chapter)
            // A chapter with one lesson and an exam still opens the chapter screen, because the
            // exam is started from there; for example, 1 lesson with an exam sets showChapters.
            val lessons = ContentRepository.getChapterLessons(viewModel.courseId, chapter.id)
            // A chapter with a single lesson and no exam opens that lesson directly
            if (lessons.size == 1 && chapter.exam == null) {
                openLesson(chapter.id, lessons.single())
            } else {
                showChapters = true
            }
        }
    }

    val loadChapters: () -> Unit = {
        scope.launchIO {
            withMainContext {
                viewModel.secondaryPlayer.pause()
            }
            // first() suspends until chaptersFlow emits, and a null list counts as empty: 1
            // chapter goes straight to openChapter, while 0 or 3 chapters show the course screen.
            val modules = viewModel.chaptersFlow.first().orEmpty()
            if (modules.size == 1) {
                openChapter(modules.single())
            } else {
                showCourse = true
            }
        }
    }

    // The navigation callback runs inside withMainContext, together with the pause.
    val openCertificateScreen: () -> Unit = {
        scope.launchIO {
            withMainContext {
                viewModel.secondaryPlayer.pause()
                goToCertificateScreen(viewModel.courseId)
            }
        }
    }

    val openChapterExam: (Chapter) -> Unit = { chapter ->
        scope.launchIO {
            withMainContext {
                viewModel.secondaryPlayer.pause()
            }
            // Nothing happens while the course has not loaded yet.
            course.value?.let { currentCourse ->
                if (!currentCourse.isPurchased) {
                    showPurchase = true
                    return@launchIO
                }
                // Traced: an unpurchased course shows the purchase sheet; a required exam on a
                // locked chapter opens the exam page; a required exam on an unlocked chapter shows
                // the dialog; an optional exam or no exam opens the exam page.
                if (chapter.exam?.isRequired == true) {
                    if (chapter.isLocked) {
                        showExamPage(chapter.id)
                    } else {
                        showChapterExam = true
                    }
                } else {
                    showExamPage(chapter.id)
                }
            }
        }
    }

    // Launches a coroutine that does no work
    val ignoreLesson: (Lesson) -> Unit = { lesson ->
        scope.launchIO {
        }
    }

    // Free lectures are selected at once; a paid lecture is selected only when isPurchased is
    // true, and a course that has not loaded counts as not purchased.
    val onLectureClicked: (Lecture) -> Unit = { lecture ->
        if (!lecture.isFree) {
            if (course.value?.isPurchased != true) {
                showPurchase = true
            } else {
                viewModel.selectLecture(lecture)
            }
        } else {
            viewModel.selectLecture(lecture)
        }
    }

    // If the part belongs to the lecture already selected, playback seeks within the current
    // media; otherwise the lecture is selected first and the seek follows on the main thread.
    val onLecturePartClicked: (Lecture, Lecture.Media.Item) -> Unit = { lecture, part ->
        val currentLecture = selectedLecture.value
        if (currentLecture != null && currentLecture.id == lecture.id) {
            val player = viewModel.player
            player.seekTo(part.startPosition)
            // An idle player has to be prepared before it can play
            if (player.playbackState == 1) {
                player.prepare()
            }
            player.play()
        } else {
            viewModel.selectLecture(lecture)
            scope.launchIO {
                // Give the newly selected lecture time to load before seeking
                delay(50)
                withMainContext {
                    viewModel.player.seekTo(part.startPosition)
                }
            }
        }
    }

    // Later children draw above earlier ones, so the dialog and the purchase sheet cover every
    // layer, and the lesson layer covers the chapter and course layers.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The trailing lambda is the info screen's back action, which hands back handling to the
        // system dispatcher.
        CourseInfoScreen(
            chaptersFetchState,
            course,
            playbarSize,
            purchaseCourse,
            viewModel.secondaryPlayer,
            payState,
            loadChapters,
            showComments,
            openCertificateScreen
        ) { backDispatcher?.onBackPressed() }

        // The course screen reads the chapter list itself and calls openChapter, which then
        // decides whether to show the chapter screen or skip straight to the lesson.
        AnimatedFadeVisibility(showCourse, label = "courseScreen") {
            CourseScreen(
                course,
                viewModel.courseFetchStateFlow,
                viewModel.chaptersFlow,
                playbarSize,
                playingChapterId,
                openChapter
            ) { showCourse = false }
        }

        AnimatedFadeVisibility(showChapters, label = "chapterScreen") {
            ChapterScreen(
                viewModel.lessonsFlow,
                viewModel.lectureFetchStateFlow,
                selectedChapter,
                playbarSize,
                playingLessonId,
                openLesson,
                openChapterExam
            ) { showChapters = false }
        }

        AnimatedFadeVisibility(showLessonScreen, label = "lessonScreen") {
            // While the course or the selected lesson is null, this layer shows nothing even when
            // showLessonScreen is true.
            course.value?.let { currentCourse ->
                selectedLesson.value?.let { lesson ->
                    LessonScreen(
                        currentCourse,
                        lesson,
                        selectedLecture,
                        viewModel.lecturesFlow,
                        viewModel.getLessonFetchState(lesson.id),
                        viewModel.quizzesFlow,
                        viewModel.player,
                        isPlayerShowingLandscape,
                        showPlayerInLandscape,
                        { purchaseCourse(currentCourse) },
                        onLectureClicked,
                        onLecturePartClicked,
                        openAttachment,
                        goToQuizScreen
                    ) {
                        // Both steps are needed to reverse openLesson: one hides the layer and the
                        // other lets the portrait player show again.
                        showLessonScreen = false
                        setAllowShowPortraitPlayer(true)
                    }
                }
            }
        }

        if (showChapterExam) {
            AppDialog(
                title = stringResource(StringIds.chapterExamDialogTitle),
                message = stringResource(StringIds.chapterExamDialogMessage),
                onDismissRequest = { showChapterExam = false },
            )
        }

        if (showPurchase) {
            val currentCourse = course.value
            // Only an isEnrolled value of false selects the not-enrolled text; a null course or an
            // enrolled one uses the default strings.
            AlertSheet(
                icon = painterResource(DrawableIds.purchaseImage),
                message = if (currentCourse?.isEnrolled == false) stringResource(StringIds.purchaseTitleNotEnrolled) else stringResource(StringIds.purchaseTitle),

                confirmText = if (currentCourse?.isEnrolled == false) stringResource(StringIds.purchaseButtonNotEnrolled) else stringResource(
                    StringIds.purchaseButton
                ),
                onConfirm = {
                    course.value?.let { purchaseCourse(it) }
                },
                onDismiss = { showPurchase = false }
            )
        }
    }
}
