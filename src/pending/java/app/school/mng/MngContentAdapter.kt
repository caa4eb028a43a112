package app.school.mng

import android.content.Context
import app.config.AttrIds
import app.content.model.GuideContent
import app.feed.diff.GuideDiffCallback
import com.norletor.mahak.module.school.ui.view.mng.content.ItemMngContentUI
import recycler.BaseHolder
import recycler.PagingListAdapter

class MngContentAdapter(private val callback: ItemSelectionListener) :
    PagingListAdapter<GuideContent>(GuideDiffCallback()) {

    override fun onBind(holder: BaseHolder, item: GuideContent, position: Int) = bindContent(
        holder as PagingListAdapter.Holder,
        item,
        position
    )

    override fun onCreateHolder(context: Context, viewType: Int): PagingListAdapter.Holder =
        PagingListAdapter.Holder(ItemMngContentUI(context, callback))

    /**
     * The stable id is the content id, so two items sharing an id also share a stable id.
     */
    override fun getStableId(o: GuideContent): Long = itemIdOf(o)

    override fun getItemAnimation(): Int = AttrIds.itemAnim

    fun itemIdOf(item: GuideContent): Long  = item.id

    /**
     * Binds only when the holder's UI is an ItemMngContentUI; any other holder is left untouched
     * and Unit is returned.
     */
    fun bindContent(holder: PagingListAdapter.Holder, content: GuideContent, position: Int) =
        if (holder.getUi() is ItemMngContentUI) (holder.getUi() as ItemMngContentUI).let {
            it.setPosition(position)
            it.setContent(content)
        } else Unit
}
