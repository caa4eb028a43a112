/*
 * Supplies WalletBill items to BaseAdapter and gives each holder a new ItemWalletBillingUI that is
 * bound to its item; a DiffUtil callback matches bills by id and compares their contents with
 * equals.
 */
package app.wallet

import adapter.BaseAdapter
import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.norletor.mahak.model.WalletBill
import com.norletor.mahak.module.payment.ui.view.wallet.billing.ItemWalletBillingUI

class WalletBillAdapter :
    BaseAdapter<WalletBill>(DIFF_CALLBACK) {

    override fun getItemId(item: WalletBill): Long {
        return item.id
    }

    override fun bindItem(
        holder: ItemHolder,
        item: WalletBill?,
        position: Int
    ) {
        // If a holder's view is not an ItemWalletBillingUI, binding is skipped, and a null item is
        // passed straight to bind.
        val itemUi = holder.view as? ItemWalletBillingUI ?: return
        itemUi.bind(item)
    }

    override fun onCreateViewHolder(
        context: Context,
        viewType: Int
    ): ItemHolder {
        return ItemHolder(ItemWalletBillingUI(context))
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WalletBill>() {
            override fun areItemsTheSame(
                oldItem: WalletBill,
                newItem: WalletBill
            ): Boolean {
                // When two bills share an id but are not equal, DiffUtil treats the row as
                // changed, not removed and re-added.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: WalletBill,
                newItem: WalletBill
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
