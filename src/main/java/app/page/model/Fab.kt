/*
 * Describes a floating action button's look and behavior as a serializable record, where only icon
 * is required and every other field has a default. Callers read the raw sizes through getSize and
 * getIconSize, which substitute fixed fallbacks.
 */
package app.page.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake-case SerialName keys map JSON fields to these properties, and fields without one use the
 * property name.
 */
@Serializable
@SerialName("com.norletor.mahak.module.page.model.Fab")
data class Fab(
    @SerialName("bg_pic")
    val bgPic: String? = null,
    val icon: String,
    @SerialName("icon_size")
    private val iconSize: Int = 0,
    private val size: Int = 0,
    @SerialName("fg_color")
    val fgColor: String? = null,
    @SerialName("bg_color")
    val bgColor: String? = null,
    @SerialName("bg_alpha")
    val bgAlpha: Float = 1f,
    val offset: Offset? = null,
    val position: Int = 8,
    val count: Int = 0,
    val action: String? = null,
) {
    @Serializable
    @SerialName("com.norletor.mahak.module.page.model.Fab.Offset")
    data class Offset(val x: Float, val y: Float) {
        companion object {
            val DEFAULT = Offset(-16f, -16f)
        }
    }

    // Unset or non-positive sizes fall back to 56
    fun getSize(): Int {
        return size.takeIf { it>0 }?: 56
    }

    // Unset or non-positive icon sizes fall back to 24
    fun getIconSize(): Int {
        return iconSize.takeIf { it>0 }?: 24
    }

    companion object {
        /**
         * The arguments are positional: iconSize 24 and size 56 match the getter fallbacks, and
         * offset is null rather than Offset.DEFAULT.
         */
        private val DEFAULT = Fab(null, "", 24, 56, "#ff0000", "#ffffff", 1f, null)

    }
}
