/*
 * Variant keyed by an optional paymentId: it fetches a donation through DonateRepository at
 * construction, reports progress through donateStateData, and exposes the PaymentStore donations
 * for the current id as LiveData. When no id was given, the fetched donation's id becomes the
 * current id, which switches the observed query. requestPaymentUrl reads that current id, so
 * before one is known it reports null.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import app.donate.DonateRepository
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.log.AppLogger
import app.order.OrderRepository
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.model.Payment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentViewModel(private val paymentId: Long?): ViewModel() {

    companion object {

        fun getOrCreate(activity: FragmentActivity, paymentId: Long?): PaymentViewModel {
            val producer = ProducerViewModelFactory { newInstance(paymentId) }
            return activity.viewModelFor(PaymentViewModel::class, producer)
        }

        private fun newInstance(paymentId: Long?): PaymentViewModel {
            return PaymentViewModel(paymentId)
        }
    }

    /**
     * The current id: it starts at the constructor value and may be filled in once from the
     * fetched donation.
     */
    private val paymentIdData = MutableLiveData(paymentId)
    private val paymentData = createPaymentData()
    private val donateStateData = MutableLiveData<FetchState>()

    init {
        fetchDonate()
    }

    private fun fetchDonate() {
        // Set with value before the coroutine starts, so observers see Loading from construction.
        donateStateData.value = FetchState.Loading()

        launchInLifecycleScope {
            val donateRepository = DonateRepository(paymentId)
            val donate = donateRepository.fetch()

            when {
                // Only a missing id is filled in; a given id is kept even if the donation carries
                // a different one. postValue is used because this coroutine may not run on the
                // main thread.
                paymentId == null && donate != null -> paymentIdData.postValue(donate.id)

                else -> {

                }
            }

            // A null donation gives Error with no message or details; any other donation gives
            // Success.
            donateStateData.postValue(when (donate) {
                null -> FetchState.Error(null, null)
                else -> FetchState.Success()
            })
        }
    }

    /**
     * switchMap drops the previous query when the id changes and observes the new one; no query
     * runs until paymentData is observed.
     */
    private fun createPaymentData() =
        Transformations.switchMap(paymentIdData) { paymentId -> buildPaymentQuery(paymentId) }

    private fun buildPaymentQuery(paymentId: Long?) =
        PaymentStore.observeDonations(paymentId).asLiveData().distinctUntilChanged()

    fun requestPaymentUrl(type: Int, callback: (paymentUrl: String?) -> Unit) {
        launchInLifecycleScope {
            // With no id, no request is sent: a local Respond without data is used, so the
            // callback receives null.
            val respond = when (val paymentId = paymentIdData.value) {
                null -> Respond<Payment>(1)
                else -> OrderRepository.getPaymentUrl(type, paymentId)
            }
            val paymentUrl = respond.data?.url

            AppLogger.debug("result: $paymentUrl")

            // The callback always runs on the main thread, whether or not a URL was found.
            withContext(Dispatchers.Main) {
                callback.invoke(paymentUrl)
            }
        }
    }

    fun observePaymentData(owner: LifecycleOwner, command: (data: Any?) -> Unit) {
        paymentData.observe(owner) { command.invoke(it) }
    }

    fun observeDonateState(owner: LifecycleOwner, command: (state: FetchState?) -> Unit) {
        donateStateData.observe(owner) { command.invoke(it) }
    }
}
