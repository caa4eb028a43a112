/*
 * Builds a sheet for choosing a city: a vertical container holding a header (title and progress
 * bar), a single-line search field and a scrolling list, in that order. Every edit to the search
 * field goes through QueryWatcher, which passes the trimmed text to onQueryChanged; running the
 * search and filling the list through recyclerView is left to the caller. loadingState, also
 * reachable as isLoading, switches the header's progress bar between visible and gone. The header,
 * list and root margin setup match AreaPickerUI, and the search field is the only addition.
 */
package com.norletor.mahak.view.other.picker.city

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import children.ChildViews
import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.view.content.ContentDimens
import dimens.DpConverter
import drawable.BackgroundDrawables
import hierarchy.ViewHierarchy
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import kk.i_2
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import observable.ObservableValue
import parcel.ParcelListHelper
import search.SearchFieldBackground
import sheet.PickerRecyclerView
import sheet.ProgressBarFactory
import sheet.SheetDialogConfig
import textres.TextResources
import base.MembersView
import ui.TextColors

class CityPickerUI(
    context: Context,
    config: SheetDialogConfig.Appearance,
    onQueryChanged: (query: String) -> Unit
) : MembersView(context) {

    val loadingState = ObservableValue(false)

    /**
     * Backed by loadingState, so assigning it updates the progress bar through the same observer.
     */
    var isLoading: Boolean by loadingState

    /**
     * Set near the end of init, so callers can attach an adapter right after construction.
     */
    lateinit var recyclerView: RecyclerView

    val rootLayout: LinearLayout

    init {
        val layout = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        layout.background = config.background

        // Header Section
        val header = c_2.b(layout, 0, ViewFactories.FRAME_LAYOUT) as ContainerView
        header.minimumHeight = DpConverter.dip(header.context, 52)
        val padding = DpConverter.dip(header.context, 8)
        header.setPadding(padding, padding, padding, padding)

        val title = ChildViews.createChild(header, 0, WidgetFactories.TEXT_VIEW) as TextView
        TextResources.setTextResource(title, R.string.profile_city_select_title)
        o_2.b0(title, R.color.blueGray4)
        ViewHierarchy.addView(header, title)
        val titleParams = FrameLayout.LayoutParams(-2, -2)
        titleParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        // Title and progress bar share a FrameLayout; this end margin keeps a long title from
        // running under the 28dp bar at the end.
        titleParams.marginEnd = DpConverter.dip(header.context, 52)
        title.layoutParams = titleParams

        val progressBar = ParcelListHelper.createChild(header, 0, ProgressBarFactory(0.0f, true, 0.0f, false)) as MaterialProgressBar
        // Hidden at first, matching loadingState's initial value of false.
        progressBar.visibility = View.GONE
        loadingState.observe { _, loading ->
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        ViewHierarchy.addView(header, progressBar)
        val progressParams = FrameLayout.LayoutParams(
            ContentDimens.dp(header, "context", 28),
            ContentDimens.dp(header, "context", 28)
        )
        progressParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        progressBar.layoutParams = progressParams

        ViewHierarchy.addView(layout, header)
        val headerParams = LinearLayout.LayoutParams(-1, -2)
        val headerMargin = DimensionUtils.dp(layout, "context", 24)
        headerParams.leftMargin = headerMargin
        headerParams.rightMargin = headerMargin
        header.layoutParams = headerParams

        // Search Bar below the title
        val searchField = i_2.a(layout, 0, WidgetFactories.EDIT_TEXT) as EditText
        searchField.background = BackgroundDrawables.build(searchField, SearchFieldBackground(searchField))
        searchField.minHeight = DpConverter.dip(searchField.context, 42)
        o_2.X(searchField, DpConverter.dip(searchField.context, 16))
        o_2.e0(searchField, DpConverter.dip(searchField.context, 8))
        TextColors.setTextColorList(searchField, R.color.text_color_state)
        // NO_FULLSCREEN keeps the keyboard from covering the sheet in landscape. ACTION_SEARCH
        // only sets the action key, because the watcher already sends queries on every keystroke.
        searchField.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH
        TextResources.setHintResource(searchField, R.string.profile_city_search_hint)
        // Keeps the query on one line, so Enter cannot insert a newline into it.
        searchField.setSingleLine(true)
        searchField.addTextChangedListener(QueryWatcher(onQueryChanged))
        // Added after the header and before the list, which fixes the vertical order on screen.
        ViewHierarchy.addView(layout, searchField)
        val searchParams = LinearLayout.LayoutParams(-1, -2)
        val searchMargin = DimensionUtils.dp(layout, "context", 12)
        searchParams.leftMargin = searchMargin
        searchParams.rightMargin = searchMargin
        searchField.layoutParams = searchParams

        val list = PickerRecyclerView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(layout), 0))
        list.layoutManager = LinearLayoutManager(list.context)
        list.itemAnimator = DefaultItemAnimator()
        list.clipToPadding = false
        // Holds the sheet at a height of at least 350dp, so it does not shrink while results are
        // empty or loading.
        list.minimumHeight = DpConverter.dip(list.context, 350)
        o_2.e0(list, DpConverter.dip(list.context, 8))
        ViewHierarchy.addView(layout, list)
        ContentView.applyLayoutParams(list, -1, -1)
        recyclerView = list

        ViewHierarchy.attach(context, layout)
        val rootParams = ViewGroup.MarginLayoutParams(-1, -1)
        val background = config.background
        val shadowSize = background.shadowSize
        // Negative margins let the content reach over the background's shadow area
        if (shadowSize > 0.0f) {
            // Example: shadowSize 6.4, horizontalInset 4.0 and bottomInset 2.0 yield top -6, left
            // and right -10, and bottom -8.
            val inset = -shadowSize.toInt()
            rootParams.topMargin = inset
            val sideMargin = inset - background.horizontalInset.toInt()
            rootParams.leftMargin = sideMargin
            rootParams.rightMargin = sideMargin
            rootParams.bottomMargin = inset - background.bottomInset.toInt()
        }
        layout.layoutParams = rootParams
        rootLayout = layout
    }

    override val root: View
        get() = rootLayout

    /**
     * Forwards the field's text to the callback on every change, trimmed at both ends; for example
     * "  Tab " becomes "Tab".
     */
    class QueryWatcher(val onQueryChanged: (String) -> Unit) : TextWatcher {

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on each keystroke with no delay, and adding or removing surrounding spaces
            // sends the same trimmed query again, so the callback must tolerate repeated queries.
            onQueryChanged(sequence.toString().trim())
        }

        /**
         * The two remaining TextWatcher methods are required by the interface and do nothing.
         */
        override fun afterTextChanged(editable: Editable?) {}

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
    }
}
