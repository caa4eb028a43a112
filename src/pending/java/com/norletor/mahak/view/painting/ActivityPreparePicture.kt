/*
 * Runs a two-step flow that first crops a picture and then collects a title and description for
 * it. PreparePictureContract launches this activity with a MediaOptions extra. onCreate builds
 * ActivityPreparePhotoUI, aimed at painting.jpg in the cache directory. The Callbacks then move
 * through the flow: startCropping crops asynchronously, showPublishScreen pushes
 * PublishPaintingFragment, and finishWithResult returns extras that parseResult turns into a
 * PreparedPicture.
 */
package com.norletor.mahak.view.painting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.model.PreparedPicture
import app.base.BaseActivity
import contract.ResultContract
import app.log.AppLogger
import screens.PublishPaintingFragment
import ui.getContext
import java.io.File

class ActivityPreparePicture : BaseActivity(), ActivityPreparePictureUI.Callbacks {

    companion object {
        const val NO_FLAGS = 0
    }

    class PreparePictureContract : ResultContract<MediaOptions, PreparedPicture?>() {
        override fun createIntent(context: ComponentActivity, input: MediaOptions): Intent = Intent(context, ActivityPreparePicture::class.java).putExtra("extra_OPTION", input)
        /**
         * resultCode is not checked: any returned intent yields a PreparedPicture, and a null
         * intent yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): PreparedPicture? = intent?.let {
            // The names "painting.jpg" and the extra_* keys must match those used in onCreate and
            // finishWithResult.
            PreparedPicture("painting.jpg",
                            it.getStringExtra("extra_TITLE"),
                            it.getStringExtra("extra_DESC"),
                            it.getStringExtra("extra_FILE_PATH"))
        }
    }

    lateinit var ui: ActivityPreparePhotoUI

    /**
     * Being lazy, this keeps one fragment instance, so finishWithResult reads the same fields that
     * showPublishScreen configured.
     */
    val publishFragment by lazy {
        PublishPaintingFragment()
    }

    override fun getThemeResId(age: Int): Int =
        if (AgeGroup.isAdault(age))
            R.style.AppTheme_Adault_NoActionBar
        else
            R.style.AppTheme_NoActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val options = intent.getParcelableExtra<MediaOptions>("extra_OPTION")
        AppLogger.e("uri: ${options?.uri}")
        val cacheFile = "painting.jpg"
        // externalCacheDir is null when external storage is unavailable, and the internal cache is
        // used in that case.
        val cacheDirectory = getContext().externalCacheDir?.absolutePath ?: getContext().cacheDir.absolutePath
        val destinationUri = Uri.fromFile(File(cacheDirectory, cacheFile))
        ui = ActivityPreparePhotoUI(this, destinationUri, options, this)

        setContentView(ui.rootLayout)
    }

    override fun onStop() {
        // Accessing the lateinit property fails when the UI was never created
        ui
        super.onStop()
    }

    override fun handleBack() {
        // Popping the publish fragment returns to the crop step, so the continue button is shown
        // again.
        if (supportFragmentManager.popBackStackImmediate()) {
            ui.toolbar.showContinueButton()
        } else {
            finishAfterTransition()
        }
    }

    override fun startCropping() {
        // Making the blocking view clickable lets it consume touches while the crop runs; the
        // outcome arrives in ui.cropCallback.
        ui.blockingView.isClickable = true
        ui.toolbar.setProgressVisible(true)
        ui.cropView.cropAsync(ui.cropView.sourceUri, ui.cropCallback)
    }

    override fun showPublishScreen(resultUri: Uri, ratio: Float) {
        // These fields are set before the commit, which runs later, so the fragment has them by
        // the time it builds its view.
        publishFragment.resultUri = resultUri
        publishFragment.ratio = ratio
        // addToBackStack lets handleBack pop back to cropping.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_content, publishFragment, "PUBISH")
            .addToBackStack(null)
            .commit()
    }

    override fun finishWithResult() {
        // This reads publishFragment.ui, so it needs the publish screen to have been shown first.
        // The file path is rebuilt the same way as in onCreate.
        setResult(RESULT_OK,
                  Intent().putExtra("extra_TITLE", publishFragment.ui.edtTitle.text?.toString())
                      .putExtra("extra_DESC", publishFragment.ui.edtDesc.text?.toString())
                      .putExtra("extra_FILE_PATH", File(getContext().externalCacheDir?.absolutePath
                                                          ?: getContext().cacheDir.absolutePath, "painting.jpg").absolutePath)
        )
        finish()
    }
}
