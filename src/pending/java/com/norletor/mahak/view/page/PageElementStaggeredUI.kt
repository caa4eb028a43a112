/*
 * Builds a RecyclerView with a StaggeredGridLayoutManager whose scroll direction and span count
 * come from the config. The list uses the element padding and takes its items from
 * getItemAdapter().
 */
package com.norletor.mahak.view.page

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norletor.mahak.model.PageConfig
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import pageui.PageElementCallback

class PageElementStaggeredUI(context: Context?, config: PageConfig?, callback: PageElementCallback) :
    PageElementUI(context!!, config!!, callback) {

    override fun buildHeader(parent: _LinearLayout) {
        parent.apply {
            val staggeredRecyclerView = ankoView({ RecyclerView(it) }, theme = 0) {
                val staggeredLayoutManager =
                    if (config.eOrientation == 2) {
                        StaggeredGridLayoutManager(
                            config.eRowCount, // number of rows
                            StaggeredGridLayoutManager.HORIZONTAL
                        )
                    } else {
                        StaggeredGridLayoutManager(
                            config.eColumnCount, // number of columns
                            StaggeredGridLayoutManager.VERTICAL
                        )
                    }
                layoutManager = staggeredLayoutManager
                itemAnimator = DefaultItemAnimator()
                // With this off, the RecyclerView does not try to put focus back on the item that
                // had it after a layout pass.
                preserveFocusAfterLayout = false
                isNestedScrollingEnabled = false
                config.setElementLayoutPadding(this)

                adapter = getItemAdapter()
            }
            staggeredRecyclerView.lparams(matchParent, wrapContent) {}
        }
    }

}
