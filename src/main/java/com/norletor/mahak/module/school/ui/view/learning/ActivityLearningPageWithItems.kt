/*
 * Shows one learning page and its items in Compose. The companion's intent carries the page type,
 * id and title as extras, and onCreate reads them back to build the LearningPageViewModel. The
 * composed screen collects the view model's flows and its paged items into PageItemsScreen, with
 * ToolbarLearningItems drawn in the header slot. Item clicks go through launchItem, which gets
 * onNeedToPayment as a callback. A successful payment calls markRefreshed on the view model.
 * Choosing a position in the toolbar calls setPageIndex on the view model.
 */
package com.norletor.mahak.module.school.ui.view.learning

import app.log.AppLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.model.Paymentable
import app.page.model.PageItemData
import androidx.activity.result.ActivityResultLauncher
import app.action.AppNavigator
import app.ui.compose.plus
import app.page.ui.PageItemsScreen
import app.page.ui.PageListener
import app.payment.ui3.createPaymentLauncher
import app.ui.theme.AppTheme
import app.school.toolbar.ToolbarLearningItems
import viewmodel.LearningPageViewModel

class ActivityLearningPageWithItems : BaseThemedActivity(), PageListener {

    private lateinit var viewModel: LearningPageViewModel
    private var paymentDialog: ActivityResultLauncher<Paymentable>? = null

    companion object {

        /**
         * Stops ServiceBgMusic as a side effect before building the intent, so callers that only
         * build the intent still stop the music. The extra keys must match the ones onCreate
         * reads.
         */
        fun createIntent(context: Context, pageType: Int, pageId: Long, pageTitle: String?): Intent {
            ServiceBgMusic.stop(context)
            return Intent(context, ActivityLearningPageWithItems::class.java)
                .putExtra("com.norletor.mahak.extra.PAGE_TYPE", pageType)
                .putExtra("com.norletor.mahak.extra.PAGE_ID", pageId)
                .putExtra("com.norletor.mahak.extra.PAGE_TITLE", pageTitle)
        }

        /**
         * Starts the activity
         */
        fun start(context: Context, pageType: Int, pageId: Long, pageTitle: String?) {
            context.startActivity(createIntent(context, pageType, pageId, pageTitle))
        }

    }

    /**
     * Passed to the toolbar as its position-selected callback. It only forwards the index to the
     * view model.
     */
    private fun goToPosition(position: Int) {
        viewModel.setPageIndex(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing type or id falls back to 0, and a missing title comes back null. All three go
        // to LearningPageViewModel.create unchanged.
        val pageType = this.intent.getIntExtra("com.norletor.mahak.extra.PAGE_TYPE", 0)
        val pageId = this.intent.getLongExtra("com.norletor.mahak.extra.PAGE_ID", 0)
        val pageTitle = this.intent.getStringExtra("com.norletor.mahak.extra.PAGE_TITLE")

        // Must run before setContent, because the composable lambdas, goToPosition and
        // onNeedToPayment all read this lateinit field. Reading it before this assignment throws
        // UninitializedPropertyAccessException.
        this.viewModel = LearningPageViewModel.create(
            this,
            pageType,
            pageId,
            pageTitle
        )

        setContent {
            AppTheme {
                // Each flow starts as null until its first emission, so the screen and the toolbar
                // must handle a null page, null user data and null items on first composition.
                val pageFlow = viewModel.userFlow2.collectAsState(initial = null)
                val userConfigFlow = viewModel.userDataFlowState.collectAsState(initial = null)
                val pageItemsFlow = viewModel.pagesFlow.collectAsState(initial = null)
                val questions = viewModel.pagingConfigFlow.collectAsLazyPagingItems()

                // System bar insets plus a 56dp top offset
                val padding = WindowInsets.systemBars.asPaddingValues()
                    .plus(PaddingValues(top = 56.dp))

                // Keyed on the activity, so the same listener instance is reused across
                // recompositions.
                val listener = remember(this) {
                    { action: String -> performAction(this, action) }
                }

                // The State object stays the same across recompositions, so the lambda reads the
                // latest value at click time. A click while the items are still null is ignored.
                val clickListener: (PageItemData) -> Unit = remember(pageItemsFlow, this) {
                    { item: PageItemData ->
                        pageItemsFlow.value?.let { element ->
                            launchItem(this, item, element, this::onNeedToPayment)
                        }
                    }
                }

                PageItemsScreen(
                    pageFlow.value,
                    userConfigFlow.value,
                    questions,
                    listener,
                    clickListener,
                    { scrollOffset ->
                        val header = pageFlow.value?.header

                        // Remembering the method references keeps the toolbar's callbacks stable
                        // across recompositions of this header lambda.
                        val onPositionSelectedClick = remember(this@ActivityLearningPageWithItems) {
                            this@ActivityLearningPageWithItems::goToPosition
                        }

                        val backPressClick = remember(this@ActivityLearningPageWithItems) {
                            this@ActivityLearningPageWithItems::doOnBackPressed
                        }

                        ToolbarLearningItems(
                            header,
                            scrollOffset,
                            onPositionSelectedClick,
                            backPressClick
                        )
                    },
                    contentPadding = padding
                )
            }
        }
    }

    private fun onNeedToPayment(paymentable: Paymentable) {
        // Any earlier launcher gets unregister() before the field is replaced, so at most one launcher is
        // held at a time.
        paymentDialog?.unregister()
        // The launcher is registered on activityResultRegistry at call time and launched at once.
        // Only a successful result calls markRefreshed. Any other result leaves the view model as
        // it was.
        paymentDialog = createPaymentLauncher(paymentable, activityResultRegistry) { paymentSucceeded ->
            if (paymentSucceeded) {
                viewModel.markRefreshed()
            }
        }
        paymentDialog?.launch(paymentable)
    }

    fun launchQuestion(id: Long) {
        // Logs the id, then hands navigation to AppNavigator with this activity as the context.
        AppLogger.log("launch question with id:$id")
        AppNavigator.INSTANCE.openQuestion(this, id)
    }

}
