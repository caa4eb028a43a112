/*
 * Shows a Material 3 modal bottom sheet whose body is one centered, padded column. Every way of
 * closing the sheet ends in the caller's onDismissRequest, and the caller must use that to stop
 * showing it. cancelEnabled decides whether the system and the cancel button may close the sheet.
 * enabled and confirmEnabled together decide whether OK can be tapped. dismissOnConfirm makes OK
 * also ask to close the sheet once onConfirm has run.
 */
package sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Used by LmsDiscountSheetUI: a bottom sheet with an icon, a title, the caller's content, then
// confirm and cancel buttons.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertSheet(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    enabled: Boolean = true,
    confirmEnabled: Boolean = true,
    title: String,
    onConfirm: () -> Unit,
    dismissOnConfirm: Boolean = true,
    cancelEnabled: Boolean = true,
    onDismissRequest: () -> Unit,
    isLoading: Boolean = false,
    sheetState: SheetState = rememberModalBottomSheetState(),
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // When cancelEnabled is false, a swipe-down, a tap outside or the back gesture calls nothing,
    // so the caller is never asked to close the sheet that way.
    ModalBottomSheet(onDismissRequest = { if (cancelEnabled) onDismissRequest() }, modifier = modifier, sheetState = sheetState) {
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null icon draws no image, but the 12dp spacer below is still laid out, so the
            // title always starts 12dp down.
            if (icon != null) Image(icon, contentDescription = null, modifier = Modifier.size(56.dp))
            Spacer(Modifier.height(12.dp))
            Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            content()
            Spacer(Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // onConfirm runs first, then onDismissRequest when dismissOnConfirm is true. That
                // second call runs even when cancelEnabled is false.
                Button(
                    onClick = { onConfirm(); if (dismissOnConfirm) onDismissRequest() },
                    modifier = Modifier.weight(1f),
                    enabled = enabled && confirmEnabled,
                ) {
                    // isLoading only swaps the OK label for a 20dp spinner; the button stays
                    // enabled, so taps during loading still call onConfirm.
                    if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), MaterialTheme.colorScheme.onPrimary, 2.dp)
                    else Text(stringResource(android.R.string.ok))
                }
                // The cancel button ignores enabled and follows only cancelEnabled, so it can stay
                // tappable while OK is off.
                OutlinedButton(onClick = onDismissRequest, modifier = Modifier.weight(1f), enabled = cancelEnabled) {
                    Text(stringResource(android.R.string.cancel))
                }
            }
        }
    }
}
