/*
 * Builds a sheet for choosing an area: a vertical container with a header (title at the start,
 * progress bar at the end) above a scrolling list. loadingState, also reachable as the isLoading
 * property, is the only state the view watches: true shows the progress bar and false hides it.
 * The list is exposed through recyclerView so a caller can attach an adapter, since no rows are
 * created here. The root's margins are derived from the background's shadow and insets at the end
 * of init.
 */
package com.norletor.mahak.view.other.picker.city

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import hierarchy.ViewHierarchy
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import observable.ObservableValue
import parcel.ParcelListHelper
import sheet.PickerRecyclerView
import sheet.ProgressBarFactory
import sheet.SheetDialogConfig
import textres.TextResources
import base.MembersView

class AreaPickerUI(context: Context, config: SheetDialogConfig.Appearance) : MembersView(context) {

    val loadingState = ObservableValue(false)

    /**
     * Delegates to loadingState, so assigning isLoading notifies the same observers as setting
     * loadingState directly.
     */
    var isLoading: Boolean by loadingState

    /**
     * Assigned near the end of init, so it is ready as soon as the constructor returns.
     */
    lateinit var recyclerView: RecyclerView

    val rootLayout: LinearLayout

    init {
        val layout = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        layout.background = config.background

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
        // The title and progress bar share a FrameLayout and would otherwise overlap; this end
        // margin keeps a long title clear of the 28dp progress bar at the end.
        titleParams.marginEnd = DpConverter.dip(header.context, 52)
        title.layoutParams = titleParams

        val progressBar = ParcelListHelper.createChild(header, 0, ProgressBarFactory(0.0f, true, 0.0f, false)) as MaterialProgressBar
        // Starts hidden to match loadingState's initial value of false.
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

        val list = PickerRecyclerView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(layout), 0))
        list.layoutManager = LinearLayoutManager(list.context)
        list.itemAnimator = DefaultItemAnimator()
        list.clipToPadding = false
        // Keeps the sheet at least 350dp tall while the list is empty or still loading.
        list.minimumHeight = DpConverter.dip(list.context, 350)
        o_2.e0(list, DpConverter.dip(list.context, 8))
        ViewHierarchy.addView(layout, list)
        // Fills the full width and the height left below the header.
        ContentView.applyLayoutParams(list, -1, -1)
        recyclerView = list

        ViewHierarchy.attach(context, layout)
        val rootParams = ViewGroup.MarginLayoutParams(-1, -1)
        val background = config.background
        val shadowSize = background.shadowSize
        // Negative margins let the content reach over the background's shadow area
        if (shadowSize > 0.0f) {
            // Example: shadowSize 6.4, horizontalInset 4.0 and bottomInset 2.0 give top -6, left
            // and right -10, and bottom -8; toInt drops the fraction rather than rounding.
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
}
