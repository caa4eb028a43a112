// Stands in for CropImageView of com.cesards.android:cropimageview, which is not served by any
// registry reached here. Written from the calls this project makes.
package com.cesards.cropimageview

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.max

/**
 * An ImageView that, with a crop type set, scales its image to cover the whole view (like
 * CENTER_CROP) but keeps the chosen part of the image in view instead of the centre.
 */
open class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    enum class CropType {
        /** Centred across, bottom edge kept. */
        CENTER_BOTTOM,
        /** Left edge kept, centred up and down. */
        LEFT_CENTER,
        /** Right edge kept, centred up and down. */
        RIGHT_CENTER,
        /** Centred across, top edge kept. */
        CENTER_TOP
    }

    private var cropType: CropType? = null

    fun setCropType(type: CropType?) {
        cropType = type
        if (type != null) scaleType = ScaleType.MATRIX
        placeImage()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        placeImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        placeImage()
    }

    private fun placeImage() {
        val type = cropType ?: return
        val d = drawable ?: return
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight
        val vw = width - paddingLeft - paddingRight
        val vh = height - paddingTop - paddingBottom
        if (dw <= 0 || dh <= 0 || vw <= 0 || vh <= 0) return
        val scale = max(vw / dw.toFloat(), vh / dh.toFloat())
        val m = Matrix()
        m.setScale(scale, scale)
        when (type) {
            CropType.CENTER_BOTTOM -> m.postTranslate((vw - dw * scale) / 2f, vh - dh * scale)
            CropType.LEFT_CENTER -> m.postTranslate(0f, (vh - dh * scale) / 2f)
            CropType.RIGHT_CENTER -> m.postTranslate(vw - dw * scale, (vh - dh * scale) / 2f)
            CropType.CENTER_TOP -> m.postTranslate((vw - dw * scale) / 2f, 0f)
        }
        imageMatrix = m
    }
}
