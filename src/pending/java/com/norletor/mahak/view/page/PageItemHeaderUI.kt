/*
 * Builds a header item: a rounded frame whose background, border and corner radii come from
 * PageConfig, holding one center-cropped image loaded from eHeaderItemPic at picture width and
 * full height. Unlike the frame item, it registers no observers and no click handler.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import callbacks.PageElementCallback
import coil.load
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageItemSize
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import widget.RoundedFrameLayout

class PageItemHeaderUI(
    context: Context,
    config: PageConfig,
    callback: PageElementCallback,
    size: PageItemSize
) : PageItemDataUI(context, 0) {
    override val itemView: View

    init {
        this.itemView = context.ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            // The media radius is used only when iMediaRadius is set; otherwise the general item
            // radius applies.
            val radius = if (config.iMediaRadius != null) config.getItemMediaRadius(context) else config.getItemRadius(context)

            setFrameBackgroundColor(config.getItemBackgroundColor())

            setBorderColor(config.itemStrokeColorInt)

            setBorderSize(config.iStrokeSize)

            setRadiuses(radius.toFloatArray8())

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                scaleType = ImageView.ScaleType.CENTER_CROP

                val pic = config.eHeaderItemPic

                this.load(pic)
            }.lparams(size.picSize.width, matchParent)
        }.apply {
            // The same margin rule as the non-doubled frame item: with view type 1 and slide
            // animation 2, only the top and bottom margins are applied.
            layoutParams = ViewGroup.MarginLayoutParams(size.itemSize.width, size.itemSize.height).also {
                // Only vertical margins for this slide animation
                if (config.eViewType == 1 && config.eSlideAnimType == 2) {
                    val margins = config.getItemMargins(context)
                    it.topMargin = margins.top
                    it.bottomMargin = margins.bottom
                } else {
                    config.setItemMargin(context, it)
                }
            }
        }
    }
}
