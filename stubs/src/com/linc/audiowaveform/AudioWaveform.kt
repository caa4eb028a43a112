// Stands in for AudioWaveform of compose-audiowaveform (com.linc.audiowaveform), which is not
// served by any registry reached here. Written from the calls this project makes.
package com.linc.audiowaveform

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * A row of rounded spikes, one per slot of [spikeWidth] + [spikePadding], each as tall as the
 * loudest of the [amplitudes] that fall in its slot (relative to the loudest of all). Spikes left
 * of [progress] (0..1) are drawn with [progressBrush], the rest with [waveformBrush]. A tap or a
 * horizontal drag reports the touched fraction to [onProgressChange].
 */
@Composable
fun AudioWaveform(
    modifier: Modifier = Modifier,
    waveformBrush: Brush = SolidColor(Color.White),
    progressBrush: Brush = SolidColor(Color.Blue),
    spikeWidth: Dp = 3.dp,
    spikePadding: Dp = 2.dp,
    progress: Float = 0f,
    amplitudes: List<Int>,
    onProgressChange: (Float) -> Unit = {}
) {
    val onChange = rememberUpdatedState(onProgressChange)
    Canvas(
        modifier
            .pointerInput(Unit) {
                detectTapGestures { onChange.value((it.x / size.width).coerceIn(0f, 1f)) }
            }
            .pointerInput(Unit) {
                detectHorizontalDragGestures { change, _ ->
                    onChange.value((change.position.x / size.width).coerceIn(0f, 1f))
                }
            }
    ) {
        val spike = spikeWidth.toPx()
        val step = spike + spikePadding.toPx()
        val count = if (step > 0f) (size.width / step).toInt() else 0
        if (count == 0 || amplitudes.isEmpty()) return@Canvas
        val heights = spikeHeights(amplitudes, count)
        drawSpikes(heights, spike, step, waveformBrush)
        clipRect(right = size.width * progress.coerceIn(0f, 1f)) {
            drawSpikes(heights, spike, step, progressBrush)
        }
    }
}

/** [count] heights in 0..1: the loudest amplitude in each slot over the loudest overall. */
private fun spikeHeights(amplitudes: List<Int>, count: Int): FloatArray {
    val loudest = max(1, amplitudes.maxOf { kotlin.math.abs(it) })
    return FloatArray(count) { slot ->
        val from = slot * amplitudes.size / count
        val to = max(from + 1, (slot + 1) * amplitudes.size / count).coerceAtMost(amplitudes.size)
        var peak = 0
        for (i in from until to) peak = max(peak, kotlin.math.abs(amplitudes[i]))
        peak / loudest.toFloat()
    }
}

private fun DrawScope.drawSpikes(heights: FloatArray, spike: Float, step: Float, brush: Brush) {
    heights.forEachIndexed { i, fraction ->
        val h = max(spike, fraction * size.height)
        drawRoundRect(
            brush = brush,
            topLeft = Offset(i * step, (size.height - h) / 2f),
            size = Size(spike, h),
            cornerRadius = CornerRadius(spike / 2f, spike / 2f)
        )
    }
}
