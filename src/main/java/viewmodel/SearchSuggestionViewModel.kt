// Used by ActivitySearchSuggestion (search suggestions screen).
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiGateway
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Suggestion
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The API's suggestions for the typed query, and the state of that fetch. */
class SearchSuggestionViewModel(application: Application) : AndroidViewModel(application) {
    val fetchState = MutableLiveData<FetchState>()
    val suggestions = MutableLiveData<List<Suggestion>?>()
    private var job: Job? = null

    /** A new query cancels the fetch before it; an empty one clears the list. */
    fun search(query: String?) {
        job?.cancel()
        if (query.isNullOrEmpty()) {
            suggestions.value = null
            return
        }
        job = viewModelScope.launch {
            fetchState.value = FetchState.LOADING
            val respond = ApiGateway.fetchSuggestions(query)
            fetchState.value = if (respond.isSuccess) FetchState.FINISHED else FetchState.FAILED
            suggestions.value = respond.data
        }
    }
}
