/*
 * Shows a paged list of content items for one set, with the page, class, set id, title and type
 * read from the launch intent. onCreate builds the UI and the adapter, starts watching the
 * adapter's load states, then creates the view model and subscribes to it. Those subscriptions
 * feed paging data, the user's age group, the account's guest status and the category title into
 * the adapter and toolbar. Choosing a tab clears the list before the view model switches tabs.
 * Opening an item records its id so that onResume can rebind that row when the user returns.
 */
package com.norletor.mahak.module.content.ui.view.contents

import app.log.AppLogger
import util.Dimens
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.RetryableLoadingItem
import app.content.model2.Content
import app.content.model2.FeedItem
import app.content.viewmodel.ContentsViewModel
import app.extensions.withMainContext
import resources.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import com.norletor.mahak.module.content.ui.view.content.ContentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ActivityContents : ContentActivity(), ContentsItemCallback, ContentsCallback {

    private lateinit var ui: ActivityContentsUI
    private lateinit var adapter: ContentsAdapter
    private lateinit var layoutManager: LinearLayoutManager
    override lateinit var viewModel: ContentsViewModel
    /**
     * Holds -1 until an item is opened; onResume acts only on values above -1.
     */
    private var clickedId: Long = -1

    companion object {

        fun start(context: Context, setId: Long, setTitle: String?, setType: String) {
            startWithIds(context, null, null, setId, setTitle, setType)
        }

        fun startWithIds(context: Context, pageId: Long?, classId: Long?, setId: Long, setTitle: String?, setType: String) {
            val intent = createIntent(context, pageId, classId, setId, setTitle, setType)
            context.startActivity(intent)
        }

        /**
         * onCreate reads page and class ids with a default of 0 and turns 0 into null, so both a
         * missing extra and an id of 0 arrive as null.
         */
        fun createIntent(context: Context, pageId: Long?, classId: Long?, setId: Long, setTitle: String?, setType: String) =
                Intent(context, ActivityContents::class.java)
                        .putExtra("com.norletor.mahak.extra.PAGE_ID", pageId)
                        .putExtra("com.norletor.mahak.extra.CLASS_ID", classId)
                        .putExtra("com.norletor.mahak.extra.SET_ID", setId)
                        .putExtra("com.norletor.mahak.extra.SET_TITEL", setTitle)
                        .putExtra("com.norletor.mahak.extra.SET_TYPE", setType)
    }

    private fun onChangedUserData(userData: UserData?) {
        if (userData != null) {
            // The adapter's column count comes from the user's age group id; a null user leaves
            // the current count unchanged.
            adapter.setColumnCount(AgeGroup.getAgeGroupIdOrNon(userData.ageGroup))
        }
    }

    private fun onLoadAccount(account: Account?) {
        // A null account counts as a guest, so selection mode is turned on until an account loads.
        adapter.setSelectionMode(account?.isGuest ?: true)
    }

    private fun onLoadCategoryTitle(title: String?) {
        if (title != null)
            ui.toolbarTitle = title
    }

    private fun onLoadContents(pagingData: PagingData<FeedItem>){
        // submitData is a suspending call, so it runs in the lifecycle scope rather than on the
        // caller's stack.
        lifecycleScope.launch {
            adapter.submitData(pagingData)
        }
    }

    override fun onTabSelected(tab: ContentsTab) {
        lifecycleScope.launch {
            // The empty submission clears the old tab's rows first, so they do not show while the
            // new tab loads.
            adapter.submitData(pagingData = PagingData.empty())
            withMainContext {
                viewModel.selectTab(tab)
            }
        }
    }

    override fun onContentsReady() {
        adapter.refresh()
    }

    private fun observeLoadStates() {
        lifecycleScope.launch {
            // startTime is kept across emissions: it is reset on every refresh or append that is
            // loading. The duration is logged once both are NotLoading again. For example, loading
            // at 1000 ms and idle at 1350 ms logs 350 ms.
            var startTime = 0L
            adapter.loadStateFlow.collectLatest { state ->
                if (state.source.refresh is LoadState.Loading || state.source.append is LoadState.Loading) {
                    startTime = System.currentTimeMillis()
                }
                if (state.source.refresh is LoadState.NotLoading
                    && state.source.append is LoadState.NotLoading
                ) {
                    AppLogger.log(
                        "data fetching and loading took:"
                                + Dimens.formatDuration(System.currentTimeMillis() - startTime)
                    )
                }
                val empty = adapter.snapshot().items.isEmpty()
                // The spinner shows only for a refresh with no items yet, so appends and refreshes
                // over existing rows keep the list visible.
                ui.setLoading(state.refresh is LoadState.Loading && empty)
                if (!ui.getLoading()){
                    // A first load that failed offers the retry view in place of the empty message.
                    val failed = empty && state.refresh is LoadState.Error
                    ui.showRetry(failed)
                    val emtMsg = if (!empty) null
                    else {
                        // The set type "bookmark" gets the bookmarks message; every other type
                        // gets the history message.
                        if (viewModel.setType == "bookmark") getString(R.string.msg_content_bookmarks_empty)
                        else getString(R.string.msg_content_history_empty)
                    }
                    ui.showEmptyState(empty && !failed, emtMsg)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = ActivityContentsUI(this, this)
        setContentView(ui.rootView)

        val pageId = intent.getLongExtra("com.norletor.mahak.extra.PAGE_ID", 0).let { if(it == 0L) null else it }
        val classId = intent.getLongExtra("com.norletor.mahak.extra.CLASS_ID", 0).let { if(it == 0L) null else it }

        val setId: Long = intent.getLongExtra("com.norletor.mahak.extra.SET_ID", 0)
        // Without a set type, onCreate stops here: the layout is shown, but the adapter and view
        // model are never set up.
        val setType: String = intent.getStringExtra("com.norletor.mahak.extra.SET_TYPE") ?: return

        AppLogger.log("setId:$setId, setType:$setType")

        ui.toolbarTitle = intent.getStringExtra("com.norletor.mahak.extra.SET_TITEL")

        layoutManager = LinearLayoutManager(this)

        adapter = ContentsAdapter(0, setId, this)
        // Collection starts before the adapter is attached to the RecyclerView.
        observeLoadStates()

        with(ui.recyclerView) {
            // The footer shows append progress, and its retry action retries the adapter's failed
            // load.
            adapter = this@ActivityContents.adapter.withLoadStateFooter(RetryableLoadingItem { this@ActivityContents.adapter.retry() })
        }

        viewModel = ContentsViewModel.get(
                this,
                pageId,
                classId,
                setId,
                setType
        )

        // Subscriptions start only after viewModel is assigned, because each one calls into it.
        viewModel.observeContents(this, this::onLoadAccount)
        viewModel.observeUser(this, this::onChangedUserData)
        viewModel.observeFiltered(this, this::onLoadContents)
        viewModel.observeCategory(this, this::onLoadCategoryTitle)
    }

    override fun onPostResume() {
        super.onPostResume()
        ServiceBgMusic.start(this)
    }

    override val sourceId: Long get() = 0
    override val groupId: Long get() = 0

    override fun onItemBound(view: View, content: Content) {
        // The id is stored before the item opens, so that onResume can find this row afterwards.
        clickedId = content.id
        ActivityContent.start(this, content.id, view)
    }

    override fun onResume() {
        // Rebind the last opened item so it reflects changes made while it was open.
        if (clickedId > -1) {
            // Only a non-negative position is rebound; otherwise, nothing is redrawn.
            val position = adapter.positionOf(clickedId)
            if (position > -1) {
                adapter.notifyItemChanged(position)
            }
        }
        super.onResume()
    }

}
