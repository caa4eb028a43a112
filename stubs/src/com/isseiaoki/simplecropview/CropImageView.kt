// Stands in for CropImageView of com.isseiaoki:simplecropview, which is not served by any registry
// reached here. Written from the calls this project makes; the showing, framing and cutting are
// those of the ir.afraapps.widget.cropiew.CropImageView stand-in, which this extends.
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.isseiaoki.simplecropview.callback.SaveCallback
import kotlin.math.max

open class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ir.afraapps.widget.cropiew.CropImageView(context, attrs) {

    enum class RotateDegrees(val value: Int) {
        ROTATE_90D(90)
    }

    // Callers reach this paint by reflection, under this name, to filter the shown image.
    private val mPaintBitmap = Paint(Paint.FILTER_BITMAP_FLAG)
    private var outputMaxWidth = 0
    private var outputMaxHeight = 0

    override fun bitmapPaint(): Paint = mPaintBitmap

    /** The Uri of the image shown, once loaded. */
    val sourceUri: Uri? get() = loadedUri

    /** Locks the frame to x:y. */
    fun setCustomRatio(x: Int, y: Int) = setAspectRatio(x, y)

    /** Crops are scaled down to fit width x height. */
    fun setOutputMaxSize(width: Int, height: Int) {
        outputMaxWidth = width
        outputMaxHeight = height
    }

    fun setHandleSizeInDp(dp: Int) {
        frameHandleSize = dp * resources.displayMetrics.density
        invalidate()
    }

    fun setTouchPaddingInDp(dp: Int) {
        frameTouchPadding = dp * resources.displayMetrics.density
    }

    /** Colour laid over the image outside the frame. */
    fun setOverlayColor(color: Int) {
        frameOverlayColor = color
        invalidate()
    }

    fun setHandleColor(color: Int) {
        frameHandleColor = color
        invalidate()
    }

    fun rotateImage(degrees: RotateDegrees) = rotateImage(degrees.value)

    fun load(uri: Uri?) = LoadRequest(uri)

    fun save(bitmap: Bitmap) = SaveRequest(bitmap)

    /** Cuts the frame out of the full-size image at [source] and hands the bitmap to [callback]. */
    fun cropAsync(source: Uri?, callback: CropCallback) {
        inBackground({
            cropFromSource(checkNotNull(source) { "no image loaded" }, outputMaxWidth, outputMaxHeight, null)
        }) { bitmap, error -> if (bitmap != null) callback.onSuccess(bitmap) else callback.onError(error!!) }
    }

    inner class LoadRequest(private val uri: Uri?) {
        private var thumbnail = false

        /** With true, the shown copy is only as large as the view needs. */
        fun useThumbnail(use: Boolean) = apply { thumbnail = use }

        fun execute(callback: LoadCallback) {
            val source = uri ?: return callback.onError(IllegalArgumentException("no Uri to load"))
            val side = if (thumbnail && max(width, height) > 0) max(width, height) else MAX_SHOWN
            loadImage(source, side) { error -> if (error == null) callback.onSuccess() else callback.onError(error) }
        }
    }

    inner class SaveRequest(private val bitmap: Bitmap) {
        private var format = Bitmap.CompressFormat.JPEG
        private var quality = 100

        fun compressFormat(format: Bitmap.CompressFormat) = apply { this.format = format }

        fun compressQuality(quality: Int) = apply { this.quality = quality }

        /** Writes the bitmap to [uri] in the background, then tells [callback]. */
        fun execute(uri: Uri?, callback: SaveCallback) {
            inBackground({
                val target = checkNotNull(uri) { "no Uri to save to" }
                context.contentResolver.openOutputStream(target)!!.use {
                    check(bitmap.compress(format, quality, it)) { "could not write $target" }
                }
                target
            }) { saved, error -> if (saved != null) callback.onSuccess(saved) else callback.onError(error!!) }
        }
    }
}
