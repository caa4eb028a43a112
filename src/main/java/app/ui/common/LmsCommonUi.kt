@file:JvmName("LmsCommonUiKt")
package app.ui.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TextButton as M3TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.DisabledButtonColor
import app.ui.theme.backgroundBrush
import res.Drawables

// The shared pieces of the LMS screens (course, exam, quiz, certificate, comments), as their Kotlin
// callers name them.

/** Fades [content] in and out with [visible]. */
@Composable
fun AnimatedFadeVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    label: String = "AnimatedFadeVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) = AnimatedVisibility(visible, modifier, fadeIn(), fadeOut(), label, content)

/** Fades and scales [content] in and out with [visible]. */
@Composable
fun AnimatedFadeScaleVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    label: String = "AnimatedFadeScaleVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) = AnimatedVisibility(visible, modifier, fadeIn() + scaleIn(), fadeOut() + scaleOut(), label, content)

/** Cross-fades between the contents for each [targetState]. */
@Composable
fun <T> AnimatedFadeContent(
    targetState: T,
    modifier: Modifier = Modifier,
    label: String = "AnimatedFadeContent",
    content: @Composable AnimatedContentScope.(T) -> Unit,
) = AnimatedContent(targetState, modifier, transitionSpec = { fadeIn() togetherWith fadeOut() }, label = label, content = content)

/** A page: the background gradient, a toolbar (back button, [title], [toolbarContent]) and [content]. */
@Composable
fun screenBase(
    title: String,
    colors: List<Color>? = null,
    onBackPressed: () -> Unit,
    toolbarContent: @Composable RowScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    val brush = if (colors != null) backgroundBrush(colors) else backgroundBrush()
    Column(Modifier.fillMaxSize().background(brush).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(Drawables.exitIcon),
                contentDescription = null,
                modifier = Modifier.clip(CircleShape).clickable(onClick = onBackPressed).padding(8.dp),
            )
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            toolbarContent()
        }
        Box(Modifier.fillMaxWidth().weight(1f), content = content)
    }
}

/** [screenBase] with the toolbar's end slot named [actions]. */
@Composable
fun ScreenBase(
    title: String,
    onBackPressed: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) = screenBase(title = title, onBackPressed = onBackPressed, toolbarContent = actions, content = content)

/** A small rounded label; filled while [selected]; clickable when [onClick] is given. */
@Composable
fun LabelText(text: String, modifier: Modifier = Modifier, selected: Boolean = false, onClick: (() -> Unit)? = null) {
    val shape = RoundedCornerShape(12.dp)
    val colors = MaterialTheme.colorScheme
    Text(
        text = text,
        modifier = modifier.clip(shape)
            .background(if (selected) colors.secondary else Color.Transparent, shape)
            .border(1.dp, colors.secondary, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = if (selected) colors.onSecondary else colors.secondary,
        style = MaterialTheme.typography.labelMedium,
    )
}

/** A progress label ("%40"); filled once [completed]. */
@Composable
fun ProgressBadge(text: String, completed: Boolean, modifier: Modifier = Modifier) =
    LabelText(text = text, modifier = modifier, selected = completed)

/** A label with an outline, clickable. */
@Composable
fun OutlinedLabelText(text: String, modifier: Modifier = Modifier, onClick: () -> Unit = {}) =
    LabelText(text = text, modifier = modifier, onClick = onClick)

/** A centred message line. */
@Composable
fun MessageText(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier.padding(24.dp), color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium)
}

/** A no-connection notice. */
@Composable
fun ConnectionNotice(message: String, modifier: Modifier = Modifier) = MessageText(message, modifier)

/** The box at the foot of a page that holds its main button. */
@Composable
fun FooterBox(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier.fillMaxWidth().background(color, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .navigationBarsPadding().padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

/** A filled button with [text]; a spinner in its place while [loading] (LmsButton.kt Button). */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit,
) = app.ui.common.Button(text, modifier, enabled, loading, onClick = onClick)

/** A small button in [color], with an optional trailing [icon]. */
@Composable
fun TextButtonSmall(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.primary,
    textStyle: TextStyle = MaterialTheme.typography.labelSmall,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
    icon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) = ButtonSmall(text, modifier, enabled, color, contentPadding, textStyle, icon, onClick)

/** A small filled button in [containerColor], with an optional trailing [icon]. */
@Composable
fun ButtonSmall(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
    textStyle: TextStyle = MaterialTheme.typography.labelSmall,
    icon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(28.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, disabledContainerColor = DisabledButtonColor),
        contentPadding = contentPadding,
    ) {
        Text(text, style = textStyle)
        if (icon != null) {
            Spacer(Modifier.width(4.dp))
            icon()
        }
    }
}

/** A filled button; greyed out unless [active]. */
@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    active: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    bold: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = if (active) containerColor else DisabledButtonColor),
        contentPadding = contentPadding,
    ) { Text(text, style = textStyle, fontWeight = if (bold) FontWeight.Bold else null) }
}

/** The page's main button. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit,
) = app.ui.common.Button(text, modifier, enabled, color = color, onClick = onClick)

/** A second-rank button: outlined. */
@Composable
fun SecondaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) = OutlinedTextButton(text, modifier, onClick)

