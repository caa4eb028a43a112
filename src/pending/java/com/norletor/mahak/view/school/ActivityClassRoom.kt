/*
 * Shows one classroom screen, reading the classroom id from the launching intent and building the
 * UI and a paging adapter. A collector on the adapter's load states switches the progress, retry
 * and empty views. A view model built with the same id feeds back page configuration (toolbar
 * header, colours, paddings), classroom data (edit rights) and paging data. Editing goes through
 * an activity-result contract that opens the returned classroom, and payments reuse the base flow,
 * refreshing user data on success.
 */
package com.norletor.mahak.view.school

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import extensions.colorOf
import com.norletor.mahak.R
import com.norletor.mahak.model.Classroom
import com.norletor.mahak.model.Page
import com.norletor.mahak.model.PageItem
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.core.data.model.UserData
import common.ClassroomAdapter
import common.PaymentActivity
import dn.t0_2
import extensions.createViewModel
import extensions.isError
import extensions.isValidButEmpty
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import org.jetbrains.anko.dip
import utils.parseColor
import viewmodel.ClassroomViewModel
import viewmodel.ClassroomViewModelInitializer
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import views.applyBackgroundColor

class ActivityClassRoom : PaymentActivity() {
    companion object {
        private const val EMPTY_INT = 0
    }

    private lateinit var ui:ActivityClassRoomUI
    private lateinit var viewModel: ClassroomViewModel
    private lateinit var adapter: ClassroomAdapter

    /**
     * Falls back to an empty string when there is no account or token; reading it before onCreate
     * assigns the lateinit viewModel throws.
     */
    override val currentUserAuthToken: String
        get() = viewModel.account?.token ?: ""

    override val currentUserData: UserData?
        get() = viewModel.userData

    /**
     * Registered as a field initializer so registration happens before the activity starts; a null
     * result means there is nothing to open.
     */
    private val classroomResultLauncher = registerForActivityResult(
        SheetEnterClassroomCheck.EnterClassroomContract()
    ){
        if(it != null)
            openClassroom(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which is still passed on as the classroom id.
        val classroomId = intent.getLongExtra("extra.CLASSROOM_ID", 0)
        adapter = ClassroomAdapter(this)
        // The adapter must already exist because its refresh reference is handed to the UI; the
        // edit callback ignores a null classroom.
        ui = ActivityClassRoomUI(this, classroomId, { it?.let(::editClassPage) }, adapter::refresh)
        ui.show()

        lifecycleScope.c {
            t0_2.l(adapter.loadStateFlow).collectLatest {
                // True when the adapter currently holds no items, so loading, retry and empty
                // views only appear over an empty list.
                val thereAreItems = adapter.isEmpty()
                ui.apply {
                    // A refresh over an empty list hides the retry view; any other state stops the
                    // swipe-refresh spinner.
                    if ((it.refresh is LoadState.Loading) && thereAreItems) {
                        lytRetry.visibility = View.GONE
                    } else {
                        refreshLayout.isRefreshing = false
                    }
                    // Shown only for a refresh over an empty list not started by a swipe, so the
                    // two spinners never show at once: Loading, empty and isRefreshing gives GONE.
                    progressBar.visibility =
                        if ((it.refresh is LoadState.Loading) && thereAreItems) {
                            if (refreshLayout.isRefreshing) View.GONE else View.VISIBLE
                        } else View.GONE
                }
                ui.lytRetry.visibility = if(it.isError && thereAreItems) View.VISIBLE else View.GONE

                if(it.isValidButEmpty() && thereAreItems) {
                    // checks the adapter again after 500 ms before showing the empty view
                    ui.runDelayed(500) {
                        ui.apply {
                            lytEmpty.visibility = if (adapter.isEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                } else {
                    ui.lytEmpty.visibility = View.GONE
                }
            }
        }

        ui.recyclerView.adapter = adapter

        viewModel = createViewModel(
            this, ClassroomViewModel::class,
            ViewModelFactory(ClassroomViewModelInitializer(classroomId))
        )
        // All three observers are bound to this activity's lifecycle.
        viewModel.observePage(this, ::onLoadPage)
        viewModel.classroom.observe(this, ::onLoadClassroom)
        viewModel.observePager(this){
            submitPagingData(it)
        }
    }

    private fun editClassPage(classroom: Classroom) {
        classroomResultLauncher.launch(classroom)
    }

    private fun onLoadPage(page: Page?) {
        ui.apply {
            this.page = page
            config.set(page?.pageConfig)
            val header = page?.header
            // Uses the page config's top padding, or 80dp in pixels when the page or config is
            // missing.
            val pageHeight = page?.pageConfig?.getPagePaddings(context)?.top ?: context.dip(80)
            Timber.e("on changed toolbar header with title:${header?.title}")
            toolbar.headerHeight = pageHeight
            toolbar.title.set(header?.title)
            toolbar.desc.set(header?.desc)
            toolbar.logo.set(header?.logo)
            toolbar.backgroundDrawable.color =
                header?.bgColor?.let { parseColor(toolbar.defaultColor, it) } ?: toolbar.defaultColor
            // Resets the alpha, then re-applies the current scroll offset so the toolbar matches
            // the new header height.
            toolbar.backgroundDrawable.alpha = 0
            // Kept at least 1: a 240px header with a 168px collapsed height gives 72, a smaller
            // header gives 1.
            toolbar.scrollRange = maxOf(toolbar.headerHeight - toolbar.collapsedHeight, 1)
            toolbar.updateScroll(toolbar.scrollOffset)

            page?.pageConfig?.bgColor?.let {
                applyBackgroundColor(rootLayout, parseColor(colorOf(context, R.color.background), it))
            }

            updatePaddings()
        }
    }

    private fun onLoadClassroom(classroom: Classroom?) {
        Timber.e("on load classroom with page id:${classroom?.id?.toString()}")
        ui.apply {
            this.classroom = classroom
            // A null classroom means editing is off.
            canEdit.set(classroom?.canEdit ?: false)
            updatePaddings()
        }
    }

    override fun pay(paymentable: Paymentable) {
        // Throws if the paymentable carries no pricing.
        val pricing = paymentable.pricing!!
        // Completion is required only when pricing asks for user info and the user data explicitly
        // flags it; missing user data counts as not required.
        val needToComplete = pricing.needToUserInfo && viewModel.userData?.needToComplition == true
        startPayment(needToComplete, paymentable) {
            if (it)
                viewModel.refreshUserData()
        }
    }

    /**
     * Bookmark callbacks do nothing on this screen.
     */
    override fun removeBookmark(pageId: Long, itemId: Long) {}

    override fun addBookmark(pageId: Long, itemId: Long, bookamrkConf: PageItem.BookmarkConf) {}
}
