/*
 * Shows a list of Campaign items as ItemCampaignUI rows. Each row view is built with the adapter's
 * shared click callback, and binding hands the row its campaign.
 */
package app.ui.diff

import adapter.ItemViewHolderAdapter
import android.content.Context
import app.campaign.model.Campaign
import com.norletor.mahak.module.campaign.ui.view.campaigns.ItemCampaignUI

class CampaignAdapter(private val callback: (Campaign) -> Unit) : ItemViewHolderAdapter<Campaign>(
    DataItemDiffCallback()
) {
    override fun getItemId(item: Campaign): Long {
        return item.id
    }

    /**
     * The safe cast skips binding when the holder wraps any other view type, and a null item is
     * still passed on to setCampaign.
     */
    override fun bindViewHolder(holder: ItemViewHolderAdapter.ItemViewHolder, item: Campaign?, position: Int) {
        (holder.containerView as? ItemCampaignUI)?.setCampaign(item)
    }

    override fun createViewHolder(context: Context, viewType: Int): ItemViewHolderAdapter.ItemViewHolder {
        return ItemViewHolderAdapter.ItemViewHolder(ItemCampaignUI(context, callback))
    }
}
