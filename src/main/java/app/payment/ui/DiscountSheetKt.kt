/*
 * Shows a bottom sheet where the user types a discount code and submits it through submitDiscount,
 * then turns each FetchState from submitState into the sheet's loading flag, error text and
 * closing. The state arrives from the caller, one LaunchedEffect copies it into local showLoading
 * and messageError, and the input and button read those values. On Success the sheet is hidden and
 * only then is onDismissRequest called. A second effect hides the keyboard and clears focus
 * whenever the sheet reaches Hidden.
 */
package app.payment.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norletor.mahak.core.data.model.FetchState

import app.extensions.launchMain as launchJob

import coreresources.CoreStringIds

import app.log.AppLogger

import app.ids.resources.DrawableIds
import app.ids.resources.FontIds
import app.ids.resources.StringIds

import ui.general.AlertSheet
import ui.general.ButtonUI

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscountSheetUI(
    submitState: State<FetchState>,
    submitDiscount: (String) -> Unit,
    onDismissRequest: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // skipPartiallyExpanded means the sheet has no half-open stop, and the confirmValueChange
    // lambda answers false for every proposed value.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { false }
    )


    // Null until the first edit, so the button stays disabled before the user types anything.
    val discountCode = remember<MutableState<String?>> { mutableStateOf(null) }
    val showLoading = remember<MutableState<Boolean>> { mutableStateOf(false) }
    val messageError = remember<MutableState<String?>> { mutableStateOf(null) }
    val coroutineScope = rememberCoroutineScope()

    // stringResource can only be called during composition, so both texts are read here for the
    // effect below to use.
    val errorMessage = stringResource(CoreStringIds.noConnectionMessage)
    val unknownError = stringResource(CoreStringIds.unknownErrorMessage)
    // Keyed on the state value itself, so the effect runs again only when a value unequal to the
    // last one arrives; the same state sent twice gives no second run.
    LaunchedEffect(submitState.value) {
        val s = submitState.value
        when (s) {

            is FetchState.Idle -> {
                messageError.value = null
                showLoading.value = false
            }

            is FetchState.NoConnection -> {
                showLoading.value = false
                messageError.value = errorMessage
            }

            is FetchState.Loading -> {
                messageError.value = null
                showLoading.value = true
            }

            is FetchState.Error -> {
                showLoading.value = false
                // An Error with no message shows the generic unknown-error text.
                messageError.value = s.message ?: unknownError
            }

            is FetchState.Success -> {
                messageError.value = null
                // onDismissRequest is called only after the launched block has ended, so the
                // parent hears of the dismissal once sheetState.hide() is done.
                coroutineScope.launchJob {
                    sheetState.hide()
                }.invokeOnCompletion {
                    onDismissRequest()
                }
                // This runs right after the hide job is started, not after it ends, so the loading
                // flag clears while the sheet is still closing.
                showLoading.value = false
            }
        }
    }

    // When sheetState.currentValue reaches Hidden, focus is cleared so the field does not keep it after the
    // sheet closes.
    LaunchedEffect(sheetState.currentValue) {
        // The sheet state starts as Hidden, so this block also runs once on first composition, not
        // only after a close.
        if (sheetState.currentValue == SheetValue.Hidden) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }

    }

    AlertSheet(
        icon = DrawableIds.discountHeader,
        sheetState = sheetState,
        modifier = Modifier.onKeyEvent {
            // Logs the native code of every key event that reaches the sheet, whether or not it is
            // consumed.
            AppLogger.log("key event code:" + it.key.nativeKeyCode)
            // Key code 4 is the back key; it is consumed while a submission is loading.
            (it.key.nativeKeyCode == 4 && submitState.value is FetchState.Loading)
        },
        onDismissRequest = onDismissRequest,
        content = {
            DiscountInputUI(
                autoFocus = submitState.value is FetchState.Idle,
                enabled = !showLoading.value,
                message = messageError.value,
                onValueChange = { discountCode.value = it })
        },
        positiveButton = {
            val textDis = discountCode.value
            ButtonUI(
                textValue = stringResource(id = StringIds.submitDiscountLabel),
                enabled = textDis != null && textDis.length > 3 && showLoading.value.not(),
                isProcess = showLoading.value
            ) {
                // The button is enabled only for codes longer than three characters, so a
                // four-letter code such as "ABCD" is the shortest one sent.
                discountCode.value?.let {
                    submitDiscount(it)
                }
            }
        })
}

/**
 * Holds the typed text in its own state and passes each edit up through onValueChange, while the
 * parent keeps its own copy for the submit button.
 */
@Composable
private fun DiscountInputUI(
    autoFocus: Boolean,
    enabled: Boolean,
    message: String?,
    onValueChange: (String) -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val textValue = remember { mutableStateOf("") }
    // The key is a remembered object, so this runs once when the field enters composition;
    // autoFocus is read only then, and later changes to it do not request focus.
    LaunchedEffect(focusRequester) {
        if (autoFocus) focusRequester.requestFocus()
    }

    // The field is laid out left to right for typing the code, and the supporting text below
    // switches back to right to left.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr
    ) {
        OutlinedTextField(
            value = textValue.value,
            onValueChange = { value: String ->
                textValue.value = value
                onValueChange(value)
            },
            modifier = Modifier.fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = enabled,
            textStyle = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontFamily = Font(FontIds.inputFont).toFontFamily(),
                textAlign = TextAlign.Left
            ),
            placeholder = {},
            supportingText = {
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Rtl
                ) {
                    // An empty string stands in for no message, so the supporting row is drawn
                    // either way, and isError turns on only when a message is present.
                    Text(
                        text = message ?: "",
                        fontSize = 13.sp,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.secondary,
                        fontFamily = Font(FontIds.messageFont).toFontFamily(),
                    )
                }
            },
            isError = message != null,
            singleLine = true,
            shape = RoundedCornerShape(4.dp)
        )
    }
}
