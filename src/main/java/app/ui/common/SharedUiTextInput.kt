/*
 * The default colors make every TextField indicator transparent, so the animated 1dp border is the
 * only outline. The disabled container is also transparent, leaving just the faded border. A
 * caller who passes its own colors loses these transparent indicators and may see both outlines.
 * Focus is read from the same interactionSource that is handed to TextField, so the border follows
 * the field's real focus. The default source is remembered, so one instance lasts across
 * recompositions.
 */
@file:JvmName("TextInputForm")

package app.ui.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

// Used by CheckIsParentUI: a text field filled with [color] whose shape's outline is drawn in an
// indicator colour that animates with the enabled, error and focus states.

@Composable
fun TextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surfaceVariant,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    label: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RoundedCornerShape(12.dp),
    colors: TextFieldColors = TextFieldDefaults.colors(
        focusedContainerColor = color,
        unfocusedContainerColor = color,
        disabledContainerColor = Color.Transparent,
        errorContainerColor = color,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent,
    ),
) {
    // Becomes true when the field gains focus, because TextField reports its focus interactions to
    // this same source. A caller-supplied source must not also be shared with another field, or
    // that field's focus would light this border.
    val focused by interactionSource.collectIsFocusedAsState()
    // Animates from the current colour to each new target rather than jumping. Every change of
    // enabled, isError or focus therefore fades the border.
    val indicator by animateColorAsState(
        targetValue = when {
            // Disabled is checked first, so it wins over every other state. For example,
            // enabled=false with isError=true gives onSurface at 0.38 alpha, not the error colour.
            !enabled -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
            // An error outranks focus: a focused field with isError=true keeps the error colour
            // while the user types.
            isError -> MaterialTheme.colorScheme.error
            // The primary colour shows only for an enabled, error-free, focused field. Every other
            // case falls to outline.
            focused -> MaterialTheme.colorScheme.primary
            else -> MaterialTheme.colorScheme.outline
        },
        label = "TextInputIndicator",
    )
    // The border is added to the caller's modifier using the field's own shape, so the outline
    // follows the same rounded corners TextField clips its container to. Changing shape here
    // without changing it in the border would misalign them.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.border(1.dp, indicator, shape),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        prefix = prefix,
        suffix = suffix,
        supportingText = supportingText,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        shape = shape,
        colors = colors,
    )
}
