/*
 * Shared Compose pieces for the payment and order screens: a page transition, error and loading
 * views, toolbars with scroll shadows, dividers, a button, text fields and a table. The
 * scroll-aware pieces take State objects rather than plain values, so the composable that reads
 * them recomposes, not the caller. rememberIsScrolled builds such a State from a LazyListState for
 * BaseToolbarUI. FetchStateUI picks ErrorUI or LoadingUI from a FetchState and the list's
 * emptiness. Table keeps one map of column widths that its cells write while they are measured.
 */
package ui.general

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.fadeOut
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.ResourceIds
import app.ids.resources.FontIds
import app.theme.colors.ColorPalette
import com.norletor.mahak.core.data.model.FetchState
import res.Drawables

// The shared pieces of the payment and order screens, as their Kotlin callers name them. The
// decompiled *Kt.java classes beside this file hold the same screens; they call name-mangled
// Compose functions and so stay out (see the README).

/** A page that fades and slides in from the bottom while [visible]. */
@Composable
fun AnimatedPageVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    label: String = "AnimatedPageVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // The transitions of the decompiled AnimationKt.AnimatedPageVisibility, whose Java body throws a
    // ClassCastException when Compose runs it: fade and slide in from below, faster out.
    androidx.compose.animation.AnimatedVisibility(visible, modifier,
        fadeIn(tween(600)) + slideInVertically { it / 2 }, fadeOut(tween(250)) + slideOutVertically { it / 2 },
        label, content)
}

/** A message, centred, that runs [onClick] when tapped; nothing but the padding without one. */
@Composable
fun ErrorUI(
    modifier: Modifier = Modifier,
    extra: Any? = null,
    message: String?,
    onClick: () -> Unit = {},
) {
    // Used with indication = null, so tapping the message runs onClick without any ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier is chained after the 24dp padding, so it applies inside that padding.
    Column(
        modifier = Modifier.wrapContentSize().padding(24.dp).then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null message only the padded, empty column is composed.
        if (message != null) {
            Spacer(Modifier.height(16.dp))
            Text(
                text = message,
                modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** A 32dp spinner. */
@Composable
fun LoadingUI(modifier: Modifier = Modifier) {
    // The 32dp size comes first, and the first size constraint wins, so a size in the caller's
    // modifier cannot change it.
    CircularProgressIndicator(Modifier.size(32.dp).then(modifier))
}

/** A thin round-capped spinner. */
@Composable
fun CircularProgressUI(
    modifier: Modifier = Modifier,
    color: Color = ProgressIndicatorDefaults.circularColor,
    trackColor: Color = ProgressIndicatorDefaults.circularIndeterminateTrackColor,
) {
    // A 1.5dp stroke with round caps on the ends of the arc.
    CircularProgressIndicator(modifier, color, 1.5.dp, trackColor, StrokeCap.Round)
}

/**
 * Inside the caller's box, what a fetch shows while [isEmpty] holds: the no-connection text, a
 * spinner or the error's message; nothing once there is content.
 */
@Composable
fun BoxScope.FetchStateUI(fetchState: State<FetchState?>, emptyListState: State<Boolean>) {
    // AnimatedContent cross-fades as fetchState changes. Each branch also checks emptyListState,
    // so once rows exist, Loading, Error and NoConnection all draw nothing, and an Error with a
    // null message draws nothing either.
    AnimatedContent(fetchState.value, Modifier.align(Alignment.Center), label = "FetchStateUI") { state ->
        when (state) {
            is FetchState.NoConnection -> if (emptyListState.value) ErrorUI(message = stringResource(ResourceIds.noConnection))
            is FetchState.Loading -> if (emptyListState.value) LoadingUI()
            is FetchState.Error -> if (emptyListState.value) state.message?.let { ErrorUI(message = it) }
            else -> {}
        }
    }
}

/** A dashed line across the width. */
@Composable
fun DashedHorizontalDivider(
    modifier: Modifier = Modifier,
    dashLength: Dp = 2.dp,
    thickness: Dp = 1.dp,
    gapLength: Dp = 5.dp,
    color: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    phase: Float = 0f,
) {
    // The canvas is exactly thickness tall, and the stroke is centred on its top edge.
    Canvas(modifier.fillMaxWidth().height(thickness)) {
        // The pattern is dashLength of line, then gapLength of space, shifted by phase; with the
        // defaults, a 2dp dash repeats every 7dp.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            strokeWidth = thickness.toPx(),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()), phase),
        )
    }
}

/**
 * The top bar of a scrolling page: a back button on a background that shows, with a shadow under
 * it, once [height] (the scroll offset) is above zero.
 */
@Composable
fun LmsToolbar(height: State<Int>?, onBackClick: () -> Unit) {
    // A null height counts as never scrolled, so the background and shadow stay hidden.
    val scrolled = height != null && height.value > 0
    // The shadow strip grows to 5dp over 20ms once scrolled and shrinks back to 0 at the top.
    val elevation by animateDpAsState(if (scrolled) 5.dp else 0.dp, tween(20), label = "elevation")
    // The bar's background fades in and out with the default spring, not a tween.
    val alpha by animateFloatAsState(if (scrolled) 1f else 0f, label = "alpha")
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(52.dp)
                .background(MaterialTheme.colorScheme.background.copy(alpha = alpha))
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(Drawables.exitIcon),
                contentDescription = null,
                modifier = Modifier.clip(CircleShape).clickable(onClick = onBackClick).padding(8.dp),
            )
        }
        // This strip is the shadow: its height is the animated elevation, filled with a
        // black-to-clear gradient at 12% opacity. At 0dp it takes no space, so the toolbar's total
        // height changes by up to 5dp.
        Spacer(
            Modifier.fillMaxWidth().height(elevation)
                .background(Brush.verticalGradient(listOf(Color.Black, Color.Transparent)), alpha = 0.12f)
        )
    }
}

