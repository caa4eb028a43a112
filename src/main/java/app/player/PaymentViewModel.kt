/*
 * Drives a payment screen for one product code by exposing the product, discount results and a
 * separate FetchState flow for each action: main load, product refresh, discount lookup, discount
 * apply, purchase check and purchase submission. Each public action checks AppConfig connectivity
 * first and sets only its own state to NoConnection when offline; otherwise it launches a
 * coroutine that sets Loading, calls OrderRepository, then sets Success or Error. A NetworkMonitor
 * is registered at construction and unregistered in onCleared, and reconnecting retries the main
 * load and resets the other offline states to Idle. Loading also resubmits a locally stored
 * pending purchase, and selectedPrice links discount application to the later product refresh.
 */
package app.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.config.AppConfig2 as AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.module.payment.model.DiscountResponse
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.module.payment.model.MarketPurchasePending
import com.norletor.mahak.module.payment.model.MarketPurchasePreCheck
import com.norletor.mahak.module.payment.model.PaymentResponse
import com.norletor.mahak.module.payment.model.Price
import com.norletor.mahak.module.payment.model.Product
import app.helper.NetworkMonitor
import app.viewmodel.ProducerViewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.order.*

class PaymentViewModel(
    private val productId: Long,
    val productCode: String,
) : ViewModel() {

    // Product shown on screen: set by loadProduct, and rewritten with adjusted prices by
    // applyDiscountCode and fetchProductDetails.
    private val _productFlow: MutableStateFlow<Product?> = MutableStateFlow(null)
    val productFlow = _productFlow.asStateFlow()

    // State of the main load only; the reconnect collector calls loadProduct again only while this
    // is NoConnection.
    private val _fetchStateFlow: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val fetchStateFlow = _fetchStateFlow.asStateFlow()

    private val _discountStateFlow: MutableStateFlow<DiscountResponse?> = MutableStateFlow(null)
    val discountStateFlow = _discountStateFlow.asStateFlow()
    private val _discountFetchState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val discountFetchState = _discountFetchState.asStateFlow()

    private val _productFetchState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val productFetchState = _productFetchState.asStateFlow()

    // Result of fetchDiscountApply; resetDiscount clears it together with its state.
    private val _discountApplyResult: MutableStateFlow<PaymentResponse?> = MutableStateFlow(null)
    val discountApplyResultFlow = _discountApplyResult.asStateFlow()
    private val _discountApplyState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val discountApplyStateFlow = _discountApplyState.asStateFlow()

    // This state follows verifyPurchaseWith, while purchaseState below follows submitPurchase.
    private val _purchaseFetchState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val purchaseFetchStateFlow = _purchaseFetchState.asStateFlow()
    private val _purchaseState: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Idle())
    val purchaseStateFlow = _purchaseState.asStateFlow()

    // Price before the first discount was applied. applyDiscountCode saves it only while null, so
    // several codes in a row keep the first original, and fetchProductDetails restores it and
    // clears it.
    private var selectedPrice: Price? = null

    // Its networkState flow drives the recovery logic in init; it must be unregistered in
    // onCleared.
    private val billingClient = NetworkMonitor()

    init {
        billingClient.register()
        // Runs before the collector starts, so an offline start leaves NoConnection for the
        // collector to retry later.
        loadProduct()

        launchInLifecycleScope {
            billingClient.networkState.collect { isNetworkConnected ->
                withMainContext {
                    // Only a switch to connected triggers recovery; losing the connection changes
                    // no state here.
                    if (!isNetworkConnected) return@withMainContext

                    // Only the main load is retried automatically; the other actions are merely
                    // returned to Idle.
                    if (_fetchStateFlow.value is FetchState.NoConnection) {
                        loadProduct()
                    }
                    if (_discountFetchState.value is FetchState.NoConnection) {
                        _discountFetchState.value = FetchState.Idle()
                    }
                    if (_productFetchState.value is FetchState.NoConnection) {
                        _productFetchState.value = FetchState.Idle()
                    }
                    if (_discountApplyState.value is FetchState.NoConnection) {
                        _discountApplyState.value = FetchState.Idle()
                    }
                    if (_purchaseState.value is FetchState.NoConnection) {
                        _purchaseState.value = FetchState.Idle()
                    }
                }
            }
        }
    }

    /**
     * Checks for a pending purchase and registers it.
     * If a pending purchase is found, the caller skips publishing the loaded product.
     * @return true if a pending purchase was found and handled
     */
    private suspend fun verifyPendingPurchase(): Boolean {
        // With no stored user data the id falls back to 0, and that key is used for both the
        // lookup and the status update.
        val userId = UserRepository.getUserData()?.userId ?: 0L
        val pendingPurchase = PaymentStore.getPaymentByKey(userId, productCode) ?: return false
        // Resubmits the stored pending purchase to the server.
        val conquerRespond = OrderRepository.registerPurchase(pendingPurchase.toMarketPurchaseInfo())
        if (conquerRespond.isSuccess) {
            // After updating the stored status, the reload runs on the main context, so
            // loadProduct starts a fresh fetch and this call still returns true.
            PaymentStore.updatePaymentStatus(userId, productCode)
            // Purchase verified successfully, now reload product
            withMainContext {
                loadProduct()
            }
            return true
        } else {
            // On failure true is still returned, so loadProduct publishes neither the fetched
            // product nor Success, and this Error replaces Loading.
            _fetchStateFlow.value = FetchState.Error(conquerRespond.message, conquerRespond.errorsAsString)
            return true
        }
    }

    private fun loadProduct() {
        // Checked synchronously before launching, so an offline call sets NoConnection at once and
        // starts no coroutine.
        if (!AppConfig.instance.isNetworkAvailable()) {
            _fetchStateFlow.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {

            _fetchStateFlow.value = FetchState.Loading()

            val productInfoRespond = OrderRepository.fetchProductInfo(productCode)

            // A pending purchase takes over the fetch state once the product is loaded
            if (productInfoRespond.isSuccess) {
                // Checked only after a successful fetch; when it returns true the fetched product
                // is dropped here and the fetch state is whatever verifyPendingPurchase or its
                // reload set.
                val isPendingPurchase = verifyPendingPurchase()
                if (isPendingPurchase) return@launchInLifecycleScope
            }

            _fetchStateFlow.value = if (productInfoRespond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(productInfoRespond.message, productInfoRespond.errorsAsString)
            }

            // Assigned on both outcomes, so the flow takes whatever data the failed response
            // carries.
            _productFlow.value = productInfoRespond.data
        }
    }

    fun fetchProductDetails(id: Long) {
        if (!AppConfig.instance.isNetworkAvailable()) {
            _productFetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            _productFetchState.value = FetchState.Loading()
            // Only the success flag of this response is used; its data is never read.
            val productInfoRespond = OrderRepository.fetchProductById(productCode, id)
            _productFetchState.value = if (productInfoRespond.isSuccess) {
                FetchState.Success()
            } else
                FetchState.Error(productInfoRespond.message, productInfoRespond.errorsAsString)
            if (productInfoRespond.isSuccess) {
                _productFlow.value?.let { product ->
                    val value = product.copy(price = selectedPrice ?: product.price)
                    _productFlow.value = value
                    selectedPrice = null
                }
                // Drops the last discount lookup response once the product is refreshed.
                _discountStateFlow.value = null
            }
        }
    }

    fun fetchDiscountApply(id: Long) {
        if (!AppConfig.instance.isNetworkAvailable()) {
            _discountApplyState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            _discountApplyState.value = FetchState.Loading()
            val productInfoRespond = OrderRepository.fetchDiscountApply(productCode, id)
            _discountApplyState.value = if (productInfoRespond.isSuccess) FetchState.Success()
            else FetchState.Error(productInfoRespond.message, productInfoRespond.errorsAsString)
            // Assigned on both outcomes, after the state is set.
            _discountApplyResult.value = productInfoRespond.data
        }
    }

    fun verifyPurchaseWith(id: Long, callback: (Respond<MarketPurchasePreCheck>) -> Unit) {
        if (!AppConfig.instance.isNetworkAvailable()) {
            _purchaseFetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            _purchaseFetchState.value = FetchState.Loading()
            val verifyPurchaseRespond = OrderRepository.verifyPurchase(productCode, id, "myket")
            _purchaseFetchState.value = if (verifyPurchaseRespond.isSuccess) FetchState.Success() else FetchState.Error(
                verifyPurchaseRespond.message,
                verifyPurchaseRespond.errorsAsString
            )
            // Runs on the main context after the state flow already holds the final result.
            withMainContext {
                callback(verifyPurchaseRespond)
            }
        }
    }

    // Resets only the lookup state; discountStateFlow and any discounted price are kept.
    fun resetDiscountFetch() {
        _discountFetchState.value = FetchState.Idle()
    }

    fun resetDiscount() {
        _discountApplyResult.value = null
        _discountApplyState.value = FetchState.Idle()
    }

    fun applyDiscountCode(id: Long, discountCode: String) {
        if (!AppConfig.instance.isNetworkAvailable()) {
            _discountFetchState.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {
            _discountFetchState.value = FetchState.Loading()
            val discountRespond = OrderRepository.applyDiscount(productCode, id, discountCode)
            // Only a successful response that carries a price changes the product, and only
            // salePrice is replaced in a copy of the current price. For example, salePrice 100 and
            // a code giving 80 saves the 100 price and shows 80; a second code giving 70 shows 70
            // while the saved price stays at 100.
            if (discountRespond.isSuccess) discountRespond.data?.price?.let { discountPrice ->
                _productFlow.value?.let { product ->
                    product.price?.run {
                        if (selectedPrice == null) selectedPrice = this
                        _productFlow.value = product.copy(price = copy(salePrice = discountPrice.salePrice))
                    }
                }
            }
            _discountFetchState.value = if (discountRespond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(discountRespond.message, discountRespond.errorsAsString)
            }
            // Set after the state and on both outcomes, so observers of the state may see Success
            // before this data arrives.
            _discountStateFlow.value = discountRespond.data
        }
    }

    fun submitPurchase(purchaseInfo: MarketPurchaseInfo) {
        if (!AppConfig.instance.isNetworkAvailable()) {
            _purchaseState.value = FetchState.NoConnection()
            return
        }

        launchInLifecycleScope {
            _purchaseState.value = FetchState.Loading()
            val conquerRespond = OrderRepository.registerPurchase(purchaseInfo)
            // A failed registration is stored locally as pending under the current user id, or 0,
            // so that a later loadProduct can resubmit it through verifyPendingPurchase.
            if (!conquerRespond.isSuccess) {
                val userId = UserRepository.getUserData()?.userId ?: 0L
                val userPurchase = MarketPurchasePending.fromPurchaseInfo(userId, purchaseInfo)
                PaymentStore.savePendingPurchase(userPurchase)
            }
            _purchaseState.value = if (conquerRespond.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(conquerRespond.message, conquerRespond.errorsAsString)
            }
        }
    }

    override fun onCleared() {
        // Stops network monitoring before the base class clears the view model.
        billingClient.unregister()
        super.onCleared()
    }

    companion object Factory {
        /**
         * Gets the instance through owner's view model store, with a ProducerViewModelFactory that
         * builds it from the given productId and productCode.
         */
        fun create(
            owner: ViewModelStoreOwner,
            productId: Long,
            productCode: String,
        ) = owner.viewModelFor<PaymentViewModel>(ProducerViewModelFactory {
            PaymentViewModel(
                productId = productId,
                productCode = productCode,
            )
        })
    }
}
