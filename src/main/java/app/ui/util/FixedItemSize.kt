package app.ui.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.page.model.PageConfig

/** The item picture's size given by the config (i_media_width/height); a side not given wraps. */
fun PageConfig.fixedItemSize(): DpSize =
    DpSize(if (iMediaWidth > 0) iMediaWidth.dp else Dp.Unspecified, if (iMediaHeight > 0) iMediaHeight.dp else Dp.Unspecified)
