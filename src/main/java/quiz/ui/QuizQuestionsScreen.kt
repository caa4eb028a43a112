/*
 * Shows a quiz one question per page and walks the user through answering, checking, moving on and
 * finally submitting. The top-level screen owns three shared pieces of state: each page's question
 * state, the answers keyed by page, and the footer button's label. Pages write into that state and
 * the footer reads it to step each page through IDLE, ANSWERED, REVIEWED and ENDED.
 * Multiple-choice pages mark the picked choice and then show which choice was right; oral pages
 * record audio to a file for the question and report it as a voice answer. User swiping is turned
 * off, so pages move only when the footer button scrolls them, and the ENDED step hands every
 * stored answer to postAnswers.
 */
package quiz.ui

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.base.ui.ImageResourceIds
import app.certificate.model.Answer
import quiz.ui.ReviewState as QuestionState
import quiz.ui.QuizAnswerState as ChoiceState
import app.certificate.model.Quiz
import app.common.ContentRecorder
import app.log.AppLogger
import app.extensions.hasPermission
import app.extensions.launchMainCoroutine
import app.resources.ids.StringIds
import app.storage4.AppDirectories
import app.ui.common.Button
import app.ui.common.AnimatedFadeContent
import app.ui.compose.isRtl
import app.ui.compose.longPress
import app.ui.theme.AccentColor
import app.ui.theme.NeutralColor
import app.ui.theme.SuccessColor
import com.norletor.mahak.core.data.model.FetchState
import java.io.File

/**
 * Lays out the pager above the footer and turns footer presses into state changes. postState is
 * used only to show the button as loading, and quiz.id is passed to postAnswers as it is.
 */
