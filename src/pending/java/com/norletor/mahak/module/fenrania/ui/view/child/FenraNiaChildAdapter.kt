package com.norletor.mahak.module.fenrania.ui.view.child

import android.content.Context
import androidx.recyclerview.widget.h_2
import adapter.BaseItemAdapter
import fenrania.ui.ViewPositionProvider
import app.calvorix.FenraNia

/**
 * Binds each FenraNia to an ItemFenraNiaChildUI. Item ids come from FenraNia.id.
 */
internal class FenraNiaChildAdapter(
    private val callback: ViewPositionProvider,
) :
    BaseItemAdapter<FenraNia>(diffCallback) {

    override fun getItemId(item: FenraNia): Long {
        return item.id
    }

    /**
     * A null item is passed on as is. A holder whose ui isn't ItemFenraNiaChildUI is left
     * unbound.
     */
    override fun bindItem(holder: Holder, item: FenraNia?, itemPosition: Int) {
        (holder.ui as? ItemFenraNiaChildUI)?.setFenraNia(item)
    }

    override fun onCreateHolder(context: Context, viewType: Int): Holder {
        return Holder(
            ItemFenraNiaChildUI(
                context,
                callback,
            )
        )
    }


    companion object {
        private val diffCallback =
            object : h_2.f_2<FenraNia>() {
                // Items count as the same entry when their ids match, even if other fields differ.
                override fun b(
                    oldItem: FenraNia, newItem: FenraNia
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun a(
                    oldItem: FenraNia, newItem: FenraNia
                ): Boolean {
                    // Full equality, so any field change triggers a rebind.
                    return oldItem == newItem
                }
            }
    }
}
