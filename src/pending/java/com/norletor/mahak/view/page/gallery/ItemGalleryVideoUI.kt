/*
 * Builds one full-size gallery item view in code with Anko: a center-cropped image fills a frame
 * layout, and a styled player view is inflated on top of it. The image is not set when the view is
 * built. It arrives through a listener registered on the inherited imageLoader, which loads the
 * original picture with Coil's app-wide loader.
 */
package com.norletor.mahak.view.page.gallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent

class ItemGalleryVideoUI(context: Context) : ItemContentGalleryUI(context){

    override val rootView: View
    override fun bind(item: Content) {


    }

    init {
        // A frame layout stacks its children in the order they are added, so the player view,
        // added second, is drawn above the image.
        rootView = context.frameLayout{

            imageView{
                scaleType = ImageView.ScaleType.CENTER_CROP

                imageLoader.addListener(ImageLoadCallback(this))

            }.lparams(width = matchParent, height = matchParent)

            playerView = include<StyledPlayerView>(R.layout.player_video_styled_lite) {
                g()

                // Fixed-width mode keeps the player's width and sets its height from the video's
                // aspect ratio.
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
            }

        }.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }


    /**
     * Each call builds a Coil request for originalPic that targets the held image view and
     * enqueues it. Loading runs asynchronously, and the view is filled only when the request
     * completes.
     */
    class ImageLoadCallback(private val imageView: ImageView): (mediumPic: String?, originalPic: String?)->Unit{
        override fun invoke(mediumPic: String?, originalPic: String?) {

            val loader = Coil.imageLoader(imageView.context)

            val request = ImageRequest.Builder(imageView.context)
                .data(originalPic)
                .target(imageView)
                .build()

            loader.enqueue(request)


        }
    }

}
