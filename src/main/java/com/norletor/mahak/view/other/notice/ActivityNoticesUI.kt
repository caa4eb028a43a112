/*
 * Stacks the notices screen's views in a FrameLayout: the list, a centred progress wheel, a
 * centred empty message, and the toolbar added last so it draws on top. The caller sets the list's
 * adapter through recycler and toggles the wheel and the message separately. Nothing here stops
 * both from showing at once.
 */
package com.norletor.mahak.view.other.notice

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
 * The notices list screen: the list under the toolbar, a progress wheel while the first page
 * loads, and a message while there is no notice.
 */
class ActivityNoticesUI(context: Context) : BaseItemView(context) {

    /**
     * Public so the screen can attach its adapter; it is assigned in init, so it is ready once
     * construction ends.
     */
    lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var txtEmpty: TextView
    private val root: View

    init {
        root = context.frameLayout {
            backgroundColorResource = ThemeResIds.colorBackground

            recycler = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
            }
            addView(recycler)
            // The 56dp top margin keeps the first row clear of the toolbar, which overlays the top
            // of this FrameLayout.
            recycler.lparams(matchParent, matchParent) { topMargin = dip(56) }

            progress = ProgressBar(context).apply { visibility = View.GONE }
            addView(progress)
            progress.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }

            txtEmpty = TextView(context).apply {
                setText(R.string.notice_empty_message)
                visibility = View.GONE
            }
            addView(txtEmpty)
            // This sits at the same centred spot as the progress wheel.
            txtEmpty.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }

            val toolbar = ToolbarSimpleUI(context, context.getString(R.string.notices))
            // Added last, the toolbar is drawn above the list and the other views.
            addView(toolbar.rootView())
        }
        // MarginLayoutParams lets a parent that reads margins accept this root.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    override fun getRoot(): View = root

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** True once the list has rows to show. */
    fun isShowingList(): Boolean = (recycler.adapter?.itemCount ?: 0) > 0

    /**
     * Only the message is toggled; the list and the wheel are left as they are.
     */
    fun setEmpty(empty: Boolean) {
        txtEmpty.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
