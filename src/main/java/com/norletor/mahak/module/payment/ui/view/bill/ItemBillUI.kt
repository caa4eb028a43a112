package com.norletor.mahak.module.payment.ui.view.bill

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.action.DateFormatKt
import base.BaseItemView
import com.norletor.mahak.R
import com.norletor.mahak.model.Bill
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import java.text.DecimalFormat

/**
 * One bill row: its title, amount (formatted with [amountFormat]), pay date and, when set, its
 * expiry date. A click hands the bill to [onClick].
 */
class ItemBillUI(context: Context, private val amountFormat: DecimalFormat, private val onClick: (Bill) -> Unit) :
    BaseItemView(context) {

    private val root: LinearLayout
    private val txtTitle: TextView
    private val txtAmount: TextView
    private val txtTime: TextView
    private val txtExpire: TextView
    private var bill: Bill? = null

    init {
        root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(24), dip(8), dip(24), dip(8))
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            setOnClickListener { bill?.let(onClick) }
        }
        txtTitle = TextView(context).also { root.addView(it) }
        txtAmount = TextView(context).also { root.addView(it) }
        txtTime = TextView(context).also { root.addView(it) }
        txtExpire = TextView(context).also { root.addView(it) }
    }

    override fun getRoot(): View = root

    fun bind(bill: Bill?) {
        this.bill = bill
        val c = root.context
        txtTitle.text = bill?.title
        txtAmount.text = bill?.let { c.getString(R.string.bill_amount_label) + ": " + amountFormat.format(it.price) }
        txtTime.text = bill?.let { c.getString(R.string.bill_time_label) + ": " + DateFormatKt.formatDate(it.payDate * 1000L) }
        val expire = bill?.expireTime ?: 0L
        txtExpire.visibility = if (expire > 0L) View.VISIBLE else View.GONE
        txtExpire.text = if (expire > 0L) c.getString(R.string.bill_expire_time_label) + ": " + DateFormatKt.formatDate(expire * 1000L) else null
    }
}
