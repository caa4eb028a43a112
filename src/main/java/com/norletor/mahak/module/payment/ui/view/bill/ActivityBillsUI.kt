package com.norletor.mahak.module.payment.ui.view.bill

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ThemeResIds
import base.BaseItemView
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * The bills screen: the list under the toolbar, a progress wheel while the first page loads, a
 * message while there is no bill, and an error line whose button runs [onRetry].
 */
class ActivityBillsUI(context: Context, private val onRetry: () -> Unit) : BaseItemView(context) {

    lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var txtEmpty: TextView
    private lateinit var lytError: LinearLayout
    private val root: View

    init {
        root = context.frameLayout {
            backgroundColorResource = ThemeResIds.colorBackground

            recyclerView = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
            }
            addView(recyclerView)
            recyclerView.lparams(matchParent, matchParent) { topMargin = dip(56) }

            progress = ProgressBar(context).apply { visibility = View.GONE }
            addView(progress)
            progress.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }

            txtEmpty = TextView(context).apply {
                setText(R.string.wallet_billing_empty_message)
                visibility = View.GONE
            }
            addView(txtEmpty)
            txtEmpty.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }

            lytError = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE
                addView(TextView(context).apply { setText(R.string.error_message) })
                addView(Button(context).apply {
                    setText(R.string.action_retry)
                    setOnClickListener { onRetry() }
                })
            }
            addView(lytError)
            lytError.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }

            val toolbar = ToolbarSimpleUI(context, context.getString(R.string.bills))
            addView(toolbar.rootView())
        }
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    override fun getRoot(): View = root

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun isErrorShown(): Boolean = lytError.visibility == View.VISIBLE

    fun setEmpty(empty: Boolean) {
        txtEmpty.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