/** A toolbar box over the full width, with a fading shadow under it while [isScrolled]. */
@Composable
fun BaseToolbarUI(
    modifier: Modifier = Modifier,
    isScrolled: State<Boolean>,
    content: @Composable BoxScope.() -> Unit,
) {
    // The shadow's opacity animates to 0.15 while scrolled and to 0 otherwise.
    val shadowAlpha by animateFloatAsState(if (isScrolled.value) 0.15f else 0f, label = "shadow")
    Column(Modifier.fillMaxWidth()) {
        // The caller's modifier comes after fillMaxWidth, so it can add padding or a background
        // but cannot narrow the box.
        Box(Modifier.fillMaxWidth().then(modifier), contentAlignment = Alignment.TopStart, content = content)
        // Unlike the shadow in LmsToolbar, this 4dp strip is always laid out, so the toolbar's
        // height stays fixed and only the gradient fades.
        Spacer(
            Modifier.fillMaxWidth().height(4.dp)
                .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = shadowAlpha), Color.Transparent)))
        )
    }
}

/** A thin line between list items. */
@Composable
fun DividerUI(modifier: Modifier = Modifier) {
    // A 1dp line in onPrimaryContainer at 20% opacity.
    Spacer(modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)))
}

/** True once the list has scrolled away from its top. */
@Composable
fun rememberIsScrolled(listState: LazyListState): State<Boolean> = remember(listState) {
    // With derivedStateOf, readers recompose only when the boolean flips, not on every scrolled
    // pixel. The remember is keyed on listState, so a new list state gets a new derived state.
    derivedStateOf { listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0 }
}