@Composable
fun QuizQuestionsScreen(
    quiz: Quiz,
    postAnswers: (Long?, List<Answer>) -> Unit,
    postState: State<FetchState>
) {
    val scope = rememberCoroutineScope()
    // Answers are keyed by page index, so picking again on the same page replaces the earlier
    // answer, and submission sends at most one answer per page.
    val answers = remember { mutableStateMapOf<Int, Answer>() }
    // Page composables write the label from their own state, and the footer only reads it.
    val buttonText = remember { mutableStateOf("") }
    val pagerState = rememberPagerState { quiz.questions.size }
    // This list is rebuilt on every recomposition, but remember below keeps the map from the first
    // call, so only that first build is used; every page starts out IDLE.
    val initialStates = List(quiz.questions.size) { it to mutableStateOf(QuestionState.IDLE) }.toTypedArray()
    // Each value is the page's own MutableState, so the page and the footer share one state
    // object: the page moves it out of IDLE and the footer moves it on from there.
    val questionStates = remember { mutableStateMapOf(*initialStates) }

    Column(modifier = Modifier.fillMaxWidth()) {
        QuestionsPager(
            modifier = Modifier.fillMaxWidth(),
            pagerState = pagerState,
            questionStates = questionStates,
            buttonText = buttonText,
            pages = quiz.questions,
            onAnswer = { pos, answer ->
                answers[pos] = answer
            }
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The map is filled for every index from 0 to size-1 at creation, so the lookup finds an
        // entry for the current page.
        val currentQuestionState = questionStates[pagerState.currentPage]!!
        FooterUI(
            modifier = Modifier,
            pagerState = pagerState,
            buttonText = buttonText,
            state = postState,
            questionState = currentQuestionState,
            onClick = {
                val page = pagerState.currentPage
                val pageCount = pagerState.pageCount
                val pageState = questionStates[page]!!
                when (pageState.value) {
                    // The footer button is disabled while the page is IDLE, so nothing is expected
                    // to happen here.
                    QuestionState.IDLE -> Unit
                    // The first press after a pick reveals the result. With 5 pages, pages 0 to 3
                    // go to REVIEWED and page 4 goes to ENDED, so the next press either moves on
                    // or submits.
                    QuestionState.ANSWERED ->
                        if (page < pageCount - 1) pageState.value = QuestionState.REVIEWED
                        else pageState.value = QuestionState.ENDED

                    // animateScrollToPage suspends and the click handler cannot, so the scroll
                    // runs in a coroutine from the screen's scope.
                    QuestionState.REVIEWED ->
                        scope.launchMainCoroutine { pagerState.animateScrollToPage(page + 1) }

                    // Sends whatever answers are in the map; a page that was never answered adds
                    // nothing.
                    QuestionState.ENDED -> postAnswers(quiz.id, answers.values.toList())
                }
            }
        )
    }
}

/**
 * Draws the current question's text above a pager that holds each page's answer area. The text is
 * chosen from currentPage rather than drawn inside each page, so it changes when the pager's
 * current page changes.
 */
@Composable
private fun QuestionsPager(
    modifier: Modifier,
    pagerState: PagerState,
    questionStates: SnapshotStateMap<Int, MutableState<QuestionState>>,
    buttonText: MutableState<String>,
    pages: List<Quiz.Question>,
    onAnswer: (Int, Answer) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(alignment = Alignment.Center)
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        // getOrNull with an empty fallback keeps the title blank if currentPage is outside the
        // question list.
        Text(
            text = pages.getOrNull(pagerState.currentPage)?.question ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 0.dp),
            fontSize = 18.sp,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyLarge.copy(textDirection = TextDirection.Content)
        )
        Spacer(modifier = Modifier.height(32.dp))

        // With user scrolling off, a page can only be left through the footer's REVIEWED step.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            userScrollEnabled = false
        ) { page ->
            val question = pages[page]
            // This normally finds the entry made at start; it adds a new IDLE state only for an
            // index missing from the map.
            val questionState = questionStates.getOrPut(page) { mutableStateOf(QuestionState.IDLE) }
            // This compares this page's index with the page count, so only the final page holds
            // true. A later page count change is picked up by the collector below.
            var isLastPage by remember {
                mutableStateOf(page == pagerState.pageCount - 1)
            }

            // Keyed on pagerState, the collector lives as long as this page stays composed and
            // recomputes the flag on each page count change.
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.pageCount }.collect { count ->
                    isLastPage = page == count - 1
                }
            }

            // The answer callback is wrapped here so the page only passes the Answer, and the page
            // index is added on the way up.
            QuestionPageUI(
                question = question,
                isLastPage = isLastPage,
                questionState = questionState,
                buttonText = buttonText,
                onAnswer = { answer -> onAnswer(page, answer) }
            )
        }
    }
}

/**
 * Picks the answer widget by the question's answerType string. "multichoice" and "oral" get their
 * own UIs. Any other value draws nothing and leaves the page IDLE, so the footer button stays
 * disabled on that page.
 */
@Composable
private fun QuestionPageUI(
    question: Quiz.Question,
    isLastPage: Boolean,
    questionState: MutableState<QuestionState>,
    buttonText: MutableState<String>,
    onAnswer: (Answer) -> Unit
) {
    when (question.answerType) {
        "multichoice" ->
            MultipleChoiceUI(
                question = question,
                questionState = questionState,
                buttonText = buttonText,
                onAnswer = onAnswer
            )

        "oral" ->
            MicrophoneUI(
                question = question,
                isLastPage = isLastPage,
                questionState = questionState,
                buttonText = buttonText,
                onAnswer = onAnswer
            )

        else -> Unit
    }
}

/**
 * Shows a page counter, a thin progress bar and the action button, all read from the pager and the
 * shared states.
 */
