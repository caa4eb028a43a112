/*
 * Asks for a PIN in a bottom sheet and checks it with a predicate supplied by the caller.
 * CheckIsParentSheet places CheckIsParentUI inside an AlertSheet that opens expanded. The UI
 * passes the typed text to the predicate. On success the sheet animates hidden and onDismiss runs
 * afterwards; on failure the field is marked as an error until the next edit. Submitting needs at
 * least three characters.
 */
package app.parental.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.extensions.launchMain
import app.parental.R
import app.ui.common.AlertSheet
import app.ui.common.TextButton
import app.ui.common.TextInput
import app.ui.common.AnimatedFadeVisibility
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckIsParentSheet(
    check: (answer: String) -> Boolean,
    onDismiss: () -> Unit
) {
    // The sheet starts expanded so it shows at once. skipHiddenState must stay false, because
    // hideSheet calls sheetState.hide(), which needs a hidden state to move to.
    val sheetState = rememberStandardBottomSheetState(initialValue = SheetValue.Expanded, skipHiddenState = false)
    val scope = rememberCoroutineScope()

    AlertSheet(onDismiss = { onDismiss() }, sheetState = sheetState) {
        // The Boolean returned here only decides whether CheckIsParentUI shows its error mark.
        CheckIsParentUI {
            // A correct answer hides the sheet before dismissing it
            if (check(it)) {
                hideSheet(scope, sheetState, onDismiss)
                true
            } else {
                false
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun hideSheet(scope: CoroutineScope, sheetState: SheetState, onDismiss: () -> Unit) {
    // onDismiss runs when the hide job completes, even if it completes by cancellation, so the
    // caller is always told.
    scope.launchMain { sheetState.hide() }.invokeOnCompletion { onDismiss() }
}

@Composable
private fun CheckIsParentUI(onAnswer: (answer: String) -> Boolean) {
    var input by remember { mutableStateOf("") }
    var allowed by remember { mutableStateOf(false) }
    // Recomputed only when input changes. For example, "12" gives false and "123" gives true; this
    // gates both the button and the Go key.
    val enoughInput = remember(input) { input.length >= 3 }

    // Check attempt
    val sendAnswer = { if (!onAnswer(input)) allowed = true }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.res_enter_pin_title), style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.res_enter_pin_desc),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(10.dp))
        TextInput(
            value = input,
            onValueChange = { input = it; allowed = false },
            modifier = Modifier.animateContentSize(),
            label = { Text(text = "PIN") },
            trailingIcon = {
                AnimatedFadeVisibility(allowed) {
                    Text(text = "!", color = MaterialTheme.colorScheme.error)
                }
            },
            isError = allowed,
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = if (enoughInput) ImeAction.Go else ImeAction.Next
            ),
            keyboardActions = KeyboardActions(onGo = { sendAnswer() }),
            singleLine = true,
        )

        Spacer(Modifier.height(24.dp))
        // The button shares sendAnswer with the Go key, so both paths check the same current
        // input.
        TextButton(stringResource(R.string.res_confirm_title), enabled = enoughInput, onClick = sendAnswer)
    }
}
