/*
 * Shows a gallery image full-screen in a zoomable view, with a single tap toggling the inherited
 * bottom sheet. Each new picState value is loaded by Coil into an ImageCallback target instead of
 * the view directly, so the callback can set the double-tap zoom scale from the image size before
 * showing it. The zoomed flag tracks which sheet state the last tap set, starting as true so the
 * first tap hides the sheet.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import coil3.Image
import coil3.asDrawable
import coil3.load
import coil3.target.Target
import com.norletor.mahak.module.gallery.view.ZoomImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.matchParent
import kotlin.math.max

class ItemGalleryImageUI(_context: Context): ItemContentGalleryUI(_context) {

    private val _rootView: View
    /**
     * True means the last tap set the sheet to expanded; it is flipped only in
     * onSingleTapConfirmed.
     */
    private var zoomed = true

    override fun getView(): View = _rootView

    init {
        val root = _context.coordinatorLayout {

            ankoView({ ZoomImageView(it) }, 0) {
                isZoomEnabled = true

                // The custom target takes over setting the drawable, so placeholder and result go
                // through ImageCallback.
                picState.observe { old, new ->
                    load(new) { target(ImageCallback(this@ankoView, this@ankoView, _context)) }
                }

                // Only single taps are handled; both double-tap methods return false and do not
                // consume the event here.
                setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        // Alternates hidden and expanded on each confirmed single tap and records
                        // the new state in zoomed.
                        zoomed = if (zoomed) {
                            bottomSheetBehavior.state =
                                BottomSheetBehavior.STATE_HIDDEN
                            false
                        } else {
                            bottomSheetBehavior.state =
                                BottomSheetBehavior.STATE_EXPANDED
                            true
                        }
                        return true
                    }

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                        return false
                    }
                })

            }.lparams(matchParent, matchParent)

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

        _rootView = root
    }

    /**
     * Both view parameters receive the same view in this file; placeholder goes to zoomView and
     * the result to zoomImage.
     */
    class ImageCallback(
        private val zoomView: ZoomImageView,
        private val zoomImage: ZoomImageView,
        private val context: Context
    ) : Target {
        override fun onStart(placeholder: Image?) {
            zoomView.setImageDrawable(
                placeholder?.asDrawable(zoomView.resources)
            )
        }

        override fun onSuccess(result: Image) {
            val image = result.asDrawable(zoomImage.resources)
            val dm = context.resources.displayMetrics
            val screenWidth = dm.widthPixels.toFloat()
            val screenHeight = dm.heightPixels.toFloat()
            // Example: on a 1080x2160 screen a 500x2000 image has ratio 4, height 4320 at screen
            // width, vertical stretch 0.5 and horizontal 2, so the double-tap scale is 2.
            val imageHeightToWidthRatio = image.intrinsicHeight.toFloat() / image.intrinsicWidth
            val imageWidth = screenWidth
            val imageHeight = imageWidth * imageHeightToWidthRatio
            val verticalStretch = screenHeight / imageHeight
            val horizontalStretch = imageHeight / screenHeight
            // Double tap zooms until the image fills the screen in its shorter direction
            zoomImage.setDoubleTapScale(max(verticalStretch, horizontalStretch))
            // Animated drawables are started after being set so they play rather than show one
            // frame.
            zoomImage.setImageDrawable(image)
            (image as? Animatable)?.start()
        }

        /**
         * On failure the view keeps whatever placeholder onStart set.
         */
        override fun onError(error: Image?) {
        }
    }

}
