/*
 * Drives the purchase screen for one product, identified by an id and a code. Each network action
 * checks connectivity, sets its own FetchState to NoConnection and stops, or else launches work
 * that moves that state through Loading to Success or Error. A network-state collector reruns the
 * product fetch and sync when the connection returns, and resets the other offline states to Idle.
 * A failed purchase submission is stored as pending and is resubmitted during the next successful
 * product fetch. Applying a discount rewrites the product's sale price, and selectedPrice keeps
 * the undiscounted price so cancelDiscount can put it back.
 */
package app.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.config.AppConfig as AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.lms.sync.LmsOneSync
import app.helper.NetworkMonitor
import app.order.*
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.data.db.LmsProductStore
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.module.payment.model.DiscountResponse
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.module.payment.model.MarketPurchasePending
import com.norletor.mahak.module.payment.model.MarketPurchasePreCheck
import com.norletor.mahak.module.payment.model.PaymentResponse
import com.norletor.mahak.module.payment.model.Price
import com.norletor.mahak.module.payment.model.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

/**
 * productId keys the local store and the sync. productCode keys every OrderRepository call and the
 * stored pending purchase.
 */
class PurchaseViewModel(
    val productId: Long,
    val productCode: String,
) : ViewModel() {

    companion object {
        /**
         * The factory only captures the two constructor arguments. Which instance comes back
         * depends on viewModelFor and the owner's store.
         */
        fun getInstance(
            owner: ViewModelStoreOwner,
            productId: Long,
            productCode: String,
        ): PurchaseViewModel {
            val factory = ProducerViewModelFactory { PurchaseViewModel(productId, productCode) }
            return owner.viewModelFor(PurchaseViewModel::class, factory)
        }
    }

    /**
     * Stays null until a product fetch completes. Both discount methods replace it with a copy
     * whose price is changed.
     */
    private val productData = MutableStateFlow<Product?>(null)
    val productDataFlow: StateFlow<Product?> = productData.asStateFlow()

    /**
     * Read only by ConnectionCollector, which reruns syncSession when this state is NoConnection.
     */
    private val syncState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val syncStateFlow: StateFlow<FetchState> = syncState.asStateFlow()

    /**
     * Property initializers run before the init block, so this flow is built before the first
     * fetchProducts call. The sync itself waits for the first collection.
     */
    val localProductsFlow: Flow<List<Product>> = observeLocalProducts()

    private val productFetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val discountData = MutableStateFlow<DiscountResponse?>(null)
    private val discountFetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val cancelDiscountState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val purchaseData = MutableStateFlow<PaymentResponse?>(null)
    private val verifyState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val paymentState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val purchaseState = MutableStateFlow<FetchState>(FetchState.Idle())

    // Original price kept while a discount is applied, restored on cancel
    private var selectedPrice: Price? = null

    val productFetchStateFlow: StateFlow<FetchState> = productFetchState.asStateFlow()
    val discountDataFlow: StateFlow<DiscountResponse?> = discountData.asStateFlow()
    val discountFetchStateFlow: StateFlow<FetchState> = discountFetchState.asStateFlow()
    val cancelDiscountStateFlow: StateFlow<FetchState> = cancelDiscountState.asStateFlow()
    val purchaseDataFlow: StateFlow<PaymentResponse?> = purchaseData.asStateFlow()
    val verifyStateFlow: StateFlow<FetchState> = verifyState.asStateFlow()
    private val paymentStateFlow: StateFlow<FetchState> = paymentState.asStateFlow()
    val purchaseStateFlow: StateFlow<FetchState> = purchaseState.asStateFlow()

    /**
     * Registered in init and unregistered in onCleared, so its callbacks last exactly as long as
     * this ViewModel.
     */
    private val billingClient = NetworkMonitor()

    /**
     * fetchProducts starts loading at once. The collector then reacts to later connectivity
     * changes, which can retry that fetch if it started offline.
     */
    init {
        billingClient.register()
        fetchProducts()
        launchInLifecycleScope {
            billingClient.getNetworkState().collect(ConnectionCollector())
        }
    }

    /**
     * Values are emitted before the sync starts, so collectors get the stored list without waiting
     * for the network.
     */
    private fun observeLocalProducts(): Flow<List<Product>> {
        // Shared by all collectors: the sync runs only after the very first emission
        var initialSyncDone = false
        val items = LmsProductStore.observeProducts(productId)
        return flow {
            items.collect { value ->
                emit(value)
                if (!initialSyncDone) {
                    initialSyncDone = true
                    syncSession()
                }
            }
        }
    }

    // Returns true when a stored pending purchase was found and handled
    private suspend fun verifyPendingPurchasesAsync(): Boolean {
        // With no logged-in user, the lookup uses 0 as the user id. The pending purchase is found
        // by user and productCode.
        val username = UserRepository.getUserData()?.userId ?: 0L
        val pending = PaymentStore.getPaymentByKey(username, productCode) ?: return false
        // A failed resubmission still returns true. fetchProducts then stops without publishing
        // product data, and the Error set here is what the UI sees.
        val result = OrderRepository.submitPurchase(pending.toMarketPurchaseInfo())
        if (!result.isSuccess) {
            productFetchState.value = FetchState.Error(result.message, result.errorsAsString)
            return true
        }
        // After the status is updated, the product is fetched again on the main context. That
        // fetch runs this same pending check before it can publish data.
        PaymentStore.updatePaymentStatus(username, productCode)
        withMainContext { fetchProducts() }
        return true
    }

    /**
     * A false value does nothing. On reconnect, only the product fetch and the sync are rerun,
     * because they need no arguments. The other actions depend on an order id or a code that is
     * not kept, so they are only reset to Idle for the UI to retry.
     */
    private inner class ConnectionCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) = withMainContext {
            if (value) {
                if (productFetchState.value is FetchState.NoConnection) fetchProducts()
                if (syncState.value is FetchState.NoConnection) syncSession()
                if (discountFetchState.value is FetchState.NoConnection) {
                    discountFetchState.value = FetchState.Idle()
                }
                if (cancelDiscountState.value is FetchState.NoConnection) {
                    cancelDiscountState.value = FetchState.Idle()
                }
                if (verifyState.value is FetchState.NoConnection) {
                    verifyState.value = FetchState.Idle()
                }
                if (purchaseState.value is FetchState.NoConnection) {
                    purchaseState.value = FetchState.Idle()
                }
            }
        }
    }

    /**
     * Failures are recorded only in syncState. Nothing here changes the product or its fetch
     * state.
     */
    private fun syncSession() {
        if (!AppConfig2.isNetworkAvailable()) {
            syncState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            syncState.value = FetchState.Loading()
            val result = LmsOneSync().fetchOneCatching(productId)
            syncState.value = if (result.isSuccess) FetchState.Success() else FetchState.Error(
                result.message, result.errorsAsString
            )
        }
    }

    /**
     * Sets NoConnection without launching anything, so a later reconnect picks it up through
     * ConnectionCollector.
     */
    private fun fetchProducts() {
        if (!AppConfig2.isNetworkAvailable()) {
            productFetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            productFetchState.value = FetchState.Loading()
            val result = OrderRepository.fetchProduct(productCode)
            // When a pending purchase is handled, the rest is skipped. productFetchState then
            // stays Loading until the nested fetch or the Error from verifyPendingPurchasesAsync
            // replaces it.
            if (result.isSuccess && verifyPendingPurchasesAsync()) return@launchInLifecycleScope
            productFetchState.value = if (result.isSuccess) FetchState.Success() else FetchState.Error(
                result.message,
                result.errorsAsString
            )
            // The fetched product is assigned on failure as well, so it can become null. Any
            // discounted price shown before is overwritten.
            productData.value = result.data
        }
    }

    fun resetDiscountState() {
        discountFetchState.value = FetchState.Idle()
    }

    /**
     * Clears the verification result together with its state, so a later verifyPurchase starts
     * from Idle and null.
     */
    fun clearPurchaseData() {
        purchaseData.value = null
        verifyState.value = FetchState.Idle()
    }

    /**
     * purchaseData takes result.data whether or not the call succeeded.
     */
    fun verifyPurchase(orderId: Long) {
        if (!AppConfig2.isNetworkAvailable()) {
            verifyState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            verifyState.value = FetchState.Loading()
            val result = OrderRepository.verifyPurchase(productCode, orderId)
            verifyState.value = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)
            purchaseData.value = result.data
        }
    }

    /**
     * When offline, only paymentState changes and the callback is never called. Otherwise the
     * callback receives the whole Respond on the main context, including failures.
     */
    fun fetchPaymentStatus(paymentId: Long, callback: (Respond<MarketPurchasePreCheck>) -> Unit) {
        if (!AppConfig2.isNetworkAvailable()) {
            paymentState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            paymentState.value = FetchState.Loading()
            val result = OrderRepository.fetchPaymentStatus(productCode, paymentId, "myket")
            paymentState.value =
                if (result.isSuccess) FetchState.Success() else FetchState.Error(
                    result.message, result.errorsAsString
                )
            withMainContext {
                callback(result)
            }
        }
    }

    /**
     * Worked example: an original price with salePrice 100 and a discount returning salePrice 80
     * give a product with salePrice 80 and all other price fields kept. selectedPrice holds the
     * 100 version. Applying a second code copies the current (80) price with the new sale price,
     * and selectedPrice still holds the 100 version.
     */
    fun applyDiscountCode(orderId: Long, discountCode: String) {
        if (!AppConfig2.isNetworkAvailable()) {
            discountFetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            discountFetchState.value = FetchState.Loading()
            val result = OrderRepository.applyDiscountCode(productCode, orderId, discountCode)
            if (result.isSuccess) {
                result.data?.price?.let { discountedPrice ->
                    productData.value?.let { currentProduct ->
                        currentProduct.price?.let { originalPrice ->
                            if (selectedPrice == null) selectedPrice = originalPrice
                            productData.value = currentProduct.copy(
                                price = originalPrice.copy(salePrice = discountedPrice.salePrice)
                            )
                        }
                    }
                }
            }
            // The state and discountData are set even on failure. Only the price rewrite above
            // depends on success.
            discountFetchState.value = if (result.isSuccess) FetchState.Success() else FetchState.Error(
                result.message, result.errorsAsString
            )
            discountData.value = result.data
        }
    }

    /**
     * If submission fails, the purchase info is saved as pending under the current user id, or 0
     * when there is no user. A later fetchProducts resubmits it.
     */
    fun submitPurchase(info: MarketPurchaseInfo) {
        if (!AppConfig2.isNetworkAvailable()) {
            purchaseState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            purchaseState.value = FetchState.Loading()
            val result = OrderRepository.submitPurchase(info)
            if (!result.isSuccess) {
                val username = UserRepository.getUserData()?.userId ?: 0L
                PaymentStore.savePendingPurchase(MarketPurchasePending.fromPurchaseInfo(username, info))
            }
            purchaseState.value = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)
        }
    }

    override fun onCleared() {
        billingClient.unregister()
        super.onCleared()
    }

    /**
     * On success, the product gets selectedPrice back, or keeps its current price when none was
     * stored. On failure, the discounted price and discountData stay as they are.
     */
    fun cancelDiscount(orderId: Long) {
        if (!AppConfig2.isNetworkAvailable()) {
            cancelDiscountState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            cancelDiscountState.value = FetchState.Loading()
            val result = OrderRepository.cancelDiscount(productCode, orderId)
            cancelDiscountState.value = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)

            if (result.isSuccess) {
                productData.value?.let { currentProduct ->
                    productData.value = currentProduct.copy(
                        price = selectedPrice ?: currentProduct.price
                    )
                    // Cleared only when a product exists. The next applyDiscountCode then records
                    // the price current at that moment as the original.
                    selectedPrice = null
                }
                discountData.value = null
            }
        }
    }
}
