/*
 * Shows a paged list of contents for one set, chosen by intent extras, and switches it between
 * linear and grid layouts. onCreate reads the extras, sizes the grid columns, builds a
 * ContentsAdapter with a retry footer, and gets a ContentsViewModel built from the extras.
 * subscribeAdapter then feeds the view model's LiveData into the adapter and the toolbar. The
 * adapter's load states drive the progress, error and empty overlays of ActivityContentsUI, whose
 * views call back here through ContentsCallback. The companion builds and starts the intent with
 * the same extra keys that onCreate reads.
 */
package com.norletor.mahak.view.contents

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norletor.mahak.R
import com.norletor.mahak.model.Account
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Content
import com.norletor.mahak.model.ListViewType
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.content.ActivityContent
import app.base.BaseActivity
import contents.ContentsAdapter
import contents.ContentsCallback
import contents.ContentsListener
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.anko.dip
import utils.ViewModelUtils
import viewmodel.ContentsViewModel
import viewmodel.ContentsViewModelInitializer
import viewmodel.ViewModelInitializer
import widget.LoadStateFooterAdapter

class ActivityContents : BaseActivity(), ContentsListener, ContentsCallback {

    /**
     * Id of the content last opened through openContent, where -1 means none, and onResume uses it
     * to redraw that item. It is never reset, so every later resume redraws the same item.
     */
    private var scrollToContentId: Long = -1
    override lateinit var viewModel: ContentsViewModel
    private lateinit var adapter: ContentsAdapter
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var ui: ActivityContentsUI
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * Picks the adult no-action-bar theme when AgeGroup.isAdault accepts the id, and the default
     * no-action-bar theme otherwise.
     */
    override fun getThemeResId(ageGroupId: Int): Int {
        return when {
            AgeGroup.isAdault(ageGroupId) -> R.style.AppTheme_Adault_NoActionBar
            else -> R.style.AppTheme_NoActionBar
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityContentsUI(this, this)
        setContentView(ui.rootLayout)

        // Init state
        val cityId = intent.getLongExtra("extra.PAGE_ID", 0L).let {
            // A missing extra and an id of 0 both read as 0 here and become null, so 0 can't be
            // passed as a real id.
            if (it == 0L) null else it
        }
        val yearId = intent.getLongExtra("extra.CLASS_ID", 0L).let {
            if (it == 0L) null else it
        }
        val setId = intent.getLongExtra("extra.SET_ID", 0L)
        val setType = intent.getStringExtra("extra.SET_TYPE") ?: return
        val title = intent.getStringExtra("extra.SET_TITEL")

        ui.toolbar.txtTitle.text = title

        // Columns are how many 96dp cards plus 8dp gaps fit across the screen, rounded down. For
        // example, at 3 pixels per dp a 1080px screen gives 1080 / (24 + 288) = 3.
        val cardWidth = dip(96)
        val screenWidth = resources.displayMetrics.widthPixels
        val columnsCount = screenWidth / (dip(8) + cardWidth)

        linearLayoutManager = LinearLayoutManager(this)
        gridLayoutManager = GridLayoutManager(this, columnsCount)
        adapter = ContentsAdapter(cardWidth, ageGroupId, this)

        // Adapter state handler
        lifecycleScope.launchWhenCreated {
            // Only the refresh state is checked. Progress shows while loading, the error view
            // shows on failure, and the empty view shows only once loading has ended with no
            // items. collectLatest drops the handling of an older state when a newer one arrives.
            adapter.loadStateFlow.collectLatest { loadStates ->
                val refresh = loadStates.refresh
                ui.progressBar.visibility = if (refresh is LoadState.Loading) View.VISIBLE else View.GONE
                ui.errorLayout.visibility = if (refresh is LoadState.Error) View.VISIBLE else View.GONE
                ui.emptyLayout.visibility =
                    if (refresh is LoadState.NotLoading && adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }

        // Adapter
        concatAdapter = adapter.withLoadStateFooter(LoadStateFooterAdapter { adapter.retry() })
        // concatAdapter is kept in a field so that onChangedViewType can reattach this same
        // instance, footer included.
        ui.recyclerView.adapter = concatAdapter

        // ViewModel requirements
        val initializer = ContentsViewModelInitializer(application, cityId, yearId, setId, setType)
        viewModel = ViewModelUtils.get(this, ContentsViewModel::class, ViewModelInitializer(initializer))

        // Subscribe the view model
        subscribeAdapter(viewModel)
    }

    private fun subscribeAdapter(model: ContentsViewModel) {
        model.account.observe(this, ::onLoadAccount)
        model.userData.observe(this, ::onChangedUserData)
        model.contents.observe(this, ::onLoadContents)
        model.viewType.observe(this, ::onChangedViewType)
    }

    private fun onLoadAccount(account: Account?) {
        account?.isGuest

        // An account change rebinds every item, but only while the list is linear.
        if (adapter.viewType == ListViewType.LINEAR) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun onChangedUserData(observableUserData: UserData?) {
        // Maps the user's age group to an id and rebinds every item only when that id differs from
        // the adapter's, so repeated emissions of the same data do nothing. Null user data is
        // ignored.
        observableUserData?.let { userData ->
            val ageGroupId = AgeGroup.getAgeGroupIdOrNon(userData.ageGroup)

            if (adapter.ageGroupId != ageGroupId) {
                adapter.ageGroupId = ageGroupId
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onLoadContents(pagingData: PagingData<Content>) {
        // submitData suspends while this PagingData is in use, so it runs in a coroutine; a later
        // PagingData replaces it in the adapter.
        lifecycleScope.launchWhenCreated {
            adapter.submitData(pagingData)
        }
    }

    /**
     * Marks the matching toolbar button as selected and hands the type to the adapter. It then
     * leaves the list without a layout manager for 150 ms before attaching the linear one, or the
     * grid one for any type other than LINEAR.
     */
    private fun onChangedViewType(viewType: ListViewType) {

        with(ui.toolbar) {
            when (viewType) {
                ListViewType.GRID -> {
                    btnTypeGrid.isSelected = true
                    btnTypeLinear.isSelected = false
                }
                ListViewType.LINEAR -> {
                    btnTypeGrid.isSelected = false
                    btnTypeLinear.isSelected = true
                }
                else -> {
                }
            }
        }

        adapter.viewType = viewType
        ui.recyclerView.adapter = concatAdapter
        ui.recyclerView.layoutManager = null

        // Attach the layout manager for the new view type
        ui.rootLayout.postDelayed({
            ui.recyclerView.layoutManager = when (viewType) {
                ListViewType.LINEAR -> linearLayoutManager
                else -> gridLayoutManager
            }
        }, 150L)
    }

    /**
     * Remembers the opened id for onResume, then opens ActivityContent with the id and picture
     * URI, using fade-in and fade-out animations.
     */
    override fun openContent(content: Content) {
        scrollToContentId = content.id

        val intent = Intent(this, ActivityContent::class.java)
            .putExtra("arg.CONTENT_ID", content.id)
            .putExtra("arg.PIC_URI", content.pic)
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle())
    }

    /**
     * Looks up the remembered content by id in the adapter's current snapshot and redraws only
     * that item. Nothing happens if the item isn't among the loaded items.
     */
    override fun onResume() {
        val contentId = scrollToContentId
        if (contentId > -1) {
            val index = adapter.snapshot().items.indexOfFirst { item ->
                adapter.getContentId(item) == contentId
            }
            if (index > -1) {
                adapter.notifyItemChanged(index)
            }
        }
        super.onResume()
    }

    /**
     * Writes the type only when it changed, so the observer doesn't rerun the layout-manager swap
     * for the type already shown.
     */
    override fun setViewType(type: ListViewType) {
        if (viewModel.viewType.value != type) {
            viewModel.viewType.value = type
        }
    }

    override fun refreshContents() {
        adapter.refresh()
    }

    companion object {

        /**
         * Uses the keys onCreate reads; a null city or year id comes back there as 0 and then as
         * null.
         */
        fun createIntent(
            context: Context,
            cityId: Long?,
            yearId: Long?,
            setId: Long,
            title: String?,
            setType: String
        ): Intent {
            return Intent(
                context,
                ActivityContents::class.java
            ).apply {
                putExtra("extra.PAGE_ID", cityId)
                putExtra("extra.CLASS_ID", yearId)
                putExtra("extra.SET_ID", setId)
                putExtra("extra.SET_TITEL", title)
                putExtra("extra.SET_TYPE", setType)
            }
        }

        /**
         * Starts the screen without city or year ids, so the view model receives null for both.
         */
        fun start(
            context: Context,
            setId: Long,
            title: String?,
            setType: String
        ) {
            startWithIds(context, null, null, setId, title, setType)
        }

        fun startWithIds(
            context: Context,
            cityId: Long?,
            yearId: Long?,
            setId: Long,
            title: String?,
            setType: String
        ) {
            context.startActivity(
                createIntent(
                    context,
                    cityId,
                    yearId,
                    setId,
                    title,
                    setType
                )
            )
        }
    }
}
