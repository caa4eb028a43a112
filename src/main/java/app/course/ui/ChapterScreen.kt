/*
 * Shows the lessons of the selected chapter, with an exam action in the top bar and a centred
 * loading or error overlay. ChapterScreen collects the lesson and fetch-state flows into Compose
 * state and hands them to LessonsUI. LessonsUI lays out a count header and one LessonItemUI per
 * lesson, and highlights the lesson whose id equals playingLessonId. Lesson and exam clicks go
 * through helpers that read selectedChapter when the click happens and drop the click while it is
 * null. The loading and error overlays appear only while the collected list is empty, so lessons
 * already shown stay visible during a refetch.
 */
package app.course.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.certificate.model.Chapter
import app.certificate.model.Lesson
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import ui.general.ErrorUI
import app.ui.common.LabelText
import ui.general.LoadingUI
import app.ui.common.ScreenBase
import app.ui.theme.AccentColor
import app.ui.common.AnimatedFadeContent
import app.ui.common.highlightBorder
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.flow.Flow

@Composable
fun ChapterScreen(
    flowLessons: Flow<List<Lesson>>,
    flowFetchState: Flow<FetchState>,
    selectedChapter: State<Chapter?>,
    playbarSize: State<Dp>,
    playingLessonId: State<Long>,
    onClickLesson: (Long, Lesson) -> Unit,
    goToExamPage: (Chapter) -> Unit,
    onBackPressed: () -> Unit
) {
    // The system back gesture is routed to the same callback that ScreenBase receives for its own
    // back action.
    BackHandler {
        invokeBackPressed(onBackPressed)
    }
    val lessonsState = flowLessons.collectAsState(initial = emptyList())
    val fetchState = flowFetchState.collectAsState(initial = FetchState.Idle())
    // This starts true because the lessons flow is collected with an empty initial list. The
    // LaunchedEffect keyed on the list then refreshes it after each new list arrives, so it can
    // trail the list by one frame.
    val isEmpty = remember { mutableStateOf(lessonsState.value.isEmpty()) }
    LaunchedEffect(lessonsState.value) {
        isEmpty.value = lessonsState.value.isEmpty()
    }

    val listState = rememberLazyListState()
    // A null chapter gives an empty title rather than hiding the bar.
    ScreenBase(
        title = selectedChapter.value?.title ?: "",
        onBackPressed = onBackPressed,
        actions = {
            // The exam button is only offered when the chapter has one
            if (selectedChapter.value?.exam != null) {
                // This does nothing if the chapter becomes null between composition and the click.
                LabelText(
                    text = stringResource(StringIds.goToExam),
                    onClick = { completeChapter(selectedChapter, goToExamPage) }
                )
            }
        }
    ) {
        // The list is composed before the overlay, so the loading or error content sits on top of
        // it.
        LessonsUI(
            playbarSize = playbarSize,
            listState = listState,
            playingLessonId = playingLessonId,
            lessonsState = lessonsState,
            onClickLesson = { lesson -> selectLesson(selectedChapter, onClickLesson, lesson) }
        )
        // AnimatedFadeContent receives the fetch state. Idle and any state other than Loading or
        // Error render nothing.
        AnimatedFadeContent(fetchState.value, Modifier.align(Alignment.Center)) { state ->
            when (state) {
                is FetchState.Loading -> {
                    // Loading is shown only when no lessons are on screen. A reload over existing
                    // lessons stays silent.
                    if (isEmpty.value)
                        LoadingUI()
                }

                is FetchState.Error -> {
                    if (isEmpty.value)
                        // An error whose message is null draws nothing, even when the list is
                        // empty.
                        state.message?.let { message ->
                            ErrorUI(message = message)
                        }
                }

                else -> {}
            }
        }
    }
}

private fun invokeBackPressed(onBackPressed: () -> Unit) {
    onBackPressed()
}

private fun selectLesson(
    selectedChapter: State<Chapter?>,
    onClickLesson: (Long, Lesson) -> Unit,
    lesson: Lesson
) {
    // The chapter id is read from selectedChapter, not from the lesson. A null chapter means the
    // click is ignored.
    selectedChapter.value?.let { chapter ->
        onClickLesson(chapter.id, lesson)
    }
}

