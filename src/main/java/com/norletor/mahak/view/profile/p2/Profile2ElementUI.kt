/*
 * Shows one profile element as a rounded card, with a white title above a three-column grid of its
 * items. bindElement sets titleFlow, whose observer updates the title view. It then refills the
 * items list the adapter was created with and tells the adapter to redraw everything. Unlike the
 * other profile cards, it extends BaseItemView directly and holds no user or guest state.
 */
package com.norletor.mahak.view.profile.p2

import app.profile2.ProfileItemAdapter
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import com.norletor.mahak.core.data.model.UserData
import layout.DimenUtils
import layouts.ColumnLayout as DslLinearLayout
import layout.LayoutParamsHelper
import app.markdown.TextStyler as TextViewHelper
import layout.ViewFactory
import layout.ViewStyler
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import drawable.DrawableHelper
import state.ObservableState
import internals.ContextHelper

class Profile2ElementUI(context: Context) : BaseItemView(context) {

    private val titleFlow = ObservableState<String?>()
    /**
     * The adapter is created with this list. bindElement refills this same list in place and then
     * notifies the adapter.
     */
    private val items = ArrayList<UserData.Item>()
    private val adapter = ProfileItemAdapter(items)

    private val root: View = run {
        val sideMargin = DimenUtils.dpToPx(context, 16)

        val column = ViewFactory.verticalLayout()
            .invoke(ContextHelper.themedContext(context, 0)) as DslLinearLayout
        column.background = DrawableHelper.shapeBackground(column) {
            cornerRadius(DimenUtils.dpToPxFloat(column.context, 20f))
            colorRes(ThemeResIds.elementCardColor)
        }
        column.gravity = Gravity.CENTER_HORIZONTAL

        val titleView = AppCompatTextView(ContextHelper.themedContext(ContextHelper.contextOf(column), 0))
        ViewStyler.style(titleView, StringResourceIds.titleFont)
        titleView.textSize = 24f
        TextViewHelper.textColor(titleView, Color.WHITE)
        titleFlow.observe { _, v ->
            titleView.text = v
        }
        ContextHelper.addView(column, titleView)
        titleView.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            // The 16dp side margin also serves as the title's top margin.
            topMargin = sideMargin
            LayoutParamsHelper.setSideMargins(this, sideMargin)
        }

        val recyclerView = RecyclerView(ContextHelper.themedContext(ContextHelper.contextOf(column), 0))
        // Three columns. Uses the outer context rather than the themed one used for the view
        // itself.
        recyclerView.layoutManager = GridLayoutManager(
            context,
            3
        )
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = this@Profile2ElementUI.adapter
        ContextHelper.addView(column, recyclerView)
        recyclerView.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            LayoutParamsHelper.setSideMargins(this, sideMargin)
            LayoutParamsHelper.setBottomMargin(this, DimenUtils.dpToPx(column.context, 20))
        }

        ContextHelper.setupRoot(context, column)
        column.layoutParams = ViewGroup.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        column
    }

    override fun contentView(): View = root

    fun bindElement(element: UserData.Element?) {
        // A null element clears the title, and the steps below leave the items list empty.
        this.titleFlow.set(element?.title)

        this.items.clear()
        val elementItems = element?.items
        if (elementItems != null) {
            this.items.addAll(elementItems)
        }
        // A full refresh, since the whole list is replaced and no per-item change is tracked.
        adapter.notifyDataSetChanged()

    }

}
