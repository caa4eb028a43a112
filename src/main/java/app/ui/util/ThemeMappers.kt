@file:JvmName("ThemeMappers")

package app.ui.util

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.page.model.PageConfig
import app.page.model.Radius

/** A config radius as a shape (circle, or each corner in dp). */
fun Radius.toShape(): Shape =
    if (isCircle) CircleShape else RoundedCornerShape(topLeft.dp, topRight.dp, bottomRight.dp, bottomLeft.dp)

/** A position code (0..8, row by row from top-start) as a horizontal alignment. */
fun PageConfig.horizontalAlignmentOf(position: Int): Alignment.Horizontal = when (position) {
    1, 4, 7 -> Alignment.CenterHorizontally
    2, 5, 8 -> Alignment.End
    else -> Alignment.Start
}

/** A position code (0..8, row by row from top-start) as a box alignment. */
fun PageConfig.alignmentOf(position: Int): Alignment = when (position) {
    1 -> Alignment.TopCenter
    2 -> Alignment.TopEnd
    3 -> Alignment.CenterStart
    4 -> Alignment.Center
    5 -> Alignment.CenterEnd
    6 -> Alignment.BottomStart
    7 -> Alignment.BottomCenter
    8 -> Alignment.BottomEnd
    else -> Alignment.TopStart
}
