/*
 * Builds one tappable row for a city list, showing the city name and, in a lighter style and
 * color, its state name. Each text view follows its own binding (nameBindings, stateBindings), and
 * a tap passes the current selectedCity to onSelectCity. A row is reused by setting those three
 * members again, and nothing else about the city is stored.
 */
package com.norletor.mahak.view.other.picker.city

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.model.TextViewFactory
import com.norletor.mahak.model.location.LocationInfo
import dimens.DpConverter
import hierarchy.ViewHierarchy
import layouts.ContentView
import layouts.ViewFactories
import layouts.WidgetFactories
import observable.ObservableStringProperty
import result.ResultKt
import base.MembersView
import builders.UriStringBuilder
import clicks.ViewAdder

class CityItemUI(context: Context, val onSelectCity: (LocationInfo) -> Unit) : MembersView(context) {

    /**
     * Read only when the row is tapped; while it is null the tap is ignored.
     */
    var selectedCity: LocationInfo? = null

    val nameBindings = ObservableStringProperty()
    val stateBindings = ObservableStringProperty()

    val rootLayout: LinearLayout

    init {
        val stateLabel: String = context.getString(R.string.profile_state)
        val layout = ViewFactories.LINEAR_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        layout.background = ResultKt.selectableBackground(layout)
        o_2.X(layout, DpConverter.dip(layout.context, 24))
        o_2.e0(layout, DpConverter.dip(layout.context, 8))
        ViewAdder.setOnClick(layout) {
            val city = selectedCity
            if (city != null) {
                onSelectCity(city)
            }
        }

        val textFactory = WidgetFactories.TEXT_VIEW
        val nameView = UriStringBuilder.createChild(layout, 0, textFactory) as TextView
        // Registered before the view is added, so any later value pushed into nameBindings lands
        // in nameView.
        nameBindings.observe { _, text -> nameView.text = text }
        ViewHierarchy.addView(layout, nameView)

        // Sets the name view's layout params and creates the state view
        val stateView = TextViewFactory.nextChild(nameView, -2, -2, layout, 0, textFactory) as TextView
        o_2.a0(stateView, R.style.TextViewAppearance_Light)
        o_2.b0(stateView, R.color.blueGray4)
        stateBindings.observe { _, text -> stateView.text = text }
        ViewHierarchy.addView(layout, stateView)
        // Wrap content both ways, with 8dp on the left and right to set the state text apart from
        // the name.
        val stateParams = LinearLayout.LayoutParams(-2, -2)
        val margin = DimensionUtils.dp(layout, "context", 8)
        stateParams.leftMargin = margin
        stateParams.rightMargin = margin
        stateView.layoutParams = stateParams

        ViewHierarchy.attach(context, layout)
        // Match-parent width and wrap-content height.
        layout.layoutParams = ViewGroup.LayoutParams(-1, -2)
        rootLayout = layout
    }

    override val root: View
        get() = rootLayout
}
