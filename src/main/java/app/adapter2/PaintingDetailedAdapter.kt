/*
 * Shows Metadata items as detailed painting rows, with each row view built with the shared
 * PaintingCallback and given its item and adapter position on every bind.
 */
package app.adapter2

import adapter.BaseAdapter
import android.content.Context
import app.content.model2.Metadata
import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingDetailed

class PaintingDetailedAdapter(private val callback: PaintingCallback): BaseAdapter<Metadata>(PaintingDiffCallback()) {
    override fun getItemId(item: Metadata): Long {
        // Row ids come from serverId, so two items with the same serverId get the same id.
        return item.serverId
    }

    override fun createHolder(context: Context, viewType: Int): ItemHolder {
        return ItemHolder(ItemPaintingDetailed(context, callback))
    }

    override fun bindItem(holder: ItemHolder, item: Metadata?, position: Int) {
        if (holder.view is ItemPaintingDetailed) {
            val view = holder.view as ItemPaintingDetailed
            view.position = position
            view.painting = item
        }
    }
}
