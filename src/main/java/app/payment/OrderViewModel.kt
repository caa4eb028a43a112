/*
 * Holds the payment screen's order state and runs its network requests through OrderRepository and
 * DiscountRepository. Every request method first checks AppConfig for a connection. If there is
 * none, it sets its FetchState flow to NoConnection and returns. Otherwise it launches a coroutine
 * that moves that flow through Loading to Success or Error, then stores the result in a flow or in
 * PaymentStore. The current order is read from PaymentStore through orderFlow, and the item,
 * quantity, discount and cancel actions write their results back to the store. A NetworkMonitor is
 * registered in init and unregistered in onCleared, and its connectivity changes drive retries or
 * resets of requests that failed offline.
 */
package app.payment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.config.AppConfig2.instance as AppConfig
import app.discount.DiscountRepository
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.order.OrderRepository
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.PaymentResponse
import com.norletor.mahak.module.payment.model.PostableUserAddress
import com.norletor.mahak.module.payment.model.UserAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach

class OrderViewModel : ViewModel() {

    companion object {
        private fun createForFragment() = OrderViewModel()
        private fun createForActivity() = OrderViewModel()

        /**
         * Both getters pass a factory that builds a fresh OrderViewModel with no arguments; they
         * differ only in whether a Fragment or a FragmentActivity is handed to viewModelFor.
         */
        fun getForFragment(fragment: Fragment): OrderViewModel = fragment.viewModelFor(
            OrderViewModel::class,
            ProducerViewModelFactory { createForFragment() }
        )

        fun getForActivity(activity: FragmentActivity): OrderViewModel = activity.viewModelFor(
            OrderViewModel::class,
            ProducerViewModelFactory { createForActivity() }
        )
    }

    /**
     * Registered in init and unregistered in onCleared, so its registration spans the lifetime of
     * this view model.
     */
    private val jobHolder = NetworkMonitor()

    /**
     * onEach runs only while something collects orderFlow, so currentOrder stays null until a
     * collector starts and the store emits; after that it holds the last emitted order.
     */
    val orderFlow: Flow<Order> = PaymentStore.observePayments()
        .onEach { currentOrder = it }

    /**
     * Public read-only and set only by orderFlow's onEach; the request methods take their Order as
     * a parameter and never read this value.
     */
    var currentOrder: Order? = null
        private set

    /**
     * Each request kind pairs a private MutableStateFlow with a read-only view, and every status
     * starts as Idle, so a new collector sees Idle before any request.
     */
    private val discountStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val discountFlow = discountStatus.asStateFlow()

    private val orderUpdateStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val orderUpdateFlow = orderUpdateStatus.asStateFlow()

    /**
     * Always replaced with a new list rather than mutated, because a StateFlow emits only when the
     * new value differs from the old; a list mutated in place and assigned again would not notify
     * collectors.
     */
    private val addressesState = MutableStateFlow<List<UserAddress>>(emptyList())
    val addressesFlow: Flow<List<UserAddress>> = addressesState.asStateFlow()

    private val orderListStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val orderListFlow = orderListStatus.asStateFlow()

    private val addressSaveStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val addressSaveFlow = addressSaveStatus.asStateFlow()

    private val itemActionStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val itemActionFlow = itemActionStatus.asStateFlow()

    private val orderDetail = MutableStateFlow<PaymentResponse?>(null)
    val orderDetailFlow = orderDetail.asStateFlow()

    private val orderDetailStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val orderDetailStatusFlow = orderDetailStatus.asStateFlow()

    /**
     * Set by loadDiscount only with orders that carry a discount code, set by applyDiscountCode
     * with whatever data comes back, and cleared by a successful cancelOrder.
     */
    private val discountOrder = MutableStateFlow<Order?>(null)
    val discountOrderFlow = discountOrder.asStateFlow()

    private val discountCodeStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val discountCodeStatusFlow = discountCodeStatus.asStateFlow()

    private val cancelStatus = MutableStateFlow<FetchState>(FetchState.Idle())
    val cancelStatusFlow = cancelStatus.asStateFlow()

    /**
     * Runs after every property initializer above it, so all state flows exist before loadDiscount
     * writes to them; moving this block above the declarations would touch fields that are not yet
     * initialized.
     */
    init {
        jobHolder.register()
        launchInLifecycleScope(this) {
            jobHolder.networkState.collect { connected ->
                withMainContext { onConnectivityChanged(connected) }
            }
        }
        // The discount order is fetched once at creation; refreshDiscount and resetOrder rerun the
        // same request later.
        loadDiscount()
    }

    override fun onCleared() {
        jobHolder.unregister()
        super.onCleared()
    }

