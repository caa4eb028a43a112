/*
 * Shows a dialog-style screen that gets one video, either from the gallery or from the camera.
 * onCreate makes a temporary video file and a content URI for it before it builds
 * ActivityVideoPickerUI, so that URI is ready before any option can be tapped. The UI reports taps
 * through PickerCallback, and this activity runs the matching launcher. Back presses and dismiss()
 * both close the screen, but a back press is ignored while ui.locked is set.
 */
package com.norletor.mahak.view.other.picker.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import app.base.BaseActivity
import callback.CameraResultCallback
import callback.GalleryResultCallback
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.view.other.picker.video.ActivityVideoPickerUI.PickerCallback
import contract.CaptureContract
import contract.GalleryContract
import java.io.File
import permission.Permissions
import storage.StorageUtils

class ActivityVideoPicker : BaseActivity(), PickerCallback {

    /**
     * Both launchers are registered as fields, so they exist before the activity starts, as
     * registerForActivityResult requires.
     */
    val galleryLauncher = registerForActivityResult(GalleryContract(0), GalleryResultCallback(8, this))

    val cameraLauncher = registerForActivityResult(CaptureContract(0), CameraResultCallback(this, 6))

    companion object {
        const val initialValue = 0
    }

    lateinit var ui: ActivityVideoPickerUI

    override fun pickFromGallery() {
        galleryLauncher.launch("video/*")
    }

    override fun handleBackPressed() {
        // This only checks the lock for back presses; dismiss() closes without checking it,
        // because the backdrop checks the lock itself before it calls dismiss().
        if (!ui.locked) {
            finishAfterTransition()
        }
    }

    override fun getThemeRes(type: Int): Int {
        return if (AgeGroup.isAdault(type)) R.style.DialogActivityAdaultTheme else R.style.DialogActivityThemeWithShadow
    }

    // Returns the given file as the result when successful, then closes the picker
    class ResultListener(val picker: ActivityVideoPicker, val file: File) : Function1<Boolean, Unit> {
        /**
         * When success is false no result is set, so the caller gets the default RESULT_CANCELED.
         * The picker closes in both cases.
         */
        override fun invoke(success: Boolean) {
            if (success) {
                picker.setResult(Activity.RESULT_OK, Intent().setData(file.toUri()))
            }
            picker.finishAfterTransition()
        }
    }

    override fun dismiss() {
        finishAfterTransition()
    }

    /**
     * Assigned in onCreate before the UI is built. takeVideo hands this same URI to the camera on
     * every call.
     */
    lateinit var videoTakeTempUri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tempFile = StorageUtils.createTempVideoFile(this)
        // getUriForFile only works with the authority of a FileProvider configured for this app,
        // so this string has to match that configuration.
        videoTakeTempUri = FileProvider.getUriForFile(this, "com.norletor.mahak.file.provider", tempFile)
        ui = ActivityVideoPickerUI(this, this)
        setContentView(ui.rootView)
    }

    override fun takeVideo() {
        // The camera permission is requested first only in the Yadovin build
        if ("Mahak" == "Yadovin") {
            Permissions.request(this, arrayOf(Manifest.permission.CAMERA)) {
                cameraLauncher.launch(videoTakeTempUri)
            }
        } else {
            cameraLauncher.launch(videoTakeTempUri)
        }
    }
}
