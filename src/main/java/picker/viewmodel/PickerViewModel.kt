/*
 * Loads a profile form from a remote service, publishes it through pickerState, and reports the
 * outcome of loading and of submitting through two separate FetchState flows. A NetworkMonitor is
 * registered on construction and unregistered in onCleared; while the view model lives, regaining
 * connectivity re-runs the load if the last attempt ended in NoConnection. The update methods
 * replace the matching field with an edited copy and publish a new ProfileForm. submitForm
 * collects every field's clientValue into text form data and file parts, posts them, and on
 * success replaces the form with the server's reply.
 */
package picker.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.launchMain
import app.profile.ProfileService
import com.norletor.mahak.module.picker.data.db.LocationRepository
import location.LocationInfo
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.FilePart
import app.log.AppLogger
import app.helper.NetworkMonitor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import profile.model.ProfileForm
import profile.model.ProfileForm.ClientValue

class PickerViewModel : ViewModel() {
    private val RemoteApi = ProfileService()

    val userData = UserRepository.getAccountsFlow()

    /**
     * Null until the first fetch finishes; after that it holds respond.data from each fetch, which
     * can itself be null, or from each successful submit.
     */
    private val pickerStateMutable = MutableStateFlow<ProfileForm?>(null)
    val pickerState: StateFlow<ProfileForm?> = pickerStateMutable

    /**
     * Tracks only loadFetchState; submitForm reports through connectionState instead.
     */
    private val fetchStateMutable = MutableStateFlow<FetchState>(FetchState.Idle())
    val fetchState: StateFlow<FetchState> = fetchStateMutable

    private val connectionStateMutable = MutableStateFlow<FetchState>(FetchState.Idle())
    val connectionState: StateFlow<FetchState> = connectionStateMutable

    private val requestHelper = NetworkMonitor()

    init {
        requestHelper.register()
        launchInLifecycleScope {
            requestHelper.networkState.collect { online ->
                if (online && fetchStateMutable.value is FetchState.NoConnection) {
                    loadFetchState()
                }
            }
        }
        loadFetchState()
    }

    override fun onCleared() {
        requestHelper.unregister()
        super.onCleared()
    }

    private fun loadFetchState() {
        // Checked before launching, so NoConnection is set at once and the network collector can
        // retry later.
        if (!AppConfig.isNetworkAvailable()) {
            fetchStateMutable.value = FetchState.NoConnection()
            return
        }

        viewModelScope.launchMain {
            fetchStateMutable.value = FetchState.Loading()
            val respond = RemoteApi.fetchProfile()
            fetchStateMutable.value =
                if (respond.isSuccess) FetchState.Success()
                else FetchState.Error(respond.message, respond.errorsAsString)
            // Assigned even when the request failed, in which case assignCitySuggestions may find
            // no fields and return early.
            pickerStateMutable.value = respond.data
            assignCitySuggestions()
        }
    }

    // Fills in the display text of city-picker fields from their stored location id.
    private suspend fun assignCitySuggestions() {
        // Writes display directly onto the field objects already held in the flow, so no new
        // ProfileForm is emitted for these changes.
        val fields = pickerStateMutable.value?.fields ?: return

        fields.map { field ->
            if (field.type == "city-picker" && field.display == null && field.value != null) {
                field.display = field.value?.let {
                    (LocationRepository.instance.findLocation(it.toLong()) as LocationInfo?)?.city
                }
            }
        }
    }


    /**
     * Only clears stored user data on the IO scope; it does not reload the form.
     */
    fun refreshUser() {
        launchIoInLifecycleScope {
            UserRepository.clearAllUserData()
        }
    }

    fun submitForm() {
        if (!AppConfig.isNetworkAvailable()) {
            connectionStateMutable.value = FetchState.NoConnection()
            return
        }

        launchIoInLifecycleScope {

            connectionStateMutable.value = FetchState.Loading()

            val files = arrayListOf<FilePart>()
            val formValues = hashMapOf<String, String>()

            // For example, a String "Ana" under key "name" becomes formValues["name"] = "Ana", an
            // Int 5 becomes "5", and a FilePart goes to files without its key; a later field with
            // the same key overwrites an earlier one.
            pickerStateMutable.value?.fields?.forEach { field ->
                field.clientValue?.let {
                    when (it.value) {
                        is String -> formValues[it.key] = it.value as String

                        is FilePart -> files += it.value as FilePart

                        else -> formValues[it.key] = it.value.toString()
                    }
                }
            }


            val respond = RemoteApi.fetchProfileWithParams(listener = null,
                uploadData = files,
                formData = formValues
            )

            if (respond.isSuccess) {
                connectionStateMutable.value = FetchState.Success()
                pickerStateMutable.value = respond.data
                assignCitySuggestions()
            } else {
                connectionStateMutable.value = FetchState.Error(respond.message, respond.errorsAsString)
            }
        }

    }


    fun updateAgeGroup(key: String, id: String, title: String) {
        AppLogger.log("updateAgeGroup: key: $key, id: $id, title: $title")

        // When no form is loaded this yields an empty list, so a ProfileForm with no fields is
        // published.
        val updated = pickerStateMutable.value?.fields?.map { field ->
            if (field.key == key) {
                // Copying leaves the original field untouched, and the new ProfileForm instance
                // makes the StateFlow emit.
                field.copy().apply {
                    clientValue = ClientValue(
                        key = key,
                        value = id,
                        display = title
                    )
                }
            } else field
        }?.toList() ?: emptyList()

        pickerStateMutable.value = ProfileForm(updated)

    }


    /**
     * Same replacement as updateAgeGroup, but the caller supplies the whole ClientValue, whose key
     * selects the field.
     */
    fun updateClientValue(newClientValue: ClientValue) {
        AppLogger.log("update Client value: ${newClientValue.describe()}")

        val updated = pickerStateMutable.value?.fields?.map { field ->
            if (field.key == newClientValue.key) {
                field.copy().apply {
                    clientValue = newClientValue
                }
            } else field
        }?.toList() ?: emptyList()

        pickerStateMutable.value = ProfileForm(updated)

    }

}
