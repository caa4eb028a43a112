/*
 * Drives one exam chapter through phases held in local Compose state: a start screen, the question
 * list and an answer-result page. The phase is first picked from the exam's status when the exam
 * state arrives, then moved on by user actions. Submitting stores the answers, posts them through
 * the view model and switches to RESULT. From there the result page can post the stored answers
 * again or go back to QUESTIONS. The start and result screens receive the State objects from
 * several view-model flows rather than their current values.
 */
package app.exam.chapter

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.exam.ui.ExamAnswerResultScreen
import app.log.AppLogger
import app.player.ExamChapterViewModel
import app.sheet.AppTheme
import com.norletor.mahak.core.data.model.FetchState

@Composable
fun ExamChapterScreen(
    viewModel: ExamChapterViewModel,
    exit: () -> Unit
) {
    val state by viewModel.examState.collectAsState(initial = null)
    val fetchState = viewModel.startState.collectAsState(initial = FetchState.Idle())
    val countdown by viewModel.countdown.collectAsState()
    // Kept across recompositions by remember, and it starts at IDLE, so nothing is drawn until the
    // status effect below picks a phase.
    val phase = remember { mutableStateOf(ExamChapterPhase.IDLE) }
    // Holds the last submitted answers so the RESULT branch can post them again. It stays empty
    // until the questions screen submits.
    val userAnswers = remember { mutableStateOf(emptyList<Any>()) }
    val resultState = viewModel.resultState.collectAsState(initial = FetchState.Idle())
    val postState = viewModel.postState.collectAsState()

    // Runs again whenever the exam state changes. Status "in_review" always forces RESULT.
    // "ongoing" moves only from IDLE or START, so a later emission does not pull a user back from
    // QUESTIONS or RESULT. Any other status only moves IDLE to START.
    LaunchedEffect(state) {
        state?.let {  examChapterState ->
            AppLogger.logger.info("on load exam with state:${examChapterState.status}")

            when (examChapterState.status) {
                "in_review" -> phase.value = ExamChapterPhase.RESULT
                "ongoing" -> {
                    if (phase.value == ExamChapterPhase.IDLE || phase.value == ExamChapterPhase.START) {
                        phase.value = ExamChapterPhase.QUESTIONS
                    }
                }

                else -> {
                    if (phase.value == ExamChapterPhase.IDLE) {
                        phase.value = ExamChapterPhase.START
                    }
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // START is drawn outside the when below. A null exam state draws nothing here.
        if (phase.value == ExamChapterPhase.START) {
            AppLogger.logger.info("exam screen state is START")
            state?.let {
                examChapterStartScreen(
                    viewModel = it,
                    fetchState = fetchState,
                    startExamChapter = viewModel::startAnswer,
                    exit = exit
                )
            }
        }

        Crossfade(
            targetState = countdown,
            modifier = Modifier.align(Alignment.Center),
            label = "examState"
        ) { }

        when (phase.value) {
            ExamChapterPhase.QUESTIONS -> {
                AppLogger.logger.info("exam screen state is QUESTIONS")
                state?.let {
                    ExamChapterQuestionsScreen(
                        exam = it,
                        postAnswers = { answers ->
                            onAnswersSubmitted(userAnswers, viewModel, phase, answers)
                        }
                    )
                }
            }

            ExamChapterPhase.RESULT -> {
                val logger = AppLogger.logger
                logger.info("exam screen state is RESULT")
                // Read on each composition, and the submit lambda below captures this list. If
                // three answers were stored, a retry posts those same three.
                val answers = userAnswers.value
                logger.info("show exam answer result page with answers count:" + answers.size)
                state?.let {
                    logger.info("show exam answer result page with question count:" + it.questions.size)

                    ExamAnswerResultScreen(
                        it.questions.size,
                        { submitAnswers(viewModel, answers) },
                        resultState,
                        viewModel::resetPostState,
                        postState,
                        { showQuestions(phase) },
                        exit = exit
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * Lets the result page return to the questions while the answers stored in userAnswers are kept.
 */
private fun showQuestions(phase: MutableState<ExamChapterPhase>) {
    phase.value = ExamChapterPhase.QUESTIONS
}

private fun submitAnswers(
    viewModel: ExamChapterViewModel,
    userAnswers: List<Any>
) {
    viewModel.postAnswers(userAnswers)
}

/**
 * The answers are stored before RESULT is set, so the result page sees the same list that was just
 * posted.
 */
private fun onAnswersSubmitted(
    userAnswers: MutableState<List<Any>>,
    viewModel: ExamChapterViewModel,
    phase: MutableState<ExamChapterPhase>,
    answers: List<Any>
) {
    AppLogger.logger.info("exam user answers count:" + answers.size)
    userAnswers.value = answers
    viewModel.postAnswers(answers)
    phase.value = ExamChapterPhase.RESULT
}