/** An outlined button with [text]. */
@Composable
fun OutlinedTextButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = modifier, border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)) {
        Text(text, color = MaterialTheme.colorScheme.primary)
    }
}

/** A spinner that shows [progress]. */
@Composable
fun CircularProgress(progress: () -> Float, modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.primary) =
    CircularProgressIndicator(progress = progress, modifier = modifier, color = color, strokeWidth = 2.dp)

/** A spinner with no known progress. */
@Composable
fun CircularProgressIndeterminate(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.primary) =
    CircularProgressIndicator(modifier, color, 2.dp)

/** A spinner with no known progress, as some callers name it. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.primary) =
    CircularProgressIndeterminate(modifier, color)

/** A spinner that shows [progress], as some callers name it. */
@Composable
fun ProgressIndicator(progress: () -> Float, modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.primary) =
    CircularProgress(progress, modifier, color)

/** A bar that shows [progressProvider], or runs on with none. */
@Composable
fun LinearProgressUI(modifier: Modifier = Modifier, progressProvider: (() -> Float)? = null) {
    if (progressProvider != null) LinearProgressIndicator(progress = progressProvider, modifier = modifier)
    else LinearProgressIndicator(modifier)
}

/** A thin line. */
@Composable
fun LineDivider(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)) {
    Spacer(modifier.fillMaxWidth().height(1.dp).background(color))
}

/** An outlined text field. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    placeholder: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    supportingText: (@Composable () -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    singleLine: Boolean = false,
    shape: Shape = RoundedCornerShape(12.dp),
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        placeholder = placeholder?.let { { Text(it) } },
        supportingText = supportingText,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        shape = shape,
    )
}

/** A bottom sheet that asks to confirm: [title], then confirm and cancel. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmBottomSheet(title: String, confirmText: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    BottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
            Spacer(Modifier.height(24.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                PrimaryButton(confirmText, Modifier.weight(1f), onClick = { onConfirm(); onDismiss() })
                OutlinedTextButton(stringCancel(), Modifier.weight(1f), onClick = onDismiss)
            }
        }
    }
}

/** A dialog that asks to confirm. */
@Composable
fun ConfirmDialog(title: String, message: String? = null, confirmText: String? = null, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    MessageDialog(title, message, confirmText ?: stringOk(), stringCancel(), onConfirm, onDismiss)

/** A dialog with a [title], a [message], confirm and dismiss buttons. */
@Composable
fun MessageDialog(
    title: String,
    message: String?,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { M3TextButton(onClick = { onConfirm(); onDismiss() }) { Text(confirmText) } },
        dismissButton = { M3TextButton(onClick = onDismiss) { Text(dismissText) } },
        title = { Text(title) },
        text = message?.let { { Text(it) } },
    )
}

/** A dialog with a [title] and a confirm button. */
@Composable
fun AppAlertDialog(title: String, confirmText: String, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    MessageDialog(title, null, confirmText, stringCancel(), onConfirm, onDismiss)

/** A dialog that only informs. */
@Composable
fun AppDialog(title: String, message: String?, onDismissRequest: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { M3TextButton(onClick = onDismissRequest) { Text(stringOk()) } },
        title = { Text(title) },
        text = message?.let { { Text(it) } },
    )
}

@Composable
private fun stringOk(): String = androidx.compose.ui.res.stringResource(android.R.string.ok)

@Composable
private fun stringCancel(): String = androidx.compose.ui.res.stringResource(android.R.string.cancel)

/** The card around a section. */
fun Modifier.cardContainer(): Modifier = this.background(Color.White, RoundedCornerShape(16.dp))

/** A section inside a card. */
fun Modifier.cardSection(): Modifier = this.background(Color(0xFFF6F6F6), RoundedCornerShape(12.dp))

/** The card around a section, as some callers name it. */
fun Modifier.cardStyle(): Modifier = cardContainer()

/** An item inside a card, as some callers name it. */
fun Modifier.itemStyle(): Modifier = cardSection()

/** The rounded background of a box. */
fun Modifier.roundBackground(): Modifier = cardContainer()

/** The rounded background of a box inside a [roundBackground]. */
fun Modifier.roundInnerBackground(): Modifier = cardSection()

/** A light fill in [color] behind the item being played. */
fun Modifier.highlight(color: Color): Modifier = this.background(color.copy(alpha = 0.15f), RoundedCornerShape(18.dp))

/** A border in [color] around the selected item. */
fun Modifier.highlightBorder(color: Color): Modifier = this.border(1.5.dp, color, RoundedCornerShape(18.dp))

/** The shape behind an attachment's icon. */
fun iconShape(): Shape = RoundedCornerShape(8.dp)

/** The shape of small rounded boxes. */
fun cornerShape(): Shape = RoundedCornerShape(6.dp)

/** The track under a seek bar's progress: a thin line in [color] across the width. */
@Composable
fun TrackLine(modifier: Modifier = Modifier, color: Color) {
    Spacer(modifier.fillMaxWidth().height(2.dp).background(color))
}
