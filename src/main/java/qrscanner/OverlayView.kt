package qrscanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import com.norletor.mahak.module.qrcodescanner.ui.QROverlayViewUI

/**
 * The scanner's overlay over the camera preview: the screen dimmed except for a centred square
 * frame, in which a code must lie to be read, with the title, torch and progress of
 * [QROverlayViewUI] on top.
 */
class OverlayView(context: Context) : FrameLayout(context) {
    private val ui = QROverlayViewUI(context)
    private val frame = Rect()
    private val bound = Rect()
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x99, 0, 0, 0) }
    private val path = Path()

    init {
        setWillNotDraw(false)
        addView(ui.getRoot())
    }

    /** The frame, in this view's coordinates. */
    fun getFrameRect(): Rect = frame

    /** This view's own bounds. */
    fun getViewBound(): Rect = bound

    /** Shows the progress column while a code is being looked at. */
    var isLoading: Boolean
        get() = ui.progressView.visibility == View.VISIBLE
        set(value) {
            ui.progressView.visibility = if (value) View.VISIBLE else View.GONE
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bound.set(0, 0, w, h)
        val side = minOf(w, h) * 3 / 4
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW)
        path.addRoundRect(RectF(frame), side / 16f, side / 16f, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, dimPaint)
    }
}
