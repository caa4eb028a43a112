/*
 * Shows a course's chapters as a scrolling list of image cards. CourseScreen collects the
 * fetch-state and chapter flows and shows ChaptersUI only for a non-empty chapter list. While
 * fetching is in the Loading state, it overlays a progress bar. ChaptersUI sizes cards from the
 * screen width, measures the list and stretches the cards to fill spare height, and passes one
 * animated height State to every ChapterItemUI. Clicks go back to the caller through
 * onClickChapter. The caller supplies the playing chapter id and the playbar size as State, so
 * changes to them recompose the highlight and the bottom padding.
 */
package app.course.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.log.AppLogger
import app.certificate.model.Chapter
import app.certificate.model.Course2
import com.norletor.mahak.core.data.model.FetchState
import app.resources.ids.StringIds
import app.ui.common.ProgressBadge
import app.ui.common.ScreenBase
import app.ui.common.highlight
import androidx.compose.material3.MaterialTheme as AppTheme
import app.ui.theme.color05
import app.ui.theme.color12
import app.ui.theme.colorCardBackground
import coil3.compose.AsyncImage
import kotlinx.coroutines.flow.Flow

@Composable
private fun ChapterItemUI(
    chapter: Chapter,
    isPlaying: State<Boolean>,
    itemHeight: State<Dp>,
    action: (Chapter) -> Unit
) {
    // Reading isPlaying.value here makes the card recompose and toggle its highlight when the
    // playing chapter changes.
    val highlightModifier = if (isPlaying.value) Modifier.highlight(color12) else Modifier
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight.value)
            .then(highlightModifier)
            .background(colorCardBackground, RoundedCornerShape(18.dp))
            .clip(RoundedCornerShape(18.dp))
            .clickable {
                // The whole Chapter is handed back, not just its id, so the caller can act on any
                // of its fields.
                action.invoke(chapter)
            }
    ) {
        // The image fills the card behind the text column and is cropped to the card's shape. With
        // a null contentDescription, accessibility services skip it.
        AsyncImage(
            model = chapter.image,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 12.dp)
        ) {
            Text(
                text = chapter.title,
                color = AppTheme.colorScheme.onPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.labelSmall
            )
            // The subtitle and its 4dp spacer appear only when the chapter has a subtitle.
            chapter.subtitle?.let { subtitle ->
                Spacer(Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = AppTheme.colorScheme.onPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.bodySmall
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No badge is drawn at zero progress.
                if (chapter.progress > 0.0f) {
                    // toInt truncates, so 0.456 becomes 45 and 0.999 becomes 99. The badge is
                    // marked completed only when progress times 100 reaches exactly 100, as it
                    // does for 1.0. The label is formed as "%45".
                    val progress = (chapter.progress * 100).toInt()
                    ProgressBadge(
                        "%$progress",
                        completed = progress == 100
                    )
                    Spacer(Modifier.width(7.dp))
                }
                // A chapter with more than one item shows its lesson count; a count of 1 or less
                // shows its duration.
                Text(
                    text = if (chapter.count > 1) stringResource(
                        StringIds.lessonsCount,
                        chapter.count
                    ) else stringResource(
                        StringIds.chapterDuration,
                        chapter.duration
                    ),
                    color = AppTheme.colorScheme.onPrimary,
                    style = AppTheme.typography.labelSmall
                )
                // Only the statuses "failed" and "success" add the separator and a result label; a
                // null exam, a null status or any other value adds nothing.
                chapter.exam?.status?.let { result ->
                    if (result == "failed" || result == "success") {
                        Text(
                            text = "  |  ",
                            color = AppTheme.colorScheme.onPrimary,
                            style = AppTheme.typography.labelSmall
                        )
                        Text(
                            text = stringResource(if (result == "failed") StringIds.examFailed else StringIds.examPassed),
                            color = if (result == "failed") Color.Red else color05,
                            style = AppTheme.typography.labelSmall,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ChaptersUI(
    listState: LazyListState,
    playbarSize: State<Dp>,
    playingChapterId: State<Long>,
    chapters: List<Chapter>,
    onClickChapter: (Chapter) -> Unit
) {
    val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // The bottom padding is rewritten on every recomposition, so the last card clears both the
    // navigation bar and the current playbar height.
    val bottomPadding = remember { mutableStateOf(0.dp) }
    bottomPadding.value = navigationBarsPadding + playbarSize.value
    val density = LocalDensity.current
    val contentHeight = remember { mutableStateOf(0f) }
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val screenHeightDp = configuration.screenHeightDp
    // Card height in dp is derived from the screen width minus the 16dp start and end padding. For
    // a 360dp wide screen: 0.363 × 328 ≈ 119.06dp.
    val itemHeight = 0.363f * (screenWidthDp - 32)
    val itemHeightState = remember { mutableStateOf(itemHeight.dp) }
    // Every card reads this one animated State, so a change to itemHeightState resizes all cards
    // together with an animation.
    val animatedItemHeight = animateDpAsState(itemHeightState.value)
    val itemCount = chapters.size
    // This matches the 15dp Spacer placed after each card.
    val spacingHeight = 15.0f * itemCount
    // For 5 chapters on a 360dp screen: 5 × 119.06 + 75 ≈ 670.3dp.
    val itemsHeight = itemCount * itemHeight + spacingHeight

    // Stretch the items when they don't fill the available height
    LaunchedEffect(contentHeight.value, itemCount) {
        val height = contentHeight.value
        AppLogger.debug("screen height: $screenHeightDp, content height: $height, items height: $itemsHeight")
        // Items are only ever stretched, never shrunk below the width-based height. contentHeight starts at 0, so nothing
        // changes until the list has been measured. itemCount is non-zero because CourseScreen
        // only shows this list for a non-empty chapter list.
        if (itemsHeight < height) {
            // With 800dp available and 5 chapters, each card becomes (800 − 75) / 5 = 145dp.
            itemHeightState.value = ((height - spacingHeight) / itemCount).dp
        } else {
            itemHeightState.value = itemHeight.dp
        }
    }

    // The measured height is converted from pixels to dp. It then loses 27, which equals the top
    // content padding, and a further 42.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                // Height left for the items, in dp
                contentHeight.value = coordinates.size.height / density.density - 42 - 27
            },
        state = listState,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 27.dp,
            end = 16.dp,
            bottom = bottomPadding.value
        )
    ) {
        // The chapter-count header is a list item, so it scrolls away with the cards.
        item {
            Text(
                text = stringResource(StringIds.chaptersCount, chapters.size),
                modifier = Modifier.padding(horizontal = 7.dp),
                color = AppTheme.colorScheme.primary,
                style = AppTheme.typography.titleSmall
            )
            Spacer(Modifier.height(12.dp))
        }
        // Keying by chapter id ties each item's remembered isPlaying state to its chapter rather
        // than to its position.
        items(
            chapters,
            key = { chapter ->
                chapter.id
            }
        ) { chapter ->
            val isPlaying = remember { mutableStateOf(false) }
            // Each item compares its own id with the shared playing id, so a single chapter is
            // highlighted at a time.
            isPlaying.value = playingChapterId.value == chapter.id
            ChapterItemUI(chapter, isPlaying, animatedItemHeight, onClickChapter)
            Spacer(Modifier.height(15.dp))
        }
    }
}

@Composable
fun CourseScreen(
    course: State<Course2?>,
    flowFetchState: Flow<FetchState?>,
    flowChapters: Flow<List<Chapter>?>,
    playbarSize: State<Dp>,
    playingChapterId: State<Long>,
    onClickChapter: (Chapter) -> Unit,
    onBackPressed: () -> Unit
) {
    // Both flows start as null. A null chapter list draws no list, and a null fetch state shows no
    // progress bar.
    val fetchState = flowFetchState.collectAsState(null)
    val chapters = flowChapters.collectAsState(null)
    val listState = rememberLazyListState()

    // The system back gesture calls the same callback as the screen's own back action.
    BackHandler {
        onBackPressed()
    }

    // The title stays empty until the course value is non-null.
    ScreenBase(
        title = course.value?.title ?: "",
        onBackPressed = onBackPressed
    ) {
        chapters.value?.let {
            if (it.isNotEmpty()) {
                ChaptersUI(
                    listState,
                    playbarSize,
                    playingChapterId,
                    it,
                    onClickChapter
                )
            }
        }

        // Changes of fetch state are animated. Any state other than Loading renders nothing, which
        // fades the bar out.
        AnimatedContent(
            fetchState.value,
            modifier = Modifier.align(Alignment.Center)
        ) { state ->
            if (state is FetchState.Loading) {
                // The bar shows only while the course is loading; any other state hides it.
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
        }
    }
}
