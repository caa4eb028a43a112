/*
 * Builds the downloaded screen's view in code. A frame holds a scroll-observing list kept 50dp
 * below the top, a centred empty-list text and a toolbar. The toolbar is added last so it draws
 * over the list. Scroll events switch the toolbar shadow, and the activity drives everything else
 * through the count, empty and deleting setters.
 */
package com.norletor.mahak.module.content.ui.view.downloaded

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ThemeResIds
import app.adapter.ItemListener
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.config.ResourceIds
import base.BaseItemView

class ActivityDownloadedUI(context: Context, private val callback: ItemListener) :
    BaseItemView(context), ScrollCallbacks {

    /**
     * Public so the activity can attach its own layout manager and adapter.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var emptyLayout: ViewGroup
    private var deleting: Boolean = false
    private var empty: Boolean = false
    private lateinit var toolbar: ToolbarDownloadedUI

    /**
     * Built while the object is constructed, so recyclerView, emptyLayout and toolbar are all
     * assigned before any method can run.
     */
    private val contentView: View = context.frameLayout {
        backgroundColorResource = ThemeResIds.background
        recyclerView = ankoView({ ObservableRecyclerView(it) }, theme = 0) {
            layoutManager = LinearLayoutManager(context)
            // A zero change duration makes rebound rows swap at once instead of cross-fading.
            itemAnimator = DefaultItemAnimator().apply { changeDuration = 0L }
            setScrollViewCallbacks(this@ActivityDownloadedUI)
            val padding = dip(8)
            setPadding(padding, padding, padding, padding)
            // With clipping off, items scroll through the 8dp padding instead of being cut at its
            // edge.
            clipToPadding = false
        }.lparams(matchParent, matchParent) {
            // Leaves the top 50dp for the toolbar that overlays this frame.
            topMargin = dip(50)
        }
        emptyLayout = verticalLayout {
            // Stays hidden until setEmpty(true).
            visibility = View.GONE
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textResource = ResourceIds.empty_list
                textColorResource = ThemeResIds.textMedium
            }
        }.lparams(wrapContent, wrapContent) {
            bottomMargin = dip(48)
            gravity = Gravity.CENTER
        }
        // Added after the list so, in the frame, it draws on top of it.
        toolbar = ToolbarDownloadedUI(context, callback)
        addView(toolbar.getView(), ViewGroup.LayoutParams(matchParent, wrapContent))
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    /**
     * The shadow shows only once the list has moved from the top: scrollY 0 hides it, and any
     * positive value shows it.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbar.setShadowVisible(scrollY > 0)
    }

    override fun getView(): View = contentView

    fun onDestroy() {
    }

    fun updateSelectedCount(
        selectedItemCount: Int,
    ) {
        toolbar.updateSelectedCount(selectedItemCount)
    }

    fun updateTotalCount(
        totalCount: Int,
    ) {
        toolbar.updateTotalCount(totalCount)
    }

    fun setEmpty(value: Boolean) {
        empty = value
        // GONE rather than INVISIBLE, so the hidden text takes no layout space.
        emptyLayout.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun setDeleting(deleting: Boolean) {
        this.deleting = deleting
    }
}
