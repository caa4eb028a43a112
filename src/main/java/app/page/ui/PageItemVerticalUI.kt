/*
 * Draws a page item as a column, with the picture and its overlays on top, then an 8 dp gap and
 * the texts, all inside drawPageBox. The column takes boxSize after padding, so the texts are laid
 * out in the space below the mediaSize picture. Shape and padding are remembered from the config,
 * as in the horizontal and frame layouts.
 */
package app.page.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.page.model.PageConfig
import app.page.model.PageItem
import app.page.model.PageItemData
import app.ui.util.fillSize
import app.ui.util.horizontalAlignmentOf
import app.ui.util.toContentScale
import app.ui.util.toPaddingValues
import app.ui.util.toShape
import coil3.compose.AsyncImage
import pagesize.PageItemSize

/** A page item with its picture above its texts. */
@Composable
fun PageItemVerticalUI(config: PageConfig, pageItemSize: PageItemSize, pageItem: PageItem, onClick: (PageItemData) -> Unit) {
    // Rebuilt only when iMediaRadius or iPadding changes.
    val shape = remember(config.iMediaRadius) { config.parseItemMediaRadius().toShape() }
    val padding = remember(config.iPadding) { config.parseItemPadding().toPaddingValues() }
    drawPageBox(config, pageItem, onClick) {
        // The item's box size is fixed here, so the size of the cell does not depend on how long
        // the texts are.
        Column(Modifier.fillSize(pageItemSize.boxSize).padding(padding)) {
            // The overlays live inside the picture Box and are clipped to its shape, unlike the
            // frame layout where they cover the item.
            Box(Modifier.fillSize(pageItemSize.mediaSize).clip(shape)) {
                AsyncImage(pageItem.pic, null, Modifier.fillSize(pageItemSize.mediaSize), contentScale = pageItemSize.mediaSize.toContentScale())
                drawMediaOverlays(config, pageItemSize.mediaSize, pageItem)
            }
            // The gap is composed together with the texts, so a picture-only item has no trailing
            // space.
            if (config.isItemShowTitle || config.isItemShowDesc || config.isItemShowDesc2) {
                val alignment = remember(config.iContentPosition) { config.horizontalAlignmentOf(config.iContentPosition) }
                Spacer(Modifier.height(8.dp))
                // Alignment is used twice here. Modifier.align places the text column within the
                // outer Column, and the column's own horizontalAlignment lines up each text inside
                // it.
                drawPageContent(config, pageItem, alignment, Modifier.align(alignment))
            }
        }
    }
}
