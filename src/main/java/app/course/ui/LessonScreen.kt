/*
 * Builds a course lesson screen: a player fixed near the top, with a scrolling list beneath it of
 * the lesson's lectures, their chapters and attachments, and an optional quiz entry at the end.
 * LessonScreen collects the lectures, two fetch states and the quiz from flows. It copies player
 * progress into a position state that it passes down through LecturesUI, LectureItemUI and
 * MediaChaptersUI to MediaChapterItemUI, which outlines the chapter holding that position. Taps
 * travel back up as callbacks to the caller. Chapters and attachments only appear for lectures
 * that are completed or belong to a purchased course.
 */
package app.course.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.lms.model.Lecture
import app.certificate.model.Course2
import app.certificate.model.Lesson
import app.certificate.model.Quiz
import app.core.R as CoreR
import app.lms.R
import app.log.AppLogger as Logger
import app.player.QuizViewModel
import ui.general.ErrorUI
import ui.general.LoadingUI
import app.ui.common.PrimaryButton
import app.ui.common.ScreenBase
import app.ui.common.AnimatedFadeContent
import app.ui.common.highlightBorder
import app.ui.common.iconShape
import app.ui.theme.HighlightColor
import app.ui.theme.LockedColor
import util.Dimens.formatDuration
import app.util.nullIfEmpty
import player.ui.VideoPlayerUI as VideoPlayer
import kotlinx.coroutines.flow.Flow
import player.events.PlayerEvent
import player.events.PlayerProgress
import player.events.observePlayer
import media.player.PlayerWrapper

//region Attachments

/** Single attachment row with its download button. */
@Composable
private fun AttachmentItemUI(
    id: Long,
    attachment: Lecture.Attachment,
    onAttachmentClick: (Long, Lecture.Attachment) -> Unit,
) {
    // The row keeps its own download state and starts it at Idle whenever the row enters
    // composition. The same MutableState is handed to AttachmentButton, so whatever that button
    // stores here decides whether the row can be clicked.
    val downloadState = remember { mutableStateOf<DownloadState>(DownloadState.Idle()) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            // the attachment can only be opened once it has been downloaded
            .clickable(enabled = downloadState.value is DownloadState.Success) {
                onAttachmentClick(id, attachment)
            }
            .padding(horizontal = 10.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Forcing left-to-right here affects only the icon box, so the file-type icon is laid out
        // the same way when the app runs right-to-left.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer, iconShape()),
                contentAlignment = Alignment.Center
            ) {
                // Only "mp3" and "mp4" get their own icons. "pdf", "epub" and any other value all
                // fall through to the document icon.
                val icon = when (attachment.type) {
                    "mp3" -> R.drawable.ic_audio
                    "mp4" -> R.drawable.ic_video
                    "pdf" -> R.drawable.ic_document
                    "epub" -> R.drawable.ic_document
                    else -> R.drawable.ic_document
                }
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        // Taking the leftover width with weight lets a long name wrap onto two lines while the
        // download button stays at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = attachment.name.orEmpty(),
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(modifier = Modifier.width(8.dp))

        // id is whatever the caller passed in. LectureItemUI passes the lecture's id, which
        // reaches AttachmentButton as courseId and onAttachmentClick as the first argument.
        AttachmentButton(courseId = id, attachmentUri = attachment.url, downloadState = downloadState)
    }
}

/**
 * Lays out the attachment rows in list order, 10dp apart, all sharing the same id and click
 * callback.
 */
@Composable
private fun AttachmentsUI(
    id: Long,
    attachments: List<Lecture.Attachment>,
    onAttachmentClick: (Long, Lecture.Attachment) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        attachments.forEach { attachment ->
            AttachmentItemUI(id, attachment, onAttachmentClick)
        }
    }
}

//endregion

//region Lectures

