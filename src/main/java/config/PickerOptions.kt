package config

import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.picker.model.MediaOptions

// The image picker's options for a profile picture field (view.user.ActivityProfileEdit), from the
// field's config (profile part).

/** Size limits and aspect ratio of this field's picture, as the picker and crop screens take them. */
fun UserData.Field.Config.toPickerOptions(): MediaOptions = MediaOptions(
    minWidth = minWidth,
    maxWidth = maxWidth,
    minHeight = minHeight,
    maxHeight = maxHeight,
    aspectRatioX = aspectRatioX.toInt(),
    aspectRatioY = aspectRatioY.toInt(),
)
