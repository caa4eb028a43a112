/*
 * Draws a play/pause icon from two filled shapes that morph between the two halves of a play
 * triangle and two pause bars, while the whole drawing rotates. rememberPlayPauseVector picks
 * target node lists from the playing flag and hands each one to animatePathAsState. That function
 * keeps the previous and new targets plus an animated fraction that runs from 0 to 1. A derived
 * state rebuilds the path on each frame through lerpPaths and lerpNode, which blend matching nodes
 * one coordinate at a time. canMorph decides whether two paths can be blended at all; when they
 * cannot, the new path shows at once.
 */
package app.ui.playpause

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.EmptyPath
import androidx.compose.ui.graphics.vector.Group
import androidx.compose.ui.graphics.vector.Path
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.compose.material3.MaterialTheme

/**
 * Upper half of the play triangle in the 128 by 128 viewport. The last LineTo repeats the point
 * (100, 64) so the shape has the same five nodes as a pause bar and can be blended with it.
 */
private val playPathStart = PathParser()
    .parsePathString(
        "M 44 32 L 44 64 L 100 64 L 100 64 Z",
    )
    .toNodes()

/**
 * Lower half of the play triangle, mirrored about y = 64 and padded with the same repeated point.
 */
private val playPathEnd = PathParser()
    .parsePathString(
        "M 44 96 L 44 64 L 100 64 L 100 64 Z",
    )
    .toNodes()

/**
 * First pause bar, a horizontal rectangle from x 32 to 96 and y 40 to 56. It stands upright only
 * after the 90 degree rotation applied while playing.
 */
private val pausePathStart = PathParser()
    .parsePathString(
        "M 32 40 L 32 56  L 96 56 L 96 40 Z",
    )
    .toNodes()

/**
 * Second pause bar, spanning y 72 to 88, with the same node kinds in the same order as the play
 * halves so canMorph accepts the pair.
 */
private val pausePathEnd = PathParser()
    .parsePathString(
        "M 32 88 L 32 72 L 96 72 L 96 88 Z"
    )
    .toNodes()

/**
 * Returns a state whose value morphs from the previously requested path to path whenever path
 * changes. Each call needs its own instance, because the remembered start, stop and fraction
 * belong to that position in composition.
 */
@Composable
fun animatePathAsState(
    path: List<PathNode>,
    spec: AnimationSpec<Float> =
        tween(
            durationMillis = 250,
            delayMillis = 0,
            easing = FastOutSlowInEasing,
        ),
): State<List<PathNode>> {
    // start and stop both begin as the first path, with a fraction of 0, so the first frame shows
    // that path unchanged.
    val start = remember { mutableStateOf(path) }
    val stop = remember { mutableStateOf(path) }
    val lerping = remember { Animatable(0f) }
    // Keyed on path, so a new path cancels any running morph coroutine and launches a fresh one.
    LaunchedEffect(path) {
        // The lists are compared by their PathNode values, so passing an equal list again leaves
        // start, stop and fraction untouched.
        val isStopping = stop.value != path
        if (isStopping) {
            // The old target, not the partly blended shape on screen, becomes the new start.
            start.value = stop.value
            stop.value = path
            // The fraction ended at 1 after the last morph, so it must drop back to 0 first;
            // otherwise the new pair would show its end shape at once.
            lerping.snapTo(0f)
            lerping.animateTo(1f, spec)
        } else {
            // nothing to do if the path hasn't changed
        }
    }

    return remember {
        // Reading lerping.value inside the derived state makes it recompute on every animation
        // frame, not only when start or stop change. Example: a MoveTo y going from 32 to 40 at
        // fraction 0.5 yields 36.
        derivedStateOf {
            if (canMorph(start.value, stop.value)) {
                lerpPaths(start.value, stop.value, lerping.value)
            } else {
                // Paths that cannot be paired node by node switch straight to the target with no
                // blend.
                stop.value
            }
        }
    }
}

/**
 * True only when both lists have the same length and each index holds the same PathNode subclass.
 * lerpNode relies on this, because its casts of stop fail otherwise. Two empty lists count as
 * morphable.
 */
fun canMorph(from: List<PathNode>, to: List<PathNode>): Boolean {
    if (from.size != to.size) {
        return false
    }
    // MoveTo and RelativeMoveTo count as different kinds here, even when they describe the same
    // point.
    from.forEachIndexed { index, fromNode ->
        val toNode = to[index]
        // If the sealed types of the PathNode are the same, we know we can lerp
        if (fromNode::class != toNode::class) {
            return false
        }
    }
    return true
}

