/*
 * Carries a picked video's URI, optional thumbnail URI and length through a Parcel, and CREATOR
 * rebuilds them on the other side.
 */
package com.norletor.mahak.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class VideoPickResult (
    val videoUri: Uri?,
    val thumbnailUri: Uri?,
    val length: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the reads in createFromParcel; reordering either side swaps the two
     * URIs or misreads the length.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoUri, flags)
        dest.writeParcelable(thumbnailUri, flags)
        dest.writeLong(length)
    }

    class Creator : Parcelable.Creator<VideoPickResult> {
        override fun createFromParcel(source: Parcel): VideoPickResult {
            return VideoPickResult(
                source.readParcelable(VideoPickResult::class.java.classLoader),
                source.readParcelable(VideoPickResult::class.java.classLoader),
                source.readLong()
            )
        }

        override fun newArray(size: Int): Array<VideoPickResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPickResult> = Creator()
    }
}
