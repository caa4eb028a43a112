// Stands in for CropImageView of the private "ir.afraapps" widget library, which is not served by
// any registry. Written from the calls this project makes.
package ir.afraapps.widget.cropiew

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows an image loaded from a Uri, fitted into the view, with a crop frame the user moves and
 * resizes by its corners and edges (or by pinching, with multi-touch on). Crops are cut from the
 * full-size source image, turned by the view's rotation, and written as JPEG to an output Uri.
 */
open class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class Guidelines { OFF, ON }

    /** The outcome of a crop; [error] is null when it worked. */
    class CropResult(val error: Exception?) {
        val isSuccessful: Boolean get() = error == null
    }

    private val density = resources.displayMetrics.density
    private val mainHandler = Handler(Looper.getMainLooper())
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val overlayPaint = Paint()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Shown image: a copy decoded small enough to draw, plus the source it came from.
    private var bitmap: Bitmap? = null
    protected var loadedUri: Uri? = null
        private set
    private var exifRotation = 0
    private var rotation = 0
    private val drawMatrix = Matrix()
    private val imageRect = RectF()

    // The crop frame as fractions of the shown (turned) image, so it survives layout changes.
    private val crop = RectF(0f, 0f, 1f, 1f)
    private val frame = RectF()

    private var fixedAspect = false
    private var aspectX = 1
    private var aspectY = 1
    private var multiTouch = false
    private var centerMove = true
    private var showOverlay = true
    private var guidelines = Guidelines.OFF
    private var outputUri: Uri? = null
    private var outputFilter: ColorFilter? = null
    private var onLoaded: ((CropImageView, Uri?, Exception?) -> Unit)? = null
    private var onCropped: ((CropImageView, CropResult) -> Unit)? = null

    protected var frameHandleSize = 10 * density
    protected var frameTouchPadding = 16 * density
    protected var frameOverlayColor = 0x99000000.toInt()
    protected var frameHandleColor = Color.WHITE

    private var dragEdges = 0
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleFrame(detector.scaleFactor)
            return true
        }
    })

    /** The paint the image is drawn with. */
    protected open fun bitmapPaint(): Paint = paint

    fun setFixedAspectRatio(fixed: Boolean) {
        fixedAspect = fixed
        resetCrop()
    }

    /** Locks the frame to x:y; both must be positive. */
    fun setAspectRatio(x: Int, y: Int) {
        if (x <= 0 || y <= 0) return
        aspectX = x
        aspectY = y
        fixedAspect = true
        resetCrop()
    }

    fun setMultiTouchEnabled(enabled: Boolean) {
        multiTouch = enabled
    }

    /** Where croppedImageAsync writes when it is given no Uri of its own. */
    fun setCustomOutputUri(uri: Uri?) {
        outputUri = uri
    }

    fun setShowCropOverlay(show: Boolean) {
        showOverlay = show
        invalidate()
    }

    /** Whether a drag inside the frame moves it. */
    fun setCenterMoveEnabled(enabled: Boolean) {
        centerMove = enabled
    }

    fun setGuidelines(guidelines: Guidelines) {
        this.guidelines = guidelines
        invalidate()
    }

    /** Applied to the shown image and to the crops. */
    fun setColorFilter(filter: ColorFilter?) {
        outputFilter = filter
        bitmapPaint().colorFilter = filter
        invalidate()
    }

    /** Turns the image clockwise by [degrees] (a multiple of 90) and resets the frame. */
    fun rotateImage(degrees: Int) {
        rotation = ((rotation + degrees) % 360 + 360) % 360
        resetCrop()
    }

    fun setOnSetImageUriCompleteListener(listener: ((CropImageView, Uri?, Exception?) -> Unit)?) {
        onLoaded = listener
    }

    fun setOnCropImageCompleteListener(listener: ((CropImageView, CropResult) -> Unit)?) {
        onCropped = listener
    }

    /** Loads the image in the background, then tells the load listener; null loads nothing. */
    fun setImageUriAsync(uri: Uri?) {
        if (uri == null) return
        loadImage(uri) { error -> onLoaded?.invoke(this, uri, error) }
    }

    /**
     * Crops in the background to at most [reqWidth] x [reqHeight] (0 = no limit), writes a JPEG to
     * [customOutputUri] or else the custom output Uri, then tells the crop listener.
     */
    fun croppedImageAsync(reqWidth: Int = 0, reqHeight: Int = 0, customOutputUri: Uri? = null) {
        val source = loadedUri
        val target = customOutputUri ?: outputUri
        val filter = outputFilter
        inBackground({
            checkNotNull(source) { "no image loaded" }
            checkNotNull(target) { "no output Uri" }
            val bitmap = cropFromSource(source, reqWidth, reqHeight, filter)
            context.contentResolver.openOutputStream(target)!!.use {
                check(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)) { "could not write the crop" }
            }
        }) { _, error -> onCropped?.invoke(this, CropResult(error)) }
    }

    /**
     * Decodes [uri] in the background into the shown image, at most [maxSide] pixels on its longer
     * side; [done] runs on the main thread.
     */
    protected fun loadImage(uri: Uri, maxSide: Int = MAX_SHOWN, done: (Exception?) -> Unit) {
        inBackground({
            val orientation = context.contentResolver.openInputStream(uri)!!.use { exifDegrees(it) }
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, bounds) }
            check(bounds.outWidth > 0 && bounds.outHeight > 0) { "not an image: $uri" }
            val options = BitmapFactory.Options().apply {
                inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxSide, maxSide)
            }
            val decoded = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, options) }
                ?: error("could not decode $uri")
            Pair(decoded, orientation)
        }) { result, error ->
            if (result != null) {
                bitmap = result.first
                exifRotation = result.second
                rotation = 0
                loadedUri = uri
                resetCrop()
            }
            done(error)
        }
    }

    /**
     * Cuts the frame out of the full-size [source], turned as shown, scaled to fit
     * [maxWidth] x [maxHeight] (0 = no limit) and drawn through [filter]. Runs off the main thread.
     */
    protected fun cropFromSource(source: Uri, maxWidth: Int, maxHeight: Int, filter: ColorFilter?): Bitmap {
        val degrees = (exifRotation + rotation) % 360
        val c = synchronized(crop) { RectF(crop) }
        // Map the frame from the turned image back to the source's own axes.
        val src = when (degrees) {
            90 -> RectF(c.top, 1f - c.right, c.bottom, 1f - c.left)
            180 -> RectF(1f - c.right, 1f - c.bottom, 1f - c.left, 1f - c.top)
            270 -> RectF(1f - c.bottom, c.left, 1f - c.top, c.right)
            else -> c
        }
        @Suppress("DEPRECATION")
        val decoder = context.contentResolver.openInputStream(source)!!.use { BitmapRegionDecoder.newInstance(it, false) }
            ?: error("could not read $source")
        val region = try {
            val w = decoder.width
            val h = decoder.height
            val rect = Rect((src.left * w).roundToInt(), (src.top * h).roundToInt(),
                (src.right * w).roundToInt(), (src.bottom * h).roundToInt())
            rect.intersect(0, 0, w, h)
            val turned = degrees == 90 || degrees == 270
            val outW = if (turned) rect.height() else rect.width()
            val outH = if (turned) rect.width() else rect.height()
            val options = BitmapFactory.Options().apply {
                inSampleSize = sampleSize(outW, outH, if (maxWidth > 0) maxWidth * 2 else 0, if (maxHeight > 0) maxHeight * 2 else 0)
            }
            decoder.decodeRegion(rect, options)
        } finally {
            decoder.recycle()
        }
        val turned = degrees == 90 || degrees == 270
        val outW = if (turned) region.height else region.width
        val outH = if (turned) region.width else region.height
        var scale = 1f
        if (maxWidth > 0) scale = min(scale, maxWidth / outW.toFloat())
        if (maxHeight > 0) scale = min(scale, maxHeight / outH.toFloat())
        val width = max(1, (outW * scale).roundToInt())
        val height = max(1, (outH * scale).roundToInt())
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val matrix = Matrix().apply {
            postRotate(degrees.toFloat(), region.width / 2f, region.height / 2f)
            val r = RectF(0f, 0f, region.width.toFloat(), region.height.toFloat())
            mapRect(r)
            postTranslate(-r.left, -r.top)
            postScale(width / r.width(), height / r.height())
        }
        Canvas(result).drawBitmap(region, matrix, Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = filter })
        region.recycle()
        return result
    }

    /** Runs [work] on a new thread and hands its result or failure to [done] on the main thread. */
    protected fun <T> inBackground(work: () -> T, done: (T?, Exception?) -> Unit) {
        Thread {
            val outcome = try {
                Pair(work(), null)
            } catch (e: Exception) {
                Pair(null, e)
            } catch (e: Throwable) {
                // Out of memory on a large image, for one, is reported as a failure too.
                Pair(null, RuntimeException(e))
            }
            mainHandler.post { done(outcome.first, outcome.second) }
        }.start()
    }

    private fun exifDegrees(stream: java.io.InputStream): Int = try {
        when (ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }

    private fun sampleSize(width: Int, height: Int, maxWidth: Int, maxHeight: Int): Int {
        var sample = 1
        while ((maxWidth > 0 && width / (sample * 2) >= maxWidth) || (maxHeight > 0 && height / (sample * 2) >= maxHeight)) {
            sample *= 2
        }
        return sample
    }

    /** Puts the frame back to the largest one the image (and the aspect ratio) allows. */
    private fun resetCrop() {
        layoutImage()
        synchronized(crop) {
            crop.set(0f, 0f, 1f, 1f)
            if (fixedAspect && imageRect.width() > 0 && imageRect.height() > 0) {
                val want = aspectX / aspectY.toFloat()
                val have = imageRect.width() / imageRect.height()
                if (have > want) {
                    val w = want / have
                    crop.set((1f - w) / 2f, 0f, (1f + w) / 2f, 1f)
                } else {
                    val h = have / want
                    crop.set(0f, (1f - h) / 2f, 1f, (1f + h) / 2f)
                }
            }
        }
        invalidate()
    }

    /** Fits the turned image into the content area and works out the matrix that draws it. */
    private fun layoutImage() {
        val b = bitmap ?: return
        val degrees = ((exifRotation + rotation) % 360).toFloat()
        drawMatrix.setRotate(degrees)
        val r = RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
        drawMatrix.mapRect(r)
        drawMatrix.postTranslate(-r.left, -r.top)
        val areaW = (width - paddingLeft - paddingRight).toFloat()
        val areaH = (height - paddingTop - paddingBottom).toFloat()
        if (areaW <= 0 || areaH <= 0) {
            imageRect.setEmpty()
            return
        }
        val scale = min(areaW / r.width(), areaH / r.height())
        drawMatrix.postScale(scale, scale)
        val left = paddingLeft + (areaW - r.width() * scale) / 2f
        val top = paddingTop + (areaH - r.height() * scale) / 2f
        drawMatrix.postTranslate(left, top)
        imageRect.set(left, top, left + r.width() * scale, top + r.height() * scale)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val keep = synchronized(crop) { RectF(crop) }
        layoutImage()
        synchronized(crop) { crop.set(keep) }
    }

    private fun updateFrame() {
        synchronized(crop) {
            frame.set(imageRect.left + crop.left * imageRect.width(), imageRect.top + crop.top * imageRect.height(),
                imageRect.left + crop.right * imageRect.width(), imageRect.top + crop.bottom * imageRect.height())
        }
    }

    private fun storeFrame() {
        synchronized(crop) {
            crop.set((frame.left - imageRect.left) / imageRect.width(), (frame.top - imageRect.top) / imageRect.height(),
                (frame.right - imageRect.left) / imageRect.width(), (frame.bottom - imageRect.top) / imageRect.height())
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bitmap ?: return
        canvas.drawBitmap(b, drawMatrix, bitmapPaint())
        if (!showOverlay || imageRect.isEmpty) return
        updateFrame()
        overlayPaint.color = frameOverlayColor
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, overlayPaint)
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, overlayPaint)
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, overlayPaint)
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, overlayPaint)
        linePaint.color = frameHandleColor
        if (guidelines == Guidelines.ON) {
            linePaint.strokeWidth = density
            for (i in 1..2) {
                val x = frame.left + frame.width() * i / 3f
                val y = frame.top + frame.height() * i / 3f
                canvas.drawLine(x, frame.top, x, frame.bottom, linePaint)
                canvas.drawLine(frame.left, y, frame.right, y, linePaint)
            }
        }
        linePaint.strokeWidth = 2 * density
        canvas.drawRect(frame, linePaint)
        handlePaint.color = frameHandleColor
        for (x in floatArrayOf(frame.left, frame.right)) for (y in floatArrayOf(frame.top, frame.bottom)) {
            canvas.drawCircle(x, y, frameHandleSize / 2f, handlePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null || imageRect.isEmpty || !isEnabled) return false
        if (multiTouch) scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                updateFrame()
                dragEdges = edgesAt(event.x, event.y)
                lastX = event.x
                lastY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_POINTER_DOWN -> dragEdges = 0
            MotionEvent.ACTION_MOVE -> if (dragEdges != 0 && event.pointerCount == 1) {
                drag(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragEdges = 0
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    /** Which sides of the frame a touch at (x, y) takes hold of; MOVE for its inside. */
    private fun edgesAt(x: Float, y: Float): Int {
        val reach = frameTouchPadding + frameHandleSize / 2f
        var edges = 0
        if (y > frame.top - reach && y < frame.bottom + reach) {
            if (abs(x - frame.left) < reach) edges = edges or LEFT
            else if (abs(x - frame.right) < reach) edges = edges or RIGHT
        }
        if (x > frame.left - reach && x < frame.right + reach) {
            if (abs(y - frame.top) < reach) edges = edges or TOP
            else if (abs(y - frame.bottom) < reach) edges = edges or BOTTOM
        }
        // With a fixed ratio only corners resize.
        if (fixedAspect && ((edges and (LEFT or RIGHT)) == 0 || (edges and (TOP or BOTTOM)) == 0)) edges = 0
        if (edges == 0 && centerMove && frame.contains(x, y)) edges = MOVE
        return edges
    }

    private fun drag(dx: Float, dy: Float) {
        val minSize = 3 * frameHandleSize
        if (dragEdges == MOVE) {
            val mx = dx.coerceIn(imageRect.left - frame.left, imageRect.right - frame.right)
            val my = dy.coerceIn(imageRect.top - frame.top, imageRect.bottom - frame.bottom)
            frame.offset(mx, my)
        } else if (fixedAspect) {
            // Resize from the held corner, keeping the ratio, with the opposite corner fixed.
            val ratio = aspectX / aspectY.toFloat()
            val anchorX = if ((dragEdges and LEFT) != 0) frame.right else frame.left
            val anchorY = if ((dragEdges and TOP) != 0) frame.bottom else frame.top
            val signX = if ((dragEdges and LEFT) != 0) -1f else 1f
            val signY = if ((dragEdges and TOP) != 0) -1f else 1f
            val maxW = min(
                if (signX < 0) anchorX - imageRect.left else imageRect.right - anchorX,
                (if (signY < 0) anchorY - imageRect.top else imageRect.bottom - anchorY) * ratio
            )
            val grow = max(signX * dx, signY * dy * ratio)
            val w = (frame.width() + grow).coerceIn(min(minSize, maxW), maxW)
            val h = w / ratio
            frame.set(
                if (signX < 0) anchorX - w else anchorX, if (signY < 0) anchorY - h else anchorY,
                if (signX < 0) anchorX else anchorX + w, if (signY < 0) anchorY else anchorY + h
            )
        } else {
            if ((dragEdges and LEFT) != 0) frame.left = (frame.left + dx).coerceIn(imageRect.left, frame.right - minSize)
            if ((dragEdges and RIGHT) != 0) frame.right = (frame.right + dx).coerceIn(frame.left + minSize, imageRect.right)
            if ((dragEdges and TOP) != 0) frame.top = (frame.top + dy).coerceIn(imageRect.top, frame.bottom - minSize)
            if ((dragEdges and BOTTOM) != 0) frame.bottom = (frame.bottom + dy).coerceIn(frame.top + minSize, imageRect.bottom)
        }
        storeFrame()
    }

    /** Pinch: grows or shrinks the frame about its centre, within the image. */
    private fun scaleFrame(factor: Float) {
        updateFrame()
        val cx = frame.centerX()
        val cy = frame.centerY()
        var f = max(factor, 3 * frameHandleSize / min(frame.width(), frame.height()))
        f = min(f, min(imageRect.width() / frame.width(), imageRect.height() / frame.height()))
        val hw = frame.width() * f / 2f
        val hh = frame.height() * f / 2f
        frame.set(cx - hw, cy - hh, cx + hw, cy + hh)
        frame.offset(
            max(0f, imageRect.left - frame.left) + min(0f, imageRect.right - frame.right),
            max(0f, imageRect.top - frame.top) + min(0f, imageRect.bottom - frame.bottom)
        )
        storeFrame()
    }

    protected companion object {
        private const val LEFT = 1
        private const val TOP = 2
        private const val RIGHT = 4
        private const val BOTTOM = 8
        private const val MOVE = 16
        /** Longest side of the shown copy of an image. */
        const val MAX_SHOWN = 2048
    }
}
