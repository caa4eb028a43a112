/*
 * Builds the add tile shown among page items: a rounded frame sized like a normal item, with a
 * centred add icon, which reports its own click to the callback.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.Space
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import pageadapter.PageElementCallback
import sizes.ItemSizes

class PageItemAddUI constructor(context: Context,
                                config: PageConfig,
                                callback: PageElementCallback
): PageItemDataUI(context) {

    override fun getView() = container

    val container = run {
        // Despite its name, this value is the corner radius: the media radius when one is
        // configured, otherwise the item radius.
        val size = if (config.iMediaRadius != null)
            config.getItemMediaRadius(context)
        else
            config.getItemRadius(context)

        val size1 = ItemSizes.computeSize(context, config,false)

        context.roundedFrameLayout(
        ) {
            backgroundColor = R.color.background4.resolveColor()
            strokeColor = config.getItemStrokeColorInt()
            strokeSize = config.iStrokeSize
            radius = size
            onClick {
               callback.onItemClick(this@PageItemAddUI)
            }

            (space().childOf() as Space).layoutParams(width = size1.picSize.width,
                height = size1.picSize.height)
            // An empty space sized like an item picture sits beneath this icon, giving the frame
            // the same inner footprint as a real item's media, with the icon centred over it.
            imageView(R.drawable.ic_vector_add) {
                supportImageTintList = ColorStateList.valueOf(context.color(R.color.btn_action7_normal))
            }.layoutParams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            attach(context)
        }
            .layoutParams(width = size1.itemSize.width, height = size1.itemSize.height) {
                // View type 1 with slide animation 2 gets only top and bottom margins from config;
                // every other combination gets all margins set by setItemMargin.
                if (config.eViewType == 1
                    && config.eSlideAnimType == 2) {
                    val margin = config.getItemMargins(context)
                    topMargin = margin.top
                    bottomMargin = margin.bottom
                } else {
                    config.setItemMargin(context, this)
                }
            }
    }
}
