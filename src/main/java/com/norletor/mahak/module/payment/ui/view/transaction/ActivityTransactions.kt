/*
 * Shows a Compose transaction list inside PaymentTheme, using the view model obtained in onCreate.
 * Selecting a transaction of type "physical" starts ActivityOrderInfo with its orderId. Selecting
 * any other type stores it, and a LaunchedEffect turns that into a visible detail page. Dismissing
 * hides the page first and clears the selection 600ms later, so the detail content stays in place
 * while it hides.
 */
package com.norletor.mahak.module.payment.ui.view.transaction

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.module.payment.model.Transaction
import com.norletor.mahak.view.payment.order.info.ActivityOrderInfo
import app.extensions.launchMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ui.general.AnimatedPageVisibility
import app.theme.colors.PaymentTheme
import transactions.renderTransaction
import transactions.showTransactions
import app.payment.StoryListViewModel

class ActivityTransactions : BaseThemedActivity() {

    companion object

    /**
     * lateinit; assigned in onCreate before setContent, so the composables always find it set.
     */
    private lateinit var viewModel: StoryListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = StoryListViewModel.getInstance(this)

        setContent {
            renderContent()
        }
    }

    @Composable
    private fun renderContent() {
        PaymentTheme {
            renderScreen()
        }
    }

    @Composable
    private fun renderScreen() {
        val scope = rememberCoroutineScope()

        // The selected transaction and the page visibility are separate states, so the page can be
        // hidden while the selection still holds its data.
        val selectedTransaction = remember { mutableStateOf<Transaction?>(null) }
        val showTransaction = remember { mutableStateOf(false) }

        // Reruns whenever the selection changes: a transaction makes the page visible, and null
        // hides it.
        LaunchedEffect(selectedTransaction.value) {
            showTransaction.value = selectedTransaction.value != null
        }

        // physical orders open the order info screen instead of the detail page
        fun onSelectTransaction(transaction: Transaction) {
            if (transaction.type == "physical") {
                // Clearing the selection keeps the detail page hidden; the order is opened by its
                // id in another activity instead.
                selectedTransaction.value = null
                ActivityOrderInfo.start(this, transaction.orderId)
            } else {
                selectedTransaction.value = transaction
            }
        }

        showTransactions(
            viewModel,
            ::onSelectTransaction,
            ::doOnBackPressed
        )

        AnimatedPageVisibility(showTransaction.value) {
            selectedTransaction.value?.let {
                // Renders only while a selection exists, and its dismiss callback runs
                // dismissDetail.
                renderTransaction(it) { dismissDetail(showTransaction, scope, selectedTransaction) }
            }
        }
    }

    private fun dismissDetail(
        showTransaction: MutableState<Boolean>,
        scope: CoroutineScope,
        selectedTransaction: MutableState<Transaction?>,
    ) {
        showTransaction.value = false
        scope.launchMain {
            // For these 600ms showTransaction is already false but the selection remains, so
            // renderTransaction still has data while the page hides.
            delay(600L)
            selectedTransaction.value = null
        }
    }
}
