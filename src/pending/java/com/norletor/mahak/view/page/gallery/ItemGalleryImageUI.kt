/*
 * Shows an image item in a zoomable view that fills the page.
 */
package com.norletor.mahak.view.page.gallery

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import coil.load
import com.norletor.mahak.model.Content
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import zoom.ZoomImageView

class ItemGalleryImageUI(context: Context) : ItemContentGalleryUI(context) {
    override val root: FrameLayout = context.frameLayout {
        imgPic = ankoView({ ZoomImageView(it) }, theme = 0) {
            setZoomEnabled(true)
            // MATRIX makes the drawable follow the view's image matrix rather than a fixed fit.
            scaleType = ImageView.ScaleType.MATRIX
        }.lparams(matchParent, matchParent)
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    lateinit var imgPic: ZoomImageView

    /**
     * Overrides bind without calling super, so imageLoader is never set here and the picture loads
     * into imgPic directly.
     */
    override fun bind(item: Content?) {
        imgPic.load(item?.pic)
    }
}
