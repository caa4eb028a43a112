/*
 * Runs a video trimming screen through an activity-result contract: a caller registers with
 * launch, sends MediaOptions in an intent extra, and gets back a VideoPickResult that parseResult
 * reads from the result intent. onCreate reads the options, finishes at once if there is no uri,
 * and builds the trimmer UI with a callback that receives the picked uri. That callback runs
 * onUriPicked on an IO coroutine in the activity's lifecycle scope, which saves a JPEG thumbnail
 * and then, on the main thread, sets the result and finishes. The isProcessing flag is set during
 * that work, and finishWithTransition ignores back navigation while it is true.
 */
package com.norletor.mahak.module.picker.ui.video.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseThemedActivity
import app.core.extra.ServiceSingleton
import extensions.getThumbnail
import extensions.launchIo
import app.extensions.withMainContext
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.model.VideoPickResult
import app.log.AppLogger
import java.io.File

class ActivityVideoTrimmer : BaseThemedActivity() {

    companion object {

        /**
         * Registering must happen before the activity is started, as registerForActivityResult
         * requires; the callback receives null when no result intent comes back, for example after
         * a cancel.
         */
        fun launch(activity: FragmentActivity, callback: ActivityResultCallback<VideoPickResult?>): ActivityResultLauncher<MediaOptions> {
            return activity.registerForActivityResult(TrimContract(), callback)
        }

        private fun onUriPicked(trimmer: ActivityVideoTrimmer, uri: Uri) {
            launchIo(trimmer.lifecycleScope) {
                // When the uri has no path the block is skipped, so no result is set and the
                // activity stays open.
                uri.path?.let { path ->
                    trimmer.isProcessing = true
                    val videoNameWithoutExt = uri.lastPathSegment!!
                    // When no thumbnail is produced, art stays null and the result carries no
                    // artwork.
                    val thumb = uri.getThumbnail(trimmer)
                    var art: Uri? = null
                    if (null != thumb) {
                        run {
                            val target = File(ServiceSingleton.picturesDir(), "$videoNameWithoutExt.jpg")
                            // use closes the file stream even if compress throws; JPEG quality is
                            // 80 on a 0 to 100 scale, and art is set only when compress reports
                            // success.
                            val compressed = target.outputStream().use {
                                thumb.compress(Bitmap.CompressFormat.JPEG, 80, it)
                            }
                            if (compressed) {
                                art = Uri.fromFile(target)
                            }
                            AppLogger.debug("stored vedeo artwork in: ${target.absolutePath}")
                        }
                    }
                        // The result and finish run on the main thread; isProcessing is cleared
                        // first so finishWithTransition responds again.
                        withMainContext {
                            trimmer.isProcessing = false
                            val resultIntent = Intent()
                            // The UI duration is divided by 1000, so an integer duration of 12500
                            // gives 12.
                            val result = VideoPickResult(uri, art, trimmer.ui.getDuration() / 1000)
                            resultIntent.putExtra("extra.TRIM_RESULT", result)
                            trimmer.setResult(Activity.RESULT_OK, resultIntent)
                            trimmer.finish()
                        }
                }
            }
        }
    }

    /**
     * Stays true from the start of thumbnail saving until the main-thread result step.
     */
    private var isProcessing = false
    /**
     * Assigned in onCreate only after the options check, so onPause and onDestroy test
     * isInitialized in case the activity finished early.
     */
    private lateinit var ui: ActivityVideoTrimmerUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.debug("on create video trim activity")
        val option = intent.getParcelableExtra<MediaOptions>("extra.TRIM_OPTIONS")
        // If the options or their uri are missing, finishing without setResult leaves no result
        // intent, so the contract delivers null.
        if (option?.uri == null) {
            AppLogger.info("option is null")
            finish()
            return
        }

        AppLogger.info("input uri: ${option.uri}")
        ui = ActivityVideoTrimmerUI(this, option) {
            onUriPicked(this, it)
        }
        setContentView(ui.getView())
    }

    override fun onDestroy() {
        if (::ui.isInitialized) ui.release()
        super.onDestroy()
    }

    override fun onPause() {
        if (::ui.isInitialized) ui.pausePlayback()
        super.onPause()
    }

    /**
     * While processing, the request is ignored entirely; otherwise the UI decides through
     * dismissIfIdle.
     */
    override fun finishWithTransition() {
        if (!isProcessing) {
            ui.dismissIfIdle()
        }
    }

    // ════════════════════════════════════════════════════════
    //  ActivityResultContract
    // ════════════════════════════════════════════════════════
    private class TrimContract :
        ActivityResultContract<MediaOptions, VideoPickResult?>() {

        /**
         * The extra key must match the one onCreate reads.
         */
        override fun createIntent(context: Context, options: MediaOptions): Intent {
            return Intent(context, ActivityVideoTrimmer::class.java)
                .putExtra("extra.TRIM_OPTIONS", options)
        }

        /**
         * The key must match the one onUriPicked writes; a null intent yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): VideoPickResult? {
            return intent?.getParcelableExtra("extra.TRIM_RESULT")
        }
    }
}
