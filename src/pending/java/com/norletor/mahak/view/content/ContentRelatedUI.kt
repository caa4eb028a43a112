/*
 * Builds a titled, horizontally scrolling list of related content that stays hidden until it has
 * items. The items list is handed to RelatedAdapter once, at construction, and setItems then
 * refills that same list in place. So the adapter sees new data only after the notify call at the
 * end of setItems. Callers place the view returned by getContentView; its 16 dp top and bottom
 * margins take effect only if the parent accepts margin layout params.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import base.MembersView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding

class ContentRelatedUI (
    context: Context
) : MembersView(context){

    /**
     * Shared by reference with the adapter, so it is only ever cleared and refilled here.
     * Replacing the list instead would leave the adapter showing the old one.
     */
    private val items: ArrayList<Content> = arrayListOf()
    private var adapter: RelatedAdapter
    private val layout: LinearLayout

    init {
        adapter = RelatedAdapter(items, RelatedClickCallback(context))
        val margin8 = context.dip(8)
        val margin16 = context.dip(16)
        layout = context.verticalLayout {
            visibility = View.GONE
            textView {
                textAppearance = R.style.TextViewAppearance_Toolbar
                textResource = R.string.content_related_title
                verticalPadding = margin8
                horizontalPadding = margin16
            }.lparams {
                gravity = Gravity.START
                topMargin = margin8
            }
            ankoView({ RecyclerView(it, null) }, theme = 0) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemAnimator = DefaultItemAnimator()
                setPreserveFocusAfterLayout(false)
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                setHasFixedSize(true)
                horizontalPadding = dip(12)
                // With clipping off, the 12 dp side padding acts as an inset at both ends, while
                // rows still scroll through the padded area.
                clipToPadding = false
                this.adapter = this@ContentRelatedUI.adapter
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layout.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                val margin = layout.dip(16)
                topMargin = margin
                bottomMargin = margin
            }
    }
    override fun getContentView(): View {
        return layout
    }

    /**
     * Clears first in every case, so a null or empty call after real data leaves the adapter empty
     * instead of stale. That call also hides the whole section, title included.
     */
    fun setItems(data: List<Content>?) {
        items.clear()
        if (data.isNullOrEmpty()) {
            layout.visibility = View.GONE
        } else {
            items.addAll(data)
            layout.visibility = View.VISIBLE
        }
        // Runs in both branches, so the rows are dropped even when the section is being hidden.
        adapter.notifyDataSetChanged()
    }

}
