/*
 * Builds the view tree for a subscribe screen toolbar: a root holding a toolbar row, with a shadow
 * line below the row. The row contains a back button, a title label, a flexible spacer and a
 * "transactions" text button. The back button click goes through BackButtonAction to the
 * activity's back press. The transactions click goes through WalletTransactionsClickAction to the
 * WalletBillingListener. The shadow line is kept in the shadow field and exposed as shadowView.
 * The finished root becomes contentView.
 */
package com.norletor.mahak.view.payment.subscribe

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.fragment.app.s0_2
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import d5.n
import listener.WalletBillingListener

class ToolbarSubscribeUI(context: Context, callback: WalletBillingListener): ToolbarUI(context){

    /**
     * Assigned near the end of init, so shadowView reads it only after construction has finished.
     */
    lateinit var shadow: View
    override val contentView: LinearLayout

    override val shadowView: View
        get() = shadow

    init {
        // A single margin derived from 8 is reused for the back button padding and for several
        // spacing helpers below.
        val margin = an.g_2.p(context, 8)
        val root = no.a_2.a_6.invoke(oo.a_2.d(context, 0)) as no.h_2
        val toolbar = p2.c_2.e(root, 0, no.c_2.c_4) as no.h_2
        o_2.V(toolbar, R.color.background)
        o_2.X(toolbar, margin)
        toolbar.gravity = Gravity.CENTER_VERTICAL
        val backButton = androidx.activity.result.c_2.a(
            oo.a_2.d(oo.a_2.c(toolbar), R.style.ButtonTheme), null,
            R.style.ButtonTheme, R.drawable.ic_vector_back
        )
        // Equal padding on all four sides gives the back icon a larger touch area.
        backButton.setPadding(margin, margin, margin, margin)
        dj.h_2.f(backButton, BackButtonAction(context))
        oo.a_2.b(toolbar, backButton)
        no.h_2.a(backButton, -2, -2)
        val textViewFactory = no.b_2.h_4
        val label = n.b(toolbar, 0, textViewFactory) as TextView
        o_2.a0(label, R.style.TextViewAppearance_Toolbar)
        o_2.X(label, margin)
        label.includeFontPadding = false
        w1.a_2.h(label)
        w1.a_2.i(label, titleTypeface)
        label.ellipsize = TextUtils.TruncateAt.END
        w1.a_2.j(label, R.string.subscribe_purchase_label)
        oo.a_2.b(toolbar, label)
        no.h_2.a(label, -2, -2)
        // flexible gap pushing the transactions button to the end
        no.h_2.b(fb.d_2.Z(toolbar), 0, 1)
        val transactions = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(toolbar), 0)) as TextView
        // The background is built from a style callback that holds this same TextView.
        transactions.background = dc.a_2.G(transactions, ItemBackgroundStyle(transactions))
        o_2.a0(transactions, R.style.TextViewAppearance_Medium)
        w1.a_2.j(transactions, R.string.wallet_transactions_label)
        o_2.b0(transactions, R.color.blueGray4)
        o_2.X(transactions, an.g_2.p(transactions.context, 8))
        dj.h_2.h(transactions, WalletTransactionsClickAction(callback))
        oo.a_2.b(toolbar, transactions)
        // Fresh wrap-content params (-2, -2) carry an end margin of 8, so the transactions button
        // does not sit flush against the row's end.
        val params = LinearLayout.LayoutParams(-2, -2)
        params.marginEnd = an.g_2.p(toolbar.context, 8)
        transactions.layoutParams = params
        oo.a_2.b(root, toolbar)
        b1.b_2.c(root, "context", 56, toolbar, -1)
        val shadowLine = n.c(root, 0, no.b_2.a_6) as View
        w1.a_2.e(shadowLine, R.drawable.bg_shadow_bottom)
        // The shadow starts fully transparent.
        shadowLine.alpha = 0f
        s0_2.g(root, shadowLine, "context", 6, shadowLine, -1)
        shadow = shadowLine
        oo.a_2.a(context, root)
        g2.f1_2.e(-1, -2, root)
        // Assigned last, once every child has been added to root.
        contentView = root
    }

}
