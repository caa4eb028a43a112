/*
 * Shows a content item's authors as a horizontally scrolling strip under a divider, and hides the
 * whole section while there are no authors. The init block builds the column, divider and
 * RecyclerView once. The adapter is handed the same ArrayList that setAuthors later refills in
 * place before calling notifyDataSetChanged. The section starts GONE and becomes visible only when
 * setAuthors receives a non-empty list.
 */
package com.norletor.mahak.module.content.ui.view.content

import base.BaseItemView
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ThemeResIds
import layouts.ColumnLayout
import layout.DimenUtils
import layout.LayoutFactory
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import com.norletor.mahak.core.data.model.Author
import internals.ContextHelper
import java.util.ArrayList

class ContentAuthorsUI(
  context: Context
): BaseItemView(context) {
  private val root: View
  /**
   * The adapter reads this list directly, so it must only be changed through setAuthors, which
   * notifies the adapter afterwards.
   */
  private val authors = ArrayList<Author>()
  private val adapter: AuthorListAdapter

  init {
    val paddingMedium = DimenUtils.dip(
      context,
      8
    )
    // Each item gets the screen width divided by 3.2, so about three items and part of a fourth
    // fit across. Example: a width of 1080px gives 337.5, truncated to 337px per item.
    val itemWidth = (context.resources.displayMetrics.widthPixels / 3.2f).toInt()
    adapter = AuthorListAdapter(authors, itemWidth)
    val view = LayoutFactory.verticalLayoutFactory(
      ContextHelper.wrapContext(
        context,
        0
      )
    )
    val columnLayout = view as ColumnLayout
    columnLayout.apply {
      ViewStyler.setVerticalPadding(
        this,
        paddingMedium
      )
      // The section stays hidden until setAuthors is given at least one author.
      visibility = View.GONE
      val divider = ViewFactory.viewFactory(
        ContextHelper.wrapContext(
          ContextHelper.contextOf(
            this
          ),
          0
        )
      )
      ViewStyler.setBackgroundColorResource(
        divider,
        ThemeResIds.divider
      )
      ContextHelper.addView(
        this,
        divider
      )
      // The divider is 1dp tall, inset 24dp on each side, with 16dp above and below it.
      val param = LinearLayout.LayoutParams(
        LayoutParamsHelper.matchParent(),
        DimenUtils.dip(
          this.context,
          1
        )
      )
      LayoutParamsHelper.setVerticalMargin(
        param,
        DimenUtils.dip(
          this.context,
          16
        )
      )
      LayoutParamsHelper.setHorizontalMargin(
        param,
        DimenUtils.dip(
          this.context,
          24
        )
      )
      divider.layoutParams = param

      val authorStrip = RecyclerView(
        ContextHelper.wrapContext(
          ContextHelper.contextOf(
            this
          ),
          0
        )
      )
      authorStrip.layoutManager = LinearLayoutManager(
        context,
        LinearLayoutManager.HORIZONTAL,
        false
      )
      authorStrip.overScrollMode = View.OVER_SCROLL_NEVER
      authorStrip.adapter = adapter
      ViewStyler.setHorizontalPadding(
        authorStrip,
        DimenUtils.dip(
          authorStrip.context,
          16
        )
      )
      // Turning off clipToPadding lets items scroll through the 16dp side padding instead of being
      // cut off at it.
      authorStrip.clipToPadding = false
      ContextHelper.addView(
        this,
        authorStrip
      )
      lparams(
        authorStrip,
        LayoutParamsHelper.matchParent(),
        LayoutParamsHelper.wrapContent()
      )
    }
    ContextHelper.attachToContext(
      context,
      view
    )
    root = view.apply {
      layoutParams = ViewGroup.MarginLayoutParams(
        LayoutParamsHelper.matchParent(),
        LayoutParamsHelper.wrapContent()
      )
    }
  }

  override fun getView(): View {
    return root
  }

  /**
   * Copies the given authors into the shared list and shows the section only if there is at least
   * one. A null argument is treated as an empty list.
   */
  fun setAuthors(
    authors: List<Author>?
  ) {
    // List equality compares contents. If the new list holds equal authors in the same order, this
    // returns before touching visibility or the adapter.
    if (this.authors == authors) {
      return
    }
    getView().visibility = if (authors.isNullOrEmpty()) View.GONE else View.VISIBLE
    this.authors.clear()
    this.authors.addAll(authors.orEmpty())
    adapter.notifyDataSetChanged()
  }
}
