/*
 * Carries the size, dimension, duration and aspect-ratio limits for a media pick, plus an optional
 * Uri, as one value that moves both as JSON through kotlinx.serialization and between Android
 * components as a Parcelable. The parcel writer and CREATOR must walk the thirteen fields in the
 * same order, and equals and hashCode cover the same thirteen.
 */
package com.norletor.mahak.module.picker.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MediaOptions(
    @Contextual
    var uri: Uri? = null,
    @SerialName("min_size")
    private val minSize: Int = 0,
    @SerialName("max_size")
    private val maxSize: Int = 0,
    @SerialName("min_width")
    private val minWidth: Int = 0,
    @SerialName("max_width")
    val maxWidth: Int = 0,
    @SerialName("min_height")
    private val minHeight: Int = 0,
    @SerialName("max_height")
    val maxHeight: Int = 0,
    @SerialName("min_duration")
    val minDuration: Int = 0,
    @SerialName("max_duration")
    val maxDuration: Int = 0,
    @SerialName("aspect_ratio_x")
    val aspectRatioX: Int = 0,
    @SerialName("aspect_ratio_y")
    val aspectRatioY: Int = 0,
    @SerialName("default_aspect_ratio")
    var useDefaultAspectRatio: Boolean = false,
    @SerialName("has_title")
    var hasTitle: Boolean = false
) : Parcelable {

    // The names the picker screens read these options by.
    val aspectX: Int get() = aspectRatioX
    val aspectY: Int get() = aspectRatioY
    /**
     * Both forward the Boolean vars, so setting those vars changes what these return.
     */
    val isSwitchableAspect: Boolean get() = useDefaultAspectRatio
    val isRatioResult: Boolean get() = hasTitle

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads these back one-for-one in this order. Changing one side alone shifts
     * every later read onto the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeInt(minSize)
        dest.writeInt(maxSize)
        dest.writeInt(minWidth)
        dest.writeInt(maxWidth)
        dest.writeInt(minHeight)
        dest.writeInt(maxHeight)
        dest.writeInt(minDuration)
        dest.writeInt(maxDuration)
        dest.writeInt(aspectRatioX)
        dest.writeInt(aspectRatioY)
        // Booleans go as 1 or 0, and the reader takes any non-zero value as true.
        dest.writeInt(if(useDefaultAspectRatio) 1 else 0)
        dest.writeInt(if(hasTitle) 1 else 0)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaOptions> {
            override fun createFromParcel(parcel: Parcel) = MediaOptions(
                uri = parcel.readParcelable(MediaOptions::class.java.classLoader),
                minSize = parcel.readInt(),
                maxSize = parcel.readInt(),
                minWidth = parcel.readInt(),
                maxWidth = parcel.readInt(),
                minHeight = parcel.readInt(),
                maxHeight = parcel.readInt(),
                minDuration = parcel.readInt(),
                maxDuration = parcel.readInt(),
                aspectRatioX = parcel.readInt(),
                aspectRatioY = parcel.readInt(),
                useDefaultAspectRatio = parcel.readInt() != 0,
                hasTitle = parcel.readInt() != 0
            )

            // Returns a null-filled array of the requested size.
            override fun newArray(size: Int) = arrayOfNulls<MediaOptions?>(size)
        }

        /**
         * Positionally, every value is 0, false or null except maxWidth and maxHeight, which are
         * 800. This is one shared instance with var fields, so setting uri or a flag on it changes
         * it for every caller.
         */
        val default : MediaOptions = MediaOptions(null, 0, 0, 0, 800, 0, 800, 0, 0, 0, 0, false, false)
    }

    /**
     * True only for another MediaOptions whose thirteen properties all match. A null uri matches
     * only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediaOptions

        if (uri != other.uri) return false
        if (minSize != other.minSize) return false
        if (maxSize != other.maxSize) return false
        if (minWidth != other.minWidth) return false
        if (maxWidth != other.maxWidth) return false
        if (minHeight != other.minHeight) return false
        if (maxHeight != other.maxHeight) return false
        if (minDuration != other.minDuration) return false
        if (maxDuration != other.maxDuration) return false
        if (aspectRatioX != other.aspectRatioX) return false
        if (aspectRatioY != other.aspectRatioY) return false
        if (useDefaultAspectRatio != other.useDefaultAspectRatio) return false
        if (hasTitle != other.hasTitle) return false

        return true
    }

    override fun hashCode(): Int {
        // A null uri seeds 0. Each later field is then added after multiplying the total by 31, so
        // equal objects hash alike. Changing uri or a flag after the object is used as a map key
        // or set entry loses it.
        var result = uri?.hashCode() ?: 0
        result = 31 * result + minSize
        result = 31 * result + maxSize
        result = 31 * result + minWidth
        result = 31 * result + maxWidth
        result = 31 * result + minHeight
        result = 31 * result + maxHeight
        result = 31 * result + minDuration
        result = 31 * result + maxDuration
        result = 31 * result + aspectRatioX
        result = 31 * result + aspectRatioY
        result = 31 * result + useDefaultAspectRatio.hashCode()
        result = 31 * result + hasTitle.hashCode()
        return result
    }

    override fun toString(): String {
        // trimIndent removes the shared indentation and the blank first and last lines.
        return """
            uri: $uri
            minSize: $minSize
            maxSize: $maxSize
            minWidth: $minWidth
            maxWidth: $maxWidth
            minHeight: $minHeight
            maxHeight: $maxHeight
            minDuration: $minDuration
            maxDuration: $maxDuration
            aspectRatioX: $aspectRatioX
            aspectRatioY: $aspectRatioY
            useFixAspectRatio: $useDefaultAspectRatio
            hasTitle: $hasTitle
        """.trimIndent()
    }
}