private fun completeChapter(
    selectedChapter: State<Chapter?>,
    goToExamPage: (Chapter) -> Unit
) {
    selectedChapter.value?.let { chapter ->
        goToExamPage(chapter)
    }
}

@Composable
private fun LessonItemUI(
    selected: State<Boolean>,
    lesson: Lesson,
    onClick: (Lesson) -> Unit,
) {
    // Only the lesson matching the playing id gets the accent border. All other rows get an
    // unchanged Modifier.
    val selectedModifier = if (selected.value) Modifier.highlightBorder(AccentColor) else Modifier
    // The background and clip come before clickable, so the ripple is clipped to the 18dp corners.
    // Padding comes after, so the whole padded row is the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(selectedModifier)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(18.dp))
            .clip(RoundedCornerShape(18.dp))
            .clickable {
                onClick(lesson)
            }
            .padding(horizontal = 10.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val lessonImage = lesson.picture
        // With no picture, both the image and its spacer are skipped, so the text starts at the
        // row's inner edge.
        if (lessonImage != null) {
            AsyncImage(
                model = lessonImage,
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(15.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(10.dp))
        }
        // The weight lets the text take all width left between the image and the completion icon,
        // so long titles wrap instead of pushing the icon off.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = lesson.title,
                color = MaterialTheme.colorScheme.onBackground,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall
            )
            // The 5dp gap is added only together with a description, so titles without one leave
            // no extra space.
            lesson.description?.let {
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onBackground,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val progress = lesson.progress
                // A progress of exactly 0 hides the label.
                if (progress > 0f) {
                    // The value is truncated, not rounded. For example, 0.456 gives 45.6, which
                    // becomes 45 and is shown as "%45", and 0.999 shows 99. The label is marked
                    // selected only when it reaches exactly 100.
                    val percent = (progress * 100).toInt()
                    LabelText(
                        text = "%$percent",
                        selected = percent == 100
                    )
                    Spacer(modifier = Modifier.width(7.dp))
                }
                Text(
                    text = stringResource(StringIds.lecturesCount, lesson.lecturesCount),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
        // animateContentSize makes the row grow or shrink smoothly when the completed icon and its
        // spacers appear or vanish.
        Row(modifier = Modifier.animateContentSize()) {
            if (lesson.isCompleted) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(DrawableIds.completed),
                    contentDescription = null,
                    tint = AccentColor,
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
        }
    }
}

@Composable
private fun LessonsUI(
    playbarSize: State<Dp>,
    listState: LazyListState,
    playingLessonId: State<Long>,
    lessonsState: State<List<Lesson>>,
    onClickLesson: (Lesson) -> Unit,
) {
    // The bottom content padding adds the play bar height to the navigation bar inset. For
    // example, 64dp plus 24dp gives 88dp, so the last lesson can scroll clear of both.
    val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 27.dp,
            end = 16.dp,
            bottom = playbarSize.value + navigationBarsPadding.calculateBottomPadding()
        )
    ) {
        // The header is a separate first item, so it scrolls with the list and counts the current
        // lessons.
        item {
            Text(
                text = stringResource(StringIds.lessonsCount, lessonsState.value.size),
                modifier = Modifier.padding(horizontal = 7.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(12.dp))
        }
        val lessons = lessonsState.value
        // Keying by lesson id keeps each row's remembered state attached to its lesson when the
        // list reorders. Duplicate ids make LazyColumn throw.
        items(lessons, key = { item -> item.id }) { lesson ->
            val selected = remember { mutableStateOf(false) }
            // This is reassigned on every recomposition of the item. The remembered holder only
            // gives LessonItemUI a stable State to read.
            selected.value = playingLessonId.value == lesson.id
            LessonItemUI(
                selected,
                lesson,
                onClickLesson
            )
            // The 15dp gap follows every row, including the last, and adds to the bottom content
            // padding.
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}
