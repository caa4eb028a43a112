/*
 * Shows a small source chooser and returns one image to its caller. With the gallery, the picked
 * content is copied into a temp file and that file's Uri is returned. With the camera, the camera
 * app writes into a prepared Uri and that same Uri is returned. The camera Uri is made once in
 * onCreate and is carried through the saved state, so a shot that finishes after the activity is
 * rebuilt still refers to the same target. While a result is being handled, the UI's loading flag
 * blocks finishWithTransition and taps on the close area. The companion object chains this picker
 * in front of ActivityPreparePicture, so callers get the prepared result instead of the raw pick.
 */
package com.norletor.mahak.module.picker.ui.image.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.module.picker.model.MediaOptions
import androidx.core.os.BundleCompat
import app.compat.FileProviderUtil
import contracts.PickerContract
import extensions.copyToFileAsync
import app.log.AppLogger
import media.PickedMediaFile
import permissions.requestCameraIfAllowed
import app.core.extra.ServiceSingleton
import java.io.File

class ActivityImagePicker:BaseThemedActivity(),ActivityImagePickerUI.PickerCallback {
    private lateinit var ui:ActivityImagePickerUI
    private var tempUri: Uri? = null
    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult<String, Uri?>(ActivityResultContracts.GetContent()) { result ->
            if (result == null) {
                finishAfterTransition()
                return@registerForActivityResult
            }
            // Loading is raised before the asynchronous copy starts. While the file is being
            // written, finishWithTransition and the close area then do nothing.
            ui.isLoading = true
            val file = ServiceSingleton.tempDir(this@ActivityImagePicker)
            // the picked content is copied into a local file before it is returned
            result.copyToFileAsync(this,file){ ok ->
                if(ok){
                    setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
                }
                // This runs on success and on failure alike. When the copy failed, no result was
                // set, so the caller gets a cancelled result.
                finishAfterTransition()
            }

        }

    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult<Uri, Boolean>(ActivityResultContracts.TakePicture()) { result ->
            AppLogger.log("temp uri after take picture:$tempUri")
            ui.isLoading = true
            // TakePicture only reports whether the camera app saved to tempUri. On true, that same
            // tempUri is handed back as the result. On false, the activity closes without a
            // result.
            if (result) {
                tempUri?.let { setResult(RESULT_OK, Intent().setData(it)) }
            }
            finishAfterTransition()
        }

    private fun launchTakePicture(){
        // Nothing happens while tempUri is null, so the camera app is only started with a place to
        // write to.
        tempUri?.let { takePictureLauncher.launch(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one written in onSaveInstanceState. A restored Uri is reused, so
        // a shot taken before recreation is still found. A fresh Uri is made only when there is no
        // saved state holding one.
        tempUri = if(savedInstanceState != null && savedInstanceState.containsKey("tmpImageFileUri"))
            BundleCompat.getParcelable(
                savedInstanceState,
                "tmpImageFileUri",
                Uri::class.java
            )
        else {
            FileProviderUtil.getFileUri(
                ServiceSingleton.tempDir(this),
                this
            )
        }
        // ui must exist before any launcher callback runs, because both callbacks set
        // ui.isLoading.
        ui = ActivityImagePickerUI(this,this)
        setContentView(ui.rootView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("tmpImageFileUri",tempUri)
        super.onSaveInstanceState(outState)
    }

    /**
     * This is ignored while a result is being handled, so this path cannot cut off a copy or a
     * camera result.
     */
    override fun finishWithTransition() {
        if(!ui.isLoading)
            super.finishWithTransition()
    }

    override fun pickImage() {
        pickImageLauncher.launch("image/*")
    }

    override fun dismiss() {
        finishAfterTransition()
    }

    override fun takePicture() {
        // The launch is deferred to the callback of requestCameraIfAllowed, so the camera app
        // starts only when that helper invokes it.
        requestCameraIfAllowed(
            callback = { launchTakePicture() }
        )
    }

    companion object PickerLauncherFactory{
        /**
         * Registers two launchers, the ActivityPreparePicture one first and then this picker, and
         * links them. A non-null MediaOptions from the picker starts the prepare screen with it. A
         * null one ends the chain without calling the callback. The prepared result's path becomes
         * a File, or null when there is no result or no path. Both registrations happen in this
         * call, so it must run before the activity reaches STARTED, as registerForActivityResult
         * requires.
         */
        fun createCroppingLauncher(activity: FragmentActivity, callback:ActivityResultCallback<File?>): ActivityResultLauncher<MediaOptions> {
            val launcher=ActivityPreparePicture.PrepareLauncherFactory.registerForActivity(activity) { result ->
                result?.path?.let {
                    File(it)
                }.apply { callback.onActivityResult(this) }
            }
            return registerForActivity(activity) { options -> if (options != null) launcher.launch(options) }
        }

        /**
         * This is the fragment form of the same chain, but the PickedMediaFile reaches the
         * callback unchanged. A null options result from the picker again means the callback is
         * never called.
         */
        fun createFragmentLauncher(fragment: Fragment,callback: ActivityResultCallback<PickedMediaFile?>): ActivityResultLauncher<MediaOptions> {
            val launcher= ActivityPreparePicture.PrepareLauncherFactory.registerForFragment(fragment, callback)
            return registerForFragment(fragment) { options -> if (options != null) launcher.launch(options) }
        }

        fun createPickerLauncher(activity: FragmentActivity,callback: ActivityResultCallback<PickedMediaFile?>): ActivityResultLauncher<MediaOptions> {
            // This is the activity form of the chain, passing the PickedMediaFile through
            // unchanged.
            val launcher= ActivityPreparePicture.PrepareLauncherFactory.registerForActivity(activity, callback)
            return registerForActivity(activity) { options -> if (options != null) launcher.launch(options) }
        }

        // The names the callers use for the launchers above.
        fun register(activity: FragmentActivity, callback: ActivityResultCallback<File?>) = createCroppingLauncher(activity, callback)
        fun registerLauncher(activity: FragmentActivity, callback: ActivityResultCallback<File?>) = createCroppingLauncher(activity, callback)
        fun registerLauncher(fragment: Fragment, callback: ActivityResultCallback<PickedMediaFile?>) = createFragmentLauncher(fragment, callback)
        fun registerForResult(activity: FragmentActivity, callback: ActivityResultCallback<PickedMediaFile?>) = createPickerLauncher(activity, callback)

        private fun registerForActivity(activity: FragmentActivity,callback: ActivityResultCallback<MediaOptions?>): ActivityResultLauncher<MediaOptions> {
            return activity.registerForActivityResult(PickerContract(ActivityImagePicker::class.java),
                callback
            )
        }

        private fun registerForFragment(fragment: Fragment, callback: ActivityResultCallback<MediaOptions?>): ActivityResultLauncher<MediaOptions> {
            return fragment.registerForActivityResult(PickerContract(ActivityImagePicker::class.java),
                callback
            )
        }
    }
}
