/*
 * Picks the layout for one cell of a page list and holds the parts that the vertical, horizontal
 * and frame layouts share. renderPageItem dispatches on the item's kind and on iViewType. Each
 * layout wraps itself in drawPageBox, places its texts with drawPageContent and calls
 * drawMediaOverlays inside its picture Box. Most of the look comes from PageConfig fields. Derived
 * shapes, margins and colours are remembered keyed on the fields they come from, so they are
 * rebuilt only when those fields change.
 */
package app.page.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.base.ui.ImageResourceIds
import app.page.model.PageConfig
import app.page.model.PageItem
import app.page.model.PageItemData
import app.ui.compose.parseHexColor
import app.ui.util.alignmentOf
import app.ui.util.fillSize
import app.ui.util.toPaddingValues
import app.ui.util.toShape
import coil3.compose.AsyncImage
import pagesize.PageItemSize

// One page item, drawn by the config's item view type, and the parts the item layouts share (box,
// texts, overlays).

/**
 * One cell of a page list: a PageItem in the layout of [pageConfig].iViewType (1 vertical,
 * 2 horizontal, 3 frame; others draw nothing), the "all" banner cell or the header cell.
 */
@Composable
fun renderPageItem(
    pageConfig: PageConfig,
    itemSizes: PageItemSize,
    item: PageItemData,
    onClickItem: (PageItemData) -> Unit,
) {
    // Any item kind not matched here, and any iViewType other than 1, 2 or 3, composes nothing,
    // which leaves the cell empty.
    when (item) {
        is PageItem -> when (pageConfig.iViewType) {
            1 -> PageItemVerticalUI(pageConfig, itemSizes, item, onClickItem)
            2 -> PageItemHorizontalUI(pageConfig, itemSizes, item, onClickItem)
            3 -> pageItemFrame(pageConfig, itemSizes, item, onClickItem)
            else -> {}
        }
        is PageItemData.PageItemDataText -> pageItemAll(pageConfig, itemSizes, item, onClickItem)
        is PageItemData.PageItemDataEmpty -> pageItemHeader(pageConfig, itemSizes)
        else -> {}
    }
}

/** The item's background, radius and margin; a tap hands the item on while it is open and has an action. */
@Composable
fun drawPageBox(
    config: PageConfig,
    pageItem: PageItem,
    onClick: (PageItemData) -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Shape and margin are remembered against iRadius and iMargin alone.
    val shape = remember(config.iRadius) { config.resolveItemRadius().toShape() }
    val margin = remember(config.iMargin) { config.parseItemMargin().toPaddingValues() }
    // iBgColor is parsed as hex and its alpha is replaced by iBgAlpha, which defaults to 1
    // (opaque). For example, a colour with iBgAlpha 0.5 gives the same colour at half opacity. A
    // missing colour, or one that parses to null, gives a transparent box.
    val background = remember(config.iBgColor, config.iBgAlpha) {
        config.iBgColor?.parseHexColor()?.copy(alpha = config.iBgAlpha ?: 1f) ?: Color.Transparent
    }
    // The box is still drawn when it is disabled. For example, an item with visibleStatus 0 shows
    // its prerequisite overlay but ignores taps, as does an open item without an action.
    val enabled = pageItem.visibleStatus == 1 && pageItem.hasAction()
    // The interaction source is remembered so it survives recomposition. The null indication means
    // a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        Modifier.padding(margin).background(background, shape).clip(shape)
            .clickable(interactionSource, null, enabled) { onClick(pageItem) }
    ) {
        // The background picture comes before content, so the item's own layout draws on top of
        // it.
        config.iBgPic?.let { AsyncImage(it, null) }
        content()
    }
}

/** The item's texts (title, description, second description), each as the config shows them. */
@Composable
fun drawPageContent(
    config: PageConfig,
    pageItem: PageItem,
    alignment: Alignment.Horizontal = Alignment.Start,
    modifier: Modifier = Modifier,
) {
    // Read once, so every text line without its own colour falls back to the same theme colour.
    val contentColor = MaterialTheme.colorScheme.onSurface
    Column(modifier, horizontalAlignment = alignment) {
        // Each line is toggled on its own. A null text becomes an empty string, so a shown line
        // still takes its row with the 1 dp padding. Only the title can be bold (iTitleIsBold ==
        // 1); both descriptions are always normal weight.
        if (config.isItemShowTitle) {
            drawTextContent(pageItem.title ?: "", config.iTitleColor?.parseHexColor() ?: contentColor,
                config.iTitleSize, config.iTitleIsBold == 1, config.iTitleIcon)
        }
        if (config.isItemShowDesc) {
            drawTextContent(pageItem.desc ?: "", config.iDescColor?.parseHexColor() ?: contentColor,
                config.iDescSize, false, config.iDescIcon)
        }
        if (config.isItemShowDesc2) {
            drawTextContent(pageItem.desc2 ?: "", config.iDesc2Color?.parseHexColor() ?: contentColor,
                config.iDesc2Size, false, config.iDesc2Icon)
        }
    }
}

