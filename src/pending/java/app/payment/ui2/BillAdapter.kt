/*
 * Shows bills in a diffing list adapter keyed by bill id. Each row is an ItemBillingUI built with
 * one shared currency formatter, and a bill is bound only when the holder's view is of that type.
 */
package app.payment.ui2

import android.content.Context
import app.config.ResourceIds
import billing.BillDiffCallback
import com.norletor.mahak.model.Bill
import com.norletor.mahak.module.payment.ui.view.billing.ItemBillingUI
import adapter.BaseListAdapter
import java.text.DecimalFormat

class BillAdapter: BaseListAdapter<Bill, BaseListAdapter.ItemHolder>(BillDiffCallback()) {

    /**
     * Built lazily on the first view creation because the currency unit string needs a Context. It
     * is then reused for every later row.
     */
    private var decimalFormat: DecimalFormat? = null

    override fun getItemId(item: Bill): Long {
        return getBillId(item)
    }

    override fun onBindViewHolder(holder: BaseListAdapter.ItemHolder, item: Bill?, position: Int) {
        bindBill(holder, item, position)
    }

    fun getBillId(item: Bill): Long {
        return item.id
    }

    fun bindBill(holder: BaseListAdapter.ItemHolder, bill: Bill?, position: Int) {

        // Holders whose view is any other type are skipped silently, and their row stays unbound.
        if (holder.getItemView() is ItemBillingUI) {
            (holder.getItemView() as ItemBillingUI).setBill(bill)
        }

    }

    override fun onCreateViewHolder(context: Context, viewType: Int): BaseListAdapter.ItemHolder {

        // With unit "unit", the pattern "#,### unit" formats 1234567 as "1,234,567 unit" in a
        // locale whose grouping separator is a comma.
        if (decimalFormat == null) {
            val unit = context.getString(ResourceIds.currencyUnit)
            decimalFormat = DecimalFormat("#,### $unit")
        }

        return BaseListAdapter.ItemHolder(ItemBillingUI(context, decimalFormat!!))

    }

}
