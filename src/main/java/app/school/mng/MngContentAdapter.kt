/*
 * List adapter for content items: each row gets its own item view wired to the selection callback,
 * row ids come from the content id, and binding pushes the row position and content into that
 * view.
 */
package app.school.mng

import android.content.Context
import app.config.AttrIds
import app.content.model2.Content as GuideContent
import app.feed.diff.GuideDiffCallback
import com.norletor.mahak.module.school.ui.view.mng.content.ItemMngContentUI
import adapter.BaseAdapter

class MngContentAdapter(private val callback: ItemSelectionListener) :
    BaseAdapter<GuideContent>(GuideDiffCallback()) {

    override fun bindItem(holder: ItemHolder, item: GuideContent?, position: Int) = bindContent(
        holder,
        item,
        position
    )

    override fun onCreateViewHolder(context: Context, viewType: Int): ItemHolder =
        ItemHolder(ItemMngContentUI(context, callback))

    override fun getItemId(o: GuideContent): Long = itemIdOf(o)

    fun getItemAnimation(): Int = AttrIds.itemAnim

    fun itemIdOf(item: GuideContent): Long  = item.id

    /**
     * Binds only when the holder's view is an ItemMngContentUI, as onCreateViewHolder makes it;
     * any other view is left untouched, and a null content is passed on to setContent as is.
     */
    fun bindContent(holder: ItemHolder, content: GuideContent?, position: Int) =
        if (holder.view is ItemMngContentUI) (holder.view as ItemMngContentUI).let {
            it.setPosition(position)
            it.setContent(content)
        } else Unit
}
