/*
 * Builds one tappable row for an area list: a full-width container holding a single text view
 * whose text follows textBindings. A tap hands the current selectedArea to onSelectCity. Whoever
 * fills the row sets selectedArea and textBindings, and the click reads selectedArea only at tap
 * time, so rebinding a recycled row redirects its click.
 */
package com.norletor.mahak.view.other.picker.city

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import com.norletor.mahak.model.location.Area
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

class AreaItemUI(context: Context, val onSelectCity: (Area) -> Unit) : MembersView(context) {

    /**
     * Null until assigned; a tap while it is null does nothing.
     */
    var selectedArea: Area? = null

    val textBindings = ObservableStringProperty()

    val rootLayout: LinearLayout

    init {
        val layout = ViewFactories.LINEAR_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        layout.background = ResultKt.selectableBackground(layout)
        o_2.X(layout, DpConverter.dip(layout.context, 24))
        o_2.e0(layout, DpConverter.dip(layout.context, 8))
        ViewAdder.setOnClick(layout) {
            val area = selectedArea
            if (area != null) {
                onSelectCity(area)
            }
        }
        val textView = UriStringBuilder.createChild(layout, 0, WidgetFactories.TEXT_VIEW) as TextView
        // Every new value pushed into textBindings is written straight to the text view.
        textBindings.observe { _, text -> textView.text = text }
        ViewHierarchy.addView(layout, textView)
        ContentView.applyLayoutParams(textView, -2, -2)
        ViewHierarchy.attach(context, layout)
        // Match-parent width and wrap-content height (-1, -2).
        layout.layoutParams = ViewGroup.LayoutParams(-1, -2)
        rootLayout = layout
    }

    override val root: View
        get() = rootLayout
}
