/*
 * Binds Metadata voice items to ItemVoiceUI rows. Each row is built with the book id and page
 * listener, and each item's clientId serves as its stable item id for diffing.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import adapter.BaseAdapter
import adapter.BaseAdapter.ItemHolder

import android.content.Context

import app.content.model2.Metadata

class VoiceListAdapter(
    private val bookId: Long,
    private val callback: ImageBookPageListener
) : BaseAdapter<Metadata>(ImageBookDiffCallback()) {

    override fun getItemId(item: Metadata): Long {
        return item.clientId
    }

    override fun onCreateViewHolder(context: Context, viewType: Int): ItemHolder {
        return ItemHolder(ItemVoiceUI(context, bookId, callback))
    }

    /**
     * A null item is passed straight to setVoice together with the row's position.
     */
    override fun bindItem(holder: ItemHolder, item: Metadata?, position: Int) {
        (holder.view as? ItemVoiceUI)?.run {
            setPosition(position)
            setVoice(item)
        }

    }

}
