/*
 * Draws the cells of an element's item list that are not real items. pageItemAll puts a text
 * banner's picture inside itemCell, and itemCell builds the layered cell box from the config's
 * item fields. The caller passes in the click modifier, so itemCell itself handles no taps.
 */
package app.page.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import app.base.ui.ImageResourceIds
import app.page.model.PageConfig
import app.page.model.PageItemData
import app.ui.compose.parseHexColor
import app.ui.util.alignmentOf
import app.ui.util.fillSize
import app.ui.util.toPaddingValues
import app.ui.util.toShape
import coil3.compose.AsyncImage
import pagesize.PageItemSize

/** The "all" cell of an element: its picture ([PageItemData.PageItemDataText.title]); a tap opens the list when it has a key. */
@Composable
fun pageItemAll(config: PageConfig, pageItemSize: PageItemSize, pageItem: PageItemData.PageItemDataText, onClick: (PageItemData) -> Unit) {
    // A banner with a null key is still shown but ignores taps. A tap hands the banner item itself
    // to onClick.
    itemCell(config, pageItemSize, Modifier.clickable(pageItem.key != null) { onClick(pageItem) }) {
        AsyncImage(
            pageItem.title?.takeIf { it.isNotEmpty() } ?: ImageResourceIds.defaultImage, null,
            Modifier.fillMaxWidth().align(config.alignmentOf(config.iContentPosition)), contentScale = ContentScale.Fit,
        )
    }
}

/** The cell box the "all" and header cells share: item margin, background and radius, then padding. */
@Composable
internal fun itemCell(config: PageConfig, pageItemSize: PageItemSize, click: Modifier, content: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit) {
    val itemShape: Shape = remember(config.iRadius) { config.resolveItemRadius().toShape() }
    val itemMargin: PaddingValues = remember(config.iMargin) { config.parseItemMargin().toPaddingValues() }
    val bgColor = remember(config.iBgColor, config.iBgAlpha) {
        config.iBgColor?.parseHexColor()?.copy(alpha = config.iBgAlpha ?: 1f) ?: Color.Transparent
    }
    val contentShape = remember(config.iMediaRadius) { config.parseItemMediaRadius().toShape() }
    val contentPadding = remember(config.iPadding) { config.parseItemPadding().toPaddingValues() }
    // The margin lies outside the background. Clip comes before the click modifier, so the tap
    // area leaves out the margin and the ripple stays inside the item shape.
    Box(Modifier.padding(itemMargin).background(bgColor, itemShape).clip(itemShape).then(click)) {
        // The inner box takes the size's boxSize, pads its content inside that box, and cuts it
        // with the media radius instead of the item radius.
        Box(Modifier.fillSize(pageItemSize.boxSize).padding(contentPadding).clip(contentShape), content = content)
    }
}
