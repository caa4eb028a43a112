/*
 * Builds a rail element as a horizontal grid with two rows. RailSpanSizeLookup sets how many rows
 * each item spans, padding comes from the config, and clipToPadding is off.
 */
package com.norletor.mahak.view.page

import a7.PageElementCallback
import a7.RailSpanSizeLookup
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.PageConfig
import layouts.ContentView
import hierarchy.ViewHierarchy

/**
 * A null context or config throws NullPointerException before the base class is constructed.
 */
class PageElementRailBetweenUI(context: Context?,config: PageConfig?,callback: PageElementCallback):PageElementUI(context!!,config!!,callback){
    override fun buildHeader(parent: ContentView) {
        val wrappedContext=ViewHierarchy.wrapContext(ViewHierarchy.contextOf(parent),0)
        val list= RecyclerView(wrappedContext, null).apply {
            // Inside apply, context is the RecyclerView's own, which is wrappedContext. With
            // HORIZONTAL orientation the span count of 2 gives two rows.
            val manager= GridLayoutManager(context,2,RecyclerView.HORIZONTAL,false)
            manager.spanSizeLookup=RailSpanSizeLookup()
            layoutManager=manager
            itemAnimator = DefaultItemAnimator()
            setPreserveFocusAfterLayout(false)
            // Turning clipToPadding off lets items scroll through the padding instead of being cut
            // at it.
            clipToPadding=false
            config.setElementLayoutPadding(this)
            adapter=itemAdapter
        }
        ViewHierarchy.attach(parent,list)
        list.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
