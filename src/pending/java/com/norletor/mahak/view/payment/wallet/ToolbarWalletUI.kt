/*
 * Builds a toolbar in code. It holds a back button, a title with end ellipsizing, and a
 * transactions label that reports taps to WalletToolbarCallback. Below that row sits a shadow view
 * that starts fully transparent. The whole tree is assembled in the constructor, and ToolbarUI
 * receives layout through getContentView and shadow through getShadowView.
 */
package com.norletor.mahak.view.payment.wallet

import an.g_2
import android.app.Activity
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
import g2.f1_2

/**
 * The back button only works when context is an Activity. callback is kept only by the
 * transactions click listener.
 */
class ToolbarWalletUI(context: Context, callback: WalletToolbarCallback) : ToolbarUI(context){

    /**
     * Assigned near the end of init, so it is set before any getShadowView call made after
     * construction.
     */
    lateinit var shadow: View
    val layout: LinearLayout

    init {
        val padding = g_2.p(context, 8)
        val root = no.a_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        // root is later cast to LinearLayout as well, so the object built here must be both types,
        // or a ClassCastException is thrown.
        val rootLayout = root as no.h_2

        val bar = p2.c_2.e(rootLayout, 0, no.c_2.c_4) as View
        val barLayout = bar as no.h_2
        o_2.V(barLayout, R.color.background)
        o_2.X(barLayout, padding)
        barLayout.gravity = Gravity.CENTER_VERTICAL

        val back: View = androidx.activity.result.c_2.a(
            oo.a_2.d(oo.a_2.c(barLayout), R.style.ButtonTheme), null,
            R.style.ButtonTheme, R.drawable.ic_vector_back
        )
        back.setPadding(padding, padding, padding, padding)
        // Any Context that is not an Activity makes this tap do nothing.
        dj.h_2.f(back) {
            if (context is Activity) {
                context.onBackPressed()
            }
        }
        oo.a_2.b(barLayout, back)
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        no.h_2.a(back, -2, -2)

        val textViewFactory = no.b_2.h_4
        val title = n.b(barLayout, 0, textViewFactory) as View
        val titleView = title as TextView
        o_2.a0(titleView, R.style.TextViewAppearance_Toolbar)
        o_2.X(titleView, padding)
        // Drops the extra font padding above and below the text.
        titleView.includeFontPadding = false
        w1.a_2.h(titleView)
        w1.a_2.i(titleView, w1.a_2.g_3)
        // A title that does not fit is cut at the end with an ellipsis.
        titleView.ellipsize = TextUtils.TruncateAt.END
        w1.a_2.j(titleView, R.string.wallet_label)
        oo.a_2.b(barLayout, title)
        no.h_2.a(title as TextView, -2, -2)
        no.h_2.b(fb.d_2.Z(barLayout), 0, 1)

        val transactions = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(barLayout), 0)) as View
        val transactionsView = transactions as TextView
        transactionsView.background = dc.a_2.G(transactionsView) {
            e3.i_2.b(transactionsView, "context", 40.0f, this)
        }
        o_2.a0(transactionsView, R.style.TextViewAppearance_Medium)
        w1.a_2.j(transactionsView, R.string.wallet_transactions_label)
        o_2.b0(transactionsView, R.color.blueGray4)
        o_2.X(transactionsView, g_2.p(transactionsView.context, 8))
        // The tap only forwards to the callback; no state changes here.
        dj.h_2.h(transactionsView) {
            callback.onTransactionsClick()
        }
        oo.a_2.b(barLayout, transactions)
        val params = LinearLayout.LayoutParams(-2, -2)
        // The end margin uses the same g_2.p call and value as the padding above.
        params.marginEnd = g_2.p(barLayout.context, 8)
        (transactions as TextView).layoutParams = params

        oo.a_2.b(rootLayout, bar)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        b1.b_2.c(rootLayout, "context", 56, bar as LinearLayout, -1)

        val shadowView = n.c(rootLayout, 0, no.b_2.a_6) as View
        w1.a_2.e(shadowView, R.drawable.bg_shadow_bottom)
        // Starts invisible. Alpha is not changed anywhere in this class; the view is reached
        // through getShadowView.
        shadowView.alpha = 0.0f
        s0_2.g(rootLayout, shadowView, "context", 6, shadowView, -1)
        shadow = shadowView

        oo.a_2.a(context, root)
        // This LinearLayout becomes layout, the view that getContentView returns.
        val content = root as LinearLayout
        f1_2.e(-1, -2, content)
        layout = content
    }

    override fun getContentView(): View = layout

    override fun getShadowView(): View = shadow
}
