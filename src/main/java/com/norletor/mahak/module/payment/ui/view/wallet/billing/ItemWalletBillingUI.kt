package com.norletor.mahak.module.payment.ui.view.wallet.billing

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.action.DateFormatKt
import base.MembersView
import com.norletor.mahak.R
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.model.WalletBill
import observable.ObservableIntProperty
import observable.ObservableProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.dip

/**
 * Billing row with a title, an amount line and a time line. Callers set the three observables, and
 * the listeners below rewrite the matching text views.
 */
class ItemWalletBillingUI(ctx: Context) : MembersView(ctx) {

    val titleObservable = ObservableStringProperty()

    val timeObservable = ObservableProperty(0L)

    /**
     * Only the price is given a starting value, 0. Title and time get none here.
     */
    val priceObservable = ObservableIntProperty(0)

    val rootLayout: FrameLayout

    init {

        val margin8 = ctx.dip(8)
        val margin24 = ctx.dip(24)

        val frame = FrameLayout(ctx)

        frame.setPadding(margin24, margin8, margin24, margin8)

        val verticalLayout = LinearLayout(ctx)
        verticalLayout.orientation = LinearLayout.VERTICAL

        verticalLayout.setPadding(0, margin8, 0, margin8)

        // title
        val titleView = TextView(ctx)

        titleView.setTextAppearance(R.style.TextViewAppearance_Medium)

        titleView.textSize = 14F

        titleView.setTextColor(primaryTextColor())

        titleObservable.addListener { _, it ->

            titleView.text = it
        }

        verticalLayout.addView(titleView)

        // amount row
        val amountRow = LinearLayout(ctx)

        val amountLabel = label(ctx, R.string.bill_amount_label, margin24)

        amountRow.addView(amountLabel)

        val amountView = value(ctx)

        // Every price change goes through the shared Pricing formatter rather than being shown as
        // a raw integer.
        priceObservable.addListener { _, it ->

            amountView.text = Pricing.FORMATTER.format(it)

        }

        amountRow.addView(amountView)

        verticalLayout.addView(amountRow)

        // time row
        val timeRow = LinearLayout(ctx)

        timeRow.addView(label(ctx, R.string.bill_time_label, margin24))

        val timeView = value(ctx)

        // The observable holds seconds, but formatDate is given milliseconds, so 90 becomes
        // 90000. The product is a Long, so large timestamps do not overflow.
        timeObservable.addListener { _, it ->

            // seconds to milliseconds
            val remainingTime = it * 1000L

            timeView.text = DateFormatKt.formatDate(remainingTime)

        }

        timeRow.addView(timeView)

        verticalLayout.addView(timeRow)

        // The column fills the frame's width and wraps its height.
        frame.addView(verticalLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        frame.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Assigned last, so rootView only ever returns the fully built frame.
        rootLayout = frame
    }

    // A label on the start side, kept 24dp apart from its value.
    private fun label(ctx: Context, text: Int, marginEnd: Int) = TextView(ctx).apply {
        setTextAppearance(R.style.TextViewAppearance_Medium)
        textSize = 14F
        setTextColor(ContextCompat.getColor(ctx, R.color.blueGray4))
        setText(text)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { it.marginEnd = marginEnd }
    }

    private fun value(ctx: Context) = TextView(ctx).apply {
        setTextAppearance(R.style.TextViewAppearance_Medium)
        textSize = 14F
        ellipsize = TextUtils.TruncateAt.END
    }

    /** Shows [item]: its title (or, without one, the charge/consume label), amount and time. */
    fun bind(item: WalletBill?) {
        titleObservable.value = item?.let { it.title ?: it.getTitle(rootLayout.context) }
        priceObservable.value = item?.amount ?: 0
        timeObservable.value = item?.createdAt ?: 0L
    }

    override fun getRootView(): View = rootLayout

}
