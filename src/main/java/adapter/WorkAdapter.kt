package adapter

import android.content.Context
import app.campaign.model.Work
import base.BaseItemView
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkSimpleUI

// Used by the work grids of ActivityCampaignUI.
/** Works shown as tiles that [itemFactory] makes; each bind hands a tile its position and work. */
class WorkAdapter(works: List<Work>, private val itemFactory: () -> ItemWorkSimpleUI) : BaseListAdapter<Work>(works) {

    override fun getItemId(item: Work): Long = item.id

    override fun createItemUI(context: Context, viewType: Int): BaseItemView = itemFactory()

    override fun bindView(view: BaseItemView, item: Work, position: Int) {
        val ui = view as ItemWorkSimpleUI
        ui.index = position
        ui.work = item
    }
}
