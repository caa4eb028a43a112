/*
 * Shows the outcome of submitting exam answers: a centre panel picked by the result's status, an
 * exit button below it, and overlays for loading, errors and lost connection. The submit state
 * comes in from outside and is copied into three local flags, and those flags decide which overlay
 * appears. The failed view keeps its own retake-or-timer switch, which starts from the result's
 * deadline. Submitting again and clearing the submit state are done through callbacks from the
 * caller, so this code never changes the incoming states itself.
 */
package app.exam.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.log.AppLogger
import app.config.ResourceIds
import app.certificate.model.CourseAnswerFactory
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import app.ui.common.ConnectionNotice
import app.ui.common.TextButton
import app.ui.common.AnimatedFadeVisibility
import app.ui.common.MessageDialog
import app.ui.theme.getColor11
import app.ui.theme.getColor16
import app.ui.theme.getColor17
import com.norletor.mahak.core.data.model.FetchState

@Composable
fun ExamAnswerResultScreen(
    total: Int,
    postAnswers: () -> Unit,
    postState: State<FetchState>,
    resetPostState: () -> Unit,
    examResult: State<CourseAnswerFactory?>,
    goToExam: () -> Unit,
    exit: () -> Unit,
) {
    // At most one of these three flags is set at a time, because every branch of the effect below
    // writes all three.
    val loadingState = remember { mutableStateOf(false) }
    val noConnectionState = remember { mutableStateOf<FetchState.NoConnection?>(null) }
    val errorState = remember { mutableStateOf<FetchState.Error?>(null) }

    // Keyed on the state value, so the effect runs again only when a different FetchState arrives.
    // Each branch sets all three flags, so anything left over from the previous state is cleared.
    // Idle and Success simply hide every overlay.
    LaunchedEffect(postState.value) {
        when (val state = postState.value) {
            is FetchState.Loading -> {
                loadingState.value = true
                noConnectionState.value = null
                errorState.value = null
            }
            is FetchState.Success -> {
                loadingState.value = false
                noConnectionState.value = null
                errorState.value = null
            }

            is FetchState.Error -> {
                loadingState.value = false
                noConnectionState.value = null
                errorState.value = state
            }

            is FetchState.NoConnection -> {
                loadingState.value = false
                noConnectionState.value = state
                errorState.value = null
            }

            is FetchState.Idle -> {
                loadingState.value = false
                noConnectionState.value = null
                errorState.value = null
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                contentAlignment = Alignment.Center
            ) {
                // Any status other than these three, or a null result, leaves the centre box empty
                // while the exit bar still shows.
                when (examResult.value?.status) {
                    "in_review" -> renderInReviewUI()
                    "success" -> {
                        examResult.value?.let {
                            // The correct count comes from the result's total field and the wrong
                            // count from its answered field. The question count comes from the
                            // screen's own parameter.
                            renderExamResultSuccess(total = total, correct = it.total, wrong = it.answered)
                        }
                    }

                    "failed" -> {
                        examResult.value?.let {
                            val total = total
                            val correct = it.total
                            val wrong = it.answered
                            val deadlineDate = it.deadlineSeconds
                            renderResultFailed(
                                total = total,
                                correct = correct,
                                wrong = wrong,
                                deadlineDate,
                                goToExam
                            )
                        }
                    }
                }
            }
            renderBottomBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                exit = exit
            )
        }

        // Children declared later in the Box draw above earlier ones, so the dialog, spinner and
        // no-connection notice all appear over the result content.
        errorState.value?.let {
            AppLogger.error("post answers error")
            // The dialog is only shown when there is something to tell the user
            if (!it.message.isNullOrEmpty() || !it.errors.isNullOrEmpty()) {
                // Retry only calls postAnswers and leaves errorState set. The dialog closes only
                // when the effect sees a new state or when the user dismisses it. Dismiss also
                // resets the caller's state so the same Error is not shown again.
                MessageDialog(
                    title = it.message ?: "",
                    message = it.errors,
                    confirmText = stringResource(id = StringIds.retry),
                    dismissText = stringResource(id = StringIds.cancel),
                    onConfirm = {
                        postAnswers()
                    },
                    onDismiss = {
                        errorState.value = null
                        resetPostState()
                    }
                )
            }
        }
        // Centred over the content; the no-connection notice below fills the whole screen instead.
        AnimatedFadeVisibility(loadingState.value, Modifier.align(Alignment.Center)) {
            CircularProgressIndicator()
        }
        AnimatedFadeVisibility(noConnectionState.value != null) {
            renderNoConnectionNotice(noConnectionState)
        }
    }
}

/**
 * A full-width, 48dp exit button padded from the screen edges; it only forwards the tap to exit.
 */
