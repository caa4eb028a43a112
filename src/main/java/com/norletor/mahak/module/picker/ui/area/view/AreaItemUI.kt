/*
 * Builds one tappable row for a list of areas: a padded column with a ripple background that holds
 * a single text view. Assigning selectedArea copies the area's name into titleState, and the
 * listener registered in init writes each value it receives into the text view. A tap on the row
 * passes the stored area to onSelectCity. The finished row is returned by getRoot once the
 * constructor has run.
 */
package com.norletor.mahak.module.picker.ui.area.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import helpers.ViewHelper
import internals.ContextHelper
import layouts.ColumnLayout
import util.DpUtils
import layout.LayoutParamsHelper as LayoutSizes
import layout.ViewFactory
import layout.ViewStyler as ViewStyles
import location.AreaItem
import state.ObservableState
import app.base.ui.RippleDrawables

class AreaItemUI(
    context: Context,
    private val onSelectCity: (AreaItem) -> Unit,
) : BaseItemView(context) {

    /**
     * Setting null clears the title and makes later taps report nothing. The setter can only be
     * called after construction, so titleState already exists when it runs.
     */
    var selectedArea: AreaItem? = null
        set(value) {
            field = value
            titleState.value = value?.name
        }

    private val titleState: ObservableState<String?> = ObservableState()

    private val rootView: View

    override fun getRoot(): View = rootView

    init {
        val rootLayout = ViewFactory.columnFactory()
            .invoke(ContextHelper.themedContext(context, 0)) as ColumnLayout

        rootLayout.background = RippleDrawables.createViewRippleDrawable(rootLayout)
        ViewStyles.setHorizontalPadding(rootLayout, DpUtils.dpToPx(rootLayout.context, 24))

        ViewStyles.setVerticalPadding(rootLayout, DpUtils.dpToPx(rootLayout.context, 8))

        ViewHelper.onClick(rootLayout, this::onAreaClick)

        val viewContext = ContextHelper.viewContext(rootLayout)
        val themedContext = ContextHelper.themedContext(viewContext, 0)

        val titleView = AppCompatTextView(themedContext)

        titleState.addListener { oldValue, newValue -> titleView.bindTitle(oldValue, newValue) }

        ContextHelper.addChild(rootLayout, titleView)
        rootLayout.lparams(
            titleView,
            LayoutSizes.matchParent(),
            LayoutSizes.matchParent()
        )

        ContextHelper.attach(context, rootLayout)

        this.rootView = rootLayout as View

        // Each row fills the list's width and is as tall as its text plus 8dp of padding above and
        // below.
        rootView.layoutParams = ViewGroup.LayoutParams(
            LayoutSizes.matchParent(),
            LayoutSizes.wrapContent()
        )
    }

    private fun onAreaClick(view: View) {
        // let skips the callback while no area is assigned, so an empty row never reports a
        // selection.
        selectedArea?.let(onSelectCity)
    }

    private fun AppCompatTextView.bindTitle(oldValue: String?, newValue: String?) {
        // The old value is ignored and the text is replaced outright; a null name leaves the line
        // empty.
        text = newValue
    }
}
