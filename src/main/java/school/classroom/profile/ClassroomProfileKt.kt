/*
 * Builds a scrolling classroom profile screen in Compose. It stacks a tiled, white-tinted pattern
 * behind all content, then a square avatar with a frame drawn over it, the user's name, a card of
 * counters in a three-column grid, and a second card holding Evaluation. ProfileClassroomUI
 * collects the user data from AccountViewModel, and every field falls back to an empty string or a
 * fixed value until that data arrives. Each resource drawable is painted in a draw block that
 * resets its bounds to the measured size just before drawing. CalculateToolbarColors writes
 * toolbar background and tint colors into MutableState holders owned by the caller, based on a
 * ScrollState.
 */
package school.classroom.profile

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import app.base.ui.ImageResourceIds
import app.log.AppLogger
import app.config.ResourceIds
import app.viewmodel2.AccountViewModel
import app.widget.TiledBackgroundDrawable

/**
 * Returns the delta unchanged after logging it, but the scrollable state that calls it discards
 * the result and reports 0f, so no scroll is consumed.
 */
private fun logScrollData(alpha: Float): Float {
    AppLogger.log("scroll data: $alpha")
    return alpha
}

// Toolbar background follows the scroll offset until it reaches the given height
@Composable
fun CalculateToolbarColors(
    toolbarTextSize: Dp,
    scrollState: ScrollState,
    bgColor: MutableState<Color>,
    tintColor: MutableState<Color>
) {
    val primaryTextColor = MaterialTheme.colorScheme.surface
    val startToolbarColor = Color(0x30000000)
    val density = LocalDensity.current
    // Converts the threshold to whole pixels, so a 50.dp threshold at density 2.0 gives 100 px to
    // compare against the pixel scroll offset.
    val toolbarTextSizePx = with(density) { toolbarTextSize.roundToPx() }
    // Reading the scroll value here makes this composable recompose on every scroll change, which
    // re-runs the color choice below.
    val scrollY = scrollState.value

    AppLogger.log("scrollY:$scrollY")
    // Branch order prevents division by zero: if the threshold rounds to 0 px, a positive scrollY
    // fails both earlier tests and lands in the opaque branch.
    when {
        scrollY <= 0 -> {
            tintColor.value = Color.Transparent
            bgColor.value = Color.Transparent
        }

        scrollY < toolbarTextSizePx -> {
            tintColor.value = Color.Transparent
            // Alpha grows linearly inside the band, so scrollY 25 with a 100 px threshold gives
            // the surface color at alpha 0.25; in this branch the value stays strictly between 0
            // and 1.
            bgColor.value =
                primaryTextColor.copy(alpha = scrollY.toFloat() / toolbarTextSizePx)
        }

        else -> {
            bgColor.value = primaryTextColor
            tintColor.value = startToolbarColor
        }
    }
}

/**
 * The Box applies the caller's modifier, so the card background and padding come from
 * evaluationModifier. Its LazyColumn is capped at 350.dp, because an unbounded lazy list inside
 * the parent's verticalScroll would get infinite height constraints.
 */
@Composable
private fun Evaluation(modifier: Modifier, viewModel: AccountViewModel = viewModel()) {
    Box(modifier = Modifier.then(modifier)) {
        LazyColumn(modifier = Modifier.heightIn(max = 350.dp)) {

        }
    }
}

