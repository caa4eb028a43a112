package app.player

import androidx.lifecycle.ViewModel
import app.config.AppConfig2.instance as AppConfig
import app.extensions.launchInLifecycleScope
import app.order.OrderRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PostableUserAddress
import com.norletor.mahak.module.payment.model.UserAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Used by the certificate's address screen (app.address.CertificateUserAddressScreen), under the
// names it calls: the user's addresses, their loading, and saving one.

class AddressViewModel : ViewModel() {

    private val addresses = MutableStateFlow<List<UserAddress>?>(null)

    /** The user's addresses; null until the first load ends. */
    val fetchStates: Flow<List<UserAddress>?> = addresses.asStateFlow()

    private val loadState = MutableStateFlow<FetchState?>(FetchState.Idle())

    /** How loading the addresses went. */
    val cities: StateFlow<FetchState?> = loadState.asStateFlow()

    private val saveState = MutableStateFlow<FetchState>(FetchState.Idle())

    /** How saving an address went. */
    val regions: StateFlow<FetchState> = saveState.asStateFlow()

    init {
        loadAddresses()
    }

    private fun loadAddresses() {
        if (!AppConfig.isNetworkAvailable()) {
            loadState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            loadState.value = FetchState.Loading()
            val respond = OrderRepository.getAddresses()
            loadState.value = if (respond.isSuccess) FetchState.Success() else FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            addresses.value = respond.data ?: emptyList()
        }
    }

    /** Stores a new address; it is put first in the list. */
    fun createAddress(address: PostableUserAddress) = save(address) { saved -> listOf(saved) + addresses.value.orEmpty() }

    /** Changes a stored address; it keeps its place in the list. */
    fun updateAddress(address: PostableUserAddress) = save(address) { saved -> addresses.value.orEmpty().map { if (it.id == saved.id) saved else it } }

    private fun save(address: PostableUserAddress, update: (UserAddress) -> List<UserAddress>) {
        if (!AppConfig.isNetworkAvailable()) {
            saveState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            saveState.value = FetchState.Loading()
            val respond = if (address.id == 0L) OrderRepository.addAddress(address) else OrderRepository.updateAddress(address)
            saveState.value = if (respond.isSuccess) FetchState.Success() else FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            respond.data?.takeIf { respond.isSuccess }?.let { addresses.value = update(it) }
        }
    }
}
