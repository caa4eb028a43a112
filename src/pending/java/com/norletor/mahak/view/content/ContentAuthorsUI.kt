/*
 * Shows a horizontally scrolling strip of authors under a divider, hidden until a non-empty list
 * arrives. The authors ArrayList is created once and handed to AuthorAdapter. setAuthors refills
 * that same instance and then notifies the adapter, so the view and the adapter share one list
 * object.
 */
package com.norletor.mahak.view.content

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.activity.setBackgroundColorRes
import androidx.activity.setPaddingAll
import androidx.activity.setPaddingVertical
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.R
import com.norletor.mahak.model.Author
import dimens.toPx
import extensions.copy
import layouts.recyclerView
import layouts.verticalLayout
import layouts.view
import base.MembersView
import utils.isSameList

class ContentAuthorsUI(context: Context) : MembersView(context) {


    /**
     * This is a val that is mutated in place, because the adapter received this exact instance at
     * construction.
     */
    private val authors = ArrayList<Author>()
    private var adapter: AuthorAdapter
    private val lytAuthors: LinearLayout

    override fun getRootView(): View = lytAuthors

    init {

        val padding8dp = context.toPx(8).toInt()

        val metrics = context.resources.displayMetrics
        val screenWidthPx = metrics.widthPixels

        // The item width is a fraction of the screen width. On a 1080px screen, 1080 / 3.2 =
        // 337.5, truncated to 337px, so about three items and part of a fourth fit across.
        val itemWidth = (screenWidthPx / 3.2f).toInt()

        adapter = AuthorAdapter(itemWidth, authors)


        val layout = context.verticalLayout {
            // The section starts hidden, and setAuthors makes it visible only for a non-empty
            // list.
            visibility = View.GONE
            setPaddingVertical(padding8dp)

            view {
                setBackgroundColorRes(R.color.round_stroke_color_normal)
            }.lparams(MATCH_PARENT, this@verticalLayout.context.toPx(1)) {
                val verticalMargin = this@verticalLayout.context.toPx(16)
                topMargin = verticalMargin
                bottomMargin = verticalMargin
                val horizontalMargin = this@verticalLayout.context.toPx(24)
                leftMargin = horizontalMargin
                rightMargin = horizontalMargin
            }

            recyclerView {

                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER

                adapter = this@ContentAuthorsUI.adapter

                setPaddingAll(this.context.toPx(16))
                // With clipToPadding off, items scroll through the 16-unit padding instead of
                // being cut at its edge.
                clipToPadding = false

            }.lparams(MATCH_PARENT, WRAP_CONTENT)
        }
        layout.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        lytAuthors = layout
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setAuthors(authors: List<Author>?) {

        // Skips all work, including the full adapter refresh, when the new list matches the
        // current one.
        if (isSameList(this.authors, authors)) return

        // true xor isNullOrEmpty is simply the negation: a null or empty list hides the section,
        // and anything else shows it.
        val isVisible = true xor authors.isNullOrEmpty()
        lytAuthors.visibility = if (isVisible) View.VISIBLE else View.GONE

        this.authors.clear()
        authors.copy(this.authors)
        adapter.notifyDataSetChanged()
    }
}