/** A full-width 48dp button; a spinner takes the label's place while [isProcess]. */
@Composable
fun ButtonUI(textValue: String, enabled: Boolean = true, isProcess: Boolean = false, onClick: () -> Unit) {
    // A disabled button takes its colour from ColorPalette, passed to Color, instead of the theme.
    val background = if (enabled) MaterialTheme.colorScheme.secondary else ColorPalette.getDisabledBackground().let(::Color)
    // The background is drawn with the rounded shape, and the clip keeps the ripple inside the
    // same 4dp corners. clickable(enabled = false) ignores taps.
    Box(
        modifier = Modifier.fillMaxWidth().height(48.dp)
            .background(background, RoundedCornerShape(4.dp)).clip(RoundedCornerShape(4.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // isProcess only swaps the label for a spinner and does not block clicks; only enabled
        // does that.
        if (isProcess) CircularProgressIndicator(Modifier.size(28.dp).align(Alignment.Center), MaterialTheme.colorScheme.onSecondary, 2.dp)
        else Text(textValue, color = MaterialTheme.colorScheme.onSecondary, fontSize = 22.sp, fontFamily = FontFamily(Font(FontIds.mainFont)))
    }
}

/** A one-field text input with a placeholder, drawn as a material text field without a frame. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LmsSimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    placeholder: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
) {
    // One interaction source is shared by BasicTextField and DecorationBox, so the decoration
    // follows the field's focus and press state.
    val interactionSource = remember { MutableInteractionSource() }
    // widthIn keeps at least the material minimum width. The DecorationBox below makes the
    // container and indicator transparent and sets zero content padding, so only the text,
    // placeholder and leading icon show.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.widthIn(min = TextFieldDefaults.MinWidth),
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        interactionSource = interactionSource,
    ) { innerTextField ->
        TextFieldDefaults.DecorationBox(
            value = value,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            placeholder = placeholder?.let { { Text(it, style = textStyle, color = textStyle.color.copy(alpha = 0.5f)) } },
            leadingIcon = leadingIcon,
            contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent, focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent, disabledIndicatorColor = Color.Transparent,
            ),
        )
    }
}

/**
 * A table of [rowCount] rows and [columnCount] columns in a lazy list; every column takes the
 * width of its widest cell so far, so columns line up across rows.
 */
@Composable
fun Table(
    modifier: Modifier = Modifier,
    columnCount: Int,
    rowCount: Int,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    content: @Composable (column: Int, row: Int) -> Unit,
) {
    // Widths, keyed by column index, outlive recompositions and are shared by all rows; an entry
    // only ever grows.
    val widths = remember { mutableStateMapOf<Int, Int>() }
    // Each row is a lazy item, so a row that is off screen is not measured and cannot widen a
    // column until it scrolls into view.
    LazyColumn(modifier, rememberLazyListState(), verticalArrangement = Arrangement.spacedBy(verticalSpacing)) {
        items(rowCount) { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)) {
                for (column in 0 until columnCount) {
                    // Each cell is measured with minWidth relaxed to 0, then reports the widest
                    // width seen so far for its column, so cells in one column share a slot.
                    Box(Modifier.layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints.copy(minWidth = 0))
                        // For example, if column 0's cells measure 60, 90 and 70px, the first lays
                        // out at 60, the second raises the entry to 90, and the third lays out at
                        // 90.
                        val width = maxOf(widths[column] ?: 0, placeable.width)
                        // Writing the state map during measuring invalidates the layouts that read
                        // it, so rows already laid out are measured again at the wider width.
                        if (width > (widths[column] ?: 0)) widths[column] = width
                        // The cell is placed at the start of its slot, so any extra width falls
                        // after it.
                        layout(width, placeable.height) { placeable.place(0, 0) }
                    }) { content(column, row) }
                }
            }
        }
    }
}

/** A plain text input with a placeholder, for comment boxes. */
@Composable
fun TextFieldUI(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    placeholder: String? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Forwards to LmsSimpleTextField, leaving enabled, leadingIcon, keyboardOptions and singleLine
    // at their defaults.
    LmsSimpleTextField(value, onValueChange, modifier, textStyle = textStyle, placeholder = placeholder, maxLines = maxLines)
}
