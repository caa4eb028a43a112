/*
 * Runs payment requests for a screen. Each public method starts a coroutine through
 * launchInLifecycleScope, awaits one OrderRepository call and hands the result to the caller's
 * callback, either inside withContext(Dispatchers.Main) or inside withMainContext.
 * purchaseMarketItem also records the outcome in PaymentStore under the current user's id from
 * UserRepository. Instances come from getInstance, which passes a factory to viewModelFor.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.module.payment.model.MarketPurchasePending
import com.norletor.mahak.model.Paymentable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.AppLogger
import app.order.OrderRepository

open class PaymentViewModel2(val paymentable: Paymentable) :
    ViewModel() {

    fun requestPayment(type: Int,  callback: (String?) -> Unit) {
        launchInLifecycleScope {

            // 0L is passed as is; the callback receives null whenever respond.data or its url is
            // null.
            val respond = OrderRepository.requestPaymentUrl(type, 0L)
            val result = respond.data?.url
            AppLogger.log("result: $result")
            withContext(Dispatchers.Main) {
                callback(result)
            }

        }
    }



    fun purchaseMarketItem(info: MarketPurchaseInfo, callback: (Respond<Any?>) -> (Unit)) {
        launchInLifecycleScope {
            val respond = OrderRepository.verifyMarketPurchase(info)
            // On failure the purchase is saved as pending only if user data is available; with no
            // user nothing is stored, but the failed respond still reaches the callback.
            if (!respond.isSuccess) {
                // keep the purchase as pending for the current user
                UserRepository.getUserData()?.let {
                    val pendingPurchase = MarketPurchasePending.fromPurchaseInfo(it.userId, info)
                    PaymentStore.savePendingPurchase(pendingPurchase)
                }
            } else {
                // A successful respond with null data skips the status update.
                respond.data?.let {
                    UserRepository.getUserData()?.let {
                        PaymentStore.updatePaymentStatus(it.userId, info.productCode)
                    }
                }
            }
            // The callback always gets the unchanged respond, whichever branch ran above.
            withMainContext {
                callback(respond)
            }
        }
    }

    fun applyOffCode(productCode: String, offCode: String, callback: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            // The repository result is passed to the callback unchanged.
            OrderRepository.applyOffCode(productCode, offCode).let {
                withContext(Dispatchers.Main) {
                    callback(it)
                }
            }
        }
    }

    fun redeemCode(code: String, callback: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            val respond = OrderRepository.redeemCode(code)
            withMainContext {
                callback(respond)
            }
        }
    }

    companion object {

        /**
         * The factory lambda captures paymentable and builds the instance through createInstance.
         */
        fun getInstance(
            activity: FragmentActivity,
            paymentable: Paymentable
        ): PaymentViewModel2 {
            return activity.viewModelFor(
                PaymentViewModel2::class,
                ProducerViewModelFactory {
                    createInstance(paymentable)
                }
            )
        }

        private fun createInstance(paymentable: Paymentable): PaymentViewModel2 {
            return PaymentViewModel2(paymentable)
        }
    }

}
