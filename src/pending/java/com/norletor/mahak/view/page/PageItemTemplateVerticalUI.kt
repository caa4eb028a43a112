/*
 * Builds a placeholder item view for a page: a rounded, bordered frame holding a vertical column
 * with a colored media block above one gray bar in place of a text line. Colors, border, radii,
 * padding and margins come from PageConfig, and sizes come from ViewUtils.computeItemSize.
 * Everything is built in init, which stores the frame last for rootView.
 */
package com.norletor.mahak.view.page

import dimens.DpConverter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ViewUtils
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import builders.UriStringBuilder
import dj.ListEquality
import widget.RoundedFrameLayout
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import hierarchy.ViewHierarchy

internal class PageItemTemplateVerticalUI(context: Context, config: PageConfig) :
    PageItemTemplateUI(context) {
    private val itemFrame: RoundedFrameLayout

    override fun rootView(): View {
        return itemFrame
    }

    init {
        // Eight-dp pixel value, used as the gap between the media block and the bar.
        val sizeUtils = DpConverter.dpToPx(context, 8)
        val mediaRadius = config.getItemMediaRadius(context)
        // picSize sizes the media block; itemSize sizes both the column and the frame's layout
        // params.
        val size = ViewUtils.computeItemSize(context, config, false)
        val frame = RoundedFrameLayout(ViewHierarchy.wrapContext(context, 0)).apply {

            frameBackgroundColor = config.getItemBackgroundColor()
            borderColor = config.itemStrokeColorInt
            borderSize = config.iStrokeSize
            radiuses = config.getItemRadius(context).toFloatArray8()
        }
        val content = LinearLayoutFactories.vertical(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0)
        ) as ContentView
        config.setItemPadding(content)

        // Media placeholder above a rounded text-line placeholder
        val media = RoundedFrameLayout(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(content), 0)).apply {
            radiuses = mediaRadius.toFloatArray8()
            frameBackgroundColor = ListEquality.colorOf(this, R.color.background4)
            borderSize = 0F
        }
        ViewHierarchy.addChild(content, media)
        media.layoutParams = LinearLayout.LayoutParams(size.picSize.width, size.picSize.height).apply {
            // The media block's alignment in the column follows config.iMediaPosition.
            gravity = PageConfig.Position.toGravity(config.iMediaPosition)
        }

        val line = UriStringBuilder.createChild(content, 0, ViewFactories.view)
        line.background = ViewUtils.roundDrawable(line) {
            cornerRadius = DpConverter.dpToPxFloat(line.context, 8F)
            backgroundColor = R.color.background4
        }
        ViewHierarchy.addChild(content, line)
        // The bar fills the width less a 48 dp end gap and is 10 dp tall; its 8 dp radius exceeds
        // half that height, so the ends are fully round.
        line.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DpConverter.dpToPx(content.context, 10)
        ).apply {
            topMargin = sizeUtils
            marginEnd = DpConverter.dpToPx(content.context, 48)
        }

        ViewHierarchy.addChild(frame, content)
        RoundedFrameLayout.applyLayoutSize(content, size.itemSize.width, size.itemSize.height)
        ViewHierarchy.prepareRoot(context, frame)

        val params = ViewGroup.MarginLayoutParams(
            size.itemSize.width,
            size.itemSize.height
        )
        // Only in this config combination are just the top and bottom margins copied, leaving
        // start and end at zero; otherwise setItemMargin fills params.
        if (config.eViewType == 1 && config.eSlideAnimType == 2) {
            val margin = config.getItemMargins(context)
            params.topMargin = margin.top
            params.bottomMargin = margin.bottom
        } else {
            config.setItemMargin(context, params)
        }
        frame.layoutParams = params
        itemFrame = frame
    }


}
