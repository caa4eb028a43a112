/*
 * Builds a RecyclerView of tags arranged by SafeFlexboxLayoutManager, with the element padding
 * from config and items from getItemAdapter().
 */
package com.norletor.mahak.view.page

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.view.general.SafeFlexboxLayoutManager
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import pageui.PageElementCallback

class PageElementTagUI(context: Context?, config: PageConfig?, callback: PageElementCallback) :
    PageElementUI(context!!, config!!, callback) {

    override fun buildHeader(parent: _LinearLayout) {
        parent.apply {
            val tagRecyclerView = ankoView({ RecyclerView(it) }, theme = 0) {
                // The padding is applied before the layout manager and adapter are set.
                config.setElementLayoutPadding(this)

                layoutManager = SafeFlexboxLayoutManager(context)

                adapter = getItemAdapter()
            }
            // The list takes full width and wrapped height, so its height follows its content.
            tagRecyclerView.lparams(matchParent, wrapContent) {}
        }
    }

}