    // Once the connection is back, retries or resets the first request that failed without it
    private fun onConnectivityChanged(connected: Boolean) {
        // At most one branch runs per connected emission. Example: if both the discount and the
        // address list failed offline, reconnecting reloads only the discount, and orderListStatus
        // stays NoConnection until another connected value arrives. A false value changes nothing.
        if (connected) {
            // Only the two reads are re-fetched. The three save actions below are merely reset to
            // Idle, because their inputs are not kept here to resend.
            if (discountStatus.value is FetchState.NoConnection) loadDiscount()
            else if (orderListStatus.value is FetchState.NoConnection) loadAddresses()
            else if (orderUpdateStatus.value is FetchState.NoConnection) orderUpdateStatus.value = FetchState.Idle()
            else if (addressSaveStatus.value is FetchState.NoConnection) addressSaveStatus.value = FetchState.Idle()
            else if (orderDetailStatus.value is FetchState.NoConnection) orderDetailStatus.value = FetchState.Idle()
        }
    }

    // ----------------- loading functions -----------------

    fun refreshDiscount() = loadDiscount()

    /**
     * Status flows keep their last value until overwritten; these resets put one back to Idle, so
     * an old Success or Error is not seen again by a later collector.
     */
    fun resetDiscountCodeStatus() {
        discountCodeStatus.value = FetchState.Idle()
    }

    fun resetOrderDetailStatus() {
        orderDetailStatus.value = FetchState.Idle()
    }

    fun resetItemActionStatus() {
        itemActionStatus.value = FetchState.Idle()
    }

    /** After a purchase: the server's new open order replaces the paid one. */
    fun resetOrder() = loadDiscount()

    /** Forgets the last payment answer, so it is not acted on again. */
    fun resetPaymentResponse() {
        orderDetail.value = null
    }

