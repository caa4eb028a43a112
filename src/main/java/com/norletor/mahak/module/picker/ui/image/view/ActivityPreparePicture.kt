/*
 * Second step of the picker chain. It takes the MediaOptions the picker produced and builds the
 * crop screen with a target Uri for painting.jpg in the pictures directory. After a crop it shows
 * an end page for a title and description, then returns those and the file path to the caller.
 * ActivityPreparePhotoUI calls back into onCropResult, onCancel and onCropDone. The end page goes
 * onto the back stack after a crop, and popping it returns to the crop screen. PrepareContract is
 * the launcher side and turns the returned extras into a PickedMediaFile.
 */
package com.norletor.mahak.module.picker.ui.image.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.module.picker.model.MediaOptions
import app.log.AppLogger
import media.PickedMediaFile
import resources.R
import app.core.extra.ServiceSingleton
import java.io.File

class ActivityPreparePicture: BaseThemedActivity(),
    ActivityPreparePhotoUI.PreparePhotoCallback {
    private lateinit var ui: ActivityPreparePhotoUI

    /**
     * Reuses a fragment the FragmentManager restored under this tag after recreation, and creates
     * one only when none exists. The tag must match the one used in onCropResult.
     */
    private val endPageFragment: PrepareEndPageFragment by lazy {
        supportFragmentManager.findFragmentByTag("PUBISH") as? PrepareEndPageFragment
            ?: createEndPageFragment()
    }

    override fun onCancel() {
        ui.startCrop()
    }

    override fun onCropDone() {
        // The path is the fixed painting.jpg that onCreate gave as the crop target. Title and
        // description come from the end page and are null if its view was never created.
        setResult(RESULT_OK, Intent().putExtra("extra_TITLE",endPageFragment.title)
            .putExtra("extra_DESC",endPageFragment.description)
            .putExtra("extra_FILE_PATH",
                File(ServiceSingleton.picturesDir(),"painting.jpg").absolutePath
            ))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.log("on create prepare picture activity")
        // options is null when the intent has no such extra, and it is passed to the UI as is.
        val options: MediaOptions? = intent.getParcelableExtra("extra_OPTION")
        AppLogger.log("uri: ${options?.uri}")
        val uri=Uri.fromFile(File(ServiceSingleton.picturesDir(),"painting.jpg"))
        ui= ActivityPreparePhotoUI(this,uri,options,this)
        setContentView(ui.rootView)
    }

    override fun onStop() {
        ui.noOp()
        super.onStop()
    }

    override fun onCropResult(resultUri: Uri, aspectRatio:Float) {
        // The Uri and ratio are set before the transaction because the fragment reads them only
        // when it builds its view.
        endPageFragment.setImageUri(resultUri)
        endPageFragment.setAspectRatio(aspectRatio)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, endPageFragment,"PUBISH")
            .addToBackStack(null)
            .commit()
    }

    override fun finishWithTransition() {
        // Going back from the end page pops it and re-enables the crop screen's done action. The
        // activity finishes only when the back stack is empty.
        if(supportFragmentManager.popBackStackImmediate()){
            ui.enableDone()
        } else
            super.finishWithTransition()
    }

    private fun createEndPageFragment() = PrepareEndPageFragment()

    companion object PrepareLauncherFactory{
        fun registerForFragment(fragment: Fragment,callback: ActivityResultCallback<PickedMediaFile?>): ActivityResultLauncher<MediaOptions> {
            return fragment.registerForActivityResult(PrepareContract(),
                callback
            )
        }

        fun registerForActivity(activity: FragmentActivity,callback: ActivityResultCallback<PickedMediaFile?>): ActivityResultLauncher<MediaOptions> {
            return activity.registerForActivityResult(PrepareContract(),
                callback
            )
        }
    }

    class PrepareContract : ActivityResultContract<MediaOptions, PickedMediaFile?>() {
        override fun createIntent(context: Context, input: MediaOptions): Intent {
            AppLogger.log("called create intent")
            return Intent(context, ActivityPreparePicture::class.java)
                .putExtra("extra_OPTION", input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): PickedMediaFile? {
            // Returns null only when no intent came back. The file name is always painting.jpg,
            // matching the name the activity writes to.
            return intent?.run {
                PickedMediaFile(
                    "painting.jpg",
                    getStringExtra("extra_TITLE"),
                    getStringExtra("extra_DESC"),
                    getStringExtra("extra_FILE_PATH")
                )
            }
        }
    }
}
