/*
 * Lists bills, building each row's ItemBillUI with the item callback and one DecimalFormat shared
 * by all rows.
 */
package bill

import adapter.BaseAdapter
import android.content.Context
import com.norletor.mahak.model.Bill
import com.norletor.mahak.module.payment.ui.view.bill.ItemBillUI
import app.config.ResourceIds
import java.text.DecimalFormat

class BillAdapter(private val callback: (Bill)->Unit) : BaseAdapter<Bill>(BillDiffCallback()) {

    private var amountFormat: DecimalFormat? = null

    override fun getItemId(item: Bill): Long {
        return item.id
    }

    override fun createHolder(context: Context, viewType: Int): ItemHolder {
        // Built once, from the first context seen; with a suffix S, 1250000 formats as 1,250,000 S
        // in a locale using comma grouping.
        if (amountFormat == null){
            var amountSuffix: String = context.getString(ResourceIds.toman)
            amountFormat = DecimalFormat("#,### $amountSuffix")
        }

        val ui=ItemBillUI(context, amountFormat!!, callback)
        return ItemHolder(ui)
    }

    override fun bindItem(holder: ItemHolder, `val`: Bill?, position: Int) {
        val bill=`val`
        // A holder whose view is not an ItemBillUI is left unbound.
        val ui=holder.view as? ItemBillUI
        ui?.bind(bill)
    }

}
