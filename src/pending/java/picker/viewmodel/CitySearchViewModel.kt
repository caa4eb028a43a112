/*
 * Offers paged city search over stored locations: each setQuery waits for 300 ms without a new
 * query, then swaps in a Pager over matching locations, or over all locations when the query is
 * empty, cached in viewModelScope.
 */
package picker.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.norletor.mahak.module.picker.data.db.LocationRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import location.LocationInfo

class CitySearchViewModel : ViewModel() {

    private val queryState = MutableStateFlow("")

    @OptIn(ExperimentalCoroutinesApi::class)
    val results: Flow<PagingData<LocationInfo>> = queryState
        .debounce(300)
        .flatMapLatest { query ->
            Pager(PagingConfig(pageSize = 20)) {
                if (query.isNotEmpty()) {
                    LocationRepository.observeSearchLocations(query)
                } else {
                    LocationRepository.observeAllLocations()
                }
            }.flow
        }
        .cachedIn(viewModelScope)

    /**
     * Looks up a single location by its id.
     */
    suspend fun loadCityPage(value: Long) = LocationRepository.findLocation(value)

    fun setQuery(query: String) {
        queryState.value = query
    }
}
