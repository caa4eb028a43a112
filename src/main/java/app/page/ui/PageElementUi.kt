/*
 * Draws one page element as a rounded, coloured box. A background picture sits under a column that
 * holds an optional clickable header and the caller's content. PageElementUI reads the element's
 * config for margin, colour and radius, and measures the column so the picture can match its
 * height. ElementHeaderUI builds the header row, tinting its texts with the config's foreground
 * colour or the theme's onBackground. Each value parsed from the config is remembered against its
 * raw config field, so it is parsed again only when that field changes.
 */
package app.page.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.page.model.PageConfig
import app.page.model.PageElementWithItemData
import app.ui.compose.parseHexColor
import app.ui.util.toPaddingValues
import app.ui.util.toShape
import coil3.compose.AsyncImage
import strings.Strings

// PageElementWithItemData's ContentItem getters carry other names: getUrl() is the element's
// title, getSlug() its icon, getTitle() its action (see PageElementWithItemData).

/**
 * One page element: a box with the element's margin, background colour and radius, its background
 * picture under a column with the optional header and [content]. A tap on the header hands the
 * element to [onClick].
 */
@Composable
fun PageElementUI(
    pageElement: PageElementWithItemData,
    onClick: (PageElementWithItemData) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val config = pageElement.config
    val density = LocalDensity.current
    val margin = remember(config.eMargin) { config.parseMargin().toPaddingValues() }
    val background = remember(config.eBgColor, config.eBgAlpha) {
        // The box has no background when eBgColor is null or parseHexColor gives null. A null
        // eBgAlpha keeps the colour opaque; with eBgAlpha 0.5 the colour is drawn half
        // transparent.
        config.eBgColor?.parseHexColor()?.copy(alpha = config.eBgAlpha ?: 1f) ?: Color.Transparent
    }
    val shape = remember(config.eRadius) { config.parseItemRadius().toShape() }
    // measured height of the content column; the background picture takes it
    val contentHeight = remember { mutableStateOf(0.dp) }
    // Padding comes first, so the margin lies outside the background. Background and clip use the
    // same shape, so the picture and the content are cut to its corners.
    Box(Modifier.padding(margin).fillMaxWidth().background(background, shape).clip(shape)) {
        // The picture is drawn before the column, so it lies under the column in the Box.
        config.eBgPic?.let { pic ->
            AsyncImage(pic, null, Modifier.fillMaxWidth().height(contentHeight.value), contentScale = ContentScale.Crop)
        }
        Column(Modifier.fillMaxWidth().onGloballyPositioned {
            // The picture has height 0 dp until the column has been laid out once. Setting this
            // state then composes again with the measured height, turned from pixels to dp: 300 px
            // at density 2 gives 150 dp.
            contentHeight.value = Dp(it.size.height / density.density)
        }) {
            if (config.isShowHeader) {
                // A tap anywhere on the header hands the whole element to onClick, not only the
                // header's data.
                ElementHeaderUI(config, pageElement) { onClick(pageElement) }
            }
            content()
        }
    }
}

/** The header row: optional icon, optional title, then the optional "view details" label and count. */
@Composable
private fun ElementHeaderUI(config: PageConfig, element: PageElementWithItemData, onClick: () -> Unit) {
    val themeColor = MaterialTheme.colorScheme.onBackground
    // When eFgColor is null or can't be parsed, the theme's onBackground colour is used.
    val textColor = remember(config.eFgColor) { config.eFgColor?.parseHexColor() ?: themeColor }
    val margin = remember(config.eHeaderMargin) { config.parseHeaderMargin().toPaddingValues() }
    val padding = remember(config.eHeaderPadding) { config.parseHeaderPadding().toPaddingValues() }
    val iconShape = remember(config.eIconRadius) { config.parseIconRadius().toShape() }
    Box(Modifier.fillMaxWidth().padding(margin)) {
        Row(
            Modifier.fillMaxWidth().padding(padding).clickable(element.getTitle() != null, onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (config.isShowIcon) {
                // eIconWidth and eIconHeight are taken directly as dp.
                AsyncImage(element.getSlug(), null, Modifier.size(config.eIconWidth.dp, config.eIconHeight.dp).clip(iconShape))
                Spacer(Modifier.width(8.dp))
            }
            if (config.isShowTitle) {
                Text(element.getUrl() ?: "", color = textColor, style = MaterialTheme.typography.titleMedium)
            }
            // The weighted spacer takes the free width, pushing the label and count to the row's
            // end.
            Spacer(Modifier.weight(1f))
            if (config.isShowAllTitle) {
                Text(stringResource(Strings.label_view_details), color = textColor, style = MaterialTheme.typography.titleMedium)
            }
            if (config.isShowAllCount) {
                Text(
                    element.getTotalCount().toString(),
                    Modifier.offset(y = -(if (config.isShowAllTitle) 4 else 2).dp),
                    color = textColor, style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
