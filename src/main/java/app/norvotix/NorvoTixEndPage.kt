package app.norvotix

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import app.log.AppLogger
import app.viewmodel2.SchoolDownloadViewModel
import coil3.compose.AsyncImage

/**
 * The self-exam end page: the counts of all, right and wrong answers, a button to submit the
 * answers and, once they are recorded, the success image and an exit card.
 */
@Composable
fun NorvoTixEndPage(viewModel: SchoolDownloadViewModel, exit: () -> Unit, answeredBefore: Boolean) {
    AppLogger.log("showing self exam end page")
    val questions by viewModel.questions.observeAsState(emptyList())
    // Shows the success image once the answers were submitted
    val submitted = remember { mutableStateOf(false) }
    // Whether the submit button may be shown; only a successful submit turns it off.
    val visible = remember { mutableStateOf(true) }
    // Whether the exit button is shown after a successful submit
    val submitResponseShown = remember { mutableStateOf(false) }
    // Progress shown while waiting for the submit response
    val progressVisible = remember { mutableStateOf(false) }

    // The answer state of the first question decides which button appears: when it is true the
    // exit card shows from the start and submit never does.
    // (as loaded: the picks of this exam are stored in the same field, so it is read before them)
    val userHasAnswered = answeredBefore
    // The exit card and the submit button share this size, so the two swap in place.
    val contentWidth = 128.dp
    val contentHeight = 48.dp

    // Back presses are swallowed while the progress is shown
    BackHandler(progressVisible.value) {}

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(80.dp))
            Text(stringResource(ResourceIds.endPageTitle), color = MaterialTheme.colorScheme.primary, fontSize = 40.sp,
                style = MaterialTheme.typography.bodyLarge)

            //show different question counts for incorrect, correct and total questions
            Spacer(Modifier.height(42.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(60.dp), verticalAlignment = Alignment.Top) {
                // Count the questions whose user answer matches the right answer
                val correctCount = questions.count { it.userAnswer == it.answer?.right?.toString() }
                // Index 1 shows the total, 2 the correct count and 3 the remainder as incorrect.
                for (index in 1 until 4) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        val count = when (index) {
                            1 -> questions.size.toString()
                            2 -> correctCount.toString()
                            else -> (questions.size - correctCount).toString()
                        }
                        Text(count, color = colorResource(ThemeResIds.statisticColor), fontSize = 32.sp)
                        Spacer(Modifier.height(4.dp))
                        val label = when (index) {
                            1 -> ResourceIds.totalQuestionsLabel
                            2 -> ResourceIds.correctAnswersLabel
                            else -> ResourceIds.incorrectAnswersLabel
                        }
                        Text(stringResource(label), color = MaterialTheme.colorScheme.primary, fontSize = 18.sp)
                    }
                }
            }

            //render the response layout
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 48.dp, vertical = 92.dp),
                contentAlignment = Alignment.Center
            ) {
                // Drawn only after a successful submit; a failed one leaves submitted false.
                if (submitted.value) {
                    Column(modifier = Modifier.padding(horizontal = 32.dp, vertical = 0.dp), horizontalAlignment = Alignment.Start) {
                        AsyncImage(model = ImageResourceIds.successImage, contentDescription = null)
                    }
                }
                // Shares the result box with the success image while the submit is on its way.
                if (progressVisible.value) {
                    CircularProgressIndicator()
                }
            }
            // Exit appears either because answers were already recorded or because a submit
            // succeeded.
            AnimatedVisibility(visible = userHasAnswered || submitResponseShown.value) {
                EndPageCard(exit, true, ResourceIds.exitButtonLabel, contentWidth, contentHeight)
            }
            // Submit and exit are never shown at the same time.
            AnimatedVisibility(visible = visible.value && !userHasAnswered) {
                val onSubmit = remember(viewModel) {
                    { submitExit(viewModel, progressVisible, visible, submitted, submitResponseShown) }
                }
                // Disabled while the progress is shown, so a second submit cannot start before the
                // first callback arrives.
                EndPageCard(onSubmit, !progressVisible.value, ResourceIds.submitButtonLabel, contentWidth, contentHeight)
            }
            Spacer(Modifier.height(64.dp))
        }

        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Exit icon, disabled while the progress is shown
                val interactionSource = remember { MutableInteractionSource() }
                AsyncImage(
                    model = ImageResourceIds.exitIcon,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp).clickable(interactionSource, ripple(bounded = false, radius = 18.dp),
                        enabled = !progressVisible.value, onClick = exit)
                )
            }
        }
    }
}

/** The exit card and the submit button: an outlined card of [width] by [height] holding [label]. */
@Composable
private fun EndPageCard(onClick: () -> Unit, enabled: Boolean, label: Int, width: Dp, height: Dp) {
    Surface(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(28.dp),
        border = BorderStroke(3.dp, colorResource(ThemeResIds.accentColor))
    ) {
        Text(
            stringResource(label),
            modifier = Modifier.size(width, height).wrapContentHeight(Alignment.CenterVertically),
            color = colorResource(ThemeResIds.accentColor),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Starts the answer submission; progress goes on before the request, so the submit button, the
 * exit icon and back presses stay blocked until the callback clears it. Success hides submit and
 * shows the success image and the exit card; failure leaves submit visible for another attempt.
 */
private fun submitExit(viewModel: SchoolDownloadViewModel, progressVisible: MutableState<Boolean>, visible: MutableState<Boolean>,
                       submitted: MutableState<Boolean>, dialogVisible: MutableState<Boolean>) {
    progressVisible.value = true
    viewModel.submitAnswers { success ->
        progressVisible.value = false
        visible.value = !success
        submitted.value = success
        dialogVisible.value = success
    }
}
