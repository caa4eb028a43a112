/*
 * Builds a placeholder item view for a page: a rounded, bordered frame holding a row with a
 * colored media block at its start and a column of two gray bars in place of text lines.
 * Background, border, corner radii, padding and margins come from PageConfig, and all sizes come
 * from one ViewUtils.computeItemSize result. Everything is built in init, which stores the frame
 * last so rootView can return it.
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
import com.norletor.mahak.view.content.ContentDimens
import builders.UriStringBuilder
import dj.ListEquality
import widget.RoundedFrameLayout
import no.ContentFactories
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import hierarchy.ViewHierarchy

internal class PageItemTemplateHorizontalUI(context: Context, config: PageConfig) :
    PageItemTemplateUI(context) {
    /**
     * Outermost view of the item, assigned once as the final step of init.
     */
    private val itemFrame: RoundedFrameLayout

    override fun rootView(): View {
        return itemFrame
    }

    init {
        // Eight-dp pixel value, reused as the media block's end gap and the second bar's height.
        val sizeUtils = DpConverter.dpToPx(context, 8)
        val mediaRadius = config.getItemMediaRadius(context)
        // picSize sizes the media block; itemSize sizes both the row and the frame's own layout
        // params.
        val size = ViewUtils.computeItemSize(context, config, false)
        val frame = RoundedFrameLayout(ViewHierarchy.wrapContext(context, 0)).apply {
            frameBackgroundColor = config.getItemBackgroundColor()
            borderSize = config.iStrokeSize
            borderColor = config.itemStrokeColorInt
            radiuses = config.getItemRadius(context).toFloatArray8()
        }
        val row = ContentFactories.horizontal(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0)
        ) as ContentView
        config.setItemPadding(row)

        // Media placeholder beside two rounded text-line placeholders
        val media = RoundedFrameLayout(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), 0)).apply {
            radiuses = mediaRadius.toFloatArray8()
            borderSize = 0F
            frameBackgroundColor = ListEquality.colorOf(this, R.color.background4)
        }
        ViewHierarchy.addChild(row, media)
        media.layoutParams = LinearLayout.LayoutParams(size.picSize.width, size.picSize.height).apply {
            // The media block's alignment in the row follows config.iMediaPosition, converted to a
            // gravity value.
            gravity = PageConfig.Position.toGravity(config.iMediaPosition)
            marginEnd = sizeUtils
        }

        val column = ContentDimens.inflateChild(row, 0, LinearLayoutFactories.vertical) as ContentView
        val viewFactory = ViewFactories.view
        val firstLine = UriStringBuilder.createChild(column, 0, viewFactory)
        firstLine.background = ViewUtils.roundDrawable(firstLine) {
            cornerRadius = DpConverter.dpToPxFloat(firstLine.context, 10F)
            backgroundColor = R.color.background4
        }
        ViewHierarchy.addChild(column, firstLine)
        // First bar is full width less a 32 dp end gap and 10 dp tall; its 10 dp radius exceeds
        // half that height, so the ends are fully round.
        firstLine.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DpConverter.dpToPx(column.context, 10)
        ).apply {
            marginEnd = DpConverter.dpToPx(column.context, 32)
        }

        val secondLine = viewFactory(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), 0))
        secondLine.background = ViewUtils.roundDrawable(secondLine) {
            cornerRadius = DpConverter.dpToPxFloat(secondLine.context, 8F)
            backgroundColor = R.color.background4
        }
        ViewHierarchy.addChild(column, secondLine)
        // Second bar is thinner (8 dp) and stops 48 dp short of the end, so it reads as a shorter
        // last line.
        secondLine.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            sizeUtils
        ).apply {
            marginEnd = DpConverter.dpToPx(column.context, 48)
        }

        ViewHierarchy.addChild(row, column)
        // The column fills the width left beside the media and is as tall as its two bars.
        ContentView.applyLayoutSize(
            column,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ViewHierarchy.addChild(frame, row)
        RoundedFrameLayout.applyLayoutSize(row, size.itemSize.width, size.itemSize.height)
        ViewHierarchy.prepareRoot(context, frame)

        val params = ViewGroup.MarginLayoutParams(
            size.itemSize.width,
            size.itemSize.height
        )
        // For this one config combination, only the top and bottom margins are copied from
        // getItemMargins, so start and end stay zero; otherwise setItemMargin fills params.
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
