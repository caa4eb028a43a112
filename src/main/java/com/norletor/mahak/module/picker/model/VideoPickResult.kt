/*
 * Bundles a video Uri, a thumbnail Uri and a Long length into one data class that passes between
 * Android components as a Parcelable. Either Uri may be null.
 */
package com.norletor.mahak.module.picker.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class VideoPickResult(val videoUri: Uri?, val thumbnailUri: Uri?, val length: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is videoUri, thumbnailUri, then length. createFromParcel reads in exactly that
     * order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoUri, flags)
        dest.writeParcelable(thumbnailUri, flags)
        dest.writeLong(length)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoPickResult> {
            override fun createFromParcel(parcel: Parcel) = VideoPickResult(
                videoUri = parcel.readParcelable(VideoPickResult::class.java.classLoader),
                thumbnailUri = parcel.readParcelable(VideoPickResult::class.java.classLoader),
                length = parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<VideoPickResult?>(size)
        }
    }
}
