/*
 * Runs an exam on one screen. It collects the view model's details, status, submit state and
 * submit data flows, and keeps the current ExamState and the last answer list in remembered state.
 * A LaunchedEffect keyed on the details moves the state forward from the exam's status string, and
 * the Box then shows the start, questions or result screen for that state. Answers from the
 * questions screen are stored, posted through the view model, and switch the state to RESULT. The
 * result screen can post the stored answers again or go back to QUESTIONS.
 */
package app.exam

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.exam.ui.ExamAnswerResultScreen
import app.player.AnswerViewModel
import app.certificate.model.ChatReply as ExamAnswer
import app.certificate.model.DetailsData
import app.exam.ExamMasterCourseQuestionsScreen as ExamMasterQuestionsScreen
import com.norletor.mahak.core.data.model.FetchState
import app.sheet.AppTheme
import app.log.AppLogger

/**
 * IDLE draws nothing. START is drawn by the separate if inside the Box, and QUESTIONS and RESULT
 * are drawn by the when that follows it.
 */
enum class ExamState {
    IDLE,
    START,
    QUESTIONS,
    RESULT
}

@Composable
fun ExamMasterCourseScreen(
    viewModel: AnswerViewModel,
    exit:()->Unit
) {
    val detail by viewModel.detailsFlow.collectAsState(null)
    val status = viewModel.statusFlow.collectAsState(FetchState.Idle())
    val examData by viewModel.loadState.collectAsState()
    // Because it is held with remember, the state survives recomposition but starts at IDLE each
    // time this composable enters the composition.
    var examState by remember { mutableStateOf(ExamState.IDLE) }
    var answers by remember { mutableStateOf<List<ExamAnswer>>(emptyList()) }
    val submitState = viewModel.submitState.collectAsState(FetchState.Idle())
    val submitData = viewModel.submitDataFlow.collectAsState()

    // This re-runs each time detail changes. "in_review" always jumps to RESULT. "ongoing" only
    // moves from IDLE or START, so a user already on RESULT is not pulled back to the questions.
    // Any other status only lifts IDLE to START. For example, if details arrive with "ongoing"
    // while on START, the state becomes QUESTIONS.
    LaunchedEffect(detail) {
        detail?.let { detail ->
            AppLogger.f("on load exam with state:${detail.status}")
            when (detail.status) {
                "in_review" -> {
                    examState = ExamState.RESULT
                }
                "ongoing" -> {
                    if (examState == ExamState.IDLE || examState == ExamState.START)
                        examState = ExamState.QUESTIONS
                }
                else -> {
                    if (examState == ExamState.IDLE) examState = ExamState.START
                }
            }
        }
    }
    val activeExamState = examData

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // START is checked here, outside the when below, which ignores it through its else branch.
        if (examState == ExamState.START) {
            AppLogger.f("exam screen state is START")
            detail?.let {
                ExamMasterStartScreen(it, status, viewModel::startAnswer, exit)
            }
        }
        AnimatedContent(
            targetState = activeExamState,
            modifier = Modifier.align(Alignment.Center),
            contentAlignment = Alignment.Center,
            label = "examState"
        ) {
        }
        when (examState) {
            ExamState.QUESTIONS -> {
                AppLogger.f("exam screen state is QUESTIONS")
                detail?.let {
                    ExamMasterQuestionsScreen(
                        it
                    ) { list ->
                        answersState(list, viewModel, it, { examState = ExamState.RESULT }, { answers = it })
                    }
                }
            }

            ExamState.RESULT -> {
                AppLogger.f("exam screen state is RESULT")
                // The list is read into a local so the submit lambda posts the answers held at
                // this recomposition.
                val currentAnswers = answers
                AppLogger.f("show exam answer result page with answers count:${currentAnswers.size}")
                detail?.let {
                    AppLogger.f("show exam answer result page with question count:${it.questions.size}")
                    ExamAnswerResultScreen(
                        it.questions.size,
                        { submitAnswers(viewModel, it, currentAnswers) },
                        submitState,
                        viewModel::resetSubmitState,
                        submitData,
                        { resetToQuestions { examState = it } },
                        exit
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * The given setter always receives QUESTIONS.
 */
private fun resetToQuestions(setState: (ExamState) -> Unit) {
    setState(ExamState.QUESTIONS)
}

private fun submitAnswers(
    viewModel: AnswerViewModel,
    DetailsData: DetailsData,
    answers: List<ExamAnswer>
) {
    viewModel.postAnswers(DetailsData.id, answers)
}

/**
 * The answers are stored and posted before the state is set to RESULT, so the RESULT branch finds
 * them in answers when it composes.
 */
private fun answersState(
    list: List<ExamAnswer>,
    viewModel: AnswerViewModel,
    DetailsData: DetailsData,
    setResult: () -> Unit,
    setAnswers: (List<ExamAnswer>) -> Unit
) {
    AppLogger.f("exam user answers count:${list.size}")
    setAnswers(list)
    viewModel.postAnswers(DetailsData.id, list)
    setResult()
}
