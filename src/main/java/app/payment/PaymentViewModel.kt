/*
 * Backs the subscription screen with a user-data flow from UserRepository, a subscription list
 * refetched whenever refreshTrigger flips, and one-shot calls for purchase, off code and payment
 * URL that hand their Respond to callbacks on the main context. fetchState follows the user sync
 * started at construction, and subscriptionState follows the subscription fetches. A
 * NetworkMonitor registered at construction retriggers the subscription fetch when connectivity
 * returns after a NoConnection result, and onCleared unregisters it. The block near the end offers
 * the same operations under other names, as LiveData and with adapted callbacks.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.auth2.UserSyncer
import app.config.AppConfig2
import app.extensions.launchIoInLifecycleScope
import app.extensions.launchInLifecycleScope
import app.extensions.launchMain
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.log.AppLogger
import app.helper.NetworkMonitor
import app.order.OrderRepository
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.model.Payment
import com.norletor.mahak.module.payment.model.MarketPurchasePending
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.model.Subscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.jsonPrimitive

class PaymentViewModel : ViewModel() {

    val fetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    val subscriptionState = MutableStateFlow<FetchState>(FetchState.Idle())
    /**
     * Collecting a StateFlow delivers its current value first, so the subscription flow fetches
     * once as soon as it is collected.
     */
    private val refreshTrigger = MutableStateFlow(true)
    /**
     * A NetworkMonitor; it is used only for its networkState updates.
     */
    private val billingClient = NetworkMonitor().apply {
        register()
    }

    /**
     * Both flows are cold, so nothing is loaded until they are collected, for example through the
     * LiveData below.
     */
    val userDataFlow: Flow<UserData?> = createUserDataFlow()
    val subscriptionFlow: Flow<List<Subscription>> = createSubscriptionFlow()

    init {
        refreshWhenConnected()
        launchInLifecycleScope {
            billingClient.networkState.collect {connected->
                withMainContext {
                    // Only a NoConnection result is retried; an Error result waits for refresh or
                    // a manual toggle.
                    if (connected && subscriptionState.value is FetchState.NoConnection) {
                        AppLogger.debug("is connected and refreshing")
                        toggleRefresh()
                    }
                }
            }
        }
    }

    private fun createSubscriptionFlow(): Flow<List<Subscription>> {
        return flow<List<Subscription>> {
            // The collect block runs one fetch at a time; a StateFlow skips values equal to the
            // one last delivered, so two flips during one fetch produce no extra fetch.
            refreshTrigger.collect{
                AppLogger.debug("on refresh")
                if (!AppConfig2.instance.isNetworkAvailable) {
                    subscriptionState.value = FetchState.NoConnection()
                    // Ends only this trigger's handling; the flow keeps waiting for the next flip.
                    return@collect
                }
                subscriptionState.value = FetchState.Loading()
                val respond = OrderRepository.getSubscriptions()

                // Nothing is emitted on failure, so observers keep the previous list.
                if (!respond.isSuccess)
                    subscriptionState.value = FetchState.Error(respond.message,
                        respond.errors?.joinToString("\n"))
                else {
                    subscriptionState.value = FetchState.Success()
                    AppLogger.debug("subsription response is success")
                    // Null data becomes an empty list, and distinctUntilChanged drops a list equal
                    // to the previous one.
                    emit(respond.data.orEmpty())
                }
            }
        }.distinctUntilChanged()
    }

    private fun createUserDataFlow(): Flow<UserData?> {
        return flow<UserData?> {
            UserRepository.getUserDataFlow().collect {
                AppLogger.debug("on load userData")
                // Called on the emitted object before it is passed on; a null user is emitted
                // unchanged.
                it?.calculateSubscibeRemindeAndProgress()
                emit(it)
            }
        }.distinctUntilChanged()
    }

    private fun refreshWhenConnected() {
        launchInLifecycleScope {
                // When offline, fetchState stays Idle and nothing retries the sync.
                if (AppConfig2.instance.isNetworkAvailable) {
                    fetchState.value = FetchState.Loading()
                    launchMain {
                        val r = UserSyncer().trySyncUser()
                        fetchState.value =
                            if (r.isSuccess)
                                FetchState.Success()
                            else
                                FetchState.Error(r.message, r.errorsAsString)
                    }
                }
        }
    }

    override fun onCleared() {
        billingClient.unregister()
        super.onCleared()
    }

    /**
     * The sync result is ignored: the callback always receives true once the sync has returned and
     * the trigger has flipped.
     */
    fun refresh(callback: (Boolean) -> Unit) {
        launchIoInLifecycleScope {
            UserSyncer().trySyncUser()
            toggleRefresh()
            withMainContext {
                callback(true)
            }
        }
    }

    // flipping the value makes the subscription flow fetch again
    fun toggleRefresh() {
        refreshTrigger.value  = !refreshTrigger.value
    }


    fun purchase(purchaseInfo: MarketPurchaseInfo, callback: (Respond<Pricing?>) -> Unit) {
        launchInLifecycleScope {
            val purchaseResult = OrderRepository.submitPurchase(purchaseInfo)
            // On failure, a pending purchase built from purchaseInfo is saved for the current
            // user; with no stored user nothing is saved.
            if(!purchaseResult.isSuccess)
                UserRepository.getUserData()?.let {
                    PaymentStore.savePendingPurchase(
                        MarketPurchasePending.fromPurchaseInfo(it.userId,purchaseInfo)
                    )
                }
            else {
                // A success with null data leaves the stored payment status unchanged; the
                // callback receives the raw result in every case.
                if(purchaseResult.data != null) {
                    UserRepository.getUserData()?.let {
                        PaymentStore.updatePaymentStatus(it.userId,purchaseInfo.productCode)
                    }
                }
            }
            withMainContext {
                callback(purchaseResult)
            }
        }
    }

    fun applyOffCode(productCode: String, offCode: String, callback: (Respond<Pricing?>) -> Unit) {
        launchInLifecycleScope {
            val purchaseResult = OrderRepository.checkOffCode(productCode,offCode)
            withMainContext {
                callback(purchaseResult)
            }
        }
    }

    fun requestPaymentUrl(subscription: Subscription, paymentMethod: String?, callback: (Respond<String?>) -> Unit) {
        launchInLifecycleScope {
            val result = OrderRepository.getPaymentUrl(subscription.id, paymentMethod)

            // Reads payment_url from the JSON object; if the key or the data is missing, the new
            // Respond carries null data but keeps status, message and errors.
            val responseData = result.data?.get("payment_url")?.jsonPrimitive?.content

            val payUrlResult = Respond(result.status, result.message, result.errors, responseData)

            withMainContext {
                callback(payUrlResult)
            }
        }
    }

    // Under the names ActivitySubscribe uses.
    val userData = userDataFlow.asLiveData()
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    val subscriptions = subscriptionFlow.asLiveData()
    /**
     * These three delegate unchanged to applyOffCode, purchase and refresh.
     */
    fun applyDiscount(productCode: String, offCode: String, callback: (Respond<Pricing?>) -> Unit) = applyOffCode(productCode, offCode, callback)
    fun verifyPurchase(purchaseInfo: MarketPurchaseInfo, callback: (Respond<Pricing?>) -> Unit) = purchase(purchaseInfo, callback)
    fun fetchUserData(callback: (Boolean) -> Unit) = refresh(callback)
    /** The payment page of [subscription]; the server's route takes no off code, so [offCode] is not sent. */
    fun startPayment(subscription: Subscription, offCode: String?, callback: (Respond<Payment?>) -> Unit) =
        requestPaymentUrl(subscription, null) { callback(Respond(it.status, it.message, it.errors, it.data?.let { url -> Payment(url, null) })) }

    companion object Factory {
        /**
         * The factory calls createViewModel only when viewModelFor must build a new instance.
         */
        fun create(activity: FragmentActivity): PaymentViewModel =
            activity.viewModelFor(PaymentViewModel::class, ProducerViewModelFactory(::createViewModel))

        private fun createViewModel() = PaymentViewModel()
    }
}