@Composable
private fun LectureItemUI(
    isCurrentLecture: State<Boolean>,
    currentPosition: State<Long>,
    isPurchased: Boolean,
    lecture: Lecture,
    onLectureClick: (Lecture) -> Unit,
    onChapterClick: (Lecture, Lecture.Media.Item) -> Unit,
    onAttachmentClick: (Long, Lecture.Attachment) -> Unit,
) {
    // Only the selected lecture's row gets the highlight border. isCurrentLecture is a derived
    // state, so a row recomposes only when its own true/false value flips.
    val borderModifier = if (isCurrentLecture.value) {
        Modifier.highlightBorder(HighlightColor)
    } else {
        Modifier
    }

    // animateContentSize makes the height change smooth when chapters or attachments appear or
    // disappear below the header row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(borderModifier)
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(18.dp))
                .clip(RoundedCornerShape(18.dp))
                .clickable {
                    onLectureClick(lecture)
                }
                .padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The thumbnail is optional. Audio media gets a 60x60 box and anything else gets
            // 90x60. Because the check is media?.isAudio == true, a null media counts as
            // non-audio.
            lecture.thumbnail?.let { thumbnail ->
                AsyncImage(
                    model = thumbnail,
                    contentDescription = null,
                    modifier = Modifier
                        .width((if (lecture.media?.isAudio == true) 60 else 90).dp)
                        .height(60.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = lecture.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleSmall
                )
                lecture.description?.let {
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))

            // The lock shows only when the lecture is neither completed nor in a purchased course.
            // Example: purchased but not completed gives an empty box, not purchased but completed
            // gives the check, and both true gives the check.
            if (!lecture.isCompleted && !isPurchased) {
                Icon(
                    painter = painterResource(R.drawable.ic_lock),
                    contentDescription = null,
                    tint = LockedColor
                )
            } else {
                Box(modifier = Modifier.animateContentSize()) {
                    if (lecture.isCompleted) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check),
                            contentDescription = null,
                            tint = HighlightColor
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
        }

        // This is the same gate as the lock icon, so a locked lecture shows only its header row,
        // with no chapters or attachments.
        if (lecture.isCompleted || isPurchased) {
            // Chapters under this lecture
            lecture.media?.items?.nullIfEmpty()?.let { items ->
                MediaChaptersUI(isCurrentLecture, currentPosition, items) { item ->
                    onChapterClick(lecture, item)
                }
            }
            // Chapters show for every unlocked lecture, but attachments appear only under the
            // currently selected one.
            lecture.attachments?.nullIfEmpty()?.let { attachments ->
                if (isCurrentLecture.value) {
                    AttachmentsUI(lecture.id, attachments, onAttachmentClick)
                }
            }
        }
    }
}

/**
 * Lists the lectures under the player. The list's outer top padding (0.6 of the player height) and
 * its content top padding (0.4 of the height plus 32dp) together place the first row at player
 * height plus 32dp. Example: a 202.32dp player gives 121.39dp plus 112.93dp, which is 234.32dp.
 * The player ends at 16 + 202.32 = 218.32dp, so the first row starts 16dp below it.
 */
