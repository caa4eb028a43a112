/*
 * Builds one RoundedFrameLayout as the root view, sized from
 * PageUiHelpers.getDesiredContentPageItemSize. It is styled with the config's media radius, stroke
 * color and background, which falls back to R.color.background4. When eViewType is 1 and
 * eSlideAnimType is 2 only top and bottom margins apply; otherwise the config sets all of them.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.internals.AnkoInternals
import pageui.PageUiHelpers
import viewext.ViewColors
import widget.RoundedFrameLayout

internal class PageItemTemplateFrameUI(context: Context, config: PageConfig) :
    PageItemTemplateUI(context) {

    override fun getRootView(): View {
        return frame
    }

    @JvmField
    val frame: RoundedFrameLayout
    init {
        var sizeDetails = PageUiHelpers.getDesiredContentPageItemSize(context, config, false)

        frame = RoundedFrameLayout(context).apply {
            // Being clickable and focusable lets the frame take touches and focus.
            isClickable = true
            isFocusable = true

            setRadiuses(config.getItemMediaRadius(context).toFloatArray8())

            setBorderColor(config.itemStrokeColorInt)

            setFrameBackgroundColor(
                config.getItemBackgroundColor(
                    ViewColors.getColor(this, R.color.background4)
                )
            )
        }

        // Registers the frame as the root of a fresh Anko context, in the same way as the
        // horizontal item.
        AnkoInternals.addView(AnkoContextImpl(context, context, false), frame)

        val params = ViewGroup.MarginLayoutParams(
            sizeDetails.itemSize.width,
            sizeDetails.itemSize.height
        )
        if (config.eViewType == 1 && config.eSlideAnimType == 2) {
            val margin = config.getItemMargins(context)
            params.topMargin = margin.top
            params.bottomMargin = margin.bottom
        } else config.setItemMargin(context, params)
        frame.layoutParams = params
    }

}
