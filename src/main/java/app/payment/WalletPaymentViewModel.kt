/*
 * Wallet variant of PaymentViewModel2 for one Paymentable, adding a wallet balance check and a
 * purchase request that yields a payment URL. hasEnoughWallet and getUserData read only the user
 * cached by observeUserData. So the check returns false until an observer has received a user with
 * a wallet amount.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.extensions.launchInLifecycleScope
import app.extensions.observeForOwner
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.log.AppLogger
import app.order.OrderRepository
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Paymentable
import kotlinx.serialization.json.jsonPrimitive

class WalletPaymentViewModel(paymentable: Paymentable): PaymentViewModel2(paymentable) {

    companion object {

        fun getOrCreate(activity: FragmentActivity, paymentable: Paymentable): WalletPaymentViewModel {
            val producer = ProducerViewModelFactory { newInstance(paymentable) }
            return activity.viewModelFor(WalletPaymentViewModel::class, producer)
        }

        private fun newInstance(paymentable: Paymentable): WalletPaymentViewModel {
            return WalletPaymentViewModel(paymentable)
        }
    }

    /**
     * Written only by the observer in observeUserData; null before the first delivery.
     */
    private var userData: UserData? = null
    private val userDataSource = UserRepository.instance.getUserDataList()

    fun hasEnoughWallet(): Boolean {
        AppLogger.debug("user wallet amount:${userData?.walletAmount}, paymentable price:${paymentable.getPaymentablePrice()}")

        // A null wallet amount gives false; otherwise the price must not exceed it, e.g. wallet
        // 500 with price 500 gives true, and price 501 gives false.
        return userData?.walletAmount != null && paymentable.getPaymentablePrice() <= userData!!.walletAmount
    }

    fun getUserData(): UserData? {
        return userData
    }

    fun requestPayment(productCode: String, useWallet: Boolean, offCode: String?, callback: (Respond<String>) -> Unit) {
        launchInLifecycleScope {
            val respond = OrderRepository.requestPurchase(productCode, useWallet, offCode)

            // Null when payment_url or the data is missing; status, message and errors are
            // forwarded unchanged on the main context.
            val result: String? = respond.data?.get("payment_url")?.jsonPrimitive?.content

            withMainContext {
                callback.invoke(Respond(respond.status, respond.message, respond.errors, result))
            }
        }
    }

    fun observeUserData(owner: LifecycleOwner, command: (userData: UserData?) -> Unit) {
        userDataSource.observeForOwner(owner) {
            // The cache is updated before command runs, so command can already rely on
            // hasEnoughWallet.
            userData = it
            command.invoke(it)
        }
    }
}