@Composable
private fun LecturesUI(
    playerHeight: Dp,
    currentPosition: State<Long>,
    lazyListState: LazyListState,
    course: Course2,
    selectedLesson: Lesson,
    selectedLecture: State<Lecture?>,
    lectures: State<List<Lecture>>,
    selectLecture: (Lecture) -> Unit,
    selectPart: (Lecture, Lecture.Media.Item) -> Unit,
    openAttachment: (Long, Lecture.Attachment) -> Unit,
    quiz: State<Quiz?>,
    onQuizClick: (Quiz) -> Unit,
) {
    // The bottom padding adds the navigation-bar inset, so the last item can scroll clear of the
    // system bar.
    val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = playerHeight * 0.6f),
        state = lazyListState,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = playerHeight * 0.4f + 32.dp,
            end = 16.dp,
            bottom = navigationBarsPadding.calculateBottomPadding() + 15.dp
        )
    ) {
        // The header shows the number of lectures collected so far. It reads 0 until the lecture
        // flow first emits.
        item {
            Text(
                text = stringResource(R.string.lectures_count, lectures.value.size),
                modifier = Modifier.padding(horizontal = 7.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

        // Keying by id keeps each row's remembered state, such as expanded chapters and download
        // state, tied to its lecture when the list changes. LazyColumn rejects duplicate keys, so
        // ids must be unique.
        items(lectures.value, key = { it.id }) { lecture ->
            val isCurrentLecture = remember(lecture) {
                // remember(lecture) rebuilds the derived state whenever a new lecture object
                // arrives for this key. Comparing ids means a null selection marks no row as
                // current.
                derivedStateOf { selectedLecture.value?.id == lecture.id }
            }
            LectureItemUI(
                isCurrentLecture,
                currentPosition,
                course.isPurchased,
                lecture,
                selectLecture,
                selectPart,
                openAttachment
            )
        }

        // The quiz item is added only after the quiz state is non-null. Its button is enabled only
        // when the lesson is completed.
        quiz.value?.let { lessonQuiz ->
            item {
                QuizeUI(lessonQuiz, selectedLesson.isCompleted, onQuizClick)
            }
        }
    }
}

//endregion

//region Media Chapters

/** Single chapter row, outlined while the playback position is inside the chapter. */
@Composable
private fun MediaChapterItemUI(
    isCurrentLecture: State<Boolean>,
    currentPosition: State<Long>,
    item: Lecture.Media.Item,
    onChapterClick: (Lecture.Media.Item) -> Unit,
) {
    // The outline state is computed once when the row is first composed, so the border is correct
    // on the first frame, before the effect below runs.
    val shape = RoundedCornerShape(10.dp)
    var isPlaying by remember {
        // The range is half-open. Example: with start 0 and end 60000, position 59999 is inside
        // but 60000 is not, so it belongs to the next chapter. If end is not above start, the
        // range is empty and the chapter is never outlined.
        mutableStateOf(isCurrentLecture.value && currentPosition.value in item.start until item.end)
    }
    // The effect is keyed on both the selection and the position, so it restarts on every progress
    // update written by LessonScreen.
    LaunchedEffect(isCurrentLecture.value, currentPosition.value) {
        // This log runs on every restart, which means once per progress tick for each visible
        // chapter row.
        Logger.d("chapter:" + item.title + ", current position:" + currentPosition.value)
        isPlaying = isCurrentLecture.value && currentPosition.value in item.start until item.end
    }
    // The border is applied after the background and before clipping, so it traces the same
    // rounded shape as the fill.
    val borderModifier = if (isPlaying) {
        Modifier.border(0.8.dp, HighlightColor, shape)
    } else {
        Modifier
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primaryContainer, shape)
            .then(borderModifier)
            .clip(shape)
            .clickable { onChapterClick(item) }
            .padding(horizontal = 10.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.title,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.weight(1f))
        // The trailing text shows the chapter's start time, not its length.
        Text(
            text = formatDuration(item.start),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Shows a collapsible chapter list. A header row with a count and a rotating arrow toggles the
 * expanded state, and each chapter row is drawn beneath it.
 */
@Composable
private fun MediaChaptersUI(
    isCurrentLecture: State<Boolean>,
    currentPosition: State<Long>,
    items: List<Lecture.Media.Item>,
    onChapterClick: (Lecture.Media.Item) -> Unit,
) {
    var isExpanded by remember { mutableStateOf(false) }
    // The arrow turns from 0 to 180 degrees as the list expands and back as it collapses, using
    // the default animation spec.
    val arrowRotation by animateFloatAsState(if (isExpanded) 180f else 0f)

    // the chapters of the current lecture open by themselves
    LaunchedEffect(isCurrentLecture.value) {
        // This runs on first composition and again each time the selection flips. A lecture that
        // becomes current expands, and one that stops being current collapses. Manual toggles in
        // between last until the next flip.
        isExpanded = isCurrentLecture.value
    }

    // This spacer is emitted into the caller's column, above the chapter card, not inside it.
    Spacer(modifier = Modifier.height(10.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .animateContentSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .clickable { isExpanded = !isExpanded },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left-to-right is forced only around the chapters icon, so it is laid out the same
            // way in right-to-left layouts.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Icon(painter = painterResource(R.drawable.ic_chapters), contentDescription = null)
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp)
            ) {
                Text(
                    text = stringResource(R.string.chapters_count, items.size),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 13.sp,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The arrow has its own click handler inside the clickable row. The inner handler
            // takes the tap, so one tap toggles the list once.
            Icon(
                painterResource(CoreR.drawable.ic_arrow_down),
                null,
                Modifier
                    .rotate(arrowRotation)
                    .clickable { isExpanded = !isExpanded },
                MaterialTheme.colorScheme.outline
            )
        }

        // The list fades in over 300ms but out over only 20ms, so collapsing looks almost instant.
        // The card's animateContentSize then animates the height change.
        AnimatedVisibility(
            visible = isExpanded,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(20)),
            label = "AnimChapters"
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items.forEach { item ->
                    MediaChapterItemUI(isCurrentLecture, currentPosition, item, onChapterClick)
                }
            }
        }
    }
}

//endregion

//region Quiz

@Composable
private fun QuizeUI(quiz: Quiz, isEnabled: Boolean, onQuizClick: (Quiz) -> Unit) {
    // The row itself is not clickable. Only the start button triggers onQuizClick, and only while
    // isEnabled is true.
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Icon(painter = painterResource(R.drawable.ic_quiz), contentDescription = null)
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp)
            ) {
                Text(
                    text = stringResource(R.string.quiz_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            PrimaryButton(
                text = stringResource(R.string.start_quiz),
                enabled = isEnabled,
                onClick = { onQuizClick(quiz) }
            )
        }
    }
}

//endregion

//region LessonScreen

@Composable
fun LessonScreen(
    course: Course2,
    selectedLesson: Lesson,
    selectedLecture: State<Lecture?>,
    flowLectures: Flow<List<Lecture>>,
    flowFetchState: Flow<FetchState>,
    flowHlsKiesFetchState: Flow<FetchState>,
    player: PlayerWrapper,
    isShowingLandscape: State<Boolean>,
    showInLandscape: () -> Unit,
    purchaseCourse: () -> Unit,
    selectLecture: (Lecture) -> Unit,
    selectPart: (Lecture, Lecture.Media.Item) -> Unit,
    openAttachment: (Long, Lecture.Attachment) -> Unit,
    goToQuizScreen: (Long, Long) -> Unit,
    onBackPressed: () -> Unit,
) {
    // System back and the ScreenBase back action both call the same onBackPressed.
    BackHandler { onBackPressed() }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The list starts empty until the flow first emits. Every empty-list check below treats that
    // period the same as a truly empty lesson.
    val lectures = flowLectures.collectAsState(initial = emptyList())
    val fetchState by flowFetchState.collectAsState(initial = FetchState.Idle())

    // isEmptyLectures is updated in an effect after composition, so it can lag the lecture list by
    // one frame. It only decides whether the loading and error views for fetchState may appear.
    var isEmptyLectures by remember { mutableStateOf(lectures.value.isEmpty()) }
    LaunchedEffect(lectures.value) {
        isEmptyLectures = lectures.value.isEmpty()
    }

    val lazyListState = rememberLazyListState()
    // The key combines the course and lesson ids. Example: course 12 and lesson 7 give "12_7", so
    // each lesson gets its own QuizViewModel. The factory runs only when no model with that key
    // exists yet.
    val quizViewModel = viewModel(key = "${course.id}_${selectedLesson.id}") {
        QuizViewModel(course.id, selectedLesson.id)
    }
    // collectAsState without an initial value only works on a StateFlow, so quizDataFlow supplies
    // its current value right away.
    val quiz = quizViewModel.quizDataFlow.collectAsState()
    val hlsKiesFetchState by flowHlsKiesFetchState.collectAsState(initial = FetchState.Idle())

    ScreenBase(title = selectedLesson.title, onBackPressed = onBackPressed) {
        // player fills the screen width minus the side margins, at a 16:9 ratio
        val playerWidthValue = (LocalConfiguration.current.screenWidthDp - 32).toFloat()
        val playerWidth = playerWidthValue.dp
        val playerHeight = (playerWidthValue * 0.562f).dp

        // This single position state is written by onProgress and read by every chapter row to
        // decide its outline.
        val currentPosition = remember { mutableStateOf(0L) }
        val onProgress: (PlayerProgress) -> Unit = { currentPosition.value = it.position }
        // Player events are ignored. Only progress updates are used.
        val onPlayerEvent: (PlayerEvent) -> Unit = { }
        observePlayer(player, lifecycleOwner, onProgress, onPlayerEvent)

        // The trailing lambda is onQuizClick. It turns off play-when-ready on the player before
        // navigating, then passes the course and lesson ids to goToQuizScreen.
        LecturesUI(
            playerHeight,
            currentPosition,
            lazyListState,
            course,
            selectedLesson,
            selectedLecture,
            lectures,
            selectLecture,
            selectPart,
            openAttachment,
            quiz
        ) {
            player.setPlayWhenReady(false)
            goToQuizScreen(course.id, selectedLesson.id)
        }

        // The player column is composed after the list, so it comes later in ScreenBase's content
        // than the rows that scroll up toward it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // The outer box holds the 16:9 space fixed at the computed width and height, whatever
            // the player draws inside it.
            Box(
                modifier = Modifier
                    .width(playerWidth)
                    .height(playerHeight)
            ) {
                VideoPlayer(
                    Modifier
                        .width(playerWidth)
                        .height(playerHeight)
                        .background(Color.Black, RoundedCornerShape(20.dp))
                        .border(1.dp, Color.Black, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(20.dp)),
                    player,
                    true,
                    true,
                    isShowingLandscape,
                    showInLandscape
                )
            }
        }

        // This loader follows its own fetch state and appears whether or not lectures have already
        // loaded.
        if (hlsKiesFetchState is FetchState.Loading) {
            LoadingUI(Modifier.align(Alignment.Center))
        }

        // Loading and error views for the lecture fetch appear only while the list is empty. After
        // lectures arrive, a later reload or failure shows nothing here. An error with a null
        // message also shows nothing.
        AnimatedFadeContent(fetchState, Modifier.align(Alignment.Center)) { state ->
            when (state) {
                is FetchState.Loading -> {
                    if (isEmptyLectures) {
                        LoadingUI()
                    }
                }

                is FetchState.Error -> {
                    if (isEmptyLectures) {
                        state.message?.let { ErrorUI(message = it) }
                    }
                }

                else -> {}
            }
        }
    }
}

//endregion
