/*
 * Wraps the city picker in a modal bottom sheet whose list comes either from the caller's paging
 * items or, when none are passed, from a `CitySearchViewModel`'s results. Query edits in the
 * picker are forwarded to that view model through `setQuery`. Picking a city reports it, hides the
 * sheet, and then requests dismissal once the hide has finished. The preview feeds the dialog a
 * debounced in-memory pager over three sample cities.
 */
package ui.cityPicker

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.extensions.launchMain
import app.ui.common.BottomSheet
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import location.LocationInfo
import picker.viewmodel.CitySearchViewModel

/**
 * Renders a bottom sheet dialog with a searchable list of cities.
 *
 * When no [cities] are given, the results of its own [CitySearchViewModel] are shown.
 *
 * @param onDismissRequest A callback invoked when the dialog should be dismissed.
 * @param onCitySelected A callback invoked when the user selects a city. Receives
 *                       the selected [LocationInfo].
 * @param cities The [LazyPagingItems] containing the city search results.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CityPickerDialog(
    onDismissRequest: () -> Unit,
    onCitySelected: (LocationInfo) -> Unit,
    cities: LazyPagingItems<LocationInfo>? = null,
) {
    // Passing false leaves the partially expanded state available to the sheet.
    val scaffoldState =
        rememberModalBottomSheetState(false)
    val scope = rememberCoroutineScope()
    val viewModel: CitySearchViewModel = viewModel { CitySearchViewModel() }
    // A non-null `cities` argument takes precedence, so the view model's results are only
    // collected when the caller supplies nothing.
    val cities = cities ?: viewModel.results.collectAsLazyPagingItems()

    // Keyed on all four captured values, so the handler is rebuilt whenever any of them changes
    // and never calls a stale callback.
    val handleCitySelected = remember(onCitySelected, scope, scaffoldState, onDismissRequest) {
        { city: LocationInfo ->
            onCitySelected(city)
            // The selection is reported before the hide animation starts. The completion handler
            // also runs if the hide is cancelled, and the visibility check then keeps a
            // still-visible sheet from being dismissed.
            scope.launchMain { scaffoldState.hide() }.invokeOnCompletion {
                if (!scaffoldState.isVisible) onDismissRequest()
            }
        }
    }

    // The query callback is recreated only when the view model instance changes.
    val onSearch = remember(viewModel) {
        { query: String -> viewModel.setQuery(query = query) }
    }

    BottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = scaffoldState,
    ) {
        // The bottom padding equals the navigation bar inset, which keeps the end of the list
        // above the system bar.
        CityPicker(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
            onCitySelected = handleCitySelected,
            cities = cities,
            onQueryChange = onSearch
        )
    }
}

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
@Preview
@Composable
fun CityPickerDialogPreview() {
    var show = true
    val scope = rememberCoroutineScope()
    val query = MutableStateFlow("")
    val sampleCities = listOf(
        LocationInfo(1L, "Tehran", "Tehran County", "Tehran Province"),
        LocationInfo(2L, "Mashhad", "Mashhad County", "Razavi Khorasan"),
        LocationInfo(3L, "Isfahan", "Isfahan County", "Isfahan Province"),
    )
    val cities = remember {
        // Debounce waits until the query has been stable for 300 ms, and `transformLatest` cancels
        // the pager of the previous query when a newer one arrives.
        query.debounce(300L).transformLatest { search ->
            emitAll(
                Pager(PagingConfig(pageSize = 10)) {
                    // Filters the sample cities by name in memory.
                    object : PagingSource<Int, LocationInfo>() {
                        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LocationInfo> {
                            val filtered = if (search.isNotEmpty()) {
                                // Matching is case-sensitive, so "Teh" matches Tehran while "teh"
                                // matches nothing.
                                sampleCities.filter { it.name.contains(search) }
                            } else {
                                sampleCities
                            }
                            // The whole filtered list is returned as a single page with null
                            // previous and next keys, so no further loads happen and a page size
                            // of 10 has no effect.
                            return LoadResult.Page(filtered, null, null)
                        }

                        /**
                         * Refresh restarts from the initial load, and `load` ignores the key
                         * anyway.
                         */
                        override fun getRefreshKey(state: PagingState<Int, LocationInfo>): Int? = null
                    }
                }.flow.cachedIn(scope)
            )
        }
    }
    if (show) {
        CityPickerDialog(
            onDismissRequest = { show = false },
            onCitySelected = { show = false },
            cities = cities.collectAsLazyPagingItems(),
        )
    }
}
