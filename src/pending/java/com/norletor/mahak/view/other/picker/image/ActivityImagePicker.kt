/*
 * Lets the user get an image from the gallery or take a new photo, then hands its URI back to the
 * caller as the activity result. onCreate first creates a FileProvider URI for the camera output
 * and builds the UI. The UI's listener callbacks reach the two result launchers, and each
 * launcher's callback sets the result and closes the activity. CropContract separately wraps uCrop
 * to crop the image described by a MediaOptions into a cache file.
 */
package com.norletor.mahak.view.other.picker.image

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.MediaOptions
import com.yalantis.ucrop.UCrop
import files.getImageFile
import java.io.File
import permissions.withPermissions
import ui.AppContextHolder

class ActivityImagePicker : BaseActivity(), ActivityImagePickerUI.Listener {


    class CropContract(fileName: String, val freeStyleCrop: Boolean) : ActivityResultContract<MediaOptions, File?>() {

        /**
         * The crop output goes to the external cache directory, or to the internal cache directory
         * when external storage is unavailable.
         */
        val croppedFile = File(AppContextHolder.context.externalCacheDir?.absolutePath ?: AppContextHolder.context.cacheDir.absolutePath, fileName)
        override fun createIntent(context: Context, input: MediaOptions): Intent {
            val options = input
            // A non-positive limit falls back to 500, so maxWidth 0 and maxHeight 800 give a
            // 500×800 maximum result size.
            val width = (options.maxWidth.takeIf { it > 0 } ?: 500)
            val height = (options.maxHeight.takeIf { it > 0 } ?: 500)
            val dest = Uri.fromFile(croppedFile)

            // The input must carry a uri; a null one throws here before any intent is built.
            return UCrop.of(options.uri!!, dest)
                    .withAspectRatio(options.aspectRatioX, options.aspectRatioY)
                    .withMaxResultSize(width, height)
                    .withOptions(UCrop.Options().apply {
                        setHideBottomControls(true)
                        setStatusBarColor(Color.BLACK)
                        setToolbarColor(Color.BLACK)
                        setToolbarWidgetColor(Color.WHITE)
                        setToolbarTitle("")
                        setFreeStyleCropEnabled(freeStyleCrop)
                        setCompressionFormat(Bitmap.CompressFormat.JPEG)
                        setCompressionQuality(90)
                    })
                    .getIntent(context)
        }

        /**
         * The cropped file is returned only on RESULT_OK; an error, a cancel and any other code
         * all yield null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): File? {
            return when (resultCode) {
                Activity.RESULT_OK -> croppedFile
                UCrop.RESULT_ERROR -> null
                else -> null
            }
        }
    }


    //region Properties
    lateinit var pictureTempUri: Uri
    lateinit var ui: ActivityImagePickerUI

    //region Launchers
    val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { result: Uri? ->
        result?.let {
            setResult(Activity.RESULT_OK, Intent().setData(it))
            finishAfterTransition()
        }
    }

    /**
     * The activity closes whether or not a photo was taken, but the result is set only on success.
     */
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { bSuccess: Boolean ->
        if (bSuccess)
            setResult(Activity.RESULT_OK, Intent().setData(pictureTempUri))
        finishAfterTransition()
    }
    //endregion
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val file = getImageFile()
        // The camera writes into this URI, and the camera callback later reads it, so it must be
        // set here before any launch.
        pictureTempUri = FileProvider.getUriForFile(this, "com.norletor.mahak.file.provider", file)
        ui = ActivityImagePickerUI(this, this)
        setContentView(ui.root)
    }

    //region ActivityImagePickerUI.Listener
    override fun dismiss() {
        handleExit()

    }
    override fun openCamera() {
        // The camera permission is requested first only in the Yadovin build
        if ("Mahak" == "Yadovin") {
            withPermissions(this, arrayOf(Manifest.permission.CAMERA)) {
                launchCamera()
            }
        } else {
            launchCamera()
        }
    }
    override fun openGallery() {
        launchGallery()
    }
    //endregion


    override fun handleBackPressed() {
        // Back is ignored while the UI reports it is busy.
        if (!ui.isBusy)
            handleExit()
    }

    private fun handleExit() {
        finishAfterTransition()
    }

    //region Util functions
    private fun launchGallery() {
        galleryLauncher.launch("image/*")
    }

    private fun launchCamera() {
        cameraLauncher.launch(pictureTempUri)
    }


    /**
     * Adult ages get a dedicated dialog theme, and all other ages get the shadowed dialog theme.
     */
    override fun themeFor(age: Int): Int = if (AgeGroup.isAdault(age))
        R.style.DialogActivityAdaultTheme
    else
        R.style.DialogActivityThemeWithShadow
    //endregion

    companion object {
        /**
         * Exposes the value to Java callers as a static field.
         */
        @JvmField
        val initialIndex = 0
    }
}
