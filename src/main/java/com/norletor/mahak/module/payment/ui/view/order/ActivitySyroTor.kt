/*
 * Runs a Compose order checkout screen. The activity takes an OrderViewModel in onCreate, collects
 * its flows as Compose state, and draws the main order UI with several overlays above it: the
 * address list, the address editor, the purchase end page and the discount sheet. Each overlay is
 * switched by its own remembered boolean. User actions call view-model methods, and the flows
 * those methods update feed LaunchedEffects that open pages, open the order info screen or launch
 * an external payment link. The view model must be assigned before setContent, because every
 * composable here reads it.
 */
package com.norletor.mahak.module.payment.ui.view.order

import app.payment.address.SetUserAddressScreen
import app.payment.address.UserAddressListScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PostableUserAddress
import com.norletor.mahak.module.payment.model.UserAddress
import com.norletor.mahak.view.payment.order.info.ActivityOrderInfo
import app.payment.ui.DiscountSheetUI as discountSheetUI
import ui.general.AnimatedPageVisibility
import app.log.AppLogger
import app.payment.OrderViewModel
import syrotor.PurchasePhysicalEndPageUI as purchasePhysicalEndPageUI
import syrotor.renderSyroTor
import app.picker.city.showCityPickerFromActivity
import app.theme.colors.PaymentTheme
import app.helper.DateFormatter.createViewIntent

