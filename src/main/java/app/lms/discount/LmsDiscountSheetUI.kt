/*
 * Shows a bottom sheet where the user types a discount value and submits it, reacting to an
 * outside fetch state. The text field reports each edit upward, and the sheet keeps the latest
 * text, which confirm then passes to the submit callback. A LaunchedEffect turns each new fetch
 * state into a loading flag and a status message. These lock the controls, show an error under the
 * field, or hide the sheet and then dismiss it on success.
 */
package app.lms.discount

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.norletor.mahak.core.data.model.FetchState
import common.R as CommonR
import app.extensions.launchMain
import resources.R
import sheet.AlertSheet
import app.ui.common.AppTextField as LmsTextField

/**
 * Keeps its own copy of the text and forwards every change through onSubmit, so the caller sees
 * each edit rather than one final submission.
 */
@Composable
private fun DiscountInputUI(
    requestFocus: Boolean,
    enabled: Boolean,
    error: String?,
    onSubmit: (String) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    var discount by remember { mutableStateOf("") }

    // Keyed on a remembered requester, this runs once on entry, so requestFocus is read only at
    // first composition and a later change to it does not move focus.
    LaunchedEffect(focusRequester) {
        if (requestFocus) {
            focusRequester.requestFocus()
        }
    }

    // Forces left-to-right layout for the field itself, while the supporting text below switches
    // back to right-to-left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        LmsTextField(
            value = discount,
            onValueChange = { value ->
                discount = value
                onSubmit(value)
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = enabled,
            isError = error != null,
            textStyle = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center),
            keyboardOptions = KeyboardOptions.Default,
            supportingText = {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    // A null error renders as empty text, so the supporting line stays in place.
                    Text(
                        text = error.orEmpty(),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(4.dp),
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LmsDiscountSheetUI(
    submitState: State<FetchState>,
    submitDiscount: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val sheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Expanded,
        skipHiddenState = false,
    )
    // Holds the latest text from the field and stays null until the first edit, which the confirm
    // rule treats as length zero.
    var discount by remember { mutableStateOf<String?>(null) }
    var isDiscountError by remember { mutableStateOf(false) }
    var discountStatus by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Resolved here because stringResource is composable and cannot be called inside the effect's
    // coroutine.
    val errorMessage = stringResource(CommonR.string.lms_discount_error)
    val successMessage = stringResource(CommonR.string.lms_discount_success)

    LaunchedEffect(submitState.value) {
        when (val state = submitState.value) {
            is FetchState.Loading -> {
                discountStatus = null
                // Loading sets isDiscountError to true, which below disables the field, confirm
                // and cancel and turns on the sheet's loading indicator.
                isDiscountError = true
            }

            is FetchState.Success -> {
                discountStatus = null
                // The dismiss callback is attached to the completion of the launched hide job, so
                // it runs only after that job ends.
                scope.launchMain { sheetState.hide() }.invokeOnCompletion { onDismissRequest() }
                isDiscountError = false
            }

            is FetchState.Error -> {
                isDiscountError = false
                // A message carried by the state wins, and a null message falls back to the
                // generic error text.
                discountStatus = state.message ?: errorMessage
            }

            is FetchState.NoConnection -> {
                isDiscountError = false
                discountStatus = errorMessage
            }

            is FetchState.Idle -> {
                discountStatus = null
                isDiscountError = false
            }
        }
    }

    // Hide the keyboard and drop focus whenever the sheet visibility changes or the sheet leaves composition
    DisposableEffect(sheetState.isVisible) {
        KeyboardDisposable(keyboardController, focusManager)
    }

    // Confirm needs more than three characters and no loading state: "abc" has length 3 and stays
    // disabled, while "abcd" enables it. dismissOnConfirm set to false keeps the sheet open until
    // a Success state hides it.
    AlertSheet(
        modifier = Modifier.fillMaxWidth(),
        icon = painterResource(R.drawable.ic_discount),
        enabled = !isDiscountError,
        confirmEnabled = (discount?.length ?: 0) > 3 && !isDiscountError,
        title = stringResource(R.string.discount_title),
        onConfirm = { discount?.let { value -> submitDiscount(value) } },
        dismissOnConfirm = false,
        cancelEnabled = !isDiscountError,
        onDismissRequest = onDismissRequest,
        isLoading = isDiscountError,
        sheetState = sheetState,
    ) {
        // Focus is requested only if the state is Idle when the field first composes, because the
        // effect above runs once.
        DiscountInputUI(
            requestFocus = submitState.value is FetchState.Idle,
            enabled = !isDiscountError,
            error = discountStatus,
            onSubmit = { value -> discount = value },
        )
    }
}