@Composable
fun ProfileClassroomUI(
    viewModel: AccountViewModel = viewModel(),
    scrollState: ScrollState = rememberScrollState()
) {
    val context = LocalContext.current
    // Starts as null, so every read of userData below uses a safe call with a fallback until the
    // flow emits.
    val userData by viewModel.userDataFlow.collectAsState(null)
    // The cast throws if the resource is missing or is not a BitmapDrawable. SRC_ATOP with white
    // repaints only the bitmap's non-transparent pixels, turning the pattern into a white shape
    // with its own alpha.
    val background = (ContextCompat.getDrawable(context, ImageResourceIds.profilePattern) as BitmapDrawable).apply {
        colorFilter = PorterDuffColorFilter(
            Color.White.toArgb(),
            PorterDuff.Mode.SRC_ATOP
        )
    }
    val tiledDrawable = TiledBackgroundDrawable(background, -5120)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .drawBehind {
                val canvas = drawContext.canvas
                // Placed after verticalScroll, this block draws behind the full content height, so
                // the tiled pattern covers the whole column and scrolls with it.
                tiledDrawable.updateBounds(0, 0, size.width.toInt(), size.height.toInt())
                tiledDrawable.draw(canvas.nativeCanvas)
            },
        horizontalAlignment = Alignment.Start
    ) {
        // May be null; the draw block then skips the frame and shows only the image.
        val backgroundDrawable = ContextCompat.getDrawable(context, ImageResourceIds.avatarFrame)
        val imageUri = userData?.avatar
        // A null avatar leaves the full-width square empty. The scrollable modifier only logs
        // vertical drag deltas and consumes none of them.
        AsyncImage(
            model = imageUri,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .scrollable(
                    orientation = Orientation.Vertical,
                    state = rememberScrollableState { logScrollData(it); 0f }
                )
                .drawWithContent {
                    // The content is drawn first so the frame is painted on top of the image.
                    drawContent()
                    val canvas = drawContext.canvas
                    // The negative origin and the extra right and bottom extent make the frame
                    // overflow the layout bounds. For a 360 px square at density 2.0, the frame
                    // spans -20 to 388 horizontally and -20 to 384 vertically.
                    if (backgroundDrawable != null) {
                        // The frame reaches slightly past the image on every side
                        backgroundDrawable.updateBounds(
                            -10.dp.roundToPx(),
                            -10.dp.roundToPx(),
                            size.width.toInt() + 14.dp.roundToPx(),
                            size.height.toInt() + 12.dp.roundToPx()
                        )
                        backgroundDrawable.draw(canvas.nativeCanvas)
                    }
                }
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp, vertical = 16.dp)
        ) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = userData?.fullName ?: "",
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(20.dp))
            // The same instance backs both cards; each draw block sets its bounds right before
            // drawing, so each card gets its own size.
            val boxDrawable = ContextCompat.getDrawable(context, ImageResourceIds.cardBackground)
            Column(
                modifier = Modifier
                    .drawBehind {
                        val canvas = drawContext.canvas
                        if (boxDrawable != null) {
                            boxDrawable.updateBounds(0, 0, size.width.toInt(), size.height.toInt())
                            boxDrawable.draw(canvas.nativeCanvas)
                        }
                    }
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val titleDrawable = ContextCompat.getDrawable(context, ImageResourceIds.titleUnderline)
                // The count argument is fixed at 0, so the title always shows zero with the unit
                // string.
                val title = stringResource(
                    ResourceIds.countTitleFormat,
                    0,
                    stringResource(ResourceIds.countTitleUnit)
                )
                val titleStyle = MaterialTheme.typography.titleSmall.copy(fontSize = 16.sp)
                Text(
                    text = title,
                    modifier = Modifier
                        .wrapContentSize()
                        .drawBehind {
                            // The strip sits entirely below the text. For a 200x40 px text at
                            // density 2.0, the bounds are left 32, top 48, right 182, bottom 66.
                            val canvas = drawContext.canvas
                            if (titleDrawable != null) {
                                // Drawn as a strip below the title text
                                titleDrawable.updateBounds(
                                    16.dp.roundToPx(),
                                    size.height.toInt() + 4.dp.roundToPx(),
                                    size.width.toInt() - 9.dp.roundToPx(),
                                    size.height.toInt() + 13.dp.roundToPx()
                                )
                                titleDrawable.draw(canvas.nativeCanvas)
                            }
                        },
                    style = titleStyle
                )
                // The 14.dp gap leaves room for the underline strip, which ends 13.dp below the
                // title text.
                Spacer(Modifier.height(14.dp))
                // Scrolling is disabled and the height is capped at 400.dp. The cap keeps the
                // grid's height bounded inside the vertically scrolling parent, and the outer
                // column handles all scrolling.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.heightIn(max = 400.dp),
                    userScrollEnabled = false
                ) {
                    val statItems = ProfileStatsData.statItems()
                    // Items flow three per row, so five items give a full first row and two cells
                    // in the second.
                    items(statItems.size) { index ->
                        val item = statItems[index]
                        Column(
                            modifier = Modifier.padding(14.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(painter = painterResource(item.iconRes), contentDescription = "")
                            Spacer(Modifier.height(6.dp))
                            // Only the read and campaign counters come from the user data
                            val number = when (index) {
                                0 -> "0"
                                1 -> "0"
                                2 -> userData?.readCount?.toString() ?: ""
                                3 -> "0"
                                4 -> userData?.campaignCount?.toString() ?: ""
                                else -> ""
                            }
                            Text(
                                text = number,
                                style = MaterialTheme.typography.titleMedium
                            )
                            Text(
                                text = stringResource(item.titleRes),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                    }
                }
            }
            // The background is drawn before the padding is applied, so it fills the padded area
            // and matches the stats card's look.
            val evaluationModifier = Modifier
                .drawBehind {
                    val canvas = drawContext.canvas
                    if (boxDrawable != null) {
                        boxDrawable.updateBounds(0, 0, size.width.toInt(), size.height.toInt())
                        boxDrawable.draw(canvas.nativeCanvas)
                    }
                }
                .padding(16.dp)
            Spacer(Modifier.height(44.dp))
            Evaluation(evaluationModifier)
        }
    }
}
