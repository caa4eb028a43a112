/*
 * Builds a page element's divider as one full-width view attached to the parent, choosing by
 * config.eDividerType between a coloured container and a tinted drawable image. Both paths take
 * their padding from config and their colour from the element foreground colour at colorIndex.
 */
package com.norletor.mahak.view.page

import a7.PageElementCallback
import an.toPx
import android.content.Context
import android.content.res.ColorStateList
import android.widget.LinearLayout
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import layouts.ContainerView
import layouts.ContentView
import hierarchy.ViewHierarchy
import layout.ViewStyler

/**
 * Context and config are asserted non-null here, so a null for either throws before any view is
 * built.
 */
class PageElementDividerUI(context: Context?,config: PageConfig?,callback: PageElementCallback): PageElementUI(context!!, config!!, callback) {
    override fun buildHeader(parent: ContentView) {
        // Type 3 draws a padded container filled with the foreground colour instead of the
        // drawable divider.
        if(config.eDividerType==3){
            val spaceView= c_2.b(parent, 0, ::ContainerView)
            config.setElementLayoutPadding(spaceView)
            ViewStyler.applyColor(spaceView, config.getElementForegroundColor(colorIndex))
            ViewHierarchy.attach(parent,spaceView)
            // The height wraps content, unlike the drawable divider's fixed height.
            spaceView.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }else{
        val context = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(parent), 0)
        val divider= AppCompatImageView(context,null,0)
        // Every other divider type currently shares the same tinted drawable.
        when(config.eDividerType){
            else->{

                ViewStyler.setBackground(divider, R.drawable.bg_divider)
                // The tint recolours the drawable with the same foreground colour that the
                // container path uses.
                divider.supportBackgroundTintList=ColorStateList.valueOf(config.getElementForegroundColor(colorIndex))
            }
        }
        config.setElementLayoutPadding(divider)
        ViewHierarchy.attach(parent,divider)
        // The divider height is fixed at toPx(5), whatever its content.
        divider.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divider.context.run {
                toPx(5)
            })
        }
    }

}
