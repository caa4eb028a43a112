/*
 * Builds the video header: a rounded frame with a 16:9 height, sized from the screen width, that
 * holds a thumbnail image under an inflated player view. All sizes are computed once in init from
 * the display metrics.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import widget.RoundedFrameLayout as RoundedCardView

class ItemContentHeaderMediaVideo(context: Context) : ItemContentHeaderMedia(context) {

    private val rootView: View
    private lateinit var thumbnailView: ImageView

    init {

        val padding = context.dip(16)
        val metrics = context.resources.displayMetrics
        // The 16dp padding is removed from both sides of the screen width. For example, at 1080px
        // and density 3 the padding is 48px, which gives 1080 − 96 = 984px.
        val availableW = metrics.widthPixels - padding * 2
        // Height for 16:9, truncated. Continuing the example, 984 × 9 / 16 = 553.5, which becomes
        // 553px.
        val videoH = (availableW * 9f / 16f).toInt()


        rootView =
            context.frameLayout {
                ankoView({ RoundedCardView(it) }, theme = 0) {
                    radius = dip(10f).toFloat()

                    // The thumbnail is added first, so it is drawn beneath the player view that is
                    // added after it in the same frame.
                    thumbnailView = imageView {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(matchParent, matchParent)

                    playerView = (
                        include<PlayerView>(com.norletor.mahak.component.player.R.layout.player_view) {
                            showController()
                            // Zoom mode fills the fixed 16:9 frame, cropping the video rather than
                            // showing bars.
                            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                        }
                    )
                }.lparams(matchParent, videoH) {
                    gravity = Gravity.CENTER
                    // The same padding that was subtracted from the width becomes the margin, so
                    // the frame fits exactly within the screen.
                    margin = padding
                }
            }.apply {
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
            }
    }

    override fun getView(): View = rootView
}
