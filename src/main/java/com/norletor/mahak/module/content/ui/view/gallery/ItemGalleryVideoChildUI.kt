/*
 * Builds a full-screen video item as three frame-layout layers: a faint cover picture at 0.2
 * alpha, a 185 dp black-to-transparent gradient along the bottom at half alpha, and a PlayerView
 * filling the frame. The cover comes from the inherited picState, and the player view is stored in
 * the inherited playerView; bindPlayer is not overridden, so the base class version applies.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.load
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import player.R as PlayerR

/**
 * Suppresses the lint error Media3 raises for APIs marked as unstable that require opt-in.
 */
@SuppressLint("UnsafeOptInUsageError")
class ItemGalleryVideoChildUI(_context: Context): ItemContentGalleryUI(_context) {

    private val _rootView: View

    override fun getView(): View = _rootView

    init {
        val root = _context.frameLayout {
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP

                picState.observe { old, new ->
                    load(new)
                }

                alpha = 0.2f
            }.lparams(matchParent, matchParent)

            // Gradient runs from black at the bottom to transparent at the top, darkening only the
            // lower strip.
            view {
                background = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(Color.BLACK, Color.TRANSPARENT)
                )
                alpha = 0.5f
            }.lparams(matchParent, context.dip(185)) {
                gravity = Gravity.BOTTOM
            }

            include<PlayerView>(PlayerR.layout.reels) {
                // Width fills the frame and height follows the video's aspect ratio.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                controllerShowTimeoutMs = controllerTimeoutMs
                showController()
            }.lparams(matchParent, matchParent).also {
                // Stored in the inherited playerView for the base class to use.
                playerView = it
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

        _rootView = root
    }

}
