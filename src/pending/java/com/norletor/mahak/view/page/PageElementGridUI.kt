/*
 * Builds a grid element: a RecyclerView with config.eColumnCount columns and no nested scrolling,
 * attached to the parent at full width with wrapped height.
 */
package com.norletor.mahak.view.page

import a7.PageElementCallback
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.PageConfig
import nc.isLargeScreen
import layouts.ContentView
import hierarchy.ViewHierarchy

/**
 * A null context or config throws NullPointerException before the base class is constructed.
 */
class PageElementGridUI(context:Context?, config: PageConfig?, callback: PageElementCallback):PageElementUI(context!!,config!!,callback) {
    override fun buildHeader(parent: ContentView) {
        val context=ViewHierarchy.wrapContext(ViewHierarchy.contextOf(parent),0)
        val list= RecyclerView(context, null).apply {
            layoutManager=object : GridLayoutManager(context,config.eColumnCount){
                // This layout manager's t1 answers with context.isLargeScreen, so its result
                // follows the screen size of the wrapped context.
                override fun t1(): Boolean {
                    return context.isLargeScreen
                }
            }
            itemAnimator = DefaultItemAnimator()
            setPreserveFocusAfterLayout(false)
            isNestedScrollingEnabled=false
            config.setElementLayoutPadding(this)
            // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter the
            // list's own size.
            setHasFixedSize(true)
            adapter=itemAdapter
        }
        ViewHierarchy.attach(parent,list)
        // The layout params are set after the list is attached and replace any params it had
        // before.
        list.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

}
