/*
 * Builds one tappable row for a list of cities: a padded column with a ripple background that
 * holds a title line and, below it, a secondary-colored subtitle line. Assigning selectedCity
 * pushes the city into titleState and the state into subtitleState. Each state's listener writes
 * its value into its own text view. A tap on the row hands the stored LocationInfo to
 * onSelectCity.
 */
package com.norletor.mahak.module.picker.ui.city.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import helpers.ViewHelper
import internals.ContextHelper
import layouts.ColumnLayout
import util.DpUtils
import layout.LayoutParamsHelper as LayoutSizes
import layout.ViewFactory
import layout.ViewStyler as ViewStyles
import location.LocationInfo
import state.ObservableState
import app.resources.ids.StringIds
import app.base.ui.RippleDrawables
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds

class CityItemUI(
    context: Context,
    private val onSelectCity: (LocationInfo) -> Unit,
) : BaseItemView(context) {
    private val titleState: ObservableState<String?> = ObservableState()
    private val subtitleState: ObservableState<String?> = ObservableState()

    private val placeholder: String = context.getString(StringIds.strPopupSelectCity)

    /**
     * A null city clears both lines through the two states and leaves taps with nothing to report.
     */
    var selectedCity: LocationInfo? = null
        set(value) {
            field = value
            titleState.value = value?.city
            subtitleState.value = value?.state
        }

    private val rootView: View

    override fun getRoot(): View = rootView

    init {
        val rootLayout = ViewFactory.columnFactory()
            .invoke(ContextHelper.themedContext(context, 0)) as ColumnLayout

        rootLayout.background = RippleDrawables.createViewRippleDrawable(rootLayout)
        ViewStyles.setHorizontalPadding(rootLayout, DpUtils.dpToPx(rootLayout.context, 24))

        ViewStyles.setVerticalPadding(rootLayout, DpUtils.dpToPx(rootLayout.context, 8))

        ViewHelper.onClick(rootLayout, this::onCityClick)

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

        val viewContext2 = ContextHelper.viewContext(rootLayout)
        val themedContext2 = ContextHelper.themedContext(viewContext2, 0)

        val subTitleView: AppCompatTextView = AppCompatTextView(themedContext2)
        // This resource text stays only until subtitleState delivers a value. The listener then
        // overwrites it, and a null value leaves the line empty.
        subTitleView.setText(StringResourceIds.subtitle)
        ViewStyles.setTextColor(subTitleView, ThemeResIds.secondaryText)

        subtitleState.addListener { oldValue, newValue -> subTitleView.bindSubtitle(oldValue, newValue) }

        ContextHelper.addChild(rootLayout, subTitleView)
        val subTitleLayoutParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())

        // This adds an 8dp gap between title and subtitle, on top of the row's own 8dp vertical
        // padding.
        LayoutSizes.setTopMargin(subTitleLayoutParams, DpUtils.dpToPx(rootLayout.context, 8))

        subTitleView.layoutParams = subTitleLayoutParams

        ContextHelper.attach(context, rootLayout)

        // This cast requires ColumnLayout to be a LinearLayout; any other type would throw
        // ClassCastException here.
        this.rootView = rootLayout as LinearLayout

        rootView.layoutParams = ViewGroup.LayoutParams(
            LayoutSizes.matchParent(),
            LayoutSizes.wrapContent()
        )
    }

    private fun onCityClick(view: View) {
        // Nothing is reported until a city has been assigned.
        selectedCity?.let(onSelectCity)
    }

    private fun AppCompatTextView.bindTitle(oldValue: String?, newValue: String?) {
        text = newValue
    }

    /**
     * This binding serves subtitleState. Like the title binding, it ignores the old value and
     * replaces the text outright.
     */
    private fun AppCompatTextView.bindSubtitle(oldValue: String?, newValue: String?) {
        text = newValue
    }
}
