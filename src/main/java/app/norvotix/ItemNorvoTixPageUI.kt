package app.norvotix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.ui.composeBackgroundColor
import coil3.compose.AsyncImage
import school.model.Question

// The stored pick is the question's userAnswer (one-based, as text) and the right choice is
// answer.right, as the end page and the view model read them.

/**
 * Self-exam question page. The color state drives it: Unspecified until a choice is picked,
 * LightGreen after a pick, then DarkGreen or Pink once the pick is checked against the answer.
 * [nextClick] receives [viewIndex] once a graded page is pressed again.
 */
@Composable
fun ItemNorvoTixPageUI(viewIndex: Int, question: Question, nextClick: (Int) -> Unit) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Restore a previously stored choice, -1 when none was made
    var selectedIndex by remember { mutableStateOf(question.userAnswer?.toIntOrNull() ?: -1) }
    val savedAnswer = question.userAnswer
    val initialColor: ExamColor = if (savedAnswer != null) {
        if (savedAnswer == question.answer?.right?.toString()) ExamColor.ExamColorDarkGreen() else ExamColor.ExamColorPink()
    } else ExamColor.ExamColorUnspecified()
    var examColor by remember { mutableStateOf(initialColor) }

    Column(
        modifier = Modifier.fillMaxSize().background(question.composeBackgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(56.dp))
        AsyncImage(
            model = question.questionPic,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentScale = ContentScale.Fit
        )
        // widthPixels is in pixels, so the smaller bound is divided by the density to get dp.
        val widthPixels = context.resources.displayMetrics.widthPixels
        val choicesWidth = with(density) { minOf(widthPixels - 120.dp.toPx(), 240.dp.toPx()) } / density.density
        Column(
            modifier = Modifier.width(choicesWidth.dp).padding(0.dp, 22.dp, 0.dp, 25.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A null choice list shows no rows, only the image and the button.
            question.choices?.forEachIndexed { index, choice ->
                val onSelect = remember(question) {
                    { value: Int ->
                        question.userAnswer = value.toString()
                        selectedIndex = value
                        examColor = ExamColor.ExamColorLightGreen()
                    }
                }
                ChoiceItemUI(index, choice, question.answer?.right, examColor, selectedIndex, onSelect)
            }
        }
        val buttonWidth = with(density) { minOf(widthPixels - 48.dp.toPx(), 312.dp.toPx()) } / density.density
        // The first press checks the picked choice, the next one moves on
        val onClick = remember(question, nextClick, viewIndex) {
            {
                val color = examColor
                if (color is ExamColor.ExamColorLightGreen) {
                    val answer = question.answer
                    examColor = when {
                        // -1 means nothing was picked; going back to Unspecified disables the button again.
                        selectedIndex == -1 -> ExamColor.ExamColorUnspecified()
                        answer != null && selectedIndex == answer.right -> ExamColor.ExamColorDarkGreen()
                        else -> ExamColor.ExamColorPink()
                    }
                } else if (color is ExamColor.ExamColorPink || color is ExamColor.ExamColorDarkGreen) {
                    nextClick(viewIndex)
                }
            }
        }
        AnswerButton(Modifier.width(buttonWidth.dp), examColor, onClick)
        Spacer(Modifier.height(26.dp))
    }
}

/** One 62 dp choice row: a clickable spacer with the choice text drawn over it. */
@Composable
private fun ChoiceItemUI(index: Int, choice: Question.Choice, answerIndex: Int?, examColor: ExamColor, selectedIndex: Int,
                         onSelect: (Int) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = Modifier.fillMaxWidth().height(62.dp), contentAlignment = Alignment.Center) {
        // Choices stay selectable until the answer has been checked
        val enabled = examColor is ExamColor.ExamColorUnspecified || examColor is ExamColor.ExamColorLightGreen
        // Choices are reported one-based
        val onClick = remember(onSelect, index) { { onSelect(index + 1) } }
        Spacer(Modifier.fillMaxWidth().height(62.dp)
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick))
        Text(choice.text ?: "", style = MaterialTheme.typography.bodyLarge)
    }
}

/** The full-width press area of the check/next button, disabled until a choice has been picked. */
@Composable
private fun AnswerButton(modifier: Modifier, examColor: ExamColor, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = Modifier.height(62.dp).then(modifier), contentAlignment = Alignment.Center) {
        Spacer(Modifier.fillMaxWidth().height(62.dp).clickable(interactionSource = interactionSource, indication = null,
            enabled = examColor !is ExamColor.ExamColorUnspecified, onClick = onClick))
    }
}
