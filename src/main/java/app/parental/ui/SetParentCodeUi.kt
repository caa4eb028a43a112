/*
 * Shows a bottom sheet where the user enters a parental access code of at least three characters.
 * CodeEntryContent holds the typed text and submits it from the Next button or the keyboard's Go
 * action. ParentCodeSheet hands the code to onSetCode, then hides the sheet in a coroutine and
 * calls onDismiss once the hide has finished. Dismissing the sheet directly also ends in
 * onDismiss.
 */
package app.parental.ui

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.coroutines.launchJob
import app.ui.common.AlertSheet
import app.ui.common.AppButton
import app.ui.common.AppTextField
import com.norletor.mahak.R
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParentCodeSheet(
    onSetCode: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The sheet opens expanded, and skipHiddenState is false so that the hidden state is allowed
    // and the later sheetState.hide() can move into it.
    val sheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Expanded,
        skipHiddenState = false
    )
    val coroutineScope = rememberCoroutineScope()

    AlertSheet(
        sheetState = sheetState,
        onDismiss = { onDismissed(onDismiss) }
    ) {
        // The code goes to the caller first, and the sheet is closed only after that.
        CodeEntryContent(
            onSetCode = { code ->
                onSetCode(code)

                verifyCode(coroutineScope, sheetState, onDismiss)
            },
        )
    }
}

// Hides the sheet and calls onDismiss once the hide job has completed.
@OptIn(ExperimentalMaterial3Api::class)
private fun verifyCode(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    coroutineScope.launchJob {
        sheetState.hide()
    }.invokeOnCompletion { onVerifyError(onDismiss, it) }
}

/**
 * The throwable is not read, so onDismiss runs whether the hide finished normally or ended with a
 * throwable.
 */
private fun onVerifyError(
    onDismiss: () -> Unit,
    it: Throwable?
) {
    onDismiss()
}

private fun onDismissed(onDismiss: () -> Unit) {
    onDismiss()
}

@Composable
private fun CodeEntryContent(
    onSetCode: (String) -> Unit,
) {
    // The text lives in remembered state, so it survives recomposition while the field is edited.
    val currentCode = remember { mutableStateOf("") }
    // This is recomputed only when the text changes. For example, "12" gives false, so the button
    // is disabled; "123" gives true.
    val isLengthValid = remember(currentCode.value) { currentCode.value.length >= 3 }
    val circleMaxSize = 24.dp

    // It reads currentCode.value at the moment of the call, so the latest typed text is submitted
    // and not a value captured earlier.
    fun submitCode(onSetCode: (String) -> Unit) {
        onSetCode(currentCode.value)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = circleMaxSize),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 1. Header
        Text(
            text = stringResource(R.string.set_parental_access_code),
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // 2. Sub-header
        Text(
            text = stringResource(R.string.parental_code_instructions),
            modifier = Modifier,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // The keyboard offers Go only once the length check passes; onGo submits the same way the
        // button does.
        AppTextField(
            value = currentCode.value,
            onValueChange = { newValue -> currentCode.value = newValue },
            shape = ParentCodeFieldDefaults.shape,
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = if (isLengthValid) ImeAction.Go else ImeAction.Default
            ),
            keyboardActions = KeyboardActions(
                onGo = { submitCode(onSetCode) }
            ),
            singleLine = true,
        )

        // The same 24.dp value sets both the side padding and this gap above the button.
        Spacer(modifier = Modifier.height(circleMaxSize))

        AppButton(
            text = stringResource(R.string.next),
            enabled = isLengthValid,
            onClick = { submitCode(onSetCode) },
        )
    }
}
