package waveform

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Draws a waveform as a row of rounded bars over a given size: the played part (up to the
 * progress) in the outer colour, the rest in the inner colour, and the whole in the selected colour
 * while the user drags on it. The samples are any bytes (the bytes of an audio file will do): each
 * bar shows the loudest sample of its share of them. A drag moves the progress and tells the
 * delegate where it ended.
 */
class WaveformRenderer(context: Context) {

    private val density = context.resources.displayMetrics.density
    private val barWidth = 2f * density
    private val barGap = 1.5f * density
    private val minBarHeight = 2f * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private var innerColor = 0
    private var outerColor = 0
    private var selectedColor = 0
    private var width = 0
    private var height = 0
    private var waveform: ByteArray? = null
    private var bars = FloatArray(0)
    private var progress = 0f
    private var dragging = false
    private var delegate: WaveformDelegate? = null

    fun setColors(inner: Int, outer: Int, selected: Int) {
        innerColor = inner
        outerColor = outer
        selectedColor = selected
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        computeBars()
    }

    fun setDelegate(delegate: WaveformDelegate?) {
        this.delegate = delegate
    }

    fun setProgress(progress: Float) {
        if (!dragging) this.progress = progress.coerceIn(0f, 1f)
    }

    fun setWaveform(waveform: ByteArray?) {
        this.waveform = waveform
        computeBars()
    }

    private fun computeBars() {
        val data = waveform
        val count = if (width <= 0) 0 else ((width + barGap) / (barWidth + barGap)).toInt()
        if (data == null || data.isEmpty() || count == 0) {
            bars = FloatArray(count) { 0f }
            return
        }
        val levels = FloatArray(count)
        var loudest = 1
        for (i in 0 until count) {
            val from = (i.toLong() * data.size / count).toInt()
            val to = max(from + 1, ((i + 1).toLong() * data.size / count).toInt())
            var peak = 0
            for (j in from until min(to, data.size)) peak = max(peak, abs(data[j].toInt()))
            levels[i] = peak.toFloat()
            loudest = max(loudest, peak)
        }
        bars = FloatArray(count) { levels[it] / loudest }
    }

    fun draw(canvas: Canvas) {
        if (bars.isEmpty() || height <= 0) return
        val played = progress * bars.size
        for (i in bars.indices) {
            val barHeight = max(minBarHeight, bars[i] * height)
            val left = i * (barWidth + barGap)
            val top = (height - barHeight) / 2f
            rect.set(left, top, left + barWidth, top + barHeight)
            paint.color = when {
                dragging -> selectedColor
                i < played -> outerColor
                else -> innerColor
            }
            canvas.drawRoundRect(rect, barWidth / 2f, barWidth / 2f, paint)
        }
    }

    /** Takes a touch at ([x], [y]); answers whether it was a seek on the waveform. */
    fun onTouch(action: Int, x: Float, y: Float): Boolean {
        if (width <= 0) return false
        val at = (x / width).coerceIn(0f, 1f)
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                if (y < 0 || y > height) return false
                dragging = true
                progress = at
                true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                progress = at
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return false
                dragging = false
                progress = at
                if (action == MotionEvent.ACTION_UP) delegate?.onSeek(progress)
                true
            }
            else -> false
        }
    }
}
