@file:JvmName("ComposeCalls")

package app.ui.compose

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.slideIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

// Java-callable forms of the Compose calls whose JVM names Java can't name (they take inline value
// classes such as Dp, Color and TextUnit, and so carry a mangled name), for the Compose code that
// stands as decompiled Java. Sizes come in as Float dp or sp; colors as their packed Long value,
// where 0 means "unspecified".

private fun color(packed: Long): Color = if (packed == 0L) Color.Unspecified else Color(packed.toULong())

fun width(modifier: Modifier, dp: Float): Modifier = modifier.width(dp.dp)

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
