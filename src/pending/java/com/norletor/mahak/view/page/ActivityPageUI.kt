/*
 * Builds a full-screen page as a frame of stacked layers: background image, pull-to-refresh list,
 * hidden retry and empty placeholders, a centered progress bar, a floating button, and the toolbar
 * drawn last on top. setPage passes each new page to the toolbar header, to the button's own page
 * state, and to pageSignal, whose observers reload the background and the list padding. Scroll
 * offsets from the list move the toolbar and hide or show the button. setLoading switches between
 * the progress bar, the refresh spinner and the retry layout.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.MembersView
import com.norletor.mahak.R
import com.norletor.mahak.model.Page
import dimens.dpToPx
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import observable.ObservableProperty
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ScrollCallbacks
import scroll.ScrollableView
import dimens.dp
import views.addUI
import extensions.includeUI
import extensions.setOnClick
import widgets.ProgressBarFactory
import widgets.ScrollRecyclerView

class ActivityPageUI(context: Context,pageType:Int,onHeightChanged:(Int)->Unit,val onRetry:()->Unit): MembersView(context) {


    private lateinit var recycler:ScrollableView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var lytRetry: LinearLayout
    private lateinit var lytEmpty: LinearLayout
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var fab:FabUI
    private lateinit var toolbar:ToolbarPageUI
    /**
     * Holds the current page; observers registered while the views are built receive the old and
     * new page on every update.
     */
    private val pageSignal = ObservableProperty<Page?>(null)

    val rootView = context.frameLayout {
        backgroundColorResource = R.color.background
        val iconSize = dpToPx(56)
        val fabMargin = dpToPx(8)
        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
            scaleType = ImageView.ScaleType.FIT_XY
            // Reloads the background whenever setPage pushes a page.
            pageSignal.observe(BgPicLoader(this))
        }.lparams(width = matchParent,height = matchParent)

        ankoView({ SwipeRefreshLayout(it) }, theme = 0) {
            // Pulling to refresh calls the same onRetry as a tap on the retry layout.
            setOnRefreshListener { onRetry() }
            recycler = ankoView({ ScrollRecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                // A zero change duration stops item updates from crossfading.
                itemAnimator = DefaultItemAnimator().apply { changeDuration = 0 }
                pageSignal.observe(PaddingUpdater(context,this))
                // Lets content scroll into the padding area set by PaddingUpdater instead of being
                // clipped at its edge.
                clipToPadding = false
                setScrollViewCallbacks(object : ScrollCallbacks {
                    override fun onScrollIdle() {}
                    override fun onScrollChanged(scrollY: Int) {
                        // Runs only after construction, by which time toolbar and fab have been
                        // assigned.
                        toolbar.updateScroll(scrollY)
                        // Hides the fab while scrolling down and shows it again when scrolling up
                        if(scrollY <= 0){
                            // At the top, the button is shown only when the page has a fab entry.
                            if(pageSignal.value?.fab != null) {
                                fab.show()
                            }
                        } else if(scrollY > lastScrollY){
                            fab.hide()
                        } else {
                            fab.show()
                        }
                        // Compared with the next offset to find the scroll direction; because it
                        // starts at -1, any first positive offset counts as downward.
                        lastScrollY = scrollY
                    }
                })
            }.lparams(width = matchParent,height = matchParent)
        }.lparams(width = matchParent,height = matchParent).also { refreshLayout = it }

        lytRetry = verticalLayout {
            gravity = Gravity.CENTER
            visibility = View.GONE
            // The handler hides this layout before calling onRetry.
            setOnClick(RetryClickAction(this, this@ActivityPageUI))
            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                imageResource = R.drawable.ic_vector_refresh
                scaleType = ImageView.ScaleType.FIT_CENTER
                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blueGray2))
            }.lparams(iconSize,iconSize)
            textView {
                textResource = R.string.try_again
                textColorResource = R.color.blueGray3
            }.lparams(width = wrapContent,height = wrapContent)
        }.lparams(width = wrapContent,height = wrapContent) {
            bottomMargin = context.dp(48)
            gravity = Gravity.CENTER
        }

        lytEmpty = verticalLayout {
            gravity = Gravity.CENTER
            visibility = View.GONE
            imageView {
                // The empty-state picture depends on pageType; types not listed here get resource
                // 0.
                imageResource = when(pageType){
                    Page.Type.LEARNING_REVIEW -> R.drawable.pic_page_review
                    Page.Type.LEARNING_REVIEW2 -> R.drawable.pic_page_review2
                    Page.Type.LEARNING_EXAM,Page.Type.LEARNING_SELF_EXAM -> R.drawable.pic_page_exam
                    else -> 0
                }
            }.lparams(width = wrapContent, height = wrapContent)
            textView {
                textColorResource = R.color.blueGray4
                gravity = Gravity.CENTER
                horizontalPadding = context.dp(16)
                // LEARNING_SELF_EXAM shares the exam picture but gets the generic message.
                textResource = when(pageType){
                    Page.Type.LEARNING_REVIEW -> R.string.page_empty_review_message
                    Page.Type.LEARNING_REVIEW2 -> R.string.page_empty_review2_message
                    Page.Type.LEARNING_EXAM -> R.string.page_empty_exam_message
                    else -> R.string.page_empty_message
                }
            }.lparams(width = wrapContent,height = wrapContent) {
                topMargin = dpToPx(30)
                leftMargin = context.dp(16)
                rightMargin = context.dp(16)
            }
        }.lparams(width = wrapContent,height = wrapContent) {
            bottomMargin = context.dp(48)
            gravity = Gravity.CENTER
        }


        // Stays hidden until setLoading shows it.
        progressBar = ankoView(ProgressBarFactory(0F, true, 0F, false), theme = 0) {
            visibility = View.GONE
        }.lparams(width = wrapContent,height = wrapContent) {
            gravity = Gravity.CENTER
        }

        val fabUI = FabUI(context)
        // FabLayoutInitializer pins the button to the bottom end corner with a 24dp margin.
        includeUI(fabUI, FabLayoutInitializer(this))
        fab = fabUI

        // Each value ms from the toolbar goes to refreshLayout.g with fabMargin added; for
        // example, 100 plus a fabMargin of 16 px gives 116.
        val toolbarUI = ToolbarPageUI(context,onHeightChanged){ ms -> refreshLayout.g(ms+fabMargin) }
        addUI(toolbarUI)
        toolbar = toolbarUI
    }.apply { layoutParams = ViewGroup.LayoutParams(matchParent, matchParent) }



    /**
     * Assigned after rootView is built, which works because only the scroll callback reads it, and
     * that runs later.
     */
    private var lastScrollY = -1
    private var loading = false

    override fun getView(): View = rootView

    /**
     * Starting a load hides the retry layout, and ending one stops the swipe spinner. The progress
     * bar shows only while b is true and refreshLayout.p is false.
     */
    fun setLoading(b:Boolean){
        loading = b
        if(b) lytRetry.visibility = View.GONE
        else refreshLayout.setRefreshing(false)
        progressBar.visibility = if(b && !refreshLayout.p) View.VISIBLE else View.GONE
    }

    /**
     * Binds the header with the config's top padding, or 0 when the page or config is null, before
     * pageSignal and the button state are updated.
     */
    fun setPage(p:Page?) {
        toolbar.bindHeader(p?.header,p?.pageConfig?.getPagePaddings(context)?.top ?: 0)
        pageSignal.update(p)
        fab.pageState.update(p)
    }

    fun setEmptyVisible(b:Boolean){
        lytEmpty.visibility = if(b) View.VISIBLE else View.GONE
    }
}
