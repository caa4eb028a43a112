/*
 * Shows one page and its elements. The page type and id come from intent extras. A paging
 * adapter's load states drive the busy, retry and refresh indicators, and a view model feeds the
 * page header to the UI and the element stream to the adapter. Navigation, bookmark and payment
 * callbacks go back to the view model, mostly to reload. In onCreate the UI is built before the
 * adapter and view model are assigned, so its callbacks must not fire until onCreate has finished.
 */
package com.norletor.mahak.view.page

import app.base.BaseActivity
import a7.PageAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.norletor.mahak.R
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.PageItem
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.core.data.model.UserData
import dc.isErrorState
import dc.isLoadingState
import extensions.obtainViewModel
import dc.sendEvent
import g2.LoadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import p8.ActivityPageViewModel
import p8.ActivityPageViewModelFactory
import p8.ViewModelInitializer
import app.log.AppLogger

class ActivityPageWithElements( ) : BaseActivity() {


    companion object {

        /**
         * The extra keys must match the ones read back in onCreate.
         */
        fun createIntent(pageType: Int, pageId: Long, context: Context): Intent {
            return Intent(context, ActivityPageWithElements::class.java).apply {
                putExtra("extra.PAGE_TYPE", pageType)
                putExtra("extra.PAGE_ID", pageId)
            }
        }

        fun start(pageType: Int, pageId: Long, context: Context) {
            context.startActivity(createIntent(pageType, pageId, context))
        }

        const val DEFAULT_INDEX = 0
    }

    lateinit var ui: ActivityPageUI
    lateinit var adapter: PageAdapter
    lateinit var viewModel: ActivityPageViewModel

    override fun getUserData(): UserData? = viewModel.userData()

    override fun onNavigate(pageId: Long, actionId: Long) {
        // Only a PAGE action on the current page skips the reload. The same page with any other
        // action, or any other page, triggers one.
        if (pageId != viewModel.pageId || actionId != Action.PAGE.id) {
            viewModel.reload()
        }

    }

    override fun onBookmark(
        pageId: Long,
        itemId: Long,
        conf: PageItem.BookmarkConf
    ) {
        // A successful response does nothing; a failed one shows its message only when the message
        // is non-null.
        viewModel.bookmark(pageId, itemId, conf) { respond ->
            if (!respond.isSuccess)
                respond.message?.let {
                    sendEvent(ShowMessage(it))
                }
        }

    }

    /**
     * Falls back to an empty string when there is no account or no token.
     */
    override fun currentToken(): String = viewModel.account()?.token.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHomeEnabled(true)

        // Missing extras default to 0 for both the page type and the page id.
        val pageType = intent.getIntExtra("extra.PAGE_TYPE", 0)
        val pageId = intent.getLongExtra("extra.PAGE_ID", 0)


        ui = ActivityPageUI(
            this,
            pageType,
            selectTab = { index ->
                viewModel.selectedIndex = index
                viewModel.reload()
            },
            retryCallback = {
                adapter.retry()
            }
        )
        setContentView(ui.root)


        adapter = PageAdapter(this)

        //paging adapter listener
        lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest { state ->
                val hasData = adapter.hasData()
                // The busy indicator only appears while refreshing a list that already has items;
                // a first load on an empty list leaves it hidden.
                val showBusy = (state.refresh is LoadState.Loading && hasData)
                ui.setLoading(showBusy)
                //is request fail and has items at list
                val error = isErrorState(state) && hasData
                // The retry row is shown only when a load fails and items are already on screen.
                ui.lytRetry.visibility =
                    if (error) View.VISIBLE else View.GONE

                if (isLoadingState(state) && hasData) {
                    // After 300 ms the spinner is set again from the captured state and a fresh
                    // hasData() check, unless a newer state has arrived meanwhile. If the list has
                    // emptied by then, it is not shown.
                    delay(300)
                    ui.setRefreshing(isLoadingState(state) && adapter.hasData())
                } else {
                    ui.setRefreshing(false)
                }

            }
        }
        ui.recyclerView.adapter = adapter

        val factory =
            ViewModelInitializer(ActivityPageViewModelFactory(pageId, pageType))

        viewModel =
            obtainViewModel(this, ActivityPageViewModel::class, factory)

        viewModel.observePage(this) {
            AppLogger.e("on load page with title:${it?.header?.title}")
            ui.setPage(it)
        }

        // submitData suspends, so it is called inside a coroutine.
        viewModel.observeElements(this) { elements ->
            lifecycleScope.launch {
                adapter.submitData(elements)
            }
        }

    }

    override fun onPaymentRequested(paymentable: Paymentable) {
        // User info is required only when the pricing asks for it and the user data reports
        // needToComplition as true; null user data counts as not required.
        val userInfoRequired =
            paymentable.pricing!!.needToUserInfo && (viewModel.userData()?.needToComplition == true)

        startPayment(
            userInfoRequired,
            paymentable
        ) {
            // The page reloads only when the payment callback reports true.
            if (it)
                viewModel.reload()
        }
    }


    /**
     * Returns the same theme for every index.
     */
    override fun getThemeRes(index: Int): Int = R.style.AppTheme_NoActionBar



}
