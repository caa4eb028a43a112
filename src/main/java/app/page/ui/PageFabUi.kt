/*
 * Draws a circular floating button from a Fab model, with its size, background colour, screen
 * offset, optional background picture, icon and a tap-count badge. PageFabUI copies the model's
 * values into remembered state, and a LaunchedEffect keyed on the fab rewrites them when a
 * different fab arrives. The small get/set/store helpers are the only path by which that state is
 * read and written. Each tap forwards fab.action to the caller and raises the count, and the badge
 * appears once the count is above zero.
 */
package app.page.ui

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.base.ui.ThemeResIds
import app.page.model.Fab
import coil3.compose.AsyncImage as MaterialText
import app.ui.common.AnimatedFadeVisibility
import androidx.compose.animation.AnimatedVisibilityScope as PlayerScope
import androidx.compose.ui.draw.shadow
import app.log.AppLogger

/**
 * Reads the raw float of a stored Dp; the setters convert back with t.dp, so a round trip stays in
 * dp units.
 */
private fun getFabWidth(v: MutableState<Dp>): Float = v.value.value

private fun getFabHeight(v: MutableState<Dp>): Float = v.value.value

private fun setFabWidth(v: MutableState<Dp>, t: Float) {
    storeDp(v, t)
}

private fun setFabHeight(v: MutableState<Dp>, t: Float) {
    storeHeight(v, t)
}

private fun storeDp(v: MutableState<Dp>, t: Float) {
    v.value = t.dp
}

private fun storeHeight(v: MutableState<Dp>, t: Float) {
    v.value = t.dp
}

private fun getFabColor(v: MutableState<Color>): Color = v.value

private fun setFabColor(v: MutableState<Color>, t: Color) {
    storeColor(v, t)
}

private fun storeColor(v: MutableState<Color>, t: Color) {
    v.value = t
}

private fun getAlignment(v: MutableState<Fab.Offset>): Fab.Offset = v.value

private fun setAlignment(v: MutableState<Fab.Offset>, t: Fab.Offset) {
    storeAlignment(v, t)
}

private fun storeAlignment(v: MutableState<Fab.Offset>, t: Fab.Offset) {
    v.value = t
}

private fun getLabel(v: MutableState<String?>): String? = v.value

private fun setLabel(v: MutableState<String?>, t: String?) {
    storeLabel(v, t)
}

private fun storeLabel(v: MutableState<String?>, t: String?) {
    v.value = t
}

private fun getCount(v: MutableState<Int>): Int = v.value

private fun setCount(v: MutableState<Int>, t: Int) {
    storeCount(v, t)
}

private fun storeCount(v: MutableState<Int>, t: Int) {
    v.value = t
}

private fun resolveColor(fab: Fab): Color {
    return parseColor(fab)
}

// positions 0..8 form a 3x3 grid, row by row from the top start corner
fun Fab.toAlignment(): Alignment {
    // Positions not listed, such as 1, 4, 7 or anything outside 0..8, fall through to BottomEnd,
    // the same as 8.
    return when (position) {
        0 -> Alignment.TopStart
        2 -> Alignment.TopEnd
        3 -> Alignment.CenterStart
        5 -> Alignment.CenterEnd
        6 -> Alignment.BottomStart
        8 -> Alignment.BottomEnd
        else -> Alignment.BottomEnd
    }
}

private fun parseColor(fab: Fab): Color {
    // AndroidColor.parseColor throws IllegalArgumentException for a string it cannot parse; with
    // no bgColor the base is black. bgAlpha then replaces the alpha in both cases, so "#FF0000"
    // with bgAlpha 0.5 gives half-transparent red.
    return (if (fab.bgColor != null) Color(AndroidColor.parseColor(fab.bgColor)) else Color.Black).copy(
        alpha = fab.bgAlpha
    )
}

