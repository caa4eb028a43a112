/*
 * Shows a swipeable quiz where each page offers a picture, optional audio and a few choices that
 * are dragged onto a circle to answer. Questions come from the view model's paged flow into a
 * pager, and each loaded page is drawn by AzmoonItem. Two page-keyed maps live in AzmoonUI and are
 * shared by every page: userAnswers holds the chosen answer, and userAnswersByText holds the audio
 * that AnswerCollector has already reported. A drop writes to userAnswers, and that write is what
 * later turns the circle green or red. A full-page box is drawn on top of each page and reacts to
 * the download state.
 */
package app.school.azmoon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.compose.coloredShadow
import app.ui.dragdrop.DragContainer
import app.ui.dragdrop.DragTarget
import app.ui.dragdrop.DropContainer
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.isRunning
import app.log.AppLogger
import school.R
import school.model.Question
import app.viewmodel2.SampleListViewModel

/**
 * A composable function that displays a pager of questions and handles user interactions.
 *
 * @param viewModel The [SampleListViewModel] that provides the questions and the download state.
 * @param onPage Called with a question's audio when its page is first shown or its audio icon is clicked.
 */
@Composable
fun AzmoonUI(viewModel: SampleListViewModel = viewModel()
            , onPage:(String)->Unit = {}
            ) {
    // itemCount stays 0 until the first page of data arrives, so the pager starts empty and grows
    // as items load.
    val questions = viewModel.itemsFlow.collectAsLazyPagingItems()
    // The page count is read through a lambda, so the pager follows itemCount as paging appends
    // items.
    val pagerState = rememberPagerState(pageCount = { questions.itemCount })
    // Maps a page index to the chosen answer as a string, for example 2 -> "1". It is kept across
    // recompositions of this screen.
    val userAnswers = remember { mutableStateMapOf<Int, String>() }
    // Maps a page index to the audio reported for it. A key is present only after AnswerCollector
    // has reported that page's audio.
    val userAnswersByText = remember { mutableStateMapOf<Int, String>() }
    // Collected as a State and passed down unread, so each page reads the latest value itself.
    val downloadState = viewModel.downloadState.collectAsState()

    // Keyed on the remembered pager state, so the collection starts once and is not restarted on
    // recomposition.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits only when currentPage changes. The collector handles one page at a
        // time and suspends until items exist, so an early emission for page 0 is not lost.
        snapshotFlow { pagerState.currentPage }.collect(
            AnswerCollector(questions, userAnswersByText, onPage)
        )
    }

    Box(Modifier.fillMaxSize()) {
        // Pages within 200 of the current page stay composed, so the state remembered inside each
        // AzmoonItem survives swiping back and forth. The pages are keyed by their index.
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 200,
            key = { it },
        ) { page ->
            val question = questions[page]
            if (question != null) {
                // A stored answer is taken only if none is recorded for the page yet, so a drop
                // made in this session is not overwritten when the page is composed again.
                question.userAnswer?.let{
                    if(!userAnswers.contains(page)) userAnswers.put(page, it)
                }
                AzmoonItem(
                    question,
                    page,
                    userAnswers,
                    userAnswersByText,
                    downloadState,
                    onPage,
                )
            }
        }
    }
}

