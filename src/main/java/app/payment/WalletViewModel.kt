/*
 * Loads a wallet's charge list and syncs the user's purchases, tracking each load in its own
 * FetchState, and retries stored market purchases whose consumption failed. Connectivity events
 * from a NetworkMonitor reach onConnectivityChanged. When the connection returns, only a load left
 * in NoConnection restarts. Charges restart by re-setting networkAvailable, which re-runs
 * loadCharges through switchMap. Purchases restart by calling loadPurchases. User data flows from
 * UserRepository through mapUserData, which first retries that user's pending purchases. The
 * public methods charge the wallet, redeem gift codes or consume purchases, passing each Respond
 * to a callback inside withMainContext.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.viewmodel.ProducerViewModelFactory
import app.auth2.UserSyncer
import app.helper.NetworkMonitor
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.module.payment.model.MarketPurchasePending
import com.norletor.mahak.model.WalletCharge
import app.log.AppLogger
import app.order.OrderRepository

class WalletViewModel : ViewModel() {

    /**
     * Its value is never read; setting it, even to the same true, only makes switchMap call
     * loadCharges again.
     */
    private val networkAvailable = MutableLiveData<Boolean>(true)
    /**
     * Starts Idle; loadPurchases moves it to NoConnection, or to Loading and then Success or
     * Error.
     */
    private val purchaseState = MutableLiveData<FetchState>(FetchState.Idle())
    /**
     * Written by loadCharges in the same pattern; onConnectivityChanged reloads charges only while
     * this is NoConnection.
     */
    private val walletState = MutableLiveData<FetchState>(FetchState.Idle())
    /**
     * Registered in init and unregistered in onCleared.
     */
    private val billingClient = NetworkMonitor()
    private val connectionListener: (Boolean) -> Unit = { isConnected ->
        onConnectivityChanged(isConnected)
    }

    init {
        billingClient.register()
        launchInLifecycleScope {
            // Each emission goes through withMainContext because onConnectivityChanged may call
            // setValue on networkAvailable, which LiveData allows only on the main thread.
            billingClient.getNetworkState().collect { isConnected ->
                withMainContext {
                    connectionListener(isConnected)
                }
            }
        }
    }

    /**
     * distinctUntilChanged here means a saved UserData equal to the last delivered one is not
     * delivered again; see chargeWithGiftCode.
     */
    private val userData: LiveData<UserData?> = createUserLiveData()
    /**
     * loadCharges runs when charges is first observed and again each time networkAvailable is
     * set. It writes walletState, so charges must stay below walletState.
     */
    private val charges: LiveData<List<WalletCharge>> = networkAvailable.switchMap { loadCharges() }

    /**
     * Purchases sync once at construction, while charges load only once charges gains an observer.
     */
    init {
        launchInLifecycleScope {
            loadPurchases()
        }
    }

    override fun onCleared() {
        billingClient.unregister()
        super.onCleared()
    }

    /**
     * A lost connection is ignored here, since the loads record NoConnection themselves. For
     * example, if the last wallet load found no network but purchases succeeded, a true event
     * reloads only the charges.
     */
    private fun onConnectivityChanged(isConnected: Boolean) {
        if (!isConnected)
            return
        if (walletState.value is FetchState.NoConnection)
            networkAvailable.value = isConnected
        if (purchaseState.value is FetchState.NoConnection)
            launchInLifecycleScope {
                loadPurchases()
            }
    }

    /**
     * Every mapUserData call returns the same user LiveData, so switchMap keeps a single source
     * and each repository emission just posts a new value into it.
     */
    private fun createUserLiveData(): LiveData<UserData?> {
        val user = MutableLiveData<UserData?>()
        val userSource = UserRepository.getLatestUserData()
        return userSource.switchMap {
            mapUserData(user, it)
        }.distinctUntilChanged()
    }

    private fun mapUserData(
        user: MutableLiveData<UserData?>,
        userData: UserData?
    ): LiveData<UserData?> {
        launchInLifecycleScope {
            // A null user is passed straight through, and no pending purchases are looked up.
            if (userData == null) {
                user.postValue(userData)
                return@launchInLifecycleScope
            }
            userData.calculateSubscibeRemindeAndProgress()
            // Retry the purchases still stored as pending for this user
            val pendings = PaymentStore.findPendingPurchases(userData.userId, "MPW")
            // Each pending entry goes to consumeMarketPurchase, which runs in its own
            // launchInLifecycleScope block.
            pendings.forEach {
                consumeMarketPurchase(userData.userId, it)
            }
            user.postValue(userData)
        }
        return user
    }

    /**
     * On success the stored entry's status is updated and purchases are synced again. On failure
     * nothing in PaymentStore changes.
     */
    private fun consumeMarketPurchase(userId: Long, pending: MarketPurchasePending) {
        launchInLifecycleScope {
            // Rebuilt from the stored fields, with an empty JSON object string as the fifth
            // argument and a fixed market value.
            val info = MarketPurchaseInfo(
                pending.purchaseToken,
                pending.packageName,
                pending.purchaseTime,
                pending.productCode,
                "{}",
                market = "myket"
            )
            val result = OrderRepository.consumeInfo(info)
            if (!result.isSuccess)
                return@launchInLifecycleScope
            PaymentStore.updatePaymentStatus(userId, pending.productCode)
            loadPurchases()
        }
    }

    /**
     * switchMap calls this on the main thread, so the early states use value while the launched
     * block uses postValue. With no network, it returns an empty list at once and marks
     * walletState NoConnection.
     */
    private fun loadCharges(): LiveData<List<WalletCharge>> {
        val charges = MutableLiveData<List<WalletCharge>>()
        if (!AppConfig.isNetworkAvailable()) {
            walletState.value = FetchState.NoConnection()
            charges.value = listOf()
            return charges
        }
        walletState.value = FetchState.Loading()
        launchInLifecycleScope {
            val result = OrderRepository.getWallet()
            // Falls back to 0L when no user is stored, and the payment lookups below use that id.
            val userId = UserRepository.getUserData()?.userId ?: 0L
            if (!result.isSuccess) {
                walletState.postValue(FetchState.Error(result.message, result.errorsAsString))
                return@launchInLifecycleScope
            }

            // For example, with three charges of which two have stored payments that consume
            // successfully, two statuses are updated but loadPurchases runs only once, after the
            // loop.
            var needSync = false
            result.data?.forEach {
                val pending = PaymentStore.getPaymentByKey(userId, it.pricing.productCode)
                if (pending != null) {
                    val consumed = OrderRepository.consumeInfo(pending.toMarketPurchaseInfo())
                    if (consumed.isSuccess) {
                        PaymentStore.updatePaymentStatus(userId, it.pricing.productCode)
                        needSync = true
                    }
                }
            }
            if (needSync) {
                loadPurchases()
            }
            // walletState is posted before the list. When getWallet fails, the returned charges
            // never receives a value.
            walletState.postValue(FetchState.Success())
            charges.postValue(result.data ?: listOf())
        }
        return charges.distinctUntilChanged()
    }

    /**
     * Uses postValue throughout, so it works from any coroutine context. onConnectivityChanged
     * calls it again only while purchaseState is NoConnection.
     */
    private suspend fun loadPurchases() {
        if (!AppConfig.isNetworkAvailable()) {
            purchaseState.postValue(FetchState.NoConnection())
            return
        }
        purchaseState.postValue(FetchState.Loading())
        val result = UserSyncer().trySyncUser()
        purchaseState.postValue(
            if (result.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(result.message, result.errorsAsString)
            }
        )
    }

    /**
     * The Respond from createPayment goes to action unchanged, success or not; only its data url
     * is logged.
     */
    fun chargeWallet(amount: Int, action: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            AppLogger.debug("charghing wallet: $amount")
            val result = OrderRepository.createPayment(amount)
            AppLogger.debug("result: ${result.data?.url}")
            withMainContext {
                action(result)
            }
        }
    }

    /**
     * action receives the Respond whether or not the redeem succeeded.
     */
    fun chargeWithGiftCode(code: String, action: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            AppLogger.debug("charghing wallet with gift code")
            val result = OrderRepository.redeemGiftCode(code)
            if (result.isSuccess) {
                // A copy of the cached user object is changed and saved (changed in place, the saved
                // row would equal the shown value and never reach the screen). This is skipped if no user
                // is loaded yet or the response has no data.
                userData.value?.clone()?.also {
                    result.data?.also { userAmount ->
                        it.walletAmount = userAmount.amount
                        it.currencyUnit = userAmount.currencyUnit
                        it.changeToman = userAmount.changeToman
                        UserRepository.saveUserData(it)
                    }
                }
            }
            withMainContext {
                action(result)
            }
        }
    }

    /**
     * On success, purchases are synced again. On failure, the info is saved as a pending purchase
     * under the loaded user's id, and if no user is loaded nothing is saved. In both cases action
     * gets the Respond.
     */
    fun consumePurchaseInfo(info: MarketPurchaseInfo, action: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            val respond = OrderRepository.consumeInfo(info)
            if (respond.isSuccess) {
                AppLogger.debug("post consume info success")
                loadPurchases()
            } else {
                AppLogger.error("post consume info failed")
                userData.value?.also {
                    PaymentStore.savePendingPurchase(
                        MarketPurchasePending.fromPurchaseInfo(
                            it.userId,
                            info
                        )
                    )
                }
            }
            withMainContext {
                action(respond)
            }
        }
    }

    /**
     * This observer activates the UserRepository source; until some owner observes, mapUserData
     * does not run and userData.value, which other methods read, stays null.
     */
    fun observeUserData(owner: LifecycleOwner, command: (UserData?) -> Unit) {
        userData.observe(owner, Observer {
            command(it)
        })
    }

    /**
     * As with any LiveData observer, states reach command only while owner is at least started.
     */
    fun observePurchaseState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        purchaseState.observe(owner, Observer {
            command(it)
        })
    }

    fun observeCharges(owner: LifecycleOwner, command: (List<WalletCharge>) -> Unit) {
        charges.observe(owner, Observer {
            command(it)
        })
    }

    fun observeWalletState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        walletState.observe(owner, Observer {
            command(it)
        })
    }

    companion object {
        private fun createViewModel(): WalletViewModel {
            return WalletViewModel()
        }

        /**
         * Returns whatever viewModelFor yields for this activity and class; when an instance must
         * be built, the factory calls createViewModel.
         */
        fun obtain(activity: FragmentActivity): WalletViewModel {
            return activity.viewModelFor(
                WalletViewModel::class,
                ProducerViewModelFactory(::createViewModel)
            )
        }
    }
}
