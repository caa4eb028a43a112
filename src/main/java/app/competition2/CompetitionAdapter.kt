/*
 * Builds list rows for Competition items. Each new row is an ItemCompetitionUI that receives the
 * shared callback. Binding hands the item, which may be null, to that row's bind method.
 */
package app.competition2

import adapter.ItemViewHolderAdapter as BaseListAdapter

import android.content.Context

import com.norletor.mahak.module.competition.model.Competition
import com.norletor.mahak.module.competition.ui.view.competitions.ItemCompetitionUI

class CompetitionAdapter(
    private val callback: (Competition) -> Unit,
) : BaseListAdapter<Competition>(CompetitionDiffCallback()) {

    /**
     * Row ids come directly from Competition.id.
     */
    override fun getItemId(item: Competition): Long = item.id

    override fun createViewHolder(context: Context, viewType: Int): BaseListAdapter.ItemViewHolder {
        val view = ItemCompetitionUI(context,callback)
        return BaseListAdapter.ItemViewHolder(view)
    }

    override fun bindViewHolder(holder: BaseListAdapter.ItemViewHolder, item: Competition?, position: Int) {
        // A holder whose view is not an ItemCompetitionUI is left unbound.
        when (holder.containerView) {
            is ItemCompetitionUI -> (holder.containerView as ItemCompetitionUI).bind(item)
        }

    }

}
