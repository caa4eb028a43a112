package app.page.media

import androidx.compose.ui.unit.DpSize
import app.page.model.PageConfig
import app.ui.util.fixedItemSize

/** The item picture's size the config gives (the item lists' name for PageConfig.fixedItemSize). */
fun getLongDimension(config: PageConfig): DpSize = config.fixedItemSize()
