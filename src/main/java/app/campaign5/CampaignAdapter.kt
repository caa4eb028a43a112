/*
 * Paging adapter for campaign rows in a management list. Every row is an ItemMngCampaignUI that
 * shares one ItemActionListener, and rows are matched by id while their contents are compared with
 * Campaign.isSame.
 */
package app.campaign5

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.campaign.model.Campaign
import com.norletor.mahak.module.school.ui.view.mng.campaign.ItemMngCampaignUI
import adapter.BaseAdapter

class CampaignAdapter(
    private val callback: ItemActionListener
) : BaseAdapter<Campaign>(diffCallback = DIFF_CALLBACK) {

    override fun getItemId(item: Campaign): Long = item.id
    override fun bindItem(holder: ItemHolder, item: Campaign?, position: Int) {
        // Every holder made below holds an ItemMngCampaignUI, so this check passes. The row also
        // gets its adapter position, and a null item is passed through as is.
        if (holder.view is ItemMngCampaignUI) {
            val view = holder.view as ItemMngCampaignUI
            view.setPosition(position)
            view.setCampaign(item)
        }
    }

    override fun onCreateViewHolder(context: Context, viewType: Int): ItemHolder =
        ItemHolder(ItemMngCampaignUI(context, callback = callback))


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Campaign>() {
            override fun areContentsTheSame(
                oldItem: Campaign,
                newItem: Campaign
            ): Boolean = oldItem.isSame(newItem)

            override fun areItemsTheSame(
                oldItem: Campaign,
                newItem: Campaign
            ): Boolean = oldItem.id == newItem.id
        }
    }
}
