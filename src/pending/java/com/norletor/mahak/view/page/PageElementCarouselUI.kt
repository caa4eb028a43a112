/*
 * Builds a carousel element: an infinite CarouselRecyclerView whose fixed height is the calculated
 * item height plus the element's vertical padding.
 */
package com.norletor.mahak.view.page

import a7.PageElementCallback
import android.content.Context
import android.widget.LinearLayout
import ce.PageSizeCalculator
import com.norletor.mahak.model.PageConfig
import layouts.ContentView
import hierarchy.ViewHierarchy
import pf.CarouselRecyclerView

/**
 * A null context or config throws NullPointerException before the base class is constructed.
 */
class PageElementCarouselUI(context:Context?,config: PageConfig?,callback: PageElementCallback):PageElementUI(context!!,config!!,callback){
    override fun buildHeader(parent: ContentView) {
        val size = PageSizeCalculator.calculateItemSize(position, config,false)
        val padding=config.getElementPaddings(position)
        // For example, an item height of 200 with vertical padding of 24 gives a list height of
        // 224.
        val height=size.itemSize.height+padding.vertical()
        val context=ViewHierarchy.wrapContext(ViewHierarchy.contextOf(parent),0)
         val list=CarouselRecyclerView(context)
        list.setInfinite(true)
        list.setPreserveFocusAfterLayout(false)
        list.setNestedScrollingEnabled(false)
        // With clipToPadding off, items can draw into the padding area while they scroll.
        list.clipToPadding=false
        padding.setViwePadding(list)
        list.adapter=itemAdapter
        list.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        ViewHierarchy.attach(parent,list)
    }
}