/**
 * Draws one text line styled from bodyMedium with the given colour, size in sp and weight. When an
 * icon is given, it follows 4 dp after the text, centred vertically with it.
 */
@Composable
private fun drawTextContent(text: String, color: Color, sizeSp: Float, bold: Boolean, icon: String?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val style = MaterialTheme.typography.bodyMedium.copy(
            color = color, fontSize = sizeSp.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        )
        Text(text, Modifier.padding(vertical = 1.dp), style = style)
        if (icon != null) {
            Spacer(Modifier.width(4.dp))
            AsyncImage(icon, null)
        }
    }
}

/** The badge picture over the item's media. */
@Composable
fun BoxScope.drawBadge(config: PageConfig, mediaSize: DpSize) {
    // The badge is sized to the whole media area and then aligned by iBadgePosition within the
    // enclosing picture Box.
    AsyncImage(config.iBadgePic, null, Modifier.fillSize(mediaSize).align(config.alignmentOf(config.iBadgePosition)))
}

/** The item's progress (PageItem.progress, percent): 1 a bar, 2 a circle, in the config's colour. */
@Composable
fun BoxScope.drawProgress(config: PageConfig, mediaSize: DpSize, pageItem: PageItem) {
    // The progress is read as a percent. For example, a progress of 45 gives a fraction of 0.45. A
    // missing iProgressColor falls back to the theme's primary colour.
    val alignment = remember(config.iProgressPosition) { config.alignmentOf(config.iProgressPosition) }
    val themeColor = MaterialTheme.colorScheme.primary
    val color = remember(config.iProgressColor) { config.iProgressColor?.parseHexColor() ?: themeColor }
    // One thickness serves both shapes: it is the bar's height for type 1 and the ring's stroke
    // width for type 2.
    val thickness = config.iProgressThickness.dp
    when (config.iProgressType) {
        // The bar spans the full width of the picture Box at the chosen alignment.
        1 -> LinearProgressIndicator(
            { pageItem.progress / 100f }, Modifier.fillMaxWidth().height(thickness).align(alignment),
            color = color, gapSize = Dp.Hairline,
        )
        2 -> CircularProgressIndicator(
            { pageItem.progress / 100f }, Modifier.fillSize(mediaSize).align(alignment), color = color,
            strokeWidth = thickness, trackColor = ProgressIndicatorDefaults.circularDeterminateTrackColor, gapSize = Dp.Hairline,
        )
        else -> {}
    }
}

@Composable
private fun BoxScope.overlayPicture(config: PageConfig, pic: String?) {
    // A width or height of zero or below falls back to 24 dp. For example, iOverPicW 40 and
    // iOverPicH 0 give a 40 × 24 dp picture.
    val width = if (config.iOverPicW > 0) config.iOverPicW.dp else 24.dp
    val height = if (config.iOverPicH > 0) config.iOverPicH.dp else 24.dp
    // The same placeholder is shown while the picture loads and when it fails.
    val placeholder = painterResource(ImageResourceIds.placeholderImage)
    // The 8 dp offset is applied after alignment, so the picture is shifted right and down from
    // its aligned spot.
    AsyncImage(
        pic, null,
        Modifier.size(width, height).align(config.alignmentOf(config.iOverPicPosition)).offset(8.dp, 8.dp),
        placeholder = placeholder, error = placeholder,
    )
}

/** The lock picture over an item the user has no access to. */
@Composable
fun BoxScope.drawLock(config: PageConfig) = overlayPicture(config, config.iLockPic)

/** The prerequisite picture over an item not yet visible (visible_status 0). */
@Composable
fun BoxScope.drawPrerequisite(config: PageConfig) = overlayPicture(config, config.iPrerequisitePic)

/** The item's rate in a small label at the top end. */
@Composable
fun BoxScope.drawRate(rate: Float) {
    // The Float is shown through toString, so 4.5 reads "4.5". The label sits at the top end, 18
    // dp down, on a dark translucent background rounded only on its start side.
    Text(
        rate.toString(),
        Modifier.offset(y = 18.dp).background(Color(0x99000000), RoundedCornerShape(16.dp, 0.dp, 0.dp, 16.dp))
            .padding(horizontal = 6.dp).align(Alignment.TopEnd),
        color = Color.White, fontSize = 15.sp,
    )
}

/** The overlays of an item's media: rate, lock, prerequisite, badge and progress, as the config shows them. */
@Composable
internal fun BoxScope.drawMediaOverlays(config: PageConfig, mediaSize: DpSize, pageItem: PageItem) {
    // Overlays are drawn in this order, so later ones such as the badge and the progress draw over
    // earlier ones where they overlap.
    if (config.iShowRate == 1) drawRate(pageItem.rate)
    // The lock and the prerequisite use the same position and size fields. An item that is both
    // unselected and at visibleStatus 0 gets both pictures in the same place.
    if (!pageItem.selected) drawLock(config)
    if (pageItem.visibleStatus == 0) drawPrerequisite(config)
    if (config.isItemShowBadge) drawBadge(config, mediaSize)
    if (config.isItemShowProgress) drawProgress(config, mediaSize, pageItem)
}