/**
 * Builds a node of the same kind as start whose coordinates lie the given fraction of the way from
 * start's values to stop's. A fraction of 0 gives start's values and 1 gives stop's.
 */
private fun lerpNode(
    start: PathNode,
    stop: PathNode,
    fraction: Float
): PathNode {
    return when {
        // Close is a single object with no coordinates, so it is matched by equality and returned
        // unchanged.
        start == PathNode.Close -> {
            stop as PathNode.Close
            start // No interpolation between close nodes
        }

        // Relative nodes blend their offsets, so the result stays relative to wherever the
        // previous node ended.
        start is PathNode.RelativeMoveTo -> {
            stop as PathNode.RelativeMoveTo
            PathNode.RelativeMoveTo(
                lerp(start.dx, stop.dx, fraction),
                lerp(start.dy, stop.dy, fraction),
            )
        }

        start is PathNode.MoveTo -> {
            stop as PathNode.MoveTo
            PathNode.MoveTo(
                lerp(start.x, stop.x, fraction),
                lerp(start.y, stop.y, fraction),
            )
        }

        start is PathNode.RelativeLineTo -> {
            stop as PathNode.RelativeLineTo
            PathNode.RelativeLineTo(
                lerp(start.dx, stop.dx, fraction),
                lerp(start.dy, stop.dy, fraction),
            )
        }

        start is PathNode.LineTo -> {
            stop as PathNode.LineTo
            PathNode.LineTo(
                lerp(start.x, stop.x, fraction),
                lerp(start.y, stop.y, fraction)
            )
        }

        start is PathNode.RelativeHorizontalTo -> {
            stop as PathNode.RelativeHorizontalTo
            PathNode.RelativeHorizontalTo(lerp(start.dx, stop.dx, fraction))
        }

        start is PathNode.HorizontalTo -> {
            stop as PathNode.HorizontalTo
            PathNode.HorizontalTo(lerp(start.x, stop.x, fraction))
        }

        start is PathNode.RelativeVerticalTo -> {
            stop as PathNode.RelativeVerticalTo
            PathNode.RelativeVerticalTo(lerp(start.dy, stop.dy, fraction))
        }

        start is PathNode.VerticalTo -> {
            stop as PathNode.VerticalTo
            PathNode.VerticalTo(lerp(start.y, stop.y, fraction))
        }

        // Each of the three control and end points is blended on its own.
        start is PathNode.RelativeCurveTo -> {
            stop as PathNode.RelativeCurveTo
            PathNode.RelativeCurveTo(
                lerp(start.dx1, stop.dx1, fraction),
                lerp(start.dy1, stop.dy1, fraction),
                lerp(start.dx2, stop.dx2, fraction),
                lerp(start.dy2, stop.dy2, fraction),
                lerp(start.dx3, stop.dx3, fraction),
                lerp(start.dy3, stop.dy3, fraction),
            )
        }

        start is PathNode.CurveTo -> {
            stop as PathNode.CurveTo
            PathNode.CurveTo(
                lerp(start.x1, stop.x1, fraction),
                lerp(start.y1, stop.y1, fraction),
                lerp(start.x2, stop.x2, fraction),
                lerp(start.y2, stop.y2, fraction),
                lerp(start.x3, stop.x3, fraction),
                lerp(start.y3, stop.y3, fraction),
            )
        }

        start is PathNode.RelativeReflectiveCurveTo -> {
            stop as PathNode.RelativeReflectiveCurveTo
            PathNode.RelativeReflectiveCurveTo(
                lerp(start.dx1, stop.dx1, fraction),
                lerp(start.dy1, stop.dy1, fraction),
                lerp(start.dx2, stop.dx2, fraction),
                lerp(start.dy2, stop.dy2, fraction),
            )
        }

        start is PathNode.ReflectiveCurveTo -> {
            stop as PathNode.ReflectiveCurveTo
            PathNode.ReflectiveCurveTo(
                lerp(start.x1, stop.x1, fraction),
                lerp(start.y1, stop.y1, fraction),
                lerp(start.x2, stop.x2, fraction),
                lerp(start.y2, stop.y2, fraction),
            )
        }

        start is PathNode.RelativeQuadTo -> {
            stop as PathNode.RelativeQuadTo
            PathNode.RelativeQuadTo(
                lerp(start.dx1, stop.dx1, fraction),
                lerp(start.dy1, stop.dy1, fraction),
                lerp(start.dx2, stop.dx2, fraction),
                lerp(start.dy2, stop.dy2, fraction),
            )
        }

        start is PathNode.QuadTo -> {
            stop as PathNode.QuadTo
            PathNode.QuadTo(
                lerp(start.x1, stop.x1, fraction),
                lerp(start.y1, stop.y1, fraction),
                lerp(start.x2, stop.x2, fraction),
                lerp(start.y2, stop.y2, fraction),
            )
        }

        start is PathNode.RelativeReflectiveQuadTo -> {
            stop as PathNode.RelativeReflectiveQuadTo
            PathNode.RelativeReflectiveQuadTo(
                lerp(start.dx, stop.dx, fraction),
                lerp(start.dy, stop.dy, fraction),
            )
        }

        start is PathNode.ReflectiveQuadTo -> {
            stop as PathNode.ReflectiveQuadTo
            PathNode.ReflectiveQuadTo(
                lerp(start.x, stop.x, fraction),
                lerp(start.y, stop.y, fraction),
            )
        }

        start is PathNode.RelativeArcTo -> {
            TODO("Support for RelativeArcTo not implemented yet")
        }

        start is PathNode.ArcTo -> {
            TODO("Support for ArcTo not implemented yet")
        }

        else -> {
            throw NoWhenBranchMatchedException()
        }
    }
}

