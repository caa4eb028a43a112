/*
 * Fetches the school contacts once, when the view model is made, sorts them by priority and
 * publishes them to LiveData, filtered by a name query the screen sets. The full list and the
 * query are kept apart, so each publish works out the shown list again from both. State goes from
 * Idle to Loading, then to Success or Error. create scopes the instance to the activity, so a
 * configuration change reuses the fetched list.
 */
package contactviewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.BaseApi
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.launch
import school.contact.SchoolContact

// Used by ActivitySchoolContact: the user's school contacts (classmates, teachers, class groups,
// support), searched by name.

class SchoolContactViewModel : ViewModel() {

    private object ContactApi : BaseApi() {
        suspend fun contacts() = get<List<SchoolContact>>("school/contacts")
    }

    /**
     * Stays empty until a fetch succeeds, so a setQuery before then publishes an empty list; a
     * failed fetch leaves it and the shown list as they were.
     */
    private var all: List<SchoolContact> = emptyList()
    private var query = ""
    private val contacts = MutableLiveData<List<SchoolContact>>()
    private val state = MutableLiveData<FetchState>(FetchState.Idle())

    init {
        load()
    }

    private fun load() {
        state.value = FetchState.Loading()
        viewModelScope.launch {
            val respond = ContactApi.contacts()
            if (respond.isSuccess) {
                all = respond.data.orEmpty().sortedBy { it.priority }
                publish()
                state.value = FetchState.Success()
            } else {
                state.value = FetchState.Error(respond.message, null)
            }
        }
    }

    private fun publish() {
        // The query is trimmed only for matching, so " ab " finds every name holding "ab", in any
        // case; a blank query shows the whole list.
        contacts.value = if (query.isBlank()) all else all.filter { it.name.contains(query.trim(), ignoreCase = true) }
    }

    /** Shows only the contacts whose name holds [query] (all of them for a blank one). */
    fun setQuery(query: String) {
        this.query = query
        publish()
    }

    fun observeContacts(owner: LifecycleOwner, observer: (List<SchoolContact>) -> Unit) = contacts.observe(owner, observer)

    fun observeState(owner: LifecycleOwner, observer: (FetchState) -> Unit) = state.observe(owner, observer)

    companion object {
        fun create(activity: FragmentActivity): SchoolContactViewModel =
            ViewModelProvider(activity)[SchoolContactViewModel::class.java]
    }
}
