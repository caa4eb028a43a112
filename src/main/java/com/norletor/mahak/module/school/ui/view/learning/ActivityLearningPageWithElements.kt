/*
 * Shows a learning page made of elements, for the page type and id passed as intent extras.
 * onCreate gets a LearningPageProvider for those values and renders its page flow and paged
 * elements with PageElementsScreen. It routes FAB, element and item clicks to performAction,
 * registerRefresh and launchItem. Two sources call viewModel.markRefreshed(): a refresh receiver
 * active from onStart to onDestroy, and a payment result that reports success.
 */
package com.norletor.mahak.module.school.ui.view.learning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.model.Paymentable
import learning.page.LearningPageProvider
import app.log.AppLogger
import app.action.AppNavigator
import app.page.ui.PageElementsScreen
import app.page.ui.PageListener
import app.page.ui.PageRefreshReceiver
import app.page.ui.ToolbarPageUI as Toolbar
import app.payment.ui3.createPaymentLauncher
import app.ui.theme.AppTheme

class ActivityLearningPageWithElements :
    BaseThemedActivity(), PageListener {
    companion object {

        /**
         * The extra keys written here must match the ones onCreate reads. Otherwise the page falls
         * back to type 0 and id 0.
         */
        fun createIntent(context: Context, pageType: Int, id: Long): Intent {
            return Intent(context, ActivityLearningPageWithElements::class.java)
                .putExtra("com.norletor.mahak.extra.PAGE_TYPE", pageType)
                .putExtra("com.norletor.mahak.extra.PAGE_ID", id)
        }

        fun start(context: Context, pageType: Int, id: Long) {
            context.startActivity(createIntent(context, pageType, id))
        }
    }

    private var notificationReceiver: PageRefreshReceiver? = null
    private lateinit var viewModel: LearningPageProvider
    private var paymentLauncher: ActivityResultLauncher<Paymentable>? = null

    private fun onNeedToPayment(paymentable: Paymentable) {
        // Drops any earlier launcher before making a new one, so only the most recent payment
        // request stays registered.
        paymentLauncher?.unregister()
        paymentLauncher = createPaymentLauncher(paymentable, activityResultRegistry) { isPaid ->
            if (isPaid) {
                // Only a successful payment refreshes the page. A cancelled or failed payment
                // leaves the current content as it is.
                viewModel.markRefreshed()
            }
        }
        paymentLauncher?.launch(paymentable)
    }

    private fun registerNotificationReceiver() {
        // onStart can run many times, and onStop never unregisters the receiver. Clearing the old
        // receiver first stops receivers from piling up and refreshing the page more than once per
        // notification.
        unregisterNotificationReceiver()
        notificationReceiver = PageRefreshReceiver.register(this) { senderId, senderType ->
            AppLogger.log("on receive notification. senderId:$senderId, senderType:$senderType, pageId:${viewModel.timestamp}")
            // Reload only when the notification targets this question page
            if (senderType == Action.QUESTION.id.toLong() && senderId == viewModel.timestamp) {
                viewModel.markRefreshed()
            }
        }
    }

    private fun unregisterNotificationReceiver() {
        // Passes the object returned by PageRefreshReceiver.register to the Activity's
        // unregisterReceiver. Nulling the field afterwards makes a second call do nothing.
        notificationReceiver?.let { unregisterReceiver(it) }
        notificationReceiver = null
    }

    fun navigateToPage(id: Long) {
        // The page id goes to AppNavigator as a question id.
        AppNavigator.INSTANCE.openQuestion(this@ActivityLearningPageWithElements, id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A missing extra yields 0 or 0L, and those values go to the provider unchanged.
        val pageType = intent.getIntExtra("com.norletor.mahak.extra.PAGE_TYPE", 0)
        val pageId = intent.getLongExtra("com.norletor.mahak.extra.PAGE_ID", 0L)
        // viewModel must be set here, before setContent and before onStart. Both the composable
        // and the receiver callback read this lateinit field.
        viewModel = LearningPageProvider.obtain(this@ActivityLearningPageWithElements, pageType, pageId)
        setContent {
            AppTheme {
                // page stays null until the provider's first emission, so the toolbar gets a null
                // header until then.
                val page by viewModel.pagesFlow.collectAsState(initial = null)
                val items = viewModel.pagingConfigFlow.collectAsLazyPagingItems()
                PageElementsScreen(
                    page = page,
                    pageElements = items,
                    onClickFab = { action ->
                        performAction(this@ActivityLearningPageWithElements, action)
                    },
                    onClickElement = { element ->
                        registerRefresh(this@ActivityLearningPageWithElements, element)
                    },
                    onClickItem = { item, element ->
                        launchItem(
                            this@ActivityLearningPageWithElements,
                            item,
                            element,
                            this@ActivityLearningPageWithElements::onNeedToPayment
                        )
                    },
                    toolbar = { scrollOffset ->
                        Toolbar(
                            page?.header,
                            scrollOffset,
                            this@ActivityLearningPageWithElements::doOnBackPressed
                        )
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy() so the receiver is not left registered after this
        // Activity is gone.
        unregisterNotificationReceiver()
        super.onDestroy()
    }

    override fun onStart() {
        registerNotificationReceiver()
        super.onStart()
    }
}
