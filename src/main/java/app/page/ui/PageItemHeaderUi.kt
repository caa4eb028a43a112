package app.page.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.page.model.PageConfig
import coil3.compose.AsyncImage
import pagesize.PageItemSize

/** The header cell of an element: the config's header picture in the item cell. */
@Composable
fun pageItemHeader(config: PageConfig, pageItemSize: PageItemSize) {
    itemCell(config, pageItemSize, Modifier) {
        AsyncImage(config.eHeaderItemPic, null)
    }
}