@Composable
private fun FooterUI(
    modifier: Modifier,
    pagerState: PagerState,
    buttonText: State<String>,
    state: State<FetchState>,
    questionState: State<QuestionState>,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The counter is 1-based: on the third of 8 pages it reads 3/8.
        Text(
            text = "${pagerState.currentPage + 1}/${pagerState.pageCount}",
            modifier = Modifier
                .padding(9.dp)
                .align(Alignment.Start),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge
        )
        // The current page counts as reached. On the third of 8 pages the bar shows 3/8 = 0.375,
        // and on the last page it is full at 1.0.
        LinearProgressIndicator(
            progress = { (pagerState.currentPage + 1).toFloat() / pagerState.pageCount },
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = MaterialTheme.colorScheme.primary,
            trackColor = MaterialTheme.colorScheme.surfaceVariant
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The button is enabled as soon as the current page leaves IDLE, and it is passed loading
        // = true while the post is in FetchState.Loading.
        Button(
            text = buttonText.value,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = questionState.value != QuestionState.IDLE,
            loading = state.value is FetchState.Loading,
            onClick = onClick
        )
    }
}

/**
 * Shows the choices as rows the user can tap. A tap records the answer and moves the page to
 * ANSWERED. After the footer press that follows, each row shows whether it was right or wrong.
 */
