/*
 * Shows a single image in an activity that uses the gallery theme. GalleryLauncher puts the image
 * path and the shared view's transition name into the Intent, and adds a scene-transition
 * animation when the caller is an Activity. onCreate reads both extras back, builds a GalleryUI
 * and gives its image view the same transition name, so the shared element can animate between the
 * two screens.
 */
package com.norletor.mahak.view.other.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.norletor.mahak.R

import app.base.BaseActivity

class ActivityGallery : BaseActivity() {


    object GalleryLauncher {

        fun launch(context: Context, sharedView: View, imagePath: String) {
            val intent = Intent(context, ActivityGallery::class.java)
                .putExtra(EXTRA_IMAGE_PATH, imagePath)
                .putExtra(EXTRA_TRANSITION_NAME, sharedView.transitionName)

            // For a non-Activity context the cast gives null, options stays null and the activity
            // starts with no transition bundle.
            val activity = context as? Activity

            val options = activity?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    sharedView,
                    sharedView.transitionName
                )
            }
            ContextCompat.startActivity(context, intent, options?.toBundle())
        }

    }


    companion object {
        const val EXTRA_IMAGE_PATH = "extra_IMAGE_PATH"
        const val EXTRA_TRANSITION_NAME = "extra_TRANSITION_NAME"
        const val DEFAULT_MODE = 0
    }

    /**
     * The mode argument is ignored, so every mode gets the gallery theme.
     */
    override fun themeFor(mode: Int) = R.style.AppTheme_Gallery

    lateinit var ui: GalleryUI

    /**
     * Back handling is delegated to GalleryUI, and its onBack result is returned as this handler's
     * result.
     */
    override fun handleBack() = ui.onBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucent(false)
        // A missing path extra becomes an empty string that is passed to GalleryUI.
        ui = GalleryUI(this, intent.getStringExtra(EXTRA_IMAGE_PATH) ?: "")
        ui.imageView.transitionName = intent.getStringExtra(EXTRA_TRANSITION_NAME)
        setContentView(ui.rootLayout)

    }
}
