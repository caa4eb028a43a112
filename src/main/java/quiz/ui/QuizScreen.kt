/*
 * Shows a quiz in a bottom sheet and closes it once posting the answers succeeds. The sheet shows
 * the questions only while quizState holds a Quiz, and dismissing the sheet calls exit. When
 * postState becomes Success, a coroutine hides the sheet and exit runs after that hide ends.
 */
package quiz.ui

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import com.norletor.mahak.core.data.model.FetchState
import app.ui.common.BottomSheet
import app.extensions.launchMain
import app.certificate.model.Quiz
import app.certificate.model.Answer

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun QuizScreen(
    quizState: State<out Quiz?>,
    postAnswers: (Long?, List<Answer>) -> Unit,
    postState: State<out FetchState>,
    exit: () -> Unit,
) {
    // With partial expansion skipped, hiding goes straight from expanded to hidden.
    val state1 = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val scope = rememberCoroutineScope()

    LaunchedEffect(
        key1 = postState.value
    ) {
        if (postState.value is FetchState.Success) {
            // exit runs on completion whatever the cause, so a cancelled hide still closes the
            // screen.
            scope.launchMain {
                state1.hide()
            }.invokeOnCompletion { cause ->
                exit()
            }
        }
    }

    BottomSheet(
        sheetState = state1,
        onDismissRequest = exit,
    ) {
        val data = quizState.value

        when (data) {
            is Quiz -> QuizQuestionsScreen(
                quiz = data,
                postAnswers = postAnswers,
                postState = postState,
            )

            else -> Unit
        }
    }
}
