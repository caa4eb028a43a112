/*
 * Holds the compression limits (bitrate in Mbps, frame rate, width, height) and carries them
 * through a Parcel; equality and hashing cover all four fields.
 */
package com.norletor.mahak.view.other.picker.video

import android.os.Parcel
import android.os.Parcelable

class CompressOption(var bitRate: Float, var frameRate: Int, var width: Int, var height: Int) :
    Parcelable {
    /**
     * Defaults: 2.5 Mbps, 24 fps, 1280x720.
     */
    constructor() : this(2.5F, 24, 1280, 720)

    override fun describeContents(): Int {
        return 0
    }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CompressOption) return false

            if (frameRate != other.frameRate) return false
            // Float compareTo treats NaN as equal to itself, unlike ==.
            if (bitRate.compareTo(other.bitRate) != 0) return false
            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        override fun hashCode(): Int {
            var result = frameRate
            result = 31 * result + bitRate.hashCode()
            result = 31 * result + width
            result = 31 * result + height
            return result
        }

        override fun toString(): String {
            return "CompressOption(frameRate=$frameRate, bitRate=$bitRate, width=$width, height=$height)"
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here (frameRate, bitRate, width, height) must match createFromParcel, not
        // the constructor's order.
        dest.writeInt(frameRate)
        dest.writeFloat(bitRate)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object CREATOR : Parcelable.Creator<CompressOption> {
        override fun createFromParcel(parcel: Parcel): CompressOption {
            val frameRate = parcel.readInt()
            val bitRate = parcel.readFloat()
            val width = parcel.readInt()
            val height = parcel.readInt()
            // Reorders the read values into the constructor's bitRate-first argument order.
            return CompressOption(bitRate, frameRate, width, height)
        }

        override fun newArray(size: Int): Array<CompressOption?> {
            return arrayOfNulls(size)
        }
    }


}
