/*
 * Draws a page item as one box with its texts laid over the full picture, inside the shared
 * background and tap handling of drawPageBox. The picture is composed first, then the texts, then
 * the media overlays. In a Box later children draw on top, so the overlays sit above both the
 * picture and the texts.
 */
package app.page.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.page.model.PageConfig
import app.page.model.PageItem
import app.page.model.PageItemData
import app.ui.util.alignmentOf
import app.ui.util.fillSize
import app.ui.util.horizontalAlignmentOf
import app.ui.util.toContentScale
import app.ui.util.toPaddingValues
import app.ui.util.toShape
import coil3.compose.AsyncImage
import pagesize.PageItemSize

/** A page item with its texts over its picture. */
@Composable
fun pageItemFrame(config: PageConfig, pageItemSize: PageItemSize, pageItem: PageItem, onClick: (PageItemData) -> Unit) {
    // Keyed on the raw config fields, so the shape and padding are parsed again only when
    // iMediaRadius or iPadding changes.
    val shape = remember(config.iMediaRadius) { config.parseItemMediaRadius().toShape() }
    val padding = remember(config.iPadding) { config.parseItemPadding().toPaddingValues() }
    drawPageBox(config, pageItem, onClick) {
        // The media clip wraps the whole frame, so the texts are cut to the same rounded outline
        // as the picture.
        Box(Modifier.fillSize(pageItemSize.boxSize).padding(padding).clip(shape)) {
            AsyncImage(pageItem.pic, null, Modifier.fillSize(pageItemSize.mediaSize), contentScale = pageItemSize.mediaSize.toContentScale())
            // The text column is composed only when at least one of the three text lines is shown.
            if (config.isItemShowTitle || config.isItemShowDesc || config.isItemShowDesc2) {
                val alignment = remember(config.iContentPosition) { config.horizontalAlignmentOf(config.iContentPosition) }
                // Both values come from iContentPosition. boxAlignment places the whole column
                // inside the frame, and alignment lines up the texts within that column.
                val boxAlignment = remember(config.iContentPosition) { config.alignmentOf(config.iContentPosition) }
                drawPageContent(config, pageItem, alignment, Modifier.align(boxAlignment))
            }
            drawMediaOverlays(config, pageItemSize.mediaSize, pageItem)
        }
    }
}