    /**
     * The check runs before launching, so the offline case is reported at once without starting a
     * coroutine.
     */
    fun loadAddresses() {
        if (!AppConfig.isNetworkAvailable()) {
            orderListStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            orderListStatus.value = FetchState.Loading()
            val respond = OrderRepository.getAddresses()
            orderListStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }

            // This runs on failure too: with null data the list becomes empty, so a failed reload
            // clears addresses shown earlier.
            addressesState.value = respond.data ?: emptyList()
        }
    }

    /**
     * Shares addressSaveStatus with updateAddress, so the status alone does not tell the two saves
     * apart.
     */
    fun addAddress(userAddress: PostableUserAddress) {
        if (!AppConfig.isNetworkAvailable()) {
            addressSaveStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            addressSaveStatus.value = FetchState.Loading()
            val respond = OrderRepository.addAddress(userAddress)
            addressSaveStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            if (respond.isSuccess) {
                respond.data?.let {
                    addressesState.value = addressesState.value.toMutableList().apply {
                        // The saved address goes first. Example: the list [A, B] plus saved C
                        // becomes [C, A, B].
                        add(0, it)
                    }
                }
            }
        }
    }

    fun updateAddress(userAddress: PostableUserAddress) {
        if (!AppConfig.isNetworkAvailable()) {
            addressSaveStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            addressSaveStatus.value = FetchState.Loading()
            val respond = OrderRepository.updateAddress(userAddress)
            addressSaveStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            if (respond.isSuccess) {
                // An address with the same id in addressesState is replaced. If none is there,
                // the list is left as it is.
                respond.data?.let { updated ->
                    val index =
                        addressesState.value.indexOfFirst { it.id == updated.id }
                    // Example: [A(id 1), B(id 2)] with an updated id 2 becomes [A, B'] in a new
                    // list.
                    if (index >= 0) addressesState.value =
                        addressesState.value.toMutableList().apply { this[index] = updated }
                }
            }
        }
    }

    /**
     * A new DiscountRepository is built on each call. discountStatus becomes Success whenever
     * respond.isSuccess is true, even if the data is null or has no code.
     */
    private fun loadDiscount() {
        if (!AppConfig.isNetworkAvailable()) {
            discountStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            discountStatus.value = FetchState.Loading()
            val respond = DiscountRepository().getDiscount()
            discountStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            respond.data?.let { order ->
                if (order.discountCode != null) {
                    discountOrder.value = order
                }
            }
        }
    }


    /**
     * Shared by incrementItem and decrementItem; updateItem runs inside the coroutine after
     * Loading is set. Precondition: order.items is non-null and holds an item with item.id.
     * Otherwise indexOfFirst yields -1 and the list assignment throws.
     */
    private fun updateOrderItem(order: Order, item: Order.Item, updateItem: suspend () -> Respond<Order.Item>) {
        if (!AppConfig.isNetworkAvailable()) {
            orderUpdateStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            orderUpdateStatus.value = FetchState.Loading()
            val respond = updateItem()
            orderUpdateStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            if (respond.isSuccess) {
                respond.data?.let {
                    val oldItemIndex = order.items!!.indexOfFirst { currentItem ->
                        currentItem.id == item.id
                    }
                    val items = order.items!!.toMutableList().also { list ->
                        list[oldItemIndex] = it
                    }
                    // The returned item must carry its order (it.order!!). Only that order's price
                    // is merged into the local price, and the other items stay as they are held
                    // locally.
                    val updatedPrice = order.price.updateFromOrderUpdate(it.order!!.price)
                    val updatedOrder = order.copy(price = updatedPrice, items = items)
                    // The locally rebuilt order is saved, not one sent by the server. Apart from
                    // orderUpdateStatus, the result reaches only PaymentStore, and currentOrder
                    // changes only when orderFlow next emits.
                    PaymentStore.saveOrder(updatedOrder)
                }
            }
        }
    }

    fun incrementItem(order: Order, item: Order.Item) {
        updateOrderItem(order, item) {
            // Sends the absolute new count, not a change. Example: number 3 sends 4; decrementItem
            // sends 2 for 3 and 0 for 1.
            OrderRepository.updateItem(order.id, item.id, item.number + 1)
        }
    }

    fun decrementItem(order: Order, item: Order.Item) {
        updateOrderItem(order, item) {
            OrderRepository.updateItem(order.id, item.id, item.number - 1)
        }
    }

    /**
     * orderDetail is assigned from respond.data whatever the outcome, so a failed load with null
     * data clears a detail shown earlier.
     */
    fun loadOrderDetail(orderId: Long) {
        if (!AppConfig.isNetworkAvailable()) {
            orderDetailStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            orderDetailStatus.value = FetchState.Loading()
            val respond = OrderRepository.getOrderDetail(orderId)
            orderDetailStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            orderDetail.value = respond.data

        }
    }

    /**
     * Sends order.id with the quantity but no item id. On success, the whole returned order is
     * saved to the store. Errors come from respond.errorsAsString instead of the newline join used
     * elsewhere.
     */
    fun changeItemQuantity(order: Order, quantity: Long) {
        if (!AppConfig.isNetworkAvailable()) {
            itemActionStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            itemActionStatus.value = FetchState.Loading()
            val respond = OrderRepository.changeItemQuantity(order.id, quantity)
            itemActionStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errorsAsString)
            }
            if (respond.isSuccess) {
                respond.data?.let {
                    PaymentStore.saveOrder(it)
                }
            }
        }
    }

    fun applyDiscountCode(order: Order, discountCode: String) {
        if (!AppConfig.isNetworkAvailable()) {
            discountCodeStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            discountCodeStatus.value = FetchState.Loading()
            val respond = OrderRepository.applyDiscountCode(order.id, discountCode)
            // The store is written before discountCodeStatus turns Success, so a collector
            // reacting to Success finds the new order already saved.
            if (respond.isSuccess) {
                respond.data?.let {
                    PaymentStore.saveOrder(it)
                }
            }
            discountCodeStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            // Unlike loadDiscount, this assigns the data without checking discountCode, so a
            // failed request with null data clears discountOrder.
            discountOrder.value = respond.data
        }
    }

    /**
     * discountOrder is cleared only when the cancel succeeds and returns an order. A success with
     * null data changes neither the store nor discountOrder.
     */
    fun cancelOrder(order: Order) {
        if (!AppConfig.isNetworkAvailable()) {
            cancelStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            cancelStatus.value = FetchState.Loading()
            val respond = OrderRepository.cancelOrder(order.id)
            cancelStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            if (respond.isSuccess) {
                respond.data?.let {
                    PaymentStore.saveOrder(it)
                    discountOrder.value = null
                }
            }
        }
    }

    /**
     * Reports through orderUpdateStatus like the increment path, but the server returns a whole
     * Order whose price is merged. Same precondition as updateOrderItem: the item must be in
     * order.items, or removeAt(-1) throws.
     */
    fun removeItem(order: Order, item: Order.Item) {
        if (!AppConfig.isNetworkAvailable()) {
            orderUpdateStatus.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            orderUpdateStatus.value = FetchState.Loading()
            val respond = OrderRepository.removeItem(order.id, item.id)
            orderUpdateStatus.value = if (respond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }
            if (respond.isSuccess) {
                respond.data?.let {
                    val removedItemIndex = order.items!!.indexOfFirst { currentItem ->
                        currentItem.id == item.id
                    }
                    val items = order.items!!.toMutableList().also { list ->
                        list.removeAt(removedItemIndex)
                    }
                    val updatedPrice = order.price.updateFromOrderUpdate(it.price)
                    val updatedOrder = order.copy(price = updatedPrice, items = items)
                    PaymentStore.saveOrder(updatedOrder)
                }
            }
        }
    }
}
