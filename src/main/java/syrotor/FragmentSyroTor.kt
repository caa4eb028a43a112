/*
 * Runs a checkout flow in Compose inside a fragment: an order screen, then an address list, an
 * address editor, a purchase end page and a discount sheet, each shown or hidden by a local
 * boolean state. Data comes from OrderViewModel flows collected as Compose state, and user actions
 * go back to view model methods. Their results flip the pages: a Success on the item action status
 * opens the end page. An order detail result either starts ActivityOrderInfo and resets view model
 * state, or opens its direct payment URL. The view model is fetched at the start of onCreateView,
 * before any content or callback can read it.
 */
package syrotor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import app.base.ui.AnimatedFragment
import app.log.AppLogger
import app.payment.OrderViewModel
import app.payment.address.SetUserAddressScreen
import app.payment.address.UserAddressListScreen
import app.payment.ui.DiscountSheetUI as discountUI
import app.picker.city.showCityPickerFromFragment
import app.theme.colors.PaymentTheme
import app.helper.DateFormatter
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PostableUserAddress
import com.norletor.mahak.module.payment.model.UserAddress
import com.norletor.mahak.view.payment.order.info.ActivityOrderInfo
import order.FragmentOrderUI as OrderScreen
import ui.general.AnimatedPageVisibility

class FragmentSyroTor : AnimatedFragment() {

    /**
     * Assigned at the start of onCreateView; openPaymentLink reads it too, so nothing may call
     * that before a view has been created.
     */
    private lateinit var viewModel: OrderViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = OrderViewModel.getForFragment(this)

