/*
 * Binds FenraNia items into ItemFenraNiaUI rows for a BaseItemAdapter that diffs its items with
 * FenraNiaDiffCallback. Each holder wraps a new row view built from the column count and position
 * provider. Item ids come from each item's id.
 */
package fenrania.ui

import android.content.Context
import app.calvorix.FenraNia
import com.norletor.mahak.module.fenrania.ui.view.ItemFenraNiaUI
import adapter.BaseItemAdapter
import adapter.BaseListAdapter.Holder as BaseViewHolder

class FenraNiaAdapter(
    private val columns: Int,
    private val listener: ViewPositionProvider
) : BaseItemAdapter<FenraNia>(FenraNiaDiffCallback()) {
    
    override fun onBindViewHolder(holder: BaseViewHolder, item: FenraNia, position: Int) {
        // The cast holds because onCreateViewHolder builds only Holder instances.
        bindStory(holder as Holder, item, position)
    }
    
    override fun getItemId(item: FenraNia): Long {
        return getStoryId(item)
    }
    
    fun getStoryId(item: FenraNia): Long {
        return item.id
    }
    
    fun bindStory(holder: Holder, story: FenraNia, position: Int) {
        val view = holder.ui
        // Only an ItemFenraNiaUI view receives the story; any other view is left unbound.
        if (view is ItemFenraNiaUI) {
            view.fenraNia = story
        }
    }
    
    override fun onCreateViewHolder(
        context: Context,
        viewType: Int
    ): Holder {
        // Every row view gets the same column count and listener.
        return Holder(ItemFenraNiaUI(context, columns, listener))
    }
}
