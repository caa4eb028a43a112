package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.resolveUrl
import app.config.AppConfig2
import app.extensions.openUrl
import app.log.AppLogger
import app.network.ApiConfig
import app.order.OrderRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.Donate
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.launch

// Used by the payment screens (donate page).

/**
 * The donate page: loads the donate [donateId] (null: the current one) and starts a donation,
 * which the server answers with its payment page. Whether it was paid is only the server's answer.
 */
class DonateVM(private val donateId: Long?) : ViewModel() {

    val fetchState: LiveData<FetchState> = MutableLiveData()
    val donate: LiveData<Donate?> = MutableLiveData()

    init {
        fetchDonate()
    }

    private fun fetchDonate() {
        (fetchState as MutableLiveData).value = FetchState.Loading()
        viewModelScope.launch {
            val respond: Respond<Donate> = try {
                ApiConfig.client.get(resolveUrl("donate")) { donateId?.let { parameter("id", it) } }.body()
            } catch (e: Exception) {
                AppLogger.error(e, "request donate failed")
                Respond(1, e.message)
            }
            if (respond.isSuccess) (donate as MutableLiveData).value = respond.data
            fetchState.value = if (respond.isSuccess) FetchState.Success() else FetchState.Error(respond.message, respond.errorsAsString)
        }
    }

    /** Asks the payment page of a donation of [amount] and opens it; [done] runs once the server answered. */
    fun payDonate(amount: Int, done: () -> Unit) {
        viewModelScope.launch {
            val respond = OrderRepository.requestPaymentUrl(amount, donate.value?.id ?: donateId ?: 0L)
            done()
            respond.data?.url?.let { AppConfig2.context.openUrl(it) }
        }
    }
}
