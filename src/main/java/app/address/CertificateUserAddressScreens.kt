package app.address

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.payment.address.SetUserAddressScreen
import app.payment.address.UserAddressListScreen
import app.player.AddressViewModel
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PostableUserAddress
import ui.general.AnimatedPageVisibility

// The certificate's address screen, as the decompiled CertificateUserAddressScreenKt.java draws it
// (that file calls name-mangled Compose functions and stays out), in the form its Kotlin callers
// name it.

/**
 * Shows the address list, with the add/edit page animated on top. pickCity goes to that page;
 * setOrderAddressFetchState, next and exit go to the list unchanged.
 */
@Composable
fun CertificateUserAddressScreen(
    id: Long?,
    pickCity: (MutableState<PostableUserAddress>) -> Unit,
    setOrderAddressFetchState: State<FetchState?>,
    next: (addressId: Long) -> Unit,
    exit: () -> Unit,
) {
    val addressViewModel = viewModel { AddressViewModel() }
    val addresses = addressViewModel.fetchStates.collectAsState(null)
    val fetchState = addressViewModel.cities.collectAsState()
    val saveState = addressViewModel.regions.collectAsState()
    // The page starts hidden with no address.
    val addressData = remember { mutableStateOf(UserAddressData(false, null)) }
    UserAddressListScreen(id, addresses, fetchState, { addressData.value = UserAddressData(true, null) },
        { addressData.value = UserAddressData(true, it) }, setOrderAddressFetchState, next, exit)
    AnimatedPageVisibility(addressData.value.show) {
        // Id 0 marks an address not yet stored, so it is created; any other id updates it.
        SetUserAddressScreen(addressData.value.userAddress, pickCity,
            { if (it.id == 0L) addressViewModel.createAddress(it) else addressViewModel.updateAddress(it) }, saveState) {
            addressData.value = UserAddressData(false, null)
        }
    }
}
