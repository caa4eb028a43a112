/*
 * Loads one product's detail and the user's current order from OrderRepository, and lets the UI
 * add that product to the order or change and remove order items. Each result and its FetchState
 * are exposed as read-only StateFlows. Every network action first checks
 * AppConfig.isNetworkAvailable and, when offline, sets NoConnection instead of launching. A
 * NetworkMonitor registered at construction feeds connectivity changes to retryFailedLoads, and
 * onCleared unregisters it. Item actions report through itemActionState and patch the cached order
 * locally, merging the returned price, instead of refetching the whole order.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.config.AppConfig2.instance as AppConfig
import app.order.OrderRepository
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.PhysicalProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PhysicalProductViewModel(val productId: Long) : ViewModel() {

    companion object {
        /**
         * Gets the instance through viewModelFor for the given activity, so the productId passed
         * here only matters when the factory actually constructs a new instance.
         */
        fun create(activity: FragmentActivity, productId: Long): PhysicalProductViewModel {
            // productId reaches the constructor only through this producer lambda.
            val factory = ProducerViewModelFactory { PhysicalProductViewModel(productId) }
            return viewModelFor(activity, PhysicalProductViewModel::class, factory)
        }
    }
    /**
     * Stays null until loadDetail finishes, and is then overwritten with result.data even when the
     * fetch failed.
     */
    private val detailState: MutableStateFlow<PhysicalProduct?> = MutableStateFlow<PhysicalProduct?>(null)
    val detailFlow: Flow<PhysicalProduct?> = detailState.asStateFlow()
    /**
     * Moves from Idle to NoConnection, or to Loading and then Success or Error; retryFailedLoads
     * reads it to decide whether to reload.
     */
    private val detailLoadState: MutableStateFlow<FetchState> = MutableStateFlow<FetchState>(FetchState.Idle())
    val detailLoadStateFlow: StateFlow<FetchState> = detailLoadState.asStateFlow()
    private val orderState: MutableStateFlow<Order?> = MutableStateFlow<Order?>(null)
    val orderStateFlow: Flow<Order?> = orderState.asStateFlow()
    private val orderLoadState: MutableStateFlow<FetchState> = MutableStateFlow<FetchState>(FetchState.Idle())
    val orderLoadStateFlow: StateFlow<FetchState> = orderLoadState.asStateFlow()
    /**
     * A single status shared by the add step of addItem, incrementItem, decrementItem and
     * removeItem, so it reflects whichever item action ran last.
     */
    private val itemActionState: MutableStateFlow<FetchState> = MutableStateFlow<FetchState>(FetchState.Idle())
    val itemActionStateFlow: StateFlow<FetchState> = itemActionState.asStateFlow()
    private val connectivityListener = this::retryFailedLoads
    /**
     * register() runs during construction and is paired with unregister() in onCleared.
     */
    private val connectionMonitor = NetworkMonitor().apply { register() }

    init {
        // Collection starts before the first loads, and each value is handed to
        // connectivityListener inside withMainContext.
        launchInLifecycleScope {
            connectionMonitor.networkState.collect { isConnected ->
                withMainContext { connectivityListener.invoke(isConnected) }
            }
        }
        loadDetail()
        loadOrder()
    }

    /**
     * Shared path for incrementItem and decrementItem: block receives the cached order and returns
     * the updated item, which replaces the old one by id.
     */
    private fun runItemChange(item: Order.Item, block: suspend (Order) -> Respond<Order.Item>) {
        if (!AppConfig.isNetworkAvailable) {
            this.itemActionState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            // Precondition: an order must already be loaded, or the !! throws.
            val order = this@PhysicalProductViewModel.orderState.value!!
            this@PhysicalProductViewModel.itemActionState.value = FetchState.Loading()
            val result = block(order)

            this@PhysicalProductViewModel.itemActionState.value = if (result.isSuccess) {
                FetchState.Success()
            } else {
                // Server errors are joined one per line, so ["a", "b"] becomes "a\nb".
                FetchState.Error(result.message, result.errors?.joinToString("\n"))
            }

            val data = result.data
            if (result.isSuccess && data != null) {
                // Re-reads the order because block suspended and orderState may have changed
                // meanwhile; it falls back to the snapshot only if the order is now null.
                val current = this@PhysicalProductViewModel.orderState.value ?: order
                val items = current.items!!.toMutableList()
                // Relies on the item still being in the list, since indexOfFirst yields -1 when no
                // id matches.
                items[items.indexOfFirst { it.id == item.id }] = data
                this@PhysicalProductViewModel.orderState.value = current.copy(
                    price = current.price.updateFromOrderUpdate(data.order!!.price),
                    items = items
                )
            }
        }
    }

    // Re-runs the load that failed for lack of a connection once the network is back.
    private fun retryFailedLoads(isConnected: Boolean) {
        // Only a reconnect acts here; a disconnect event is ignored.
        if (isConnected) {
            // Each load that is NoConnection reloads on this event.
            if (this.detailLoadState.value is FetchState.NoConnection) this.loadDetail()
            if (this.orderLoadState.value is FetchState.NoConnection) this.loadOrder()
        }
    }

    override fun onCleared() {
        connectionMonitor.unregister()
        super.onCleared()
    }

    // Refreshes the order first, then adds the item with a quantity of one.
    fun addItem() {
        // When offline the failure is reported on orderLoadState rather than itemActionState,
        // because the first step is an order fetch.
        if (!AppConfig.isNetworkAvailable) {
            this.orderLoadState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            this@PhysicalProductViewModel.orderLoadState.value = FetchState.Loading()
            val result1 = OrderRepository.fetchOrder()
            this@PhysicalProductViewModel.orderLoadState.value = if (result1.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(result1.message, result1.errors?.joinToString("\n"))
            }
            // A failed order fetch stops here, so itemActionState keeps whatever value it already
            // had.
            if (!result1.isSuccess) {
                return@launchInLifecycleScope
            }
            // Builds on the freshly fetched order, which is stored in orderState.
            val order = result1.data ?: return@launchInLifecycleScope
            this@PhysicalProductViewModel.orderState.value = order
            this@PhysicalProductViewModel.itemActionState.value = FetchState.Loading()
            val result2 = OrderRepository.addItem(order.id, this@PhysicalProductViewModel.productId, 1)
            this@PhysicalProductViewModel.itemActionState.value = if (result2.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(result2.message, result2.errors?.joinToString("\n"))
            }
            val data = result2.data
            if (result2.isSuccess && data != null) {
                // The new item goes to index 0 so it is listed first; a null item list is treated
                // as empty.
                val items = order.items?.toMutableList() ?: mutableListOf()
                items.add(0, data)
                this@PhysicalProductViewModel.orderState.value = order.copy(
                    price = order.price.updateFromOrderUpdate(data.order!!.price),
                    items = items
                )
            }
        }
    }

    fun incrementItem(item: Order.Item) {
        // Asks for the current number plus one, so 2 becomes 3; the local list changes only once
        // the server returns the updated item.
        this.runItemChange(item) { order -> OrderRepository.updateItemNumber(order.id, item.id, item.number + 1) }
    }

    fun decrementItem(item: Order.Item) {
        // Asks for the current number minus one, for example 1 becomes 0, with no lower-bound
        // check at this level.
        this.runItemChange(item) { order -> OrderRepository.updateItemNumber(order.id, item.id, item.number - 1) }
    }

    /**
     * Follows runItemChange, but the response carries an order, so the price comes from data.price
     * instead of data.order.
     */
    fun removeItem(item: Order.Item) {
        if (!AppConfig.isNetworkAvailable) {
            this.itemActionState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            val order = this@PhysicalProductViewModel.orderState.value!!
            this@PhysicalProductViewModel.itemActionState.value = FetchState.Loading()
            val result = OrderRepository.removeItem(order.id, item.id)
            this@PhysicalProductViewModel.itemActionState.value = if (result.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(result.message, result.errors?.joinToString("\n"))
            }
            val data = result.data
            if (result.isSuccess && data != null) {
                val current = this@PhysicalProductViewModel.orderState.value ?: order
                val items = current.items!!.toMutableList()
                // Drops the item with the matching id; as with updates, the item must still be
                // present.
                items.removeAt(items.indexOfFirst { it.id == item.id })
                this@PhysicalProductViewModel.orderState.value = current.copy(
                    price = current.price.updateFromOrderUpdate(data.price),
                    items = items
                )
            }
        }
    }

    private fun loadDetail() {
        if (!AppConfig.isNetworkAvailable) {
            this.detailLoadState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            this@PhysicalProductViewModel.detailLoadState.value = FetchState.Loading()
            val result = OrderRepository.fetchDetail(this@PhysicalProductViewModel.productId)
            this@PhysicalProductViewModel.detailLoadState.value = if (result.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(result.message, result.errors?.joinToString("\n"))
            }
            // The detail is replaced even on failure, so an error can clear a previously shown
            // product.
            this@PhysicalProductViewModel.detailState.value = result.data
        }
    }

    private fun loadOrder() {
        if (!AppConfig.isNetworkAvailable) {
            this.orderLoadState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            this@PhysicalProductViewModel.orderLoadState.value = FetchState.Loading()
            val result = OrderRepository.fetchOrder()
            this@PhysicalProductViewModel.orderLoadState.value = if (result.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(result.message, result.errors?.joinToString("\n"))
            }
            // A failed reload likewise sets the cached order to result.data, which may be null,
            // and the item actions require a non-null order.
            this@PhysicalProductViewModel.orderState.value = result.data
        }
    }

    /**
     * Public entry point to loadOrder, with the same offline check and the same overwrite
     * behaviour.
     */
    fun reloadOrder() {
        this.loadOrder()
    }
}
