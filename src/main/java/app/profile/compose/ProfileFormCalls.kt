@file:JvmName("ProfileFormCalls")

package app.profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.TextInput
import app.ui.theme.colorCardBackground

// Java-callable forms of the Compose calls the profile form's Java makes whose JVM
// names Java can't name (they take Dp, Color or TextUnit), in the manner of app.ui.compose.ComposeCalls.

/** The form rows' fill colour, behind a shape rounded by [cornerDp]. */
fun roundedBackground(modifier: Modifier, cornerDp: Float): Modifier =
    modifier.background(colorCardBackground, RoundedCornerShape(cornerDp.dp))

fun heightIn(modifier: Modifier, minDp: Float): Modifier = modifier.heightIn(min = minDp.dp)

/** The form rows' text style: the theme's bodyLarge at 20sp, centred. */
@Composable
fun fieldTextStyle(): TextStyle =
    MaterialTheme.typography.bodyLarge.copy(fontSize = 20.sp, textAlign = TextAlign.Center)

/** A one-field text input on the rows' fill colour, with no indicator lines and 8dp corners. */
@Composable
fun fieldTextInput(value: String, onValueChange: (String) -> Unit, modifier: Modifier, textStyle: TextStyle) =
    TextInput(
        value, onValueChange, modifier, colorCardBackground, textStyle = textStyle,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = colorCardBackground,
            unfocusedContainerColor = colorCardBackground,
            disabledContainerColor = colorCardBackground,
            errorContainerColor = colorCardBackground,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
        ),
    )

/** One line of [text] in [style], in [color] (packed; 0 leaves the style's colour). */
@Composable
fun styledText(text: String, modifier: Modifier, color: Long, style: TextStyle?) =
    Text(text, modifier, if (color == 0L) Color.Unspecified else Color(color.toULong()), style = style ?: LocalTextStyle.current)

fun size(modifier: Modifier, dp: Float): Modifier = modifier.size(dp.dp)

/** A white circle casting a black shadow of [elevationDp]. */
fun circleFrame(modifier: Modifier, elevationDp: Float): Modifier =
    modifier.shadow(elevationDp.dp, CircleShape, false, Color.Black, Color.Black).background(Color.White, CircleShape)

/** The image at [url], cropped to [modifier]'s bounds, grey while loading or when it fails. */
@Composable
fun avatarImage(url: String, modifier: Modifier) =
    AsyncImage(url, null, modifier, placeholder = ColorPainter(Color.Gray), error = ColorPainter(Color.Gray), contentScale = ContentScale.Crop)

/** [modifier] as wide as [widthPx] pixels. */
@Composable
fun widthPx(modifier: Modifier, widthPx: Int): Modifier = with(LocalDensity.current) { modifier.width(widthPx.toDp()) }

/** The width in pixels of what [coordinates] lays out. */
fun width(coordinates: LayoutCoordinates): Int = coordinates.size.width

/** A drop-down menu with corners rounded by [cornerDp]. */
@Composable
fun dropdownMenu(expanded: Boolean, onDismissRequest: () -> Unit, modifier: Modifier, cornerDp: Float, content: @Composable ColumnScope.() -> Unit) =
    DropdownMenu(expanded, onDismissRequest, modifier, shape = RoundedCornerShape(cornerDp.dp), content = content)

/** The filled drop-down arrow. */
@Composable
fun dropDownIcon() = Icon(Icons.Filled.ArrowDropDown, null)

/** An alert dialog with the given slots, the others left to their defaults. */
@Composable
fun alertDialog(
    onDismissRequest: () -> Unit, confirmButton: @Composable () -> Unit, dismissButton: @Composable (() -> Unit)?,
    title: @Composable (() -> Unit)?, text: @Composable (() -> Unit)?,
) = AlertDialog(onDismissRequest, confirmButton, dismissButton = dismissButton, title = title, text = text)

/** Arrangement.spacedBy([dp]). */
fun spacedBy(dp: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(dp.dp)
