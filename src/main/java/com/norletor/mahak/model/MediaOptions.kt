/*
 * Holds minimum and maximum bounds for size, width, height and duration, an aspect ratio and an
 * optional Uri. It travels either as JSON through kotlinx.serialization or through an Android
 * Parcel. The Parcel side is hand-written, so writeToParcel and Creator.createFromParcel must
 * handle the same eleven values in the same order. equals, hashCode and toString are overridden
 * over those same fields.
 */
package com.norletor.mahak.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys are snake_case except aspectRatioY, which has no SerialName and is written under
 * its property name; the Contextual uri needs a Uri serializer registered in the Json instance's
 * serializers module.
 */
@Serializable
data class MediaOptions(
    @Contextual var uri: Uri? = null,
    @SerialName("min_size") val minSize: Int = 0,
    @SerialName("max_size") val maxSize: Int = 0,
    @SerialName("min_width") val minWidth: Int = 0,
    @SerialName("max_width") val maxWidth: Int = 0,
    @SerialName("min_height") val minHeight: Int = 0,
    @SerialName("max_height") val maxHeight: Int = 0,
    @SerialName("min_duration") val minDuration: Int = 0,
    @SerialName("max_duration") val maxDuration: Int = 0,
    @SerialName("aspect_ratio_x") val aspectRatioX: Float = 1f,
    val aspectRatioY: Float = 1f,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and any other type before the cast below.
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
        // The ratios are statically Float, so they compare by IEEE 754 rules and 0f equals -0f.
        return aspectRatioY == other.aspectRatioY
    }

    // Aspect ratios contribute their truncated integer value
    override fun hashCode(): Int {
        var result = uri?.hashCode() ?: 0
        result = result * 31 + minSize
        result = result * 31 + maxSize
        result = result * 31 + minWidth
        result = result * 31 + maxWidth
        result = result * 31 + minHeight
        result = result * 31 + maxHeight
        result = result * 31 + minDuration
        result = result * 31 + maxDuration
        // Example: ratios 1.5 and 1.9 both add 1, so two objects differing only there share a hash
        // but are unequal. Equal objects still always hash alike.
        result = result * 31 + aspectRatioX.toInt()
        result = result * 31 + aspectRatioY.toInt()
        return result
    }

    override fun toString(): String {
        // trimIndent removes the common leading indentation, leaving one "name: value" line per
        // field.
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
        """.trimIndent()
    }

    override fun describeContents(): Int {
        // Zero means no file descriptors are written into the parcel.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order is the parcel layout, and createFromParcel reads values back in exactly this
        // sequence. A new field must go in both places at the same position.
        out.writeParcelable(uri, flags)
        out.writeInt(minSize)
        out.writeInt(maxSize)
        out.writeInt(minWidth)
        out.writeInt(maxWidth)
        out.writeInt(minHeight)
        out.writeInt(maxHeight)
        out.writeInt(minDuration)
        out.writeInt(maxDuration)
        out.writeFloat(aspectRatioX)
        out.writeFloat(aspectRatioY)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which Android looks up by name to
         * rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaOptions> = Creator()
    }

    class Creator : Parcelable.Creator<MediaOptions> {
        override fun createFromParcel(parcel: Parcel): MediaOptions {
            return MediaOptions(
                uri = parcel.readParcelable(MediaOptions::class.java.classLoader),
                minSize = parcel.readInt(),
                maxSize = parcel.readInt(),
                minWidth = parcel.readInt(),
                maxWidth = parcel.readInt(),
                minHeight = parcel.readInt(),
                maxHeight = parcel.readInt(),
                minDuration = parcel.readInt(),
                maxDuration = parcel.readInt(),
                aspectRatioX = parcel.readFloat(),
                aspectRatioY = parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<MediaOptions?> {
            return arrayOfNulls(size)
        }
    }
}
