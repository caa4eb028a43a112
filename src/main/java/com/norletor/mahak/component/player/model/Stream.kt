package com.norletor.mahak.component.player.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
class Stream (
    val type: Int = 1,
    val url: String? = null,
    @SerialName("v")
    val videoId: String? = null,
    @SerialName("y")
    val youtubeId: String? = null,
    val subtitles: List<Subtitle>? = null
){
    @Serializable
    class Subtitle(
        val title: String,
        val url: String,
        @SerialName("mime_type")
        val mimeType: String,
        val lang: String
    ): Parcelable {
        /**
         * Describe the kinds of special objects contained in this Parcelable instance's marshaled
         * representation. For example, if the object will include a file descriptor in the output
         * of [.writeToParcel], the return value of this method must include the
         * [.CONTENTS_FILE_DESCRIPTOR] bit.
         *
         * @return a bitmask indicating the set of special object types marshaled by this Parcelable
         * object instance.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Subtitle) return false

            if (title != other.title) return false
            if (url != other.url) return false
            if (mimeType != other.mimeType) return false
            if (lang != other.lang) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + mimeType.hashCode()
            result = 31 * result + lang.hashCode()
            return result
        }

        override fun toString(): String {
            return "Subtitle(title=$title, url=$url, mimeType=$mimeType, lang=$lang)"
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written. May be 0 or
         * [.PARCELABLE_WRITE_RETURN_VALUE].
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Field order here must match the read order in createFromParcel.
            dest.writeString(title)
            dest.writeString(url)
            dest.writeString(mimeType)
            dest.writeString(lang)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Subtitle> = SubtitleCreator()
        }

        class SubtitleCreator: Parcelable.Creator<Subtitle> {
            /**
             * create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * [Parcelable.writeToParcel].
             *
             * @param parcel The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(parcel: Parcel): Subtitle {
                // Reads title, url, mimeType and lang in write order, and each !! throws if a null
                // string comes back.
                return Subtitle(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Subtitle?> {
                return arrayOfNulls(size)
            }

        }

    }

    // Subtitles are left out of equality and hashing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects subclasses, unlike the is-check used by Subtitle.
        if (other == null || this.javaClass != other.javaClass) return false

        other as Stream

        if (type != other.type) return false
        if (url != other.url) return false
        if (videoId != other.videoId) return false
        if (youtubeId != other.youtubeId) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, so type 1 with every other field null gives 1*31*31*31 = 29791.
        var result = type
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (videoId?.hashCode() ?: 0)
        result = 31 * result + (youtubeId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Stream(type=$type, url=$url, v=$videoId, y=$youtubeId, subtitles=$subtitles)"
    }
}
