/*
 * Shows a scrolling screen of one page's items, picked by the page type, id and title read from
 * the launch intent. A shared paging view model for that page feeds several flows, which the
 * Compose content collects as state and passes to the items screen with a toolbar that reacts to
 * scroll offset. Item clicks go through launchItem with the current page element, and items that
 * need payment open a payment launcher whose result can mark the view model refreshed. The
 * companion builds the launch intent and stops background music before the screen opens.
 */
package com.norletor.mahak.module.page.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.model.Paymentable
import app.ui.compose.plus
import app.page.ui.PageItemsScreen
import app.page.ui.PageListener
import app.page.ui.ToolbarPageUI as Toolbar
import app.pager.TitledPagingViewModel
import app.payment.ui3.createPaymentLauncher
import app.ui.theme.AppTheme

class ActivityPageWithItems : BaseThemedActivity(), PageListener {

    /**
     * Assigned in onCreate before setContent, so the Compose lambdas and the payment result
     * callback always see it initialised.
     */
    private lateinit var viewModel: TitledPagingViewModel

    /**
     * Keeps the current payment registration so it can be unregistered before a new one is made;
     * null until the first payment is shown.
     */
    private var paymentLauncher: ActivityResultLauncher<Paymentable>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Missing extras fall back to 0 for id and type and null for the title.
        val pageId = intent.getLongExtra(EXTRA_PAGE_ID, 0)
        val pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, 0)
        val pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE)
        viewModel = TitledPagingViewModel.getOrCreate(
            this,
            pageType, pageId, pageTitle
        )
        setContent {
            AppTheme {
                // Each flow starts as null until it emits, so the screen must cope with a missing
                // page, config or element on first composition.
                val page by viewModel.userFlow2.collectAsState(null)
                val pageConfig by viewModel.userDataFlowState.collectAsState(null)
                val pageElement by viewModel.pagesFlow.collectAsState(null)
                val items = viewModel.pagingConfigFlow.collectAsLazyPagingItems()
                // system bar insets plus the toolbar height
                val contentPadding = WindowInsets.systemBars.asPaddingValues() + PaddingValues(top = 56.dp)

                // The item-click lambda does nothing while pageElement is still null; `it` is the
                // clicked item handed to launchItem.
                PageItemsScreen(
                    page,
                    pageConfig,
                    items,
                    { action -> performAction(this@ActivityPageWithItems, action) },
                    {pageElement?.let { element -> this@ActivityPageWithItems
                        .launchItem(
                        this@ActivityPageWithItems, it, element, this@ActivityPageWithItems::onNeedToPayment) }},
                    { scrollOffset ->
                        Toolbar(page?.header, scrollOffset, this@ActivityPageWithItems::doOnBackPressed)
                    },
                    contentPadding = contentPadding,
                )
            }
        }
    }

    private fun onNeedToPayment(paymentable: Paymentable) {
        showPayment(paymentable)
    }

    /**
     * Order matters: the old launcher is unregistered, a new one is created for this item, and
     * only then is it launched.
     */
    private fun showPayment(paymentable: Paymentable) {
        paymentLauncher?.unregister()
        paymentLauncher = paymentable.createPaymentLauncher(activityResultRegistry){
            onRefreshChanged(it)
        }
        paymentLauncher?.launch(paymentable)
    }
    /**
     * Only a true payment result triggers a refresh; false leaves the loaded data as it is.
     */
    private fun onRefreshChanged(refresh : Boolean){
        if (refresh) viewModel.markRefreshed()
    }

    companion object {

        fun start(context: Context, pageType:Int, pageId: Long, pageTitle: String?) = context.startActivity(createIntent(context, pageType, pageId, pageTitle))

        /**
         * Background playback stops as soon as the intent is built, even if the caller never
         * starts it.
         */
        fun createIntent(context: Context, pageType:Int, pageId: Long, pageTitle: String?): Intent {
            ServiceBgMusic.stopPlayback(context)
            return Intent(context, ActivityPageWithItems::class.java)
                .putExtra(EXTRA_PAGE_TYPE, pageType)
                .putExtra(EXTRA_PAGE_ID, pageId)
                .putExtra(EXTRA_PAGE_TITLE, pageTitle)
        }

        /**
         * The keys are private, so callers must go through start or createIntent to open this
         * screen.
         */
        private const val EXTRA_PAGE_TYPE = "com.norletor.mahak.extra.PAGE_TYPE"
        private const val EXTRA_PAGE_ID = "com.norletor.mahak.extra.PAGE_ID"
        private const val EXTRA_PAGE_TITLE = "com.norletor.mahak.extra.PAGE_TITLE"

    }
}
