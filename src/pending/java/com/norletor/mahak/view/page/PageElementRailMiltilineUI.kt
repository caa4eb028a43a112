/*
 * Builds a horizontal rail with several rows: a grid with config.eRowCount rows, span sizes from
 * MultilineSpanSizeLookup built on this element, and a SlideSnapHelper only when eSlideAnimType
 * equals 4.
 */
package com.norletor.mahak.view.page

import a7.MultilineSpanSizeLookup
import a7.PageElementCallback
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.PageConfig
import e6.SlideSnapHelper
import layouts.ContentView
import hierarchy.ViewHierarchy

/**
 * A null context or config throws NullPointerException before the base class is constructed.
 */
class PageElementRailMiltilineUI(context: Context?,config: PageConfig?,callback: PageElementCallback):PageElementUI(context!!,config!!,callback){
    override fun buildHeader(parent: ContentView) {
        val wrappedContext=ViewHierarchy.wrapContext(ViewHierarchy.contextOf(parent),0)
        val list= RecyclerView(wrappedContext, null).apply {
            // Here context resolves to the RecyclerView's, that is wrappedContext. eRowCount sets
            // the number of rows because the orientation is horizontal.
            val manager= GridLayoutManager(context,config.eRowCount,RecyclerView.HORIZONTAL,false)
            // The lookup receives this element, so it can size spans from this element's data.
            manager.spanSizeLookup= MultilineSpanSizeLookup(this@PageElementRailMiltilineUI)
            layoutManager=manager
            itemAnimator = DefaultItemAnimator()
            setPreserveFocusAfterLayout(false)
            clipToPadding=false
            config.setElementLayoutPadding(this)
            // Any other slide type attaches no snap helper here.
            if(config.eSlideAnimType==4){
                SlideSnapHelper().attachToRecyclerView(this)
            }
            adapter=itemAdapter
        }
        ViewHierarchy.attach(parent,list)
        // The layout params are set after the list is attached and give it full width with wrapped
        // height.
        list.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
