package ui.cityPicker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.config.ResourceIds
import location.LocationInfo

/**
 * Renders a city picker with a search field and paged results list.
 *
 * @param modifier The [Modifier] to be applied to the root element.
 * @param onCitySelected A callback to be invoked when a city was selected by the user.
 * @param cities The [LazyPagingItems] of [LocationInfo] to be rendered as a list.
 * @param onQueryChange A callback to be invoked when the user updates the search query.
 */
@Composable
fun CityPicker(
    modifier: Modifier = Modifier,
    onCitySelected: (LocationInfo) -> Unit,
    cities: LazyPagingItems<LocationInfo>,
    onQueryChange: (String) -> Unit = { },
) {
    // The query is held here so the field updates at once; callers only see it through
    // onQueryChange.
    var query by remember { mutableStateOf("") }
    // Keyed on query, so this also runs on first composition with the empty string, and the
    // receiver starts from an unfiltered search.
    LaunchedEffect(query) { onQueryChange(query) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = stringResource(ResourceIds.string.select_city),
            modifier = Modifier.padding(vertical = 16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        SearchField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) gives the list only the height left after the title, field and spacer, so it
        // scrolls inside the column instead of growing past it.
        citiesList(
            cities = cities,
            onClick = onCitySelected,
            modifier = Modifier.weight(1f)
        )
    }
}
