/*
 * Shows an audio item as a cropped cover image that fills the page, with a 110 dp player bar
 * docked at the bottom over it.
 */
package com.norletor.mahak.view.page.gallery

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import coil.load
import com.norletor.mahak.R
import com.google.android.exoplayer2.ui.StyledPlayerView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent

class ItemGalleryAudioUI(context: Context) : ItemContentGalleryUI(context) {
    override val root: FrameLayout = context.frameLayout {
        imageView {

            scaleType = ImageView.ScaleType.CENTER_CROP

            // Coil reloads the cover each time bind pushes a new pic into imageLoader, so the
            // image follows the bound item.
            imageLoader.observe { _, url ->
                load(url)
            }
        }.lparams(matchParent, matchParent)

        // playerView is filled from this inflated layout during root's construction.
        playerView = include<StyledPlayerView>(R.layout.player_audio_styled_lite_item) {
            g()
        }.lparams(matchParent, dip(110)) {
            gravity = Gravity.BOTTOM
        }
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }
}
