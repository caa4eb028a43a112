@file:JvmName("PaddingConverter")

package app.ui.util

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import app.page.model.Margin
import app.page.model.Padding

// A page config's
// margin or padding (dp numbers, left = start) as Compose PaddingValues.

fun Margin.toPaddingValues(): PaddingValues = PaddingValues(left.dp, top.dp, right.dp, bottom.dp)

fun Padding.toPaddingValues(): PaddingValues = PaddingValues(left.dp, top.dp, right.dp, bottom.dp)
