/*
 * Builds a video trim and compress screen: an ExoPlayer preview, a seekbar and a range slider laid
 * over a strip of thumbnails taken from the source, and a toolbar save button. The init block runs
 * before rootLayout because Kotlin initializes in declaration order, so the media item and
 * destination file are set before the layout calls prepare(). When the player first becomes ready,
 * PlayerEventListener reads the duration, configures the controls, enables save and loads
 * thumbnails on a background coroutine. Save sends the source, the cache destination and a format
 * from createTargetFormat to Transformer, and TransformationCallback drives the progress dialog,
 * the isSaving flag and onSavedCallback.
 */
package com.norletor.mahak.module.picker.ui.video.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.norletor.mahak.R
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.view.other.picker.video.CompressOption
import android.app.Activity
import android.view.View
import org.jetbrains.anko.custom.ankoView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.waynell.videorangeslider.RangeSlider
import com.norletor.mahak.core.ui.dialog.alert
import extensions.onClick
import base.MembersView
import java.io.File
import java.util.UUID
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.dialog.ProgressDialog as LoadingDialog
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.log.AppLogger

class ActivityVideoTrimmerUI(
    context: Context,
    private val options: MediaOptions,
    private val onSavedCallback: (Uri) -> Unit
) : MembersView(context) {

    /**
     * Construction throws if options carries no uri.
     */
    private val sourceUri = options.uri!!
    private val player = ExoPlayer.Builder(context).build()
    private lateinit var controlsContainer: LinearLayout
    private var videoDuration = 0L
    private var trimRangeEnd = 0
    private val transformer = Transformer(context)
    private var isSaving = false
    private var unusedCounter = 0
    private val transformationCallback = TransformationCallback()
    private lateinit var toolbar: ToolbarTrimVideoUI
    private var statusText: String = ""
    /**
     * Assigned in init to a random UUID name ending in .mp4, so every save from one instance
     * writes to the same path.
     */
    private var destinationFile: File

    /**
     * Starts from the no-arg defaults (2.5, 24, 1280x720) and takes maxWidth or maxHeight only
     * when positive; with maxWidth 0 the width cap stays 1280.
     */
    private val compressOption: CompressOption = CompressOption().also {
        options.maxWidth.takeIf { size -> size > 0 }?.also { width -> it.width = width }
        options.maxHeight.takeIf { size -> size > 0 }?.also { height -> it.height = height }
    }
    /**
     * Chosen from minDuration and maxDuration in this order: min 5 and max 0 gives 3, min 5 and
     * max 5 gives 2, min 5 and max 10 gives 4, and min 0 gives 1.
     */
    private val trimMode: Int = if (options.minDuration > 0 && options.maxDuration == 0) {
        3
    } else if (options.minDuration > 0 && options.maxDuration == options.minDuration) {
        2
    } else if (options.minDuration > 0 && options.maxDuration > 0) {
        4
    } else {
        1
    }
    private lateinit var rangeBarController: CrystalSeekbar
    private lateinit var rangeBar: RangeSlider

    init {
        AppLogger.e("compress options: $options")
        player.setMediaItem(MediaItem.fromUri(sourceUri))

        // externalCacheDir is null when external storage is unavailable, so the internal cache dir
        // is used instead.
        destinationFile = File(
            getContext().externalCacheDir?.absolutePath
                ?: getContext().cacheDir.absolutePath,
            UUID.randomUUID().toString().plus(".mp4")
        ).also {
            AppLogger.e("destination path: ${it.absolutePath}")
        }
    }

    private val rootLayout: FrameLayout = context.frameLayout {
        backgroundColorResource = R.color.backgroundDark
        verticalLayout {
            ankoView({ PlayerView(it) }, 0) {
                player = this@ActivityVideoTrimmerUI.player
            }.lparams(matchParent, 0)
            frameLayout {
                // Holds the thumbnail ImageViews added once frames are extracted; it starts empty.
                controlsContainer = linearLayout {
                }.lparams(matchParent, dip(50)) {
                    horizontalMargin = dip(25)
                }
                ankoView({ PlayerControlView(it) }, 0) {
                    // The seekbar and range slider are added as children of the control view,
                    // bottom and top aligned in its frame.
                    rangeBarController = CrystalSeekbar(context).also { addView(it, FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.BOTTOM)) }
                    rangeBar = RangeSlider(context).also { addView(it, FrameLayout.LayoutParams(matchParent, dip(50), Gravity.TOP)) }
                    // Keeps the player in step with the control view's reported position; seekTo
                    // skips the call when the player is already there.
                    setProgressUpdateListener { position, _ ->
                        seekTo(position)
                    }
                    player = this@ActivityVideoTrimmerUI.player
                }
            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.BOTTOM
                topMargin = dip(24)
                bottomMargin = dip(36)
            }
        }.lparams(matchParent, matchParent) {
            topMargin = dip(56)
        }

        toolbar = ToolbarTrimVideoUI(context)
        toolbar.btnSave.onClick {
            // Repeated taps during a save are ignored, and playback is paused before the transform
            // starts.
            if (isSaving) return@onClick
            if (player.isPlaying) player.pause()
            transformer.transform(
                UUID.randomUUID().toString(),
                sourceUri,
                destinationFile.absolutePath,
                createTargetFormat(),
                null,
                transformationCallback
            )
        }
        // Stays disabled until the first ready state yields a duration above 2 ms.
        toolbar.btnSave.isEnabled = false
        addView(toolbar.getView())

        player.addListener(PlayerEventListener())
        // The listener is attached before prepare() so the first STATE_READY is not missed.
        player.prepare()
    }.also {
        it.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    private fun seekTo(position: Long) {
        if (player.currentPosition != position) player.seekTo(position)
    }

    /**
     * One instance is shared by every save, so the same progress dialog is reused; each handler
     * ends by clearing isSaving so the next save is accepted.
     */
    private inner class TransformationCallback : ValidatableTransformationCallback {
        private val progressDialog = LoadingDialog(context)
        override fun onTransformationStarted(id: String) {
            isSaving = true
            // The dialog is shown only if not already visible, then reset to indeterminate until
            // progress arrives.
            if (!progressDialog.isShowing()) progressDialog.show()
            progressDialog.setTitle(R.string.video_saving_dialog_title)
            progressDialog.setIndeterminate(true)
        }

        override fun onProgress(id: String, progress: Float) {
            // The first progress report switches the dialog to a determinate bar.
            progressDialog.setIndeterminate(false)
            progressDialog.setProgressFraction(progress)
        }

        override fun onTransformationCompleted(id: String) {
            progressDialog.dismiss()
            onSavedCallback(Uri.fromFile(destinationFile))
            isSaving = false
        }

        override fun onTransformationCancelled(id: String) {
            progressDialog.dismiss()
            context.alert {
                setIconRes(R.drawable.ic_vector_delete_72)
                setTitle(R.string.video_canceled_failed_dialog_title)
                positiveButton(R.string.ok) { }
            }
            isSaving = false
        }

        override fun onError(id: String, cause: Throwable?, list: List<ValidatorMessage>?) {
            cause?.also { AppLogger.exception(it) }
            // Only the first validator message is summarised; a null list gives an empty string.
            val formatInfo = list
                ?.get(0)
                ?.let {
                    "source format: ${it.sourceFormat} | target format: ${it.targetFormat}"
                }
                .orEmpty()
            GlobalScope.launch {
                cause?.also { AppLogger.exception(it) }
                AppLogger.e(formatInfo)
            }
            progressDialog.dismiss()
            context.alert {
                setIconRes(R.drawable.ic_vector_delete_72)
                setTitle(R.string.video_saved_failed_dialog_title)
                positiveButton(R.string.ok) { }
            }
            isSaving = false
        }

    }

    private inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_READY -> {
                    // the duration is only taken once, on the first ready state
                    if (videoDuration > 0) return
                    videoDuration = player.duration
                    // Durations of 2 ms or less stop here, leaving the controls unset and save
                    // disabled.
                    if (videoDuration <= 2) return
                    rangeBar.also {
                        // One tick per millisecond, with the selection set to the whole video.
                        it.setTickCount(videoDuration.toInt())
                        it.setRangeIndex(0, videoDuration.toInt())
                        trimRangeEnd = videoDuration.toInt()
                        it.setRangeChangeListener { _, leftIndex, rightIndex ->
                            AppLogger.e("range slider value changed $leftIndex <=> $rightIndex")
                        }
                    }

                    rangeBarController.also {
                        //value should be in millisecond
                        it.setMaxValue(videoDuration.toFloat())
                        // Seeks only when the user releases the thumb, not while dragging.
                        it.setOnSeekbarFinalValueListener { value ->
                            seekTo(value.toLong())
                        }
                        it.apply()
                    }
                    toolbar.btnSave.isEnabled = true
                    // Thumbnail count is how many 40dp frames fit in the screen width minus 50dp,
                    // capped at one per millisecond: at 1080px and density 3, (1080-150)/120 = 7
                    // frames.
                    val screenWidth = context.resources.displayMetrics.widthPixels
                    val previewSize = screenWidth.minus(context.dip(50F))
                    val singleFrameWidth = context.dip(40F)
                    var countFrames =
                        previewSize.div(singleFrameWidth)
                            .toLong()
                    if (countFrames > videoDuration)
                        countFrames = videoDuration
                    AppLogger.e("frame count:" + countFrames + " for duration:$videoDuration")
                    // Spacing between thumbnails in ms; a 10000 ms video with 7 frames gives 1428
                    // ms.
                    val frameStep = videoDuration.div(countFrames)
                    if (frameStep > 0) {
                        val bitmaps = ArrayList<Bitmap>()
                        // GlobalScope.launch runs on Dispatchers.Default, so frames are decoded
                        // off the main thread and views are added back on Main.
                        GlobalScope.launch {
                            val retriever = MediaMetadataRetriever()
                            retriever.setDataSource(context, sourceUri)
                            // Frame index 3 at step 1428 asks for 4,284,000 us; null frames are
                            // skipped, so fewer images than countFrames may appear.
                            for (index in 0 until countFrames) {
                                // frame times are in microseconds
                                retriever.getFrameAtTime(
                                    index * frameStep * 1000,
                                    MediaMetadataRetriever.OPTION_CLOSEST
                                )?.also {
                                    bitmaps.add(it)
                                }
                            }
                            retriever.release()
                            withContext(Dispatchers.Main) {
                                bitmaps.forEach {
                                    controlsContainer.addView(ImageView(context).apply {
                                        setImageBitmap(it)
                                        // Zero width with weight 1 makes every thumbnail share the
                                        // strip width equally.
                                        layoutParams =
                                            LinearLayout.LayoutParams(0, matchParent, 1F)
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the frame built by rootLayout, which the screen shows.
     */
    override fun getView(): View = rootLayout

    // What the trim screen asks of its UI (module ActivityVideoTrimmer).
    fun release() = player.release()
    fun pausePlayback() = player.pause()
    /** The video's length in ms, 0 before it is known. */
    fun getDuration() = videoDuration
    /** Closes the screen unless a save is running. */
    fun dismissIfIdle() { if (!isSaving) (context as? Activity)?.finishAfterTransition() }

    /**
     * Reads each metadata key with its own retriever inside its own try, so any failure leaves
     * just that value at its default.
     */
    private fun createTargetFormat(): MediaFormat {
        // A missing width or height becomes 0.
        var sizes = IntArray(2)
        try {
            MediaMetadataRetriever().also { retriever ->
                retriever.setDataSource(context, sourceUri)
                sizes = intArrayOf(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        ?.toInt() ?: 0
                    ,
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        ?.toInt() ?: 0
                )
                retriever.release()
            }
        } catch (e: Exception) {
        }

        // Capture frame rate is read only on API 23 and above; otherwise, or if absent or
        // non-numeric, 30 is used.
        var frameRate = 30
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MediaMetadataRetriever().also { retriever ->
                    retriever.setDataSource(context, sourceUri)
                    frameRate =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                            ?.toIntOrNull() ?: 30
                    retriever.release()
                }
            }
        } catch (e: Exception) {
        }

        // Falls back to 2,000,000 bps when the source reports no usable bitrate.
        var bitrate = 2000000
        try {
            MediaMetadataRetriever().also { retriever ->
                retriever.setDataSource(context, sourceUri)
                bitrate =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                        ?.toIntOrNull() ?: 2000000
                retriever.release()
            }
        } catch (e: Exception) {
        }

        var videoOrientation = 0
        try {
            MediaMetadataRetriever().also { retriever ->
                retriever.setDataSource(context, sourceUri)
                videoOrientation =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        ?.toIntOrNull() ?: 0
                retriever.release()
            }
        } catch (e: Exception) {
        }

        // Scales down only, keeping aspect ratio: 1920x1080 against caps 1280x720 gives min(1,
        // 0.667, 0.667), so 1280x720. A 0 source size divides to Infinity, so the scale is 1 and
        // that side stays 0.
        val scale = minOf(
            1F,
            compressOption.width.toFloat() / sizes[0],
            compressOption.height.toFloat() / sizes[1]
        )
        // Integer division then multiply rounds down to an even size, as AVC encoders commonly
        // need; 1279 becomes 1278.
        val width = (sizes[0] * scale).toInt() / 2 * 2
        val height = (sizes[1] * scale).toInt() / 2 * 2
        // The source mime type is only logged; the output type is always AVC.
        val videoMimeType: String? = try {
            MediaMetadataRetriever().let { retriever ->
                retriever.setDataSource(context, sourceUri)
                val type =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                retriever.release()
                type
            }
        } catch (e: Exception) {
            null
        }

        AppLogger.e("source video mimetype: $videoMimeType  |  bitrate: $bitrate  |  frame rate: $frameRate")

        return MediaFormat().also {
            it.setString(
                MediaFormat.KEY_MIME,
                MediaFormat.MIMETYPE_VIDEO_AVC
            )
            it.setInteger(
                MediaFormat.KEY_WIDTH,
                width
            )
            it.setInteger(
                MediaFormat.KEY_HEIGHT,
                height
            )
            // Takes the lower of the source bitrate and the cap in Mbps times 1,000,000: source
            // 8,000,000 with cap 2.5 gives 2,500,000. A non-positive cap uses 2.5 Mbps.
            it.setInteger(
                MediaFormat.KEY_BIT_RATE,
                min(
                    bitrate,
                    compressOption.bitRate.takeUnless { r -> r <= 0F }
                        ?.times(1000000)?.toInt() ?: (2.5F * 1000000).toInt()
                )
            )
            // The source rotation is copied on API 23 and above, so rotated recordings keep their
            // orientation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.setInteger(
                    /* name = */ MediaFormat.KEY_ROTATION,
                    /* value = */ videoOrientation
                )

            }
            // Requests a key frame every 5 seconds.
            it.setInteger(
                MediaFormat.KEY_I_FRAME_INTERVAL,
                5
            )
            // Source 60 fps against the cap 24 gives 24.
            it.setInteger(
                MediaFormat.KEY_FRAME_RATE,
                min(frameRate, compressOption.frameRate)
            )
        }
    }
}