        return ComposeView(requireContext()).apply {
            setContent {
                PaymentTheme {
                    // Given null as its first value, the order stays null until the first
                    // emission, and every callback below that reads it does nothing while it is
                    // null.
                    val composeOrderState = viewModel.orderFlow.collectAsState(null)

                    val orderDetailStatusState = viewModel.discountFlow.collectAsState()

                    val discountOrderState = viewModel.discountOrderFlow.collectAsState()

                    // Also starts as null, so the address list sees no data until loadAddresses
                    // has produced some.
                    val userAddressesState = viewModel.addressesFlow.collectAsState(null)

                    val cancelPaymentState = viewModel.orderListFlow.collectAsState()

                    // Visibility of the address list page
                    val orderForUserAddress = remember { mutableStateOf(false) }

                    // Save status of the address editor, handed to SetUserAddressScreen so it can
                    // react to its own save.
                    val userAddress = viewModel.addressSaveFlow.collectAsState()

                    // Visibility of the address editor page
                    val viewDiscounts = remember { mutableStateOf(false) }

                    // Address handed to the editor; null means a new address
                    val addressRef = remember { mutableStateOf<UserAddress?>(null) }

                    // Visibility of the purchase end page
                    val locationsPage = remember { mutableStateOf(false) }

                    // Shared by the address list and the effect below, which opens the end page on
                    // Success.
                    val userAddressSaveState = viewModel.itemActionFlow.collectAsState()

                    // Keyed on the save status, so this runs only when a new status arrives: a
                    // Success shows the end page once, and its back action can hide it again.
                    LaunchedEffect(userAddressSaveState.value) {
                        if (userAddressSaveState.value is FetchState.Success) {
                            locationsPage.value = true
                        }
                    }

                    val orderItemActionState = viewModel.cancelStatusFlow.collectAsState()

                    // The discount code status is shared by the end page and the discount sheet,
                    // so both show the same result.
                    val discountStatusAction = viewModel.discountCodeStatusFlow.collectAsState()

                    val orderUpdateState = viewModel.orderUpdateFlow.collectAsState()

                    // Visibility of the discount sheet
                    val displaySheet = remember { mutableStateOf(false) }

                    val cityListState = viewModel.orderDetailFlow.collectAsState()

                    val currentOrderId = viewModel.orderDetailStatusFlow.collectAsState()

                    // Keyed on the order detail value, so this runs once for each new result. A
                    // result with purchased true goes to order info; purchased false or null falls
                    // to the payment link. For example, purchased null with directUrl set opens
                    // the link, and with directUrl null nothing happens.
                    LaunchedEffect(cityListState.value) {
                        val result = cityListState.value
                        if (result != null) {
                            if (result.purchased == true) {
                                val order = viewModel.currentOrder
                                if (order != null) {
                                    ActivityOrderInfo.start(requireContext(), order.id)
                                }
                                // Hiding both the end page and the address list leaves the order
                                // screen in view once the order info activity starts.
                                locationsPage.value = false
                                orderForUserAddress.value = false
                                viewModel.resetOrder()
                                viewModel.resetOrderDetailStatus()
                                viewModel.resetDiscountCodeStatus()
                                viewModel.resetPaymentResponse()
                            } else {
                                val directUrl = result.directUrl
                                if (directUrl != null) {
                                    openPaymentLink(directUrl)
                                }
                            }
                        }
                    }

                    fun goToAddressPage() {
                        // Addresses are requested before the list is shown, so the list can fill
                        // from addressesFlow as results arrive.
                        viewModel.loadAddresses()
                        orderForUserAddress.value = true
                    }

                    fun addUserAddress() {
                        // A null address opens the editor for a new address; editUserAddress
                        // passes an existing one instead.
                        addressRef.value = null
                        viewDiscounts.value = true
                    }

                    fun editUserAddress(address: UserAddress) {
                        addressRef.value = address
                        viewDiscounts.value = true
                    }

                    // Nothing happens when no order is loaded. Picking the address the order
                    // already has opens the end page at once. Any other id goes to the view model,
                    // and this function does not open the end page; only a Success on the item
                    // action status does.
                    fun setOrderAddress(addressId: Long) {
                        val order = composeOrderState.value
                        if (order != null) {
                            val address = order.address
                            if (address != null && address.id == addressId) {
                                // No change, go on to the end page
                                locationsPage.value = true
                                return
                            }
                            viewModel.changeItemQuantity(order, addressId)
                        }
                    }

                    fun showDiscountSheetPage() {
                        displaySheet.value = true
                    }

                    // Emitted first, so the pages below are composed after it and drawn above it
                    // while visible.
                    OrderScreen(
                        composeOrderState,
                        orderDetailStatusState,
                        viewModel::incrementItem,
                        viewModel::decrementItem,
                        viewModel::removeItem,
                        orderUpdateState,
                        ::goToAddressPage,
                    )

                    AnimatedPageVisibility(orderForUserAddress.value) {
                        UserAddressListScreen(
                            composeOrderState.value?.address?.id,
                            userAddressesState,
                            cancelPaymentState,
                            ::addUserAddress,
                            ::editUserAddress,
                            userAddressSaveState,
                            ::setOrderAddress,
                            { orderForUserAddress.value = false },
                        )
                    }

                    AnimatedPageVisibility(viewDiscounts.value) {
                        SetUserAddressScreen(
                            addressRef.value,
                            this@FragmentSyroTor::pickCity,
                            { address: PostableUserAddress ->
                                if (address.id == 0L) {
                                    viewModel.addAddress(address)
                                } else {
                                    viewModel.updateAddress(address)
                                }
                            },
                            userAddress,
                            { viewDiscounts.value = false },
                        )
                    }

                    AnimatedPageVisibility(locationsPage.value) {
                        // The end page can cancel the order, or load its detail by id; the effect
                        // on the order detail value above then picks between order info and the
                        // payment link.
                        PurchasePhysicalEndPageUI(
                            composeOrderState,
                            ::showDiscountSheetPage,
                            discountOrderState,
                            discountStatusAction,
                            { viewModel.cancelOrder(it) },
                            orderItemActionState,
                            { viewModel.loadOrderDetail(it.id) },
                            currentOrderId,
                            { locationsPage.value = false },
                        )
                    }

                    // Composed only while the flag is set, with no animation, unlike the pages
                    // above.
                    if (displaySheet.value) {
                        discountUI(
                            discountStatusAction,
                            {
                                val order = composeOrderState.value
                                // A discount code is applied only when an order is loaded;
                                // otherwise the input is dropped.
                                if (order != null) {
                                    viewModel.applyDiscountCode(order, it)
                                }
                            },
                            {
                                // The code status is reset before hiding, so reopening the sheet
                                // does not show the last result again.
                                viewModel.resetDiscountCodeStatus()
                                displaySheet.value = false
                            },
                        )
                    }
                }
            }
        }
    }

    private fun openPaymentLink(link: String) {
        AppLogger.log("direct payment link:" + link)
        // Failures while opening the link are ignored
        runCatching {
            // The reset runs before the intent is built, so it stays reset even when starting the
            // activity fails.
            viewModel.resetOrderDetailStatus()
            startActivity(DateFormatter.createViewIntent(link))
        }
    }

    /**
     * Receives the editor's own state and writes a copy back through value, so the editor
     * recomposes. Only state and city are replaced, and every other field is kept.
     */
    private fun pickCity(userAddress: MutableState<PostableUserAddress>) {
        showCityPickerFromFragment {
            userAddress.value = userAddress.value.copy(
                state = it.state,
                city = it.city,
            )
        }
    }
}