/**
 * Blends two node lists index by index, and the result takes start's length. Callers must check
 * canMorph first, since a shorter stop list would throw on indexing.
 */
private fun lerpPaths(
    start: List<PathNode>,
    stop: List<PathNode>,
    fraction: Float
): List<PathNode> {
    return start.mapIndexed { index, fromNode ->
        lerpNode(fromNode, stop[index], fraction)
    }
}

/**
 * Returns a painter of the given size that shows pause bars while playing and the play triangle
 * otherwise. The same spec drives both path morphs and the rotation, so all three finish together.
 */
@Composable
fun rememberPlayPauseVector(
    playing: Boolean,
    size: androidx.compose.ui.unit.DpSize = DpSize(width = 24.dp, height = 24.dp),
    spec: AnimationSpec<Float> = tween(
        durationMillis = 150,
        delayMillis = 0,
        easing = FastOutSlowInEasing,
    ),
): VectorPainter {
    // The first shape moves between the upper play half and the first pause bar; the second moves
    // between the lower half and the second bar.
    val playOnePaths = animatePathAsState(
        path = if (playing) pausePathStart else playPathStart,
        spec = spec,
    )
    val playTwoPaths = animatePathAsState(
        path = if (playing) pausePathEnd else playPathEnd,
        spec = spec,
    )
    // Rotating by 90 degrees while playing turns the horizontal bars upright, while the play
    // shapes are drawn at 0 degrees.
    val groupPlayPauseRotation = animateFloatAsState(
        targetValue = if (playing) 90f else 0f,
        animationSpec = spec,
    )

    // The viewport matches the 0 to 128 coordinate space of the path strings, and the rotation
    // pivot (64, 64) is its centre.
    return rememberVectorPainter(
        defaultWidth = size.width,
        defaultHeight = size.height,
        viewportWidth = 128f,
        viewportHeight = 128f,
        name = "animated_play_pause_vector",
        autoMirror = false,
    ) { _, _ ->
        Group(
            name = "groupPlayPause",
            rotation = groupPlayPauseRotation.value,
            pivotX = 64f,
            pivotY = 64f,
            scaleX = 1f,
            scaleY = 1f,
            translationX = 0f,
            translationY = 0f,
            clipPathData = EmptyPath,
        ) {
            Group(name = "group1") {
                // Fill and a 5 unit round-joined stroke both use the theme's primary colour, so
                // the stroke rounds the corners and slightly thickens each shape.
                Path(
                    pathData = playOnePaths.value,
                    name = "play1",
                    fill = SolidColor(MaterialTheme.colorScheme.primary),
                    stroke = SolidColor(MaterialTheme.colorScheme.primary),
                    strokeLineWidth = 5f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round
                )
            }
            Group(name = "group2") {
                // Same styling as the first shape, so the two shapes read as one icon.
                Path(
                    pathData = playTwoPaths.value,
                    name = "play2",
                    fill = SolidColor(MaterialTheme.colorScheme.primary),
                    stroke = SolidColor(MaterialTheme.colorScheme.primary),
                    strokeLineWidth = 5f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round
                )
            }
        }
    }
}
