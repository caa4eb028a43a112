package components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.compose.material3.ModalBottomSheetProperties

// Written from its caller (TerminateSessionSheet): a bottom sheet on the caller's state that, when not
// dismissible, ignores back presses and outside taps, and a button that can show a spinner.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertSheet(sheetState: SheetState, dismissible: Boolean, content: @Composable ColumnScope.() -> Unit) {
    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = sheetState,
        properties = ModalBottomSheetProperties(SecureFlagPolicy.Inherit, dismissible),
        content = content,
    )
}

@Composable
fun TextButton(text: String, modifier: Modifier = Modifier, enabled: Boolean, isLoadingEnable: Boolean, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled && !isLoadingEnable) {
        Box(contentAlignment = Alignment.Center) {
            if (isLoadingEnable) CircularProgressIndicator(Modifier.size(20.dp), MaterialTheme.colorScheme.onPrimary, 2.dp)
            else Text(text)
        }
    }
}