class ActivitySyroTor : BaseThemedActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivitySyroTor::class.java)
        }
    }

    /**
     * Assigned in onCreate before setContent; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: OrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = OrderViewModel.getForActivity(this)
        setContent { renderContent() }
    }

    @Composable
    private fun renderContent() {
        PaymentTheme {
            renderOrderContent()
        }
    }

    @Composable
    private fun renderOrderContent() {
        // Starts as null until the flow emits, so setOrderAddress and the discount apply callback
        // do nothing while it is null.
        val order = viewModel.orderFlow.collectAsState(initial = null)
        val discount = viewModel.discountFlow.collectAsState()
        val orderUpdate = viewModel.orderUpdateFlow.collectAsState()
        val addresses = viewModel.addressesFlow.collectAsState(initial = null)
        val orderList = viewModel.orderListFlow.collectAsState()
        // remember keeps these flags across recompositions only; they go back to their initial
        // values when the activity is recreated.
        val showAddressSheet = remember { mutableStateOf(false) }
        val addressSave = viewModel.addressSaveFlow.collectAsState()
        val showAddressPage = remember { mutableStateOf(false) }
        // Null makes the editor add a new address; editUserAddress fills it with the address to
        // change.
        val selectedAddress = remember { mutableStateOf<UserAddress?>(null) }
        val showPurchasePage = remember { mutableStateOf(false) }
        val itemAction = viewModel.itemActionFlow.collectAsState()
        // A successful item action opens the purchase page, once for each new state, so its back
        // action (or a completed purchase) can hide it again.
        LaunchedEffect(itemAction.value) {
            if (itemAction.value is FetchState.Success) {
                showPurchasePage.value = true
            }
        }
        val discountOrder = viewModel.discountOrderFlow.collectAsState()
        val discountCodeStatus = viewModel.discountCodeStatusFlow.collectAsState()
        val cancelStatus = viewModel.cancelStatusFlow.collectAsState()
        val showDiscountSheet = remember { mutableStateOf(false) }
        val orderDetail = viewModel.orderDetailFlow.collectAsState()
        val orderDetailStatus = viewModel.orderDetailStatusFlow.collectAsState()

        // A completed purchase opens the order info and resets the page; otherwise the direct payment link is opened.
        LaunchedEffect(orderDetail.value) {
            val response = orderDetail.value
            // A null detail means nothing has loaded yet, so the effect does nothing.
            if (response != null) {
                if (response.purchased == true) {
                    // If currentOrder is null, no order info screen opens, but all the resets
                    // below still run.
                    viewModel.currentOrder?.let {
                        ActivityOrderInfo.start(this@ActivitySyroTor, it.id)
                    }
                    showPurchasePage.value = false
                    showAddressSheet.value = false
                    viewModel.resetOrder()
                    viewModel.resetOrderDetailStatus()
                    viewModel.resetDiscountCodeStatus()
                    viewModel.resetPaymentResponse()
                } else {
                    response.directUrl?.let { openPaymentLink(it) }
                }
            }
        }

        // Reloads the addresses each time the sheet opens, so the list is not left stale after
        // edits.
        fun goToAddressPage() {
            viewModel.loadAddresses()
            showAddressSheet.value = true
        }

        fun addUserAddress() {
            selectedAddress.value = null
            showAddressPage.value = true
        }

        fun editUserAddress(address: UserAddress) {
            selectedAddress.value = address
            showAddressPage.value = true
        }

        // Picking the order's current address goes straight to the purchase page.
        fun setOrderAddress(addressId: Long) {
            val current = order.value ?: return
            if (current.address?.id == addressId) {
                showPurchasePage.value = true
                return
            }
            // A different id goes to changeItemQuantity along with the order. The purchase page
            // then opens only through the itemAction effect above, once that flow reaches Success.
            viewModel.changeItemQuantity(current, addressId)
        }

        fun showDiscountSheetPage() {
            showDiscountSheet.value = true
        }

        // The main page is always composed. Its last callback leaves the activity through
        // finishWithTransition instead of opening an overlay.
        renderSyroTor(
            order,
            discount,
            viewModel::incrementItem,
            viewModel::decrementItem,
            viewModel::removeItem,
            orderUpdate,
            ::goToAddressPage,
            { finishWithTransition() }
        )

        AnimatedPageVisibility(showAddressSheet.value) {
            UserAddressListScreen(
                order.value?.address?.id,
                addresses,
                orderList,
                ::addUserAddress,
                ::editUserAddress,
                itemAction,
                ::setOrderAddress,
                { showAddressSheet.value = false }
            )
        }

        AnimatedPageVisibility(showAddressPage.value) {
            SetUserAddressScreen(
                selectedAddress.value,
                this@ActivitySyroTor::pickCity,
                {
                    // An id of 0 marks an address that was never saved, so it is added. Any other
                    // id, for example 42, updates the existing address.
                    if (it.id == 0L) viewModel.addAddress(it) else viewModel.updateAddress(it)
                },
                addressSave,
                { showAddressPage.value = false }
            )
        }

        // Shown either by a successful item action or by picking the order's current address. Its
        // detail callback loads the order detail that the purchase effect above reacts to.
        AnimatedPageVisibility(showPurchasePage.value) {
            purchasePhysicalEndPageUI(
                order,
                ::showDiscountSheetPage,
                discountOrder,
                discountCodeStatus,
                { viewModel.cancelOrder(it) },
                cancelStatus,
                { viewModel.loadOrderDetail(it.id) },
                orderDetailStatus,
                { showPurchasePage.value = false }
            )
        }

        // Composed only while the flag is true. Closing it resets the discount code status, so the
        // next opening does not show the previous result.
        if (showDiscountSheet.value) {
            discountSheetUI(
                discountCodeStatus,
                { code -> order.value?.let { viewModel.applyDiscountCode(it, code) } },
                {
                    viewModel.resetDiscountCodeStatus()
                    showDiscountSheet.value = false
                }
            )
        }
    }

    /**
     * Called from the order-detail effect when the order is not yet purchased and has a direct
     * URL.
     */
    private fun openPaymentLink(link: String) {
        AppLogger.log("direct payment link:$link")
        // The status is reset before the launch, and runCatching swallows a failure such as no app
        // handling the link, so the screen stays open.
        runCatching {
            viewModel.resetOrderDetailStatus()
            startActivity(createViewIntent(link))
        }
    }

    /**
     * Receives the editor's address state and replaces it with a copy holding the chosen state and
     * city; all other fields are kept.
     */
    private fun pickCity(userAddress: MutableState<PostableUserAddress>) {
        showCityPickerFromActivity { selected ->
            userAddress.value = userAddress.value.copy(
                state = selected.state,
                city = selected.city
            )
        }
    }
}
