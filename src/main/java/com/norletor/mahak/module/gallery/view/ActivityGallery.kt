/*
 * Opens a screen showing one image, passing its path and shared-element transition name in Intent
 * extras. When called from an Activity, start builds a scene transition so the given view animates
 * into the new screen. onCreate reads both extras back and hands them to GalleryUI.
 */
package com.norletor.mahak.module.gallery.view

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.ui.BaseThemedActivity

class ActivityGallery : BaseThemedActivity() {
    companion object {
        fun start(context: Context, imagePath: String, sharedView: View) {
            val intent = Intent(context, ActivityGallery::class.java)
                .putExtra("extra_IMAGE_PATH", imagePath)
                .putExtra("extra_TRANSITION_NAME", sharedView.transitionName)

            // Any context that is not an Activity yields null options, so the screen then starts
            // without the shared-element animation.
            val options = (context as? Activity)?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    sharedView,
                    sharedView.transitionName
                )
            }

            ContextCompat.startActivity(context, intent, options?.toBundle())
        }
    }

    private lateinit var ui: GalleryUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBarBackground(false)
        val imagePath = intent.getStringExtra("extra_IMAGE_PATH")
        val transitionName = intent.getStringExtra("extra_TRANSITION_NAME")

        // A missing path becomes an empty string. The transition name is set before
        // setContentView, matching the name start used.
        ui = GalleryUI(this, imagePath ?: "")
        ui.imgPic.transitionName = transitionName
        setContentView(ui.rootView)
    }

    override fun finishWithTransition() {
        ui.toggleZoom()
    }
}