/** One question page: the picture, a drop circle for the chosen number and the draggable choices. */
@Composable
private fun AzmoonItem(
    question: Question
    , page: Int
    , userAnswers: SnapshotStateMap<Int, String>
    , userAnswersByText: SnapshotStateMap<Int, String>
    , downloadState: State<DownloadState?>
    , onPage: (String) -> Unit = {}
) {
    // Used only to turn color resources into Compose colors.
    val context = LocalContext.current

    // The picture, audio icon and answer column share this container, so drags from the choices
    // can reach the drop circle.
    DragContainer(Modifier.fillMaxSize()) {
        AsyncImage(
            model = question.pic,
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // The audio icon shows once the page's audio has been reported
        if (page in userAnswersByText) {
            AsyncImage(
                model = R.drawable.ic_audio,
                contentDescription = "",
                modifier = Modifier
                    .padding(8.dp)
                    .clickable {
                        // Replays the page's audio through the same callback that AnswerCollector
                        // uses. A question with no audio does nothing.
                        question.audio?.let { onPage(it) }
                    },
                contentScale = ContentScale.Crop,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This state is remembered per page and lasts while the page stays composed.
            var disable by remember { mutableStateOf(false) }
            var inBound by remember { mutableStateOf(false) }
            var answered by remember { mutableStateOf(false) }
            var isRight by remember { mutableStateOf(false) }
            var lastChoiceBG by remember {
                mutableStateOf(Color(ContextCompat.getColor(context, R.color.drop_background)))
            }
            // A resource id. The value 0 is never shown, because the icon is drawn only once
            // answered is true, and by then it has been set.
            var resultIcon by remember { mutableStateOf(0) }

            // answered is only ever set to true here, so once a page has an entry it stays
            // answered.
            if (userAnswers.containsKey(page)) {
                answered = true
            }
            if (answered) {
                // The stored string is compared with right.toString(). For example, right = 1 and
                // a stored "1" give green with ic_correct. If answer or right is null, the
                // comparison with the stored string fails and the red branch runs.
                if (userAnswers[page] == question.answer?.right?.toString()) {
                    isRight = true
                }
                if (isRight) {
                    lastChoiceBG = Color.Green
                    resultIcon = R.drawable.ic_correct
                } else {
                    lastChoiceBG = Color.Red
                    resultIcon = R.drawable.ic_wrong
                }
            }
            AppLogger.log("is answered:$answered")

            DropContainer(
                Modifier.size(80.dp),
                { inside, dragging ->
                    inBound = inside
                    // disable follows the dragging flag that the container reports, and it gates
                    // whether a dropped number is accepted.
                    disable = dragging
                },
            ) { number ->
                // A dropped number is taken as the answer unless dropping is disabled
                if (number != null) {
                    if (!disable) {
                        isRight = question.answer?.right == number
                        // Writing to the shared map recomposes the page. The check above then sets
                        // answered and picks the colors and icon.
                        userAnswers[page] = number.toString()
                    }
                }
                // A circle filled with lastChoiceBG, which keeps the resource color until the page
                // is answered and is then green or red.
                Box(
                    Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(lastChoiceBG, CircleShape)
                        .border(5.dp, Color(ContextCompat.getColor(context, R.color.drop_border)), CircleShape)
                        .coloredShadow(
                            Color(0x30000000),
                            0.dp,
                            5.dp,
                            DpOffset(0.dp, 5.5.dp),
                            CircleShape,
                            inner = true,
                        )
                ) {
                    if (answered) {
                        AsyncImage(
                            model = resultIcon,
                            contentDescription = "",
                            modifier = Modifier
                                .size(40.dp)
                                .align(Alignment.Center),
                        )
                    }
                }
            }

            Spacer(Modifier.height(24.dp))

            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null choices list draws no choices, and only the drop circle remains.
                question.choices?.forEachIndexed { index, choice ->
                    // Created anew on every composition
                    var borderColor by mutableStateOf(Color.Transparent)
                    if (answered) {
                        val answer = question.answer
                        // The choice whose zero-based index equals answer.right gets a green
                        // border once answered, whatever was chosen. This marks the right choice
                        // even after a wrong drop.
                        if (answer != null && index == answer.right) {
                            borderColor = Color.Green
                        }
                    }
                    // Spacers go only between choices, so three choices get two spacers.
                    if (index > 0) {
                        Spacer(Modifier.width(24.dp))
                    }
                    // Each choice is offered with its zero-based index, the same kind of value the
                    // drop circle compares against answer.right.
                    DragTarget(index) {
                        AsyncImage(
                            model = choice.text,
                            contentDescription = "",
                            modifier = Modifier
                                .size(80.dp)
                                .border(5.dp, borderColor, CircleShape)
                                .coloredShadow(
                                    Color(0x70000000),
                                    0.dp,
                                    0.1.dp,
                                    DpOffset(0.dp, 2.dp),
                                    CircleShape,
                                ),
                        )
                    }
                }
            }
        }
    }

    // This is drawn after the drag container and fills the page. Its click handler is empty and is
    // enabled only while a download runs.
    Box(
        Modifier
            .fillMaxSize()
            .clickable(enabled = downloadState.value?.isRunning() == true) {}
    ) {}
}
