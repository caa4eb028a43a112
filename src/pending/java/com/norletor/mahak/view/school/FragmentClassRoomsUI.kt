/*
 * Builds the classroom-list screen in code: a padded scrolling list, a school toolbar placed below
 * the status bar, and a centered empty-state message. The list and the toolbar are linked both
 * ways. List scrolling tells the toolbar whether it has scrolled past 1px. The toolbar reports a
 * value through its callback, and that value plus the status-bar height becomes the list's top
 * margin.
 */
package com.norletor.mahak.view.school

import android.content.Context
import android.support.v4.media.session.e_2
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import builders.UriStringBuilder
import classroom.HostFragment
import com.norletor.mahak.R
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimens
import dimens.DpConverter
import layout.ViewFactory
import hierarchy.ViewHierarchy
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.TextViewFactories
import layouts.ViewFactories
import scroll.ObservableRecyclerView
import recycler.ScrollViewCallbacks
import resources.ViewResources
import screen.ScreenDimensions
import clicks.ViewAdder
import base.MembersView
import widgets.AppRecyclerView
import kotlin.math.min

class FragmentClassRoomsUI(
    context: Context,
    fragment: HostFragment
) : MembersView(context) {
    val rootLayout: FrameLayout
    lateinit var recyclerView: ObservableRecyclerView
    lateinit var toolbar: ToolbarSchoolUI

    lateinit var lytEmpty: LinearLayout

    override fun getContentView(): View {
        return rootLayout
    }

    init {
        val padding = DpConverter.dip(context, 8)
        val statusBarHeight = ScreenDimensions.statusBarHeight(context)
        DpConverter.dipFloat(context, 62.0f)
        val root = ViewFactories.FRAME_LAYOUT.invoke(ViewHierarchy.wrapContextIfNeeded(context, 0)) as View
        val frame = root as ContainerView
        val listContext = ViewFactory.setBackgroundAndWrapContext(frame, R.color.background, frame, 0)

        val list = AppRecyclerView(listContext)
        list.layoutManager = LinearLayoutManager(context)
        list.itemAnimator = DefaultItemAnimator()
        o_2.d0(list, padding)
        val sidePadding = DpConverter.dip(list.context, 32)
        val widthPixels = BuilderAppender.displayMetrics(context, "resources.displayMetrics").widthPixels
        // Side padding is 32dp, capped at screen width minus 328dp. Example at density 2: a 340dp
        // screen gives 680 - 656 = 24px. Any screen 360dp or wider gets the full 64px. Below 328dp
        // the result is 0.
        o_2.X(list, min(sidePadding, (widthPixels - DpConverter.dip(list.context, 328)).coerceAtLeast(0)))
        o_2.W(list, padding)
        list.clipToPadding = false
        // Any offset above 1px marks the toolbar as scrolled, and onScrollStopped does nothing.
        // The toolbar field is read only when a scroll event arrives, so it has to be assigned
        // before any scroll happens.
        list.setScrollViewCallbacks(object : ScrollViewCallbacks {
            override fun onScrollChanged(scrollY: Int) {
                toolbar.setScrolled(scrollY > 1)
            }

            override fun onScrollStopped() {}
        })
        ViewHierarchy.addView(frame, list)
        ContainerView.lparams(list, -1, -1)
        recyclerView = list

        // The callback sets the list's top margin to statusBarHeight plus the value it receives.
        // For example, a 48px status bar and a 112px value give 160px. The cast relies on the list
        // having been added to the frame with FrameLayout params.
        val toolbarUI = ToolbarSchoolUI(context, fragment) {
            recyclerView.layoutParams = (recyclerView.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = statusBarHeight + it
            }
        }
        // TopMarginSetter places the toolbar directly below the status bar, matching the offset
        // the callback adds for the list.
        ViewAdder.includeUI(frame, toolbarUI, TopMarginSetter(statusBarHeight))
        toolbar = toolbarUI

        // Added after the list and the toolbar, so when it is shown it draws above both. It starts
        // GONE.
        val emptyView = UriStringBuilder.createView(frame, 0, LinearLayoutFactories.LINEAR_LAYOUT) as View
        val emptyLayout = emptyView as ContentView
        emptyLayout.gravity = Gravity.CENTER
        emptyLayout.visibility = View.GONE
        val emptyTextView = UriStringBuilder.createTextView(emptyLayout, 0, TextViewFactories.TEXT_VIEW) as View
        val emptyText = emptyTextView as TextView
        o_2.b0(emptyText, R.color.blueGray4)
        ViewResources.setTextRes(emptyText, R.string.school_classroom_list_empty)
        ViewHierarchy.addView(emptyLayout, emptyTextView)
        ContentView.lparams(emptyText, -2, -2)
        ViewHierarchy.addView(frame, emptyView)
        val emptyParams = FrameLayout.LayoutParams(-2, -2)
        emptyParams.gravity = Gravity.CENTER
        // Center gravity with a 48dp bottom margin lifts the message above true center.
        emptyParams.bottomMargin = ContentDimens.dip(frame, "context", 48)
        emptyLayout.layoutParams = emptyParams
        lytEmpty = emptyLayout

        ViewHierarchy.attachToContext(context, root)
        val ui = root as FrameLayout
        e_2.b(-1, -1, ui)
        rootLayout = ui
    }
}