@Composable
private fun MultipleChoiceUI(
    question: Quiz.Question,
    questionState: MutableState<QuestionState>,
    buttonText: MutableState<String>,
    onAnswer: (Answer) -> Unit
) {
    // This holds the id of the picked choice and starts at 0L before any tap.
    val selection = remember { mutableLongStateOf(0L) }
    val isCorrect = remember { mutableStateOf(false) }
    // This is recomputed on every recomposition, so it always matches the latest pick.
    isCorrect.value = question.rightChoiceId == selection.longValue

    val shape = RoundedCornerShape(15.dp)
    val selectedBorder = Modifier.border(1.dp, SuccessColor, shape)
    val wrongBorder = Modifier.border(1.dp, MaterialTheme.colorScheme.error, shape)

    // stringResource is composable, so the labels are read here and not inside the LaunchedEffect
    // below.
    val chooseText = stringResource(StringIds.CHOOSE_ANSWER)
    val checkText = stringResource(StringIds.CHECK_ANSWER)
    val nextText = stringResource(StringIds.NEXT_QUESTION)
    val finishText = stringResource(StringIds.FINISH_QUIZ)

    // The effect restarts on every page state change and copies the matching label into the shared
    // footer text.
    LaunchedEffect(questionState.value) {
        when (questionState.value) {
            QuestionState.IDLE -> buttonText.value = chooseText
            QuestionState.ANSWERED -> buttonText.value = checkText
            QuestionState.REVIEWED -> buttonText.value = nextText
            QuestionState.ENDED -> buttonText.value = finishText
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // If the question has no choices list, no rows are drawn and the page stays IDLE.
        question.choices?.forEach { choice ->
            val direction = if (isRtl(choice.text)) LayoutDirection.Rtl else LayoutDirection.Ltr
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                // This state is remembered separately for each choice row.
                val choiceState = remember { mutableStateOf(ChoiceState.IDLE) }
                // This is derived fresh from the page state each time. For example, with right
                // choice 7 and pick 3: after the footer press, choice 3 is WRONG, choice 7 is
                // CORRECT and the rest are IDLE. If 7 is picked, only 7 is CORRECT.
                choiceState.value = when (questionState.value) {
                    QuestionState.IDLE -> ChoiceState.IDLE
                    QuestionState.ANSWERED ->
                        if (choice.id == selection.longValue) ChoiceState.CHOICED else ChoiceState.IDLE

                    else ->
                        if (choice.id == selection.longValue) {
                            if (isCorrect.value) ChoiceState.CORRECT else ChoiceState.WRONG
                        } else if (!isCorrect.value && choice.id == question.rightChoiceId) {
                            // Reveal the right choice after a wrong answer
                            ChoiceState.CORRECT
                        } else {
                            ChoiceState.IDLE
                        }
                }

                // A picked row and a correct row share the success border, a wrong pick gets the
                // error border, and idle rows get no border.
                val borderModifier = when (choiceState.value) {
                    ChoiceState.IDLE -> Modifier
                    ChoiceState.CHOICED, ChoiceState.CORRECT -> selectedBorder
                    ChoiceState.WRONG -> wrongBorder
                }

                // The user can change the pick until the footer press reveals the result; after
                // that the rows are locked.
                val isEnabled = questionState.value == QuestionState.IDLE ||
                    questionState.value == QuestionState.ANSWERED

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceVariant, shape)
                            .then(borderModifier)
                            .clip(shape)
                            .clickable(enabled = isEnabled) {
                                // The answer is reported first, then the local pick and page state
                                // are updated, which also restarts the label effect.
                                onAnswer(Answer.Text(question.id, choice.id))
                                selection.longValue = choice.id
                                questionState.value = QuestionState.ANSWERED
                            }
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text(
                        text = choice.text,
                        modifier = Modifier.weight(1F),
                        maxLines = 3,
                        style = MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Content)
                    )
                    // The icon change is animated whenever the row's state changes.
                    AnimatedContent(targetState = choiceState.value, label = "answer state") { state ->
                        when (state) {
                            ChoiceState.IDLE -> SelectionIcon(MaterialTheme.colorScheme.outline)
                            ChoiceState.CHOICED -> SelectionIcon(SuccessColor)
                            ChoiceState.CORRECT -> CorrectIcon()
                            ChoiceState.WRONG -> WrongIcon()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Records a spoken answer for the question and drives the page state from the recording state. The
 * page stays IDLE until a recording finishes; it then becomes REVIEWED, or ENDED on the last page.
 * Holding the delete button removes the recording and starts over.
 */
@Composable
private fun MicrophoneUI(
    question: Quiz.Question,
    isLastPage: Boolean,
    questionState: MutableState<QuestionState>,
    buttonText: MutableState<String>,
    onAnswer: (Answer) -> Unit
) {
    val context = LocalContext.current
    // The file path is built from the question id and remembered per id, so recording the same
    // question again reuses the same path.
    val currentFile = remember(question.id) {
        File(AppDirectories.INSTANCE.audioDir, "QuizVoice-" + question.id + ".m4a")
    }
    // The recorder is remembered per question id and writes to that question's file.
    val recorder = remember(question.id) { ContentRecorder(context, currentFile, 120000) }
    // If the user grants the permission, recording starts at once; if they refuse, the page stays
    // IDLE.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) recorder.startRecording()
    }

    val recordText = stringResource(StringIds.RECORD_ANSWER)
    val nextText = stringResource(StringIds.NEXT_QUESTION)
    val finishText = stringResource(StringIds.FINISH_QUIZ)

    // Oral pages never set ANSWERED, so the else branch in practice covers ENDED.
    LaunchedEffect(questionState.value) {
        when (questionState.value) {
            QuestionState.IDLE -> buttonText.value = recordText
            QuestionState.REVIEWED -> buttonText.value = nextText
            else -> buttonText.value = finishText
        }
    }

    // The recorder callback moves this state, and the UI below reacts to it.
    val state = remember { mutableStateOf(RecordingState.IDLE) }
    val progress = remember { mutableIntStateOf(0) }
    // A new callback is built on each recomposition, but the effect below is keyed on Unit, so
    // only the one from the first composition is registered and later removed.
    val callback = RecorderCallback(progress, state, onAnswer, question, currentFile)

    // The listener is added once when the page enters composition; on leaving, RecorderDisposable
    // removes it and releases the recorder.
    DisposableEffect(Unit) {
        recorder.addListener(callback)
        AppLogger.log("on add recorder listener")
        RecorderDisposable(recorder, callback)
    }

    // Going back to IDLE also sets the page state back to IDLE through the branch below, which
    // disables the footer button again.
    val onReset = {
        currentFile.delete()
        recorder.clearRecording()
        state.value = RecordingState.IDLE
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        AnimatedFadeContent(targetState = state.value, label = "quiz_recording_content") { recordState ->
            when (recordState) {
                // The page state is set during composition, so it always follows the recording
                // state: the footer stays disabled while idle.
                RecordingState.IDLE -> {
                    questionState.value = QuestionState.IDLE
                    Button(
                        text = stringResource(StringIds.START_RECORDING),
                        color = AccentColor,
                        onClick = { startRecording(context, recorder, permissionLauncher::launch) }
                    )
                }

                // The footer also stays disabled while recording is in progress.
                RecordingState.RECORDING -> {
                    questionState.value = QuestionState.IDLE
                    Button(
                        text = stringResource(StringIds.STOP_RECORDING),
                        color = SuccessColor,
                        onClick = { recorder.stopRecording() }
                    )
                }

                RecordingState.FINISHED -> {
                    // Oral pages skip ANSWERED. A finished recording makes the next footer press
                    // advance on a middle page, or submit on the last page.
                    questionState.value = if (isLastPage) QuestionState.ENDED else QuestionState.REVIEWED
                    val pressed = remember { mutableStateOf(false) }
                    // Fills the ring while the reset button is held down
                    val resetProgress by animateFloatAsState(
                        targetValue = if (pressed.value) 1.0F else 0.0F,
                        animationSpec = tween(if (pressed.value) 3000 else 0)
                    )
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The third longPress callback clears the press first, so the ring resets,
                        // and then deletes the recording.
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .size(56.dp)
                                .clip(CircleShape)
                                .longPress(
                                    3000,
                                    { pressed.value = true },
                                    { pressed.value = false },
                                    {
                                        pressed.value = false
                                        onReset()
                                    }
                                )
                        ) {
                            Icon(
                                painter = painterResource(ImageResourceIds.ic_delete),
                                contentDescription = null,
                                tint = NeutralColor,
                                modifier = Modifier.size(24.dp)
                            )
                            // The ring is drawn over the delete icon in the same 56dp circle.
                            CircularProgressIndicator(
                                progress = { resetProgress },
                                modifier = Modifier.size(56.dp),
                                color = AccentColor,
                                strokeWidth = 3.dp,
                                trackColor = NeutralColor,
                                gapSize = 0.dp
                            )
                        }
                        Spacer(modifier = Modifier.height(22.dp))
                        Text(stringResource(StringIds.HOLD_TO_DELETE))
                    }
                }
            }
        }
    }
}

/**
 * If RECORD_AUDIO is already granted, recording starts right away. Otherwise the permission is
 * requested, and the launcher callback starts recording when it is granted.
 */
private fun startRecording(
    context: Context,
    recorder: ContentRecorder,
    requestPermission: (String) -> Unit
) {
    if (context.hasPermission("android.permission.RECORD_AUDIO")) {
        recorder.startRecording()
    } else {
        requestPermission("android.permission.RECORD_AUDIO")
    }
}

/**
 * The ring is a bordered Spacer: 15dp wide with a 4dp border on each side, leaving a 7dp hollow
 * centre.
 */
@Composable
private fun SelectionIcon(color: Color) {
    Spacer(
        modifier = Modifier
            .size(15.dp)
            .border(4.dp, color, CircleShape)
    )
}

/**
 * The check icon marks a correct row.
 */
@Composable
private fun CorrectIcon() {
    Icon(
        painter = painterResource(ImageResourceIds.ic_check),
        contentDescription = null,
        tint = SuccessColor,
        modifier = Modifier.size(15.dp)
    )
}

/**
 * The cross icon uses the theme's error color to mark a wrong pick.
 */
@Composable
private fun WrongIcon() {
    Icon(
        painter = painterResource(ImageResourceIds.ic_close),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.error,
        modifier = Modifier.size(15.dp)
    )
}
