package app.exam.chapter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.ResourceIds
import app.exam.model.ExamChapter
import app.exam.ui.NextExamTimerUI
import app.log.AppLogger
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import app.ui.common.AnimatedFadeVisibility
import app.ui.common.TextButton
import app.ui.common.screenBase
import app.ui.theme.AccentColor
import com.norletor.mahak.core.data.model.FetchState

// The chapter exam's start page, as the decompiled ExamChapterStartScreenKt.java draws it (that
// file calls name-mangled Compose functions and stays out), in the form its Kotlin caller
// (ExamChapterScreen) names it: the exam's details, then a passed notice, a countdown to the next
// attempt and the start button, each shown as the exam's status and the start request allow.
@Composable
fun examChapterStartScreen(
    viewModel: ExamChapter,
    fetchState: State<FetchState>,
    startExamChapter: () -> Unit,
    exit: () -> Unit,
) = ExamStartScreen(viewModel.title, viewModel.status, viewModel.nextAttemptTime, viewModel.questions.size, viewModel.duration,
    fetchState, startExamChapter, exit)

/** The start page of an exam (a chapter's or a master course's, which draw it alike). */
@Composable
fun ExamStartScreen(
    title: String,
    status: String?,
    nextAttemptTime: Long?,
    questionCount: Int,
    duration: Int,
    fetchState: State<FetchState>,
    startExamChapter: () -> Unit,
    exit: () -> Unit,
) {
    AppLogger.logger.info("exam start screen")
    val canStart = remember { mutableStateOf(false) }
    val passed = remember { mutableStateOf(false) }
    val waitingForRetry = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    // An unknown status leaves the flags as they were.
    when (status) {
        "first" -> {
            passed.value = false; waitingForRetry.value = false; canStart.value = true
        }
        "failed" -> {
            passed.value = false
            // No next attempt time leaves the timer and the start button as they were.
            nextAttemptTime?.let { next ->
                val wait = next > System.currentTimeMillis() / 1000
                waitingForRetry.value = wait; canStart.value = !wait
            }
        }
        "success" -> {
            passed.value = true; waitingForRetry.value = false; canStart.value = true
        }
    }
    when (val state = fetchState.value) {
        is FetchState.Error -> { loading.value = false; errorMessage.value = state.message }
        is FetchState.Loading -> { errorMessage.value = null; loading.value = true }
        is FetchState.NoConnection -> { loading.value = false; errorMessage.value = stringResource(ResourceIds.connectivity_error) }
        else -> { loading.value = false; errorMessage.value = null }
    }
    screenBase(title = stringResource(StringIds.exam_start_title), onBackPressed = exit) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp)
                .navigationBarsPadding()
        ) {
            Box(Modifier.fillMaxWidth().weight(1f)) {
                ExamDetail(title, questionCount, duration)
            }
            AnimatedFadeVisibility(errorMessage.value != null) {
                errorMessage.value?.let {
                    Text(it, Modifier.padding(vertical = 8.dp), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                }
            }
            AnimatedVisibility(passed.value) { PassedContent() }
            AnimatedVisibility(waitingForRetry.value) {
                nextAttemptTime?.let { next ->
                    NextExamTimerUI(Modifier.fillMaxWidth().height(48.dp), next) {
                        // When the countdown ends the timer hides and the start button shows.
                        waitingForRetry.value = false
                        canStart.value = true
                    }
                }
            }
            AnimatedVisibility(canStart.value) {
                TextButton(stringResource(StringIds.exam_start_button), Modifier.fillMaxWidth().height(48.dp),
                    enabled = !loading.value, loading = loading.value, onClick = startExamChapter)
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/** The exam's title, question count and duration in one row. */
@Composable
private fun ExamDetail(title: String, questionCount: Int, duration: Int) {
    Row(Modifier.padding(horizontal = 24.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.width(80.dp))
        Text(stringResource(StringIds.exam_question_count, questionCount), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(24.dp))
        Text(stringResource(StringIds.exam_duration, duration), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(32.dp))
    }
}

/** Shown once the exam is passed: a divider, the exam icon and the passed message. */
@Composable
private fun PassedContent() {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        HorizontalDivider(color = AccentColor)
        Spacer(Modifier.height(60.dp))
        Icon(painterResource(DrawableIds.examStartIcon), null, tint = AccentColor)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(StringIds.examStartMessage), style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(72.dp))
    }
}
