/*
 * A Parcelable holder for video encoding settings: frame rate, bitrate, width and height, with
 * value equality. getBitRateBps multiplies the bitrate by one million to get bits per second. The
 * parcel write order and the CREATOR read order are the same four fields in sequence.
 */
package com.norletor.mahak.module.picker.ui.video.view

import android.os.Parcel
import android.os.Parcelable

class CompressOption(val frameRate: Int = 24,
                     private val bitRate: Float = 2.5f,
                     var width: Int = 1280,
                     private val height: Int = 720
) : Parcelable {

    /**
     * A non-positive bitRate falls back to 2.5, so 0f gives 2500000 and 4f gives 4000000.
     */
    fun getBitRateBps(): Int = (1000 * 1000 * (if (bitRate <= 0f) 2.5f else bitRate)).toInt()

    /**
     * The order int, float, int, int must stay in step with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(frameRate)
        dest.writeFloat(bitRate)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompressOption) return false

        if (frameRate != other.frameRate) return false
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

    companion object CREATOR : Parcelable.Creator<CompressOption> {
        override fun createFromParcel(parcel: Parcel): CompressOption {
            // Reads follow the constructor's parameter order, which matches the write order.
            return CompressOption(parcel.readInt(), parcel.readFloat(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<CompressOption?> {
            return arrayOfNulls(size)
        }
    }
}
