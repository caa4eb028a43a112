package com.norletor.mahak.component.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.media3.ui.PlayerView

/**
 * A PlayerView whose picture can be pinched larger (up to three times) and back; a tap still
 * shows and hides the controller as in PlayerView.
 */
class ZoomablePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {

    private var zoom = 1f

    private var pinched = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, 3f)
            videoSurfaceView?.apply {
                scaleX = zoom
                scaleY = zoom
            }
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) pinched = false
        // A pinch is not a tap: the controller is left alone for the rest of a gesture once two fingers are down.
        if (scaleDetector.isInProgress || event.pointerCount > 1) pinched = true
        if (pinched) return true
        return super.onTouchEvent(event)
    }
}
