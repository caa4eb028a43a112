@file:JvmName("ComposeCalls")

package app.ui.compose

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.slideIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

// Java-callable forms of the Compose calls whose JVM names Java can't name (they take inline value
// classes such as Dp, Color and TextUnit, and so carry a mangled name), for the Compose code that
// stands as Java. Sizes come in as Float dp or sp; colors as their packed Long value,
// where 0 means "unspecified".

private fun color(packed: Long): Color = if (packed == 0L) Color.Unspecified else Color(packed.toULong())

fun width(modifier: Modifier, dp: Float): Modifier = modifier.width(dp.dp)

fun height(modifier: Modifier, dp: Float): Modifier = modifier.height(dp.dp)

fun widthIn(modifier: Modifier, minDp: Float): Modifier = modifier.widthIn(min = minDp.dp)

fun padding(modifier: Modifier, horizontalDp: Float, verticalDp: Float): Modifier =
    modifier.padding(horizontal = horizontalDp.dp, vertical = verticalDp.dp)

fun padding(modifier: Modifier, allDp: Float): Modifier = modifier.padding(allDp.dp)

fun paddingValues(startDp: Float, topDp: Float, endDp: Float, bottomDp: Float): PaddingValues =
    PaddingValues(startDp.dp, topDp.dp, endDp.dp, bottomDp.dp)

fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

fun background(modifier: Modifier, color: Long): Modifier = modifier.background(color(color))

@Composable
fun colorSchemeBackground(): Long = MaterialTheme.colorScheme.background.value.toLong()

@Composable
fun colorSchemeOnBackground(): Long = MaterialTheme.colorScheme.onBackground.value.toLong()

fun red(): Long = Color.Red.value.toLong()

@Composable
fun text(text: String, modifier: Modifier, color: Long, fontSizeSp: Float, fontFamily: FontFamily?) =
    Text(text, modifier, color(color), fontSizeSp.sp, fontFamily = fontFamily)

@Composable
fun icon(painter: Painter, modifier: Modifier, tint: Long) = Icon(painter, null, modifier, color(tint))

/** Updater.set: stores [value] into the node being emitted when it changed (or on insert). */
fun <T, V> updaterSet(composer: Composer, value: V, block: T.(V) -> Unit) =
    Updater<T>(composer).set(value, block)

/** A slide in from the right by a fifth of the content's width. */
fun slideInByFifth(animationSpec: FiniteAnimationSpec<IntOffset>): EnterTransition =
    slideIn(animationSpec) { size -> IntOffset((size.width * 0.2f).roundToInt(), 0) }

/** A font family of the one font resource [fontResId], at its default weight and style. */
fun fontFamily(fontResId: Int): FontFamily = FontFamily(Font(fontResId))

@Composable
fun animateDp(targetDp: Float, animationSpec: AnimationSpec<Dp>): State<Dp> = animateDpAsState(targetDp.dp, animationSpec)

/** The value of an animated Dp state, in dp. */
fun dpValue(state: State<Dp>): Float = state.value.value

/** One line of text in [color] and the theme's titleMedium style. */
@Composable
fun titleText(text: String, color: Long) = Text(text, color = color(color), style = MaterialTheme.typography.titleMedium)

/** A shadow fading from black at the top to transparent, drawn at [alpha]. */
fun verticalShadow(modifier: Modifier, alpha: Float): Modifier =
    modifier.background(Brush.verticalGradient(listOf(Color.Black, Color.Transparent)), alpha = alpha)

/** Color.Unspecified, packed. */
fun unspecifiedColor(): Long = Color.Unspecified.value.toLong()

/** A TextUnit from its packed Long: the unit in the high 32 bits (0 none, 1 sp, 2 em), the value in the low. */
private fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
    return when (packed ushr 32) {
        1L -> value.sp
        2L -> value.em
        else -> TextUnit.Unspecified
    }
}

/**
 * Text with every styling argument; TextUnits come packed, [fontStyle] is a FontStyle and
 * [textAlign] a TextAlign (or null for either).
 */
@Composable
fun textFull(
    text: String, modifier: Modifier, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
    fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Long,
    softWrap: Boolean, maxLines: Int, onTextLayout: (TextLayoutResult) -> Unit, style: TextStyle
) = Text(
    text, modifier, color(color), textUnit(fontSize), fontStyle as FontStyle?, fontWeight, fontFamily,
    textUnit(letterSpacing), textDecoration, textAlign as TextAlign?, textUnit(lineHeight),
    softWrap = softWrap, maxLines = maxLines, onTextLayout = onTextLayout, style = style
)

/** Constraints with no bounds (boxed). */
fun unboundedConstraints(): Any = Constraints()

fun maxWidth(constraints: Any): Int = (constraints as Constraints).maxWidth

fun measure(measurable: Measurable, constraints: Any): Placeable = measurable.measure(constraints as Constraints)
