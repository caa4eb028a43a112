/*
 * Shows a page and its paged elements in Compose, taking a type and page id from the launching
 * intent to get a ConfigPageViewModel. The page flow and the paging flow are collected into
 * PageElementsScreen. Fab, element and item clicks go to launchAction, onElementClick and
 * onPageItemClick with this activity as context. Item clicks that need payment reach
 * onNeedToPayment, which opens a payment launcher and asks the view model to refresh if the
 * purchase changed anything.
 */
package com.norletor.mahak.module.page.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.collectAsState
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.model.Paymentable
import pageui.PageActionCallback
import app.page.ui.PageElementsScreen
import app.page.ui.ToolbarPageUI as ToolbarPageUi
import app.payment.ui3.createPaymentLauncher
import app.ui.theme.AppTheme
import app.pager.ConfigPageViewModel

/**
 * Activity wrapper that renders [PageElementsScreen] via Compose.
 */
class ActivityPageWithElements : BaseThemedActivity(), PageActionCallback {

    private lateinit var viewModel: ConfigPageViewModel
    private var paymentDialog: ActivityResultLauncher<Paymentable>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Missing extras fall back to 0 for both the type and the page id.
        val pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, 0)
        val pageId = intent.getLongExtra(EXTRA_PAGE_ID, 0L)
        viewModel = ConfigPageViewModel.getForActivity(
            activity = this,
            configId = pageType,
            pageId = pageId
        )

        setContent {
            AppTheme {
                // The state starts as null until the first emission, so the screen and the toolbar
                // header must handle a missing page.
                val pageData = viewModel.pagesFlow.collectAsState(null)
                PageElementsScreen(
                    page = pageData.value,
                    pageElements = viewModel.pagingConfigFlow.collectAsLazyPagingItems(),
                    onClickFab = { action ->
                        launchAction(this@ActivityPageWithElements, action)
                    },
                    onClickElement = { element ->
                        onElementClick(this@ActivityPageWithElements, element)
                    },
                    onClickItem = { item, element ->
                        onPageItemClick(this@ActivityPageWithElements, item, element, ::onNeedToPayment)
                    },
                    toolbar = { scrollOffset ->
                        ToolbarPageUi(
                            header = pageData.value?.header,
                            offset = scrollOffset,
                            exit = ::doOnBackPressed
                        )
                    }
                )
            }
        }
    }

    private fun onNeedToPayment(paymentable: Paymentable) {
        // Each payment request replaces the previous launcher, and the old one is unregistered
        // first so only one stays registered on the activity's registry.
        paymentDialog?.unregister()
        paymentDialog = createPaymentLauncher(paymentable, activityResultRegistry) { isChanged ->
            if (isChanged) viewModel.markRefreshed()
        }
        paymentDialog?.launch(paymentable)
    }

    companion object {

        const val EXTRA_PAGE_TYPE = "com.norletor.mahak.extra.PAGE_TYPE"
        const val EXTRA_PAGE_ID = "com.norletor.mahak.extra.PAGE_ID"

        fun newIntent(
            context: Context,
            type: Int,
            pageId: Long,
        ): Intent {
            // The extras use the same keys that onCreate reads back.
            return Intent(context, ActivityPageWithElements::class.java)
                .putExtra(EXTRA_PAGE_TYPE, type)
                .putExtra(EXTRA_PAGE_ID, pageId)
        }

        fun start(context: Context, type: Int, pageId: Long) {
            context.startActivity(newIntent(context, type, pageId))
        }
    }
}
