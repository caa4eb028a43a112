/*
 * Builds the page view for audio items in code. The layers are a dimmed cover image filling the
 * frame, a black-to-transparent gradient along the bottom, and a full-size PlayerView inflated
 * from a layout resource on top. The cover reloads through Coil whenever the inherited picState
 * changes. The PlayerView is stored in playerView so that bindPlayer can attach or detach a
 * player.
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
import androidx.media3.ui.PlayerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import app.ids.StringIds
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view

@SuppressLint("UnsafeOptInUsageError")
class ItemGalleryAudioChildUI(context: Context) : ItemContentGalleryUI(context) {
    private val rootView: View
    override fun getView(): View {
        return rootView
    }

    init {
        val binding = context.frameLayout {
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Each picState update enqueues a fresh load into this image view.
                picState.bind { _, it ->
                    loadCover(this, it)
                }
                alpha = BING_OPACITY
            }.lparams(matchParent, matchParent)

            // Fades from black at the bottom edge to transparent at its top, 185 dp tall and drawn
            // at half opacity over the cover.
            view {
                background =
                    GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(Color.BLACK, Color.TRANSPARENT)
                    )
                alpha = GALLERY_OPACITY
            }.lparams(matchParent, dip(BS_TXT_SIZE)) {
                gravity = Gravity.BOTTOM
            }

            // The controller appears at once and hides after controllerTimeoutMs, 5000 ms, without
            // interaction.
            playerView = include<PlayerView>(StringIds.playerLayout) {
                setControllerShowTimeoutMs(controllerTimeoutMs)
                showController()
            }.lparams(matchParent, matchParent)
        }

        rootView =
            binding.apply {
                // Makes the page fill whatever parent it is placed in.
                layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    matchParent
                )
            }
    }

    /**
     * Uses the app-wide Coil loader, and the request targets the view so the loaded image is set
     * on it.
     */
    private fun loadCover(imageView: ImageView, url: String?) {
        SingletonImageLoader.get(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .build()
        )
    }

    companion object{
        private const val GALLERY_OPACITY = 0.5F
        private const val BING_OPACITY = 0.6F
        private const val BS_TXT_SIZE = 185
    }
}
