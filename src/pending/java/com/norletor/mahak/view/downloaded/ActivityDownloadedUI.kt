/*
 * Builds the screen that lists downloaded content, as a full-screen frame holding a list, an
 * empty-state message and a toolbar. The toolbar is added last, so it is drawn above the list. The
 * view registers itself as the list's scroll callback, so scroll offsets arrive in onScrollChanged
 * and decide what the toolbar is told. The DownloadedCallback is passed only to the toolbar. The
 * lateinit fields are all assigned inside init, so they are ready once the constructor returns.
 */
package com.norletor.mahak.view.downloaded

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.setTextColorResource
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import scroll.ScrollCallbacks
import com.norletor.mahak.R
import com.norletor.mahak.model.ListViewType
import d6.DownloadedCallback
import e6.ScrollAwareRecyclerView
import base.MembersView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Both scroll callbacks come from the list this class builds. The list is created with a linear
 * layout manager.
 */
class ActivityDownloadedUI(context: Context, callback: DownloadedCallback) : MembersView(context),
    ScrollCallbacks {
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: LinearLayout
    lateinit var toolbar: ToolbarDownloadedUI
    val rootView: FrameLayout

    init {
        val listType = ListViewType.LINEAR
        rootView = context.frameLayout {
            backgroundResource = R.color.background
            recyclerView = ankoView({ ScrollAwareRecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                val animator = DefaultItemAnimator()
                // Newly inserted rows appear at once instead of fading in. Remove, move and change
                // animations keep their default durations.
                animator.addDuration = 0L
                itemAnimator = animator
                setScrollViewCallbacks(this@ActivityDownloadedUI)
                horizontalPadding = dip(8)
                verticalPadding = dip(8)
                // With clipping off, rows scroll through the 8dp padding instead of being cut off
                // at its edge.
                clipToPadding = false
            }.lparams(width = matchParent, height = matchParent) {
                // room for the toolbar laid over the top of the list
                topMargin = dip(50)
            }

            emptyView = verticalLayout {
                // The message starts hidden and is never shown here. Because emptyView is public,
                // whoever knows the list is empty has to switch its visibility.
                visibility = View.GONE
                textView {
                    textResource = R.string.downloaded_empty_list
                    setTextColorResource(R.color.blueGray4)
                }
            }.lparams {
                // Inside a FrameLayout, centre gravity with a 48dp bottom margin shrinks the area
                // below. The message therefore sits 24dp above the true centre.
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            toolbar = ToolbarDownloadedUI(context, callback)
            // Adding the toolbar after the list makes it the last child. Its wrap-content height
            // overlays the 50dp top margin left for it above the list.
            addView(toolbar.root, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View {
        return rootView
    }

    override fun onScrollChanged(y: Int) {
        // An offset of 0 passes false and any positive offset, such as 1, passes true.
        toolbar.setShown(y > 0)
    }

    /**
     * Touch up and cancel events need no handling here, so this is left empty.
     */
    override fun onUpOrCancelMotionEvent() {}
}
