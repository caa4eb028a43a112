/*
 * Builds a photo-preparation screen by stacking a crop view, an optional bottom editing panel, a
 * toolbar and a full-size touch-blocking overlay in one frame layout. The crop view loads
 * options.uri once it has been built. Its two completion listeners free the overlay and stop the
 * toolbar spinner. startCrop turns both back on and runs the asynchronous crop into outputUri. The
 * editing panel reaches the crop view only through three lambdas that rotate it, change its frame
 * ratio or apply a color filter, and it exposes its current aspect ratio, which the crop listener
 * reads when forwarding a result through PreparePhotoCallback.
 */
package com.norletor.mahak.module.picker.ui.image.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.norletor.mahak.module.picker.model.MediaOptions
import app.config.ViewIds
import drawable.roundDrawable
import extensions.includeUI
import extensions.onClick
import ir.afraapps.widget.cropiew.CropImageView
import app.log.AppLogger
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import picker.R
import backgrounds.itemBackground
import base.BaseItemView
import widget.RoundedFrameLayout

/**
 * outputUri is both the custom output set on the crop view and the uri passed back to
 * onCropResult. options may be null, and every setting derived from it then falls back to its
 * default.
 */
class ActivityPreparePhotoUI(
    context: Context,
    private val outputUri: Uri,
    private val options: MediaOptions?,
    private val callback: PreparePhotoCallback
) : BaseItemView(context) {

    /**
     * Requested crop size passed to croppedImageAsync. A missing options object or a non-positive
     * value falls back to 3000, so a maxWidth of 0 gives 3000 while 1280 stays 1280; maxHeight
     * follows the same rule.
     */
    private val maxWidth = if (options != null && options.maxWidth > 0) options.maxWidth else 3000
    private val maxHeight = if (options != null && options.maxHeight > 0) options.maxHeight else 3000

    private lateinit var cropView: CropImageView

    private lateinit var toolbar: ToolbarPreparePhotoUI
    /**
     * Clickable view that is added last to the frame, so it lies above the others and takes their
     * touches while it is clickable. It starts clickable, and each load or crop completion sets it
     * back to not clickable.
     */
    private lateinit var blockView: View
    /**
     * Stays null when options or options.uri is null, because the panel is only built when there
     * is a uri.
     */
    private var imageEditor: ImageEditorUI? = null

    override fun getRootView(): View = rootView
    private val rootView: View

    init {
        rootView = context.frameLayout {
            backgroundColorResource = R.color.main_background

            cropView = ankoView({ CropImageView(it) }, theme = 0) {
                // isSwitchableAspect overrides the given aspect values and forces a fixed 3:2
                // frame, which the editor panel can flip to 2:3. Otherwise a fixed ratio applies
                // only when both aspectX and aspectY are positive: 4 and 3 lock the frame to 4:3,
                // while 4 and 0 leave it free.
                val alwaysFixedRatioIsActive = options?.isSwitchableAspect == true
                val aspectX = options?.aspectX ?: 0
                val aspectY = options?.aspectY ?: 0
                val useFixedRatio = alwaysFixedRatioIsActive || (aspectX > 0 && aspectY > 0)
                // Read once at build time; it decides whether a successful crop goes to
                // onCropResult with the editor's ratio or to onCropDone.
                val showEffectEditor = options?.isRatioResult == true
                setFixedAspectRatio(useFixedRatio)
                if (alwaysFixedRatioIsActive) {
                    setAspectRatio(3, 2)
                } else if (useFixedRatio) {
                    setAspectRatio(aspectX, aspectY)
                }
                setMultiTouchEnabled(true)
                setCustomOutputUri(outputUri)
                setShowCropOverlay(true)
                setCenterMoveEnabled(true)
                setGuidelines(CropImageView.Guidelines.ON)
                // Runs when the asynchronous load of options.uri ends. Both branches free the
                // overlay and stop the spinner, and only a successful load enables publishing.
                setOnSetImageUriCompleteListener { _, _, ex ->
                    if (ex != null) {
                        AppLogger.error(ex)
                        blockView.isClickable = false
                        toolbar.setLoading(false)
                    } else {
                        blockView.isClickable = false
                        toolbar.setLoading(false)
                        toolbar.setPublishing(true)
                    }
                }
                // Receives the outcome of the crop started by startCrop. The overlay and loading
                // state are cleared on success and on failure alike. A failure is only logged, and
                // no callback method is called.
                setOnCropImageCompleteListener { _, result ->
                    if (result.isSuccessful) {
                        blockView.isClickable = false
                        toolbar.setLoading(false)
                        if (showEffectEditor) {
                            toolbar.setContinuing(true)
                            // Reads the editor's aspectRatio at the moment the crop finishes, so
                            // it reflects the last toggle: 1.5 for 3x2 or about 0.667 for 2x3.
                            callback.onCropResult(outputUri, imageEditor!!.aspectRatio)
                        } else {
                            callback.onCropDone()
                        }
                    } else {
                        AppLogger.error(result.error)
                        blockView.isClickable = false
                        toolbar.setLoading(false)
                    }
                }

                // Posted to the view's message queue, so the load begins after construction has
                // finished; the load listener above reports the outcome.
                post { setImageUriAsync(options?.uri) }
            }.lparams(matchParent, matchParent) {
                // Keeps a 56dp band free above and below the crop area, where the toolbar and the
                // bottom panel are laid over the same frame.
                verticalMargin = dip(56)
            }

            if (options?.uri != null) {
                // The panel only receives callbacks to the private helpers below and never holds
                // cropView itself. Gravity BOTTOM pins it to the lower edge of the frame.
                imageEditor = includeUI(
                    ImageEditorUI(
                        context,
                        options,
                        { rotateCropView() },
                        { setCropAspectRatio(it) },
                        { setCropColorFilter(it) }
                    )
                ) {
                    (this as android.widget.FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
                }
            }

            // Empty container below the 56dp top band, carrying ViewIds.viewId0 so that other code
            // can find it by id.
            frameLayout {
                id = ViewIds.viewId0
            }.lparams(matchParent, matchParent) {
                topMargin = dip(56)
            }

            toolbar = ToolbarPreparePhotoUI(context, callback)
            // The spinner shows from the start only when there is an image to load, and the load
            // listener turns it off.
            toolbar.setLoading(options?.uri != null)
            addView(toolbar.rootView, ViewGroup.LayoutParams(matchParent, wrapContent))

            blockView = view {
                isClickable = true
            }.lparams(matchParent, matchParent)
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * The overlay and spinner are switched on before the crop starts and stay on until the
     * crop-complete listener runs. The result is written to outputUri within maxWidth by
     * maxHeight.
     */
    fun startCrop() {
        blockView.isClickable = true
        toolbar.setLoading(true)
        cropView.croppedImageAsync(reqWidth = maxWidth, reqHeight = maxHeight, customOutputUri = outputUri)
    }

    fun noOp() {}

    /**
     * Turns publishing on in the same way that a successful image load does.
     */
    fun enableDone() {
        toolbar.setPublishing(true)
    }

    /**
     * Rotates by 90 degrees per tap, so four taps return the image to its starting orientation.
     */
    private fun rotateCropView() {
        cropView.rotateImage(90)
    }

    /**
     * size holds width then height, as sent by toggleAspectRatio: either [3, 2] or [2, 3].
     */
    private fun setCropAspectRatio(size: IntArray) {
        cropView.setAspectRatio(size[0], size[1])
    }

    /**
     * Receives a new filter from updateColorMatrix on every seek bar change.
     */
    private fun setCropColorFilter(filter: ColorFilter) {
        cropView.setColorFilter(filter)
    }

    /**
     * Implemented by the host; the toolbar receives the same instance.
     */
    interface PreparePhotoCallback {
        fun onCropDone()
        fun onCropResult(uri: Uri, aspectRatio: Float)
        fun onCancel()
    }

    /**
     * Bottom panel with a rotate button, an optional aspect toggle and a collapsible group of
     * three seek bars. Each user action is reported through a constructor lambda. The three
     * adjustment values are combined into one color filter on every change.
     */
    private class ImageEditorUI(
        context: Context,
        mediaOptions: MediaOptions?,
        changeRotate: () -> Unit,
        changeAspectRatio: (IntArray) -> Unit,
        private val filterCallback: (ColorFilter) -> Unit
    ) : BaseItemView(context) {

        /**
         * Adjustment values start at the neutral point that matches each bar's middle progress of
         * 255: a brightness offset of 0, a contrast scale of 1 and a saturation of 1.
         */
        private var brightness = 0f
        private var contrast = 1f
        private var color = 1f
        private val colorMatrix = ColorMatrix()
        private val saturationMatrix = ColorMatrix()

        /**
         * Width over height of the crop frame. It can be read from outside but is changed only by
         * toggleAspectRatio, and 1.5 matches the 3:2 ratio the crop view starts with when the
         * aspect is switchable.
         */
        var aspectRatio = 1.5f
            private set

        /**
         * Expanded height of lytSeekBar as measured once by initAnimation; it is zero until then.
         */
        private var targetHeight = 0

        private lateinit var lytAdjust: ViewGroup
        private lateinit var lytSeekBar: ViewGroup

        private lateinit var brightnessBar: SeekBar
        private lateinit var contrastBar: SeekBar
        private lateinit var colorBar: SeekBar

        override fun getRootView(): View = rootView
        private val rootView: View

        init {
            val edge = context.dip(8)
            val h = context.dip(16)
            val x = context.dip(20)
            rootView = context.ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                background = roundDrawable {
                    colorRes = R.color.main_background
                    radius = dip(24f)
                    topRadius = dip(12f)
                    insetBottom(-dip(8f))
                }
                // Only the first four values take radius and the last four are zero, so two
                // corners are rounded and two stay square.
                setRadiuses(
                    floatArrayOf(
                        radius.toFloat(), radius.toFloat(),
                        radius.toFloat(), radius.toFloat(),
                        0f, 0f,
                        0f, 0f
                    )
                )
                verticalLayout {
                    horizontalPadding = dip(16)
                    lytSeekBar = verticalLayout {
                        horizontalPadding = edge
                        verticalPadding = edge
                        // INVISIBLE rather than GONE, so the group is still laid out at full
                        // height before initAnimation reads it.
                        visibility = View.INVISIBLE
                        // Start collapsed once the full panel height is known
                        post { initAnimation(this) }
                        lytAdjust = verticalLayout {
                            // Starts fully transparent; updatePanel raises this alpha in step with
                            // the panel's height.
                            alpha = 0f
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    imageResource = R.drawable.ic_brightness_high_black_24dp
                                    supportImageTintList = ColorStateList.valueOf(
                                        ContextCompat.getColor(this.context, R.color.main_text_primary)
                                    )
                                }.lparams(x, x) {
                                    horizontalMargin = edge
                                }
                                brightnessBar = seekBar {
                                    // Range 0 to 510 with 255 in the middle, so the bar moves the
                                    // value both ways. Brightness becomes progress - 255, which
                                    // runs from -255 to 255.
                                    max = 255 + 255
                                    progress = 255
                                    setOnSeekBarChangeListener(BrightnessChangeListener())
                                }.lparams(matchParent, wrapContent)
                            }.lparams(matchParent, wrapContent) {
                                verticalMargin = edge
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    imageResource = R.drawable.ic_invert_colors_black_24dp
                                    supportImageTintList = ColorStateList.valueOf(
                                        ContextCompat.getColor(this.context, R.color.main_text_primary)
                                    )
                                }.lparams(x, x) {
                                    horizontalMargin = edge
                                }
                                contrastBar = seekBar {
                                    // Same 0 to 510 range. Contrast becomes progress / 255, which
                                    // runs from 0 to 2, and 255 gives 1.
                                    max = 255 + 255
                                    progress = 255
                                    setOnSeekBarChangeListener(ContrastChangeListener())
                                }.lparams(matchParent, wrapContent)
                            }.lparams(matchParent, wrapContent) {
                                verticalMargin = edge
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    imageResource = R.drawable.ic_tonality_black_24dp
                                    supportImageTintList = ColorStateList.valueOf(
                                        ContextCompat.getColor(this.context, R.color.main_text_primary)
                                    )
                                }.lparams(x, x) {
                                    horizontalMargin = edge
                                }
                                colorBar = seekBar {
                                    // This bar drives saturation. progress / 255 runs from 0,
                                    // which is greyscale, to 2, and 255 leaves the colors
                                    // unchanged.
                                    max = 255 + 255
                                    progress = 255
                                    setOnSeekBarChangeListener(ColorChangeListener())
                                }.lparams(matchParent, wrapContent)
                            }.lparams(matchParent, wrapContent) {
                                verticalMargin = edge
                            }
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent)
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        // The toggle exists only when the crop view was set up with the switchable
                        // 3:2 ratio, matching the fixed ratio applied there.
                        if (mediaOptions != null && mediaOptions.isSwitchableAspect) {
                            frameLayout {
                                ankoView({ AppCompatTextView(it) }, theme = 0) {
                                    background = itemBackground {
                                        isRipple = true
                                    }
                                    // aspectRatio is still 1.5 while the view is built, so the
                                    // label always starts as 3x2.
                                    text = if (aspectRatio == 1.5f) "3x2" else "2x3"
                                    setPadding(h, h, h, h)
                                    textSize = 17f
                                    onClick {
                                        toggleAspectRatio(this, changeAspectRatio)
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                    gravity = Gravity.CENTER
                                }
                            }.lparams(0, matchParent, 1f)
                        }

                        frameLayout {
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                background = itemBackground {
                                    isRipple = true
                                }
                                imageResource = R.drawable.ic_file_download_black_24dp
                                setPadding(h, h, h, h)
                                onClick {
                                    changeRotate()
                                }
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }.lparams(0, matchParent, 1f)

                        frameLayout {
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                background = itemBackground {
                                    isRipple = true
                                }
                                imageResource = R.drawable.ic_tonality_black_24dp
                                supportImageTintList = ResourcesCompat.getColorStateList(
                                    resources, R.color.colorGreenPray, null
                                )
                                setPadding(h, h, h, h)
                                onClick {
                                    toggleSeekBarPanel(this)
                                }
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }.lparams(0, matchParent, 1f)
                    }.lparams(matchParent, dip(60))
                }.lparams(matchParent, wrapContent)
            }.apply {
                // Negative margins let the panel reach 12dp past each side and 4dp below its
                // parent's edges.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                    bottomMargin = -dip(4)
                    horizontalMargin = -dip(12)
                }
            }
        }

        /**
         * Runs from a post after the first layout. It saves the measured height, collapses the
         * group to zero height and then makes it visible, so the panel starts closed without first
         * showing at full size.
         */
        private fun initAnimation(p: LinearLayout) {
            targetHeight = p.height.also {
                p.layoutParams = p.layoutParams.apply {
                    height = 0
                }
                p.visibility = View.VISIBLE
            }
        }

        /**
         * Any height other than the full one, whether collapsed or mid-animation, expands the
         * panel; only a fully open panel collapses. The animation runs for 180ms from the current
         * height. The icon's selected state marks the chosen direction immediately.
         */
        private fun toggleSeekBarPanel(iv: AppCompatImageView) {
            val target = if (lytSeekBar.height != targetHeight) targetHeight else 0
            var animatedHeight = 0
            ValueAnimator.ofInt(lytSeekBar.height, target)
                .apply {
                    addUpdateListener {
                        animatedHeight = it.animatedValue as Int
                        updatePanel(animatedHeight)
                    }
                    duration = 180
                    start()
                }.also {
                    iv.isSelected = target != 0
                }
        }

        /**
         * Alpha follows the fraction of the full height: 150 out of a 300 target gives 0.5, so the
         * controls fade as the panel opens and closes.
         */
        private fun updatePanel(height: Int) {
            lytSeekBar.layoutParams = lytSeekBar.layoutParams.apply { this.height = height }
            lytAdjust.alpha = height.toFloat() / targetHeight
        }

        /**
         * Flips between 1.5 and 1 / 1.5, which is about 0.667. The label and the [width, height]
         * pair sent to the crop view are both derived from the new value, so all three stay in
         * step.
         */
        private fun toggleAspectRatio(
            aspectTextView: AppCompatTextView,
            changeAspectRatio: (IntArray) -> Unit
        ) {
            aspectRatio = if (aspectRatio == 1.5f) 1 / 1.5f else 1.5f

            aspectTextView.text = if (aspectRatio == 1.5f) "3x2" else "2x3"

            changeAspectRatio(if (aspectRatio == 1.5f) intArrayOf(3, 2) else intArrayOf(2, 3))
        }

        /**
         * Builds a matrix that scales R, G and B by contrast and adds brightness, and postConcat
         * then applies saturation after it. For example, brightness 45, contrast 1.2 and
         * saturation 1 map a red value of 100 to 100 × 1.2 + 45 = 165. Alpha is left unchanged,
         * and a new filter object is passed on each call.
         */
        private fun updateColorMatrix() {
            colorMatrix.set(
                floatArrayOf(
                    contrast, 0f, 0f, 0f, brightness,
                    0f, contrast, 0f, 0f, brightness,
                    0f, 0f, contrast, 0f, brightness,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            saturationMatrix.setSaturation(color)
            colorMatrix.postConcat(saturationMatrix)
            filterCallback(ColorMatrixColorFilter(colorMatrix))
        }

        companion object

        /**
         * The listeners are inner classes so they can write the outer fields. Each one converts
         * progress into its own value and then rebuilds the whole filter, because a single matrix
         * carries all three adjustments.
         */
        private inner class BrightnessChangeListener : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                brightness = progress - 255f
                AppLogger.debug("progress: $progress, brightness: $brightness")
                updateColorMatrix()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }

        private inner class ColorChangeListener : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                color = progress / 255f
                AppLogger.debug("progress: $progress, color: $color")
                updateColorMatrix()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }

        private inner class ContrastChangeListener : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                contrast = progress / 255f
                AppLogger.debug("progress: $progress, contrast: $contrast")
                updateColorMatrix()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }

    }
}
