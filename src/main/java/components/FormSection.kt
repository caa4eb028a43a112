/*
 * Two small Compose form pieces. FormSection stacks a 12sp label from a string resource, an 8dp
 * gap and the caller's content in a full-width column. LmsSwitch is a Material 3 switch whose
 * checked track takes the theme's secondary color.
 */
package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The form pieces the address page names: a labelled section and an on/off switch.

/** The string [label] over its field, with the page's side margins. */
@Composable
fun FormSection(modifier: Modifier = Modifier, label: Int, content: @Composable () -> Unit) {
    // The caller's modifier comes first, so full width and the 24dp side and 8dp vertical padding
    // are added after whatever it sets.
    Column(modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp)) {
        Text(stringResource(label), color = MaterialTheme.colorScheme.onPrimaryContainer, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        content()
    }
}

@Composable
fun LmsSwitch(isChecked: Boolean, onCheckedChange: (Boolean) -> Unit, isEnable: Boolean) {
    // Holds no state of its own: the switch only moves when the caller's onCheckedChange changes
    // isChecked, and with isEnable false it takes no taps.
    Switch(
        checked = isChecked,
        onCheckedChange = onCheckedChange,
        enabled = isEnable,
        colors = SwitchDefaults.colors(checkedTrackColor = MaterialTheme.colorScheme.secondary),
    )
}