@Composable
private fun renderBottomBar(modifier: Modifier, exit: () -> Unit) {
    Box(modifier = modifier) {
        TextButton(
            text = stringResource(id = StringIds.exit),
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            onClick = exit
        )
    }
}

/**
 * Reads the nullable state itself, so if the value becomes null during the fade-out the box is
 * simply not drawn. While shown, its opaque background covers the result view.
 */
@Composable
private fun renderNoConnectionNotice(noConnectionState: State<FetchState.NoConnection?>) {
    noConnectionState.value?.let {
        Box(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center
        ) {
            ConnectionNotice(message = stringResource(id = ResourceIds.noConnection))
        }
    }
}

/**
 * Shown for the in_review status, with no counts or buttons.
 */
@Composable
private fun renderInReviewUI() {
    Column(
        Modifier
            .padding(30.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = DrawableIds.examInReviewIcon),
            contentDescription = null,
            tint = getColor16()
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(id = StringIds.examInReview),
            color = getColor11(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the failed counts above one of two controls: a retake button, or a countdown until the
 * deadline passes.
 */
@Composable
private fun renderResultFailed(
    total: Int,
    correct: Int,
    wrong: Int,
    deadlineSeconds: Long?,
    goToExam: () -> Unit
) {
    // deadlineSeconds is an epoch time in seconds
    val currentTimeMillis = System.currentTimeMillis()
    // The remember blocks have no keys, so both flags are worked out once from the first deadline
    // and current time, and a later deadline value will not reset them. Example: now = 1,000,500
    // ms, which is 1000 s, and deadline 1060 gives retake hidden and timer shown. A deadline of
    // 1000 or less, or none at all, gives the reverse.
    val countDownToRetry = remember {
        mutableStateOf(deadlineSeconds == null || deadlineSeconds <= currentTimeMillis / 1000)
    }
    // Always the opposite of countDownToRetry at the start, so exactly one control is visible.
    val showTimer = remember {
        mutableStateOf(deadlineSeconds != null && deadlineSeconds > currentTimeMillis / 1000)
    }
    // animateContentSize smooths the height change when the two controls fade in and out.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .animateContentSize()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
        ) {
            renderResultDetail(
                modifier = Modifier.align(Alignment.Center),
                passed = false,
                total = total,
                correct = correct,
                wrong = wrong
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 0.dp)
        ) {
            // Outlined, pill-shaped retake button. The clip comes before clickable so the touch
            // ripple stays inside the rounded shape.
            AnimatedFadeVisibility(countDownToRetry.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(1.dp, getColor17(), CircleShape)
                        .clip(CircleShape)
                        .clickable(onClick = goToExam)
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = StringIds.retakeExam),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
            // The timer is given only when a deadline exists. showTimer can only start as true
            // when deadlineSeconds is not null, so the null check inside is not expected to hide
            // it.
            AnimatedFadeVisibility(showTimer.value) {
                deadlineSeconds?.let {
                    NextExamTimerUI(
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        it
                    ) {
                        // Callback from the timer: swap the timer for the retake button, so the
                        // user can go back to the exam without the screen being rebuilt.
                        showTimer.value = false
                        countDownToRetry.value = true
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Draws the pass details centred over a tinted illustration of fixed size.
 */
@Composable
private fun renderExamResultSuccess(total: Int, correct: Int, wrong: Int) {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = DrawableIds.examSuccessImage),
            contentDescription = null,
            modifier = Modifier.size(width = 302.35.dp, height = 308.86.dp),
            colorFilter = ColorFilter.tint(color = getColor17())
        )
        renderResultDetail(
            modifier = Modifier,
            passed = true,
            total = total,
            correct = correct,
            wrong = wrong
        )
    }
}

/**
 * Shared by the pass and fail views. passed picks the title text and colour; the counts are shown
 * the same way in both.
 */
@Composable
private fun renderResultDetail(modifier: Modifier, passed: Boolean, total: Int, correct: Int, wrong: Int) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(
                id = if (passed) {
                    StringIds.examPassed
                } else {
                    StringIds.examFailed
                }
            ),
            color = if (passed) {
                MaterialTheme.colorScheme.primary
            } else {
                // Fixed colour for the failed title, used instead of a theme colour.
                Color(0xFFFF003B)
            },
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.height(17.dp))
        Text(
            text = stringResource(
                id = StringIds.correctAnswers,
                correct
            ), style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(
                id = StringIds.wrongAnswers,
                wrong
            ), style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Derived, not passed in. Example: total 10, correct 6 and wrong 3 give 1, so the line is
        // shown. A result of zero or less hides it.
        val notAnswered = total.minus(correct).minus(wrong)
        if (notAnswered > 0) {
            Text(
                text = stringResource(
                    id = StringIds.unansweredQuestions,
                    notAnswered
                ),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
