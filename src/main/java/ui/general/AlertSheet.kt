/*
 * Shows a modal bottom-sheet dialog with an optional icon, title and custom content, a full-width
 * positive button and a smaller negative text button beneath it. AlertSheet builds both default
 * buttons from its own parameters and hands them the same sheetState and onDismissRequest. Each
 * button can then animate the sheet closed and report the dismissal only after the hide job
 * completes. Callers may replace either button slot, or pass null as the negative button to leave
 * its area empty.
 */
package ui.general

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.SecureFlagPolicy
import app.extensions.launchMain
import app.ids.resources.StringIds
import app.theme.colors.ColorPalette
import coil3.compose.AsyncImage

/**
 * The default button lambdas read earlier parameters such as positiveText, sheetState and
 * hasPositiveAction. Kotlin allows this only because those parameters are declared before the
 * slots, so reordering the parameter list would break these defaults.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertSheet(
    icon: Any? = null,
    iconTint: ColorFilter? = null,
    title: String? = null,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    onPositiveClick: () -> Unit = {},
    onDismissRequest: () -> Unit,
    positiveEnabled: Boolean = true,
    sheetState: SheetState = rememberModalBottomSheetState(),
    hasPositiveAction: Boolean = true,
    positiveButton: @Composable () -> Unit = {
        PositiveButton(
            text = positiveText,
            sheetState = sheetState,
            hasAction = hasPositiveAction,
            enabled = positiveEnabled,
            onDismiss = onDismissRequest,
            onClick = { onPositiveClick() }
        )
    },
    negativeButton: (@Composable () -> Unit)? = {
        NegativeButton(negativeText, sheetState, onDismissRequest)
    },
) {
    // Back press dismisses the sheet only when hasPositiveAction is true. Without a drag handle,
    // the sheet can still be dismissed by scrim tap or swipe through onDismissRequest. The
    // caller's modifier gets 24dp of horizontal padding on top of whatever it already carries.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier.padding(horizontal = 24.dp),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = Color.Black,
        dragHandle = null,
        contentWindowInsets = { WindowInsets.navigationBars },
        properties = ModalBottomSheetProperties(
            securePolicy = SecureFlagPolicy.Inherit,
            isFocusable = true,
            shouldDismissOnBackPress = hasPositiveAction
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon is passed to Coil as the model, so any model Coil can load is accepted.
            // When it is null the image is skipped, but the 16dp spacer below is still drawn.
            if (icon != null) {
                AsyncImage(
                    model = icon,
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    colorFilter = iconTint
                )
            }
            Spacer(Modifier.height(16.dp))
            // A title adds a 36dp gap after it. Content adds 24dp before itself, so a title
            // followed by content is separated by 60dp.
            title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = 32.dp, vertical = 0.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(36.dp))
            }
            if (content != null) {
                Spacer(Modifier.height(24.dp))
                content()
                Spacer(Modifier.height(24.dp))
            }

            // The positive slot is always rendered. The negative area keeps a fixed 96dp height
            // even when negativeButton is null, so the bottom spacing does not change.
            positiveButton()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(32.dp))
                negativeButton?.invoke()
            }
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PositiveButton(
    text: String?,
    sheetState: SheetState,
    hasAction: Boolean = true,
    enabled: Boolean,
    onDismiss: () -> Unit,
    onClick: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // When disabled, the button is greyed with a palette colour and clickable(enabled) also
    // ignores taps.
    val color = if (enabled) {
        MaterialTheme.colorScheme.primary
    } else {
        Color(ColorPalette.getColorSlot3())
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(color, RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
            .clickable(enabled = enabled) {
                // onClick runs before any hiding starts. When hasAction is false, the sheet stays
                // open and onDismiss is not called, so the caller has to close it.
                onClick()
                if (hasAction) {
                    // Hide the sheet first, then report the dismissal
                    scope
                        .launchMain {
                            sheetState.hide()
                        }
                        .invokeOnCompletion {
                            onDismiss()
                        }
                }

            }
            .padding(horizontal = 16.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A null text falls back to the shared confirm string resource.
        Text(
            text = text ?: stringResource(StringIds.confirm),
            color = MaterialTheme.colorScheme.onPrimary,
            fontSize = 20.sp,
            style = MaterialTheme.typography.labelLarge
        )
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NegativeButton(
    text: String?,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    // Unlike the positive button, this one hides the sheet and reports the dismissal on every tap,
    // with no flag to turn that off.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .clickable {
                // Hide the sheet first, then report the dismissal
                scope
                    .launchMain {
                        sheetState.hide()
                    }
                    .invokeOnCompletion {
                        onDismiss()
                    }
            }
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // A null text falls back to the cancel string resource, drawn smaller and in the muted
        // onSurfaceVariant colour.
        Text(
            text = text ?: stringResource(StringIds.cancel),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