@Composable
fun PageFabUI(modifier: Modifier, fab: Fab, action: (String) -> Unit) {
    // remember has no key, so these values come from the first fab only; the LaunchedEffect below
    // refreshes them for a new fab.
    val fabW = remember { mutableStateOf(fab.getSize().dp) }
    val fabH = remember { mutableStateOf(fab.getIconSize().dp) }
    val bgColor = remember { mutableStateOf(resolveColor(fab)) }
    val offset = remember { mutableStateOf(fab.offset ?: Fab.Offset.DEFAULT) }
    val bgPic = remember { mutableStateOf(fab.bgPic) }
    val cnt = remember { mutableStateOf(fab.count) }

    val countBgColor = colorResource(id = ThemeResIds.countBackground)
    val countStrokColor = colorResource(id = ThemeResIds.countStroke)

    // Runs on first composition and whenever fab changes. It also resets the count to fab.count,
    // so a count of 0 tapped twice shows 2, and a new fab with count 0 hides the badge again.
    LaunchedEffect(fab) {
        AppLogger.d("on changed fab")

        setFabWidth(fabW, fab.getSize().toFloat())
        setFabHeight(fabH, fab.getIconSize().toFloat())
        setFabColor(bgColor, resolveColor(fab))
        setAlignment(offset, fab.offset ?: Fab.Offset.DEFAULT)
        setLabel(bgPic, fab.bgPic)
        setCount(cnt, fab.count)
    }
    Box(
        modifier = Modifier
            .offset {
                // The offset's x and y are taken as dp and rounded to pixels in the layout phase;
                // the shift is applied before the caller's modifier.
                IntOffset(
                    getAlignment(offset).x.dp.roundToPx(),
                    getAlignment(offset).y.dp.roundToPx()
                )
            }
            .then(modifier)
    ) {
        // fabW sets both sides of the circle; clipping before clickable keeps the press ripple
        // inside the circle.
        Box(
            modifier = Modifier
                .size(getFabWidth(fabW).dp)
                .background(getFabColor(bgColor), CircleShape)
                .clip(CircleShape)
                .clickable {
                    // The action runs only when the fab has one, but the count grows on every tap.
                    fab.action?.let { action(it) }
                    setCount(cnt, getCount(cnt) + 1)
                },
            contentAlignment = Alignment.Center
        ) {
            AnimatedFadeVisibility(getLabel(bgPic) != null) {
                renderLabel(bgPic, fabW)
            }
            MaterialText(fab.icon, null, Modifier.size(getFabHeight(fabH).dp))
        }

        // badge with the number of taps on the fab
        AnimatedFadeVisibility(
            getCount(cnt) > 0,
            modifier = Modifier.offset((-8).dp, (-8).dp),
            label = "FabVisibility"
        ) {
            // renderFab uses the outer Box's scope and aligns to its TopEnd; the -8 dp offset
            // above pulls the badge up and toward the start from that corner.
            renderFab(this, countBgColor, countStrokColor, cnt)
        }
    }
}

@Composable
private fun BoxScope.renderFab(
    scope: PlayerScope,
    bgColor: Color,
    countStrokColor: Color,
    cnt: MutableState<Int>
) {
    // minWidth 28 dp keeps short counts round while longer ones widen the pill; the 80 dp corner
    // radius is clamped to half the height, so the ends stay fully rounded.
    Box(
        modifier = Modifier
            .sizeIn(minWidth = 28.dp)
            .background(
                color = bgColor,
                shape = RoundedCornerShape(80.dp)
            )
            .border(
                4.dp,
                countStrokColor,
                RoundedCornerShape(80.dp)
            )
            .shadow(2.dp, shape = CircleShape)
            .padding(horizontal = 6.dp)
            .align(Alignment.TopEnd)
    ) {
        Text(
            text = getCount(cnt).toString(),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(2.dp),
            color = Color.Black,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun renderLabel(
    label: MutableState<String?>,
    fabW: MutableState<Dp>
) {
    // Draws nothing when the label is null; otherwise loads it as an image the same size as the
    // circle, beneath the icon.
    getLabel(label)?.let {
        MaterialText(it, null, Modifier.size(getFabWidth(fabW).dp))
    }
}
