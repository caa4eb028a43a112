/*
 * Builds a photo editing screen: a crop view that loads the image from options.uri, sliders for
 * brightness, contrast and saturation, a toggle between 3:2 and 2:3 crop frames, and a rotate
 * button. Each slider change rebuilds one shared ColorMatrix and puts it on the crop view's own
 * bitmap paint, so the preview shows the adjustment. When a crop finishes, cropCallback draws the
 * cropped bitmap through that same matrix, saves it as JPEG to imageUri, and the save callback
 * passes the result uri and the current ratio to callback.showPublishScreen. While loading, a
 * transparent view on top swallows touches, and every load, crop and save outcome clears it and
 * hides the toolbar progress.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.norletor.mahak.R
import com.norletor.mahak.model.MediaOptions
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.isseiaoki.simplecropview.callback.SaveCallback

import drawable.roundDrawable

import errors.reportError

import app.log.AppLogger

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import ui.CustomView

/**
 * A screen built with Anko. Its whole view tree is created once in init, and getRootView returns
 * it.
 */
class ActivityPreparePhotoUI(context: Context, private val imageUri : Uri?, private val options: MediaOptions?, private val callback: ActivityPreparePictureUI.Callbacks) :
    CustomView(context) {

    private lateinit var cropView : CropImageView
    /**
     * Set to true on every tap of the adjustment-panel button, both when the panel opens and when
     * it closes; nothing in this class resets it.
     */
    var dirty = false

    /**
     * Brightness is an offset added to each RGB channel, from -255 to 255. Contrast and saturation
     * are multipliers from 0 to 2. The defaults 0, 1 and 1 leave the image unchanged.
     */
    var brightness = 0f
    var contrast = 1f
    var saturation = 1f
    /**
     * Rebuilt by applyColorMatrix on each slider move. It feeds both the preview paint and the
     * final rendering in cropCallback, so the saved image uses whatever values were current when
     * the crop completed.
     */
    private val colorMatrix = ColorMatrix()
    private val saturationMatrix = ColorMatrix()
    /**
     * Taken from the crop view by reflection in init. If it is null, colour changes still reach
     * the saved image but not the preview.
     */
    private var bitmapPaint:Paint? = null

    /**
     * Added last and raised to translationZ 150, above everything else. While clickable it takes
     * all touches, which stops editing during a load or save.
     */
    private lateinit var blockingView : View
    private lateinit var controlsLayout : LinearLayout

    /**
     * Width divided by height of the crop frame, either 1.5 or about 0.667. It must match the
     * ratio given to cropView.setCustomRatio, and it is passed along with the saved uri.
     */
    var ratio = 3f / 2f

    private lateinit var toolbar : ToolbarSendPaintingUI

    /**
     * Success and failure both unblock the screen and stop the progress indicator; only success
     * shows the continue button.
     */
    private val loadCallback = object: LoadCallback{
        override fun onSuccess() {
            blockingView.isClickable = false
            toolbar.setProgressVisible(false)
            toolbar.showContinueButton()
        }

        override fun onError(e: Throwable) {
            blockingView.isClickable = false
            toolbar.setProgressVisible(false)
        }
    }

    /**
     * On success it swaps the continue button for the publish button before handing off, so the
     * toolbar is already in the publish state.
     */
    private val saveCallback = object: SaveCallback{
        override fun onSuccess(uri: Uri) {
            blockingView.isClickable = false
            toolbar.setProgressVisible(false)
            toolbar.btnContinue.visibility = View.GONE
            toolbar.btnPublish.visibility = View.VISIBLE
            callback.showPublishScreen(uri, ratio)
        }

        override fun onError(e: Throwable) {
            blockingView.isClickable = false
            toolbar.setProgressVisible(false)
        }
    }

    /**
     * Public so a crop request can report to it. The crop view's paint filter only affects drawing
     * on screen, so the adjustment has to be baked into a new full-size ARGB_8888 copy here before
     * saving.
     */
    val cropCallback = object: CropCallback{
        override fun onSuccess(cropped: Bitmap) {
                val bitmap = Bitmap.createBitmap(
                    cropped.width,
                    cropped.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                val paint = Paint()
                paint.setColorFilter(ColorMatrixColorFilter(colorMatrix))
                canvas.drawBitmap(cropped, 0f, 0f, paint)

            // Writes the filtered bitmap, not the raw crop, to imageUri as JPEG at quality 90, and
            // reports to saveCallback.
            cropView.save(bitmap)
                .compressFormat(Bitmap.CompressFormat.JPEG)
                .compressQuality(90)
                .execute(imageUri,saveCallback)
        }

        // A failed crop only unblocks the screen; the toolbar buttons stay as they were.
        override fun onError(e: Throwable) {
            blockingView.isClickable = false
            toolbar.setProgressVisible(false)
        }
    }

    private val rootLayout : FrameLayout

    init {
        // Pixel sizes converted from dp once, for spacing, the tappable padding on buttons and the
        // slider icons.
        val spacing = context.dip(8)
        val padding = context.dip(16)
        val smallImageSize = context.dip(20)

        val cornerRadius = context.dip(24f).toFloat()

        rootLayout = context.frameLayout {
            backgroundColorResource = R.color.background
            //להלן האזור שבו התמונה נערכת
            this@ActivityPreparePhotoUI.cropView = ankoView({ CropImageView(it) }, theme = 0) {
                bottomPadding = dip(72)

                // A missing or non-positive limit falls back to 3000. For example, maxWidth 0 with
                // maxHeight 1200 gives an output limit of 3000 by 1200.
                val maxWidth = if (options != null && options.maxWidth > 0) options.maxWidth else 3000
                val maxHeight = if (options != null && options.maxHeight > 0) options.maxHeight else 3000

                // Matches the initial ratio of 3f / 2f.
                setCustomRatio(3,2)
                setOutputMaxSize(maxWidth,maxHeight)

                setHandleSizeInDp(10)
                setOverlayColor(0xAAFFFFFF.toInt())
                setTouchPaddingInDp(10)
                setHandleColor(cropHandleColor)

                // Nothing is loaded when there is no uri. Exceptions thrown at once are reported;
                // failures that occur while loading arrive at loadCallback.onError.
                options?.uri?.let { uri ->
                    try {
                        this.load(uri).useThumbnail(true).execute(loadCallback)
                    } catch (e: Throwable) {
                        reportError(e)
                    }
                }
            }.lparams(matchParent, matchParent) {
                // Leaves 56dp at the top for the toolbar, which is added later as a sibling.
                topMargin = dip(56)
            }

            // the crop view's own bitmap paint, so colour adjustments show in the preview
            val localField = CropImageView::class.java.getDeclaredField("mPaintBitmap")
            // The field is private in the library class, so access must be enabled before get.
            // getDeclaredField throws if the field does not exist, and construction would then
            // fail.
            localField.isAccessible = true
            bitmapPaint = localField.get(this@ActivityPreparePhotoUI.cropView) as Paint?

            if(options?.uri != null) {
                //הבקרות
                verticalLayout {
                    background = roundDrawable {
                        strokeWidth = 0f
                        tint(R.color.background)
                        corners(cornerRadius,cornerRadius,0f,0f)
                    }
                    elevation = dip(16f).toFloat()
                    translationZ = px2dip(6)

                    this.padding = spacing

                    //ICONS
                    //Brightness
                    controlsLayout = verticalLayout {
                        this.padding = spacing
                        visibility = View.GONE
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                setImageResource(R.drawable.ic_vector_sun)
                                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.colorPrimary))
                            }.lparams(smallImageSize,smallImageSize) {leftMargin = spacing; rightMargin = spacing}
                            seekBar {
                                // Range 0 to 510 with the thumb at 255 gives each listener a
                                // centred neutral point. Progress 255 means brightness 0 and a
                                // contrast or saturation of 1.
                                max = 510
                                progress = 255
                                setOnSeekBarChangeListener(BrightnessListener())
                            }.lparams(matchParent,wrapContent)
                        }.lparams(matchParent) {topMargin = spacing; bottomMargin = spacing}
                        //Contrast
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                setImageResource(R.drawable.ic_vector_exposure)
                                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.colorPrimary))
                            }.lparams(smallImageSize,smallImageSize) {leftMargin = spacing; rightMargin = spacing}
                            seekBar {
                                max = 510
                                progress = 255
                                setOnSeekBarChangeListener(ContrastListener())
                            }.lparams(matchParent,wrapContent)
                        }.lparams(matchParent) {topMargin = spacing; bottomMargin = spacing}
                        //Saturation
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                setImageResource(R.drawable.ic_vector_color)
                                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.colorPrimary))
                            }.lparams(smallImageSize,smallImageSize) {leftMargin = spacing; rightMargin = spacing}
                            seekBar {
                                max = 510
                                progress = 255
                                setOnSeekBarChangeListener(SaturationListener())
                            }.lparams(matchParent,wrapContent)
                        }.lparams(matchParent) {topMargin = spacing; bottomMargin = spacing}
                    }.lparams(matchParent) {topMargin = spacing; bottomMargin = spacing}

                    //The other buttons
                    linearLayout {
                        // Each tap flips between landscape and portrait. The ratio field, the crop
                        // view's frame and the label all change together, so ratio keeps matching
                        // what is sent on save.
                        textView("3x2") {
                            // Resolves the theme's borderless ripple to a resource id; the
                            // TypedArray must be recycled after reading.
                            val typedArray = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                            val resourceId = typedArray.getResourceId(0, 0)
                            typedArray.recycle()
                            setBackgroundResource(resourceId)
                            setPadding(padding, padding, padding, padding)
                            textSize = 17f
                            setOnClickListener {
                                // switch between landscape and portrait crop ratio
                                if (ratio > 1f) {
                                    ratio = 2f / 3f
                                    this@ActivityPreparePhotoUI.cropView.setCustomRatio(2, 3)
                                    text = "2x3"
                                } else {
                                    ratio = 3f / 2f
                                    this@ActivityPreparePhotoUI.cropView.setCustomRatio(3, 2)
                                    text = "3x2"
                                }
                            }
                        }.lparams(wrapContent, wrapContent)
                        // Two weighted spaces share the leftover width, pushing the ratio label
                        // left, the rotate button to the middle and the colour button right.
                        space().lparams(width = 0, weight = 1f)
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            val typedArray = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                            val resourceId = typedArray.getResourceId(0, 0)
                            typedArray.recycle()
                            setBackgroundResource(resourceId)
                            setImageResource(R.drawable.ic_vector_rotate)
                            setPadding(padding, padding, padding, padding)
                            setOnClickListener {
                                // Rotates the loaded image in the crop view by 90 degrees per tap.
                                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
                            }
                        }
                        space().lparams(width = 0, weight = 1f)
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            val typedArray = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                            val resourceId = typedArray.getResourceId(0, 0)
                            typedArray.recycle()
                            setBackgroundResource(resourceId)
                            setImageResource(R.drawable.ic_vector_color)
                            supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.button_action6_state_color, null)
                            setPadding(padding, padding, padding, padding)
                            setOnClickListener {
                                //show or hide the adjustment controls
                                controlsLayout.visibility = if (controlsLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                                // Selected state follows the panel's visibility, so the state
                                // colour list tints the icon while the sliders are showing.
                                isSelected = controlsLayout.visibility == View.VISIBLE

                                dirty = true
                            }
                        }
                    }.lparams(matchParent)
                }.lparams(matchParent) {gravity = Gravity.BOTTOM}
            }

            // An empty container stacked above the editor (Z 100) but below blockingView (Z 150),
            // sharing the same 56dp offset below the toolbar.
            frameLayout {
                id = R.id.frame_content
                translationZ = dip(100f).toFloat()
            }.lparams(matchParent, matchParent) {
                topMargin = dip(56)
            }

            // Progress starts visible only if a load is under way; loadCallback hides it.
            toolbar =  ToolbarSendPaintingUI(context, callback).also { it.setProgressVisible(options?.uri != null) }
            addView(toolbar.rootLayout, ViewGroup.LayoutParams(matchParent, wrapContent))

            // Clickable from the start only when an image is being loaded, mirroring the progress
            // shown on the toolbar.
            blockingView = view {
                isClickable = options?.uri != null
                translationZ = dip(150f).toFloat()
            }.lparams(matchParent, matchParent)
        }.apply { layoutParams = FrameLayout.LayoutParams(matchParent, matchParent) }
    }

    override fun getRootView(): View = rootLayout

    private inner class BrightnessListener : SeekBar.OnSeekBarChangeListener {

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Maps the range 0..510 to -255..255. For example, progress 383 gives brightness 128.
            brightness = (progress - 255).toFloat()
            AppLogger.e("progress: $progress, brightness: $brightness")
            applyColorMatrix(this@ActivityPreparePhotoUI)
        }
    }

    private inner class ContrastListener : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress 0 gives 0 (a flat grey image), 255 gives 1 (unchanged), and 510 gives 2.
            // For example, 383 gives about 1.502.
            contrast = progress / 255f
            AppLogger.e("progress: $progress, contrast: $contrast")
            applyColorMatrix(this@ActivityPreparePhotoUI)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    }

    private inner class SaturationListener : SeekBar.OnSeekBarChangeListener {

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress 0 gives 0 (greyscale), 255 gives 1 (unchanged), and 510 gives 2 (doubled
            // saturation).
            saturation = progress / 255f
            AppLogger.e("progress: $progress, color: $saturation")
            applyColorMatrix(this@ActivityPreparePhotoUI)
        }
    }

    companion object{
        /**
         * Rebuilds the matrix from scratch each time rather than adjusting it, so slider moves
         * never pile up on each other. The first matrix scales R, G and B by contrast and then
         * adds brightness on the 0..255 scale, leaving alpha alone. For example, with contrast 1.5
         * and brightness 20, a channel value of 100 becomes 170 before saturation is applied.
         */
        private fun applyColorMatrix(activity: ActivityPreparePhotoUI){
            activity.colorMatrix.set(floatArrayOf(
                activity.contrast,0f,0f,0f, activity.brightness,
                0f,activity.contrast,0f,0f, activity.brightness,
                0f,0f,activity.contrast,0f, activity.brightness,
                0f,0f,0f,1f,0f))
            activity.colorMatrix.apply{
                activity.saturationMatrix.setSaturation(activity.saturation)
                // postConcat makes the saturation step run after the contrast and brightness step,
                // on the result it produces.
                this.postConcat(activity.saturationMatrix)}
            // ColorMatrixColorFilter copies the matrix when it is built, so a new filter is needed
            // after each change. invalidate then redraws the preview with it.
            activity.bitmapPaint?.colorFilter = ColorMatrixColorFilter(activity.colorMatrix)
            activity.cropView.invalidate()
        }
    }
}
