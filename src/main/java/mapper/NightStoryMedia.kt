package mapper

import androidx.media3.common.MediaItem
import app.calvorix.FenraNia
import download.MediaItemsKt

/** Kotlin form of the decompiled download.MediaItemsKt.toMediaItem, as the night story screen calls it. */
fun FenraNia.toMediaItem(): MediaItem = MediaItemsKt.toMediaItem(this)
