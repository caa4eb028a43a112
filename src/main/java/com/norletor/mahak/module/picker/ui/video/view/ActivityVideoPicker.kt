/*
 * Lets the user either pick a video from the device or record one with the camera, then returns a
 * file Uri to the caller. A gallery pick is copied into a new local file from MediaStorage, and
 * that file's Uri becomes the result. A recording is written straight into tmpUri, which onCreate
 * prepares and which is saved across recreation so the camera's output still matches after a
 * restart. While either action is running, ui.isBusy is set, which disables the UI. The companion
 * wires a PickerContract launcher so that its non-null MediaOptions result is passed on to the
 * trimmer launcher.
 */
package com.norletor.mahak.module.picker.ui.video.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.module.picker.model.MediaOptions
import app.compat.FileProviderUtil
import contracts.PickerContract
import com.norletor.mahak.module.picker.model.VideoPickResult
import app.base.ui.BaseThemedActivity
import extensions.copyToFileAsync
import app.log.AppLogger
import permissions.requestCameraIfAllowed
import storage.MediaStorage

class ActivityVideoPicker : BaseThemedActivity(), ActivityVideoPickerUI.Callback {

    /**
     * Target Uri for camera capture. If it is null, takeVideo does nothing.
     */
    private var tmpUri: Uri? = null
    private lateinit var ui: ActivityVideoPickerUI


    private val pickVideoLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent(), ::onVideoPicked)
    private val takeVideoLauncher =
        registerForActivityResult(ActivityResultContracts.CaptureVideo(), ::onVideoTaken)


    override fun pickVideo() =
        pickVideoLauncher.launch("video/*")

    override fun takeVideo() {
        // With no target Uri, the camera is never started and the tap has no effect.
        val uri = tmpUri ?: return
        // The capture is launched only from inside the camera-permission helper's block.
        requestCameraIfAllowed { takeVideoLauncher.launch(uri) }
    }

    override fun dismiss() = finishAfterTransition()

    private fun onVideoPicked(uri: Uri?) {
        AppLogger.log("picked video uri: $uri")
        // A null Uri means no video was chosen, so the activity finishes without setting a result
        // and the caller receives the default cancelled code.
        val inputUri = uri ?: run {
            finishAfterTransition(); return
        }

        // Marked busy before the copy starts, so the tiles and background taps are ignored until
        // the activity finishes.
        ui.isBusy = true
        val dest = MediaStorage.newVideoFile(this)

        // Copy the picked video into a local file and return that file's uri
        inputUri.copyToFileAsync(this, dest) { success ->
            if (success) {
                val fileUri = Uri.fromFile(dest)
                setResult(RESULT_OK, Intent().setData(fileUri))
            }
            // This runs whether or not the copy succeeded. On failure no result was set, so the
            // caller sees a cancellation.
            finishAfterTransition()
        }
    }


    private fun onVideoTaken(isSuccess: Boolean) {
        AppLogger.log("video path after take $tmpUri")
        ui.isBusy = true
        // A failed or cancelled capture sets no result. The file behind tmpUri is not returned.
        if (isSuccess && tmpUri != null)
            setResult(RESULT_OK, Intent().setData(tmpUri))

        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation, the Uri saved in onSaveInstanceState is reused so the camera result
        // lands in the file the caller receives.
        tmpUri = if (savedInstanceState != null && savedInstanceState.containsKey("tmpFileUri")) {
            // API 33 and later use the type-safe getParcelable overload. Older versions fall back
            // to the untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                savedInstanceState.getParcelable("tmpFileUri", Uri::class.java)
            else savedInstanceState.getParcelable<Uri>("tmpFileUri")
        } else FileProviderUtil.getFileUri(MediaStorage.newVideoFile(this), this)

        ui = ActivityVideoPickerUI(this, this)
        setContentView(ui.contentView())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate reads back.
        outState.putParcelable("tmpFileUri", tmpUri)
        super.onSaveInstanceState(outState)
    }


    // Closing is ignored while a video is being copied or captured
    override fun finishWithTransition() {
        if (ui.isBusy) return else super.finishWithTransition()
    }


    companion object {

        /**
         * Both launchers are created with registerForActivityResult, so this must be called before
         * the activity reaches STARTED.
         */
        fun create(
            activity: FragmentActivity,
            callback: ActivityResultCallback<VideoPickResult?>
        ): ActivityResultLauncher<MediaOptions> {
            // The trimmer launcher is registered first and is the one that receives the caller's
            // callback. The picker's own result only feeds it.
            val trimmer = ActivityVideoTrimmer.launch(activity, callback)
            return createLauncher(activity, callback = { options ->
                deliverOptions(trimmer, options)
            })
        }

        private fun createLauncher(
            activity: FragmentActivity,
            callback: ActivityResultCallback<MediaOptions?>
        ): ActivityResultLauncher<MediaOptions> {
            return activity.registerForActivityResult(
                PickerContract(
                    ActivityVideoPicker::class.java
                ),
                callback
            )
        }

        private fun deliverOptions(
            trimmer: ActivityResultLauncher<MediaOptions>,
            options: MediaOptions?
        ) {
            // A null result means the picker was cancelled, so the trimmer is not launched and the
            // caller's callback is not invoked from here.
            if (options == null) return
            trimmer.launch(options)
        }
    }
}
