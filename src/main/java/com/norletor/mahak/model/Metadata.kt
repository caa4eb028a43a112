/*
 * Describes one content item as exchanged with a server through kotlinx.serialization, with JSON
 * keys mapped by SerialName and with clientId, isRating and the listener kept out of the
 * serialized form by Transient. The rating and like counters, along with the isRating flag, push
 * each new value from their setters to an optional OnPropertyChangedListener, so whoever holds the
 * listener can refresh its view without polling. Equality and hashing are hand-written over the
 * same field list, so they stay consistent, and owner and createdAt take part in neither. State,
 * Type and OwnerType hold the integer codes stored in state, type and owner.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * contentId and user have no defaults, so decoding fails unless both keys are present. clientId is
 * Transient, so after decoding it is always 0 until the caller sets it. A missing created_at falls
 * back to the current time in whole seconds, for example 12345 ms becomes 12.
 */
@Serializable
class Metadata(@Transient var clientId: Long =0
         , @SerialName("content_id") val contentId: Long
         , @SerialName("userid") var userId: Long? = null
         , val owner: Int =0
         , @SerialName("content_title") val contentTitle: String? = null
         , @SerialName("content_pic") val contentPic: String? = null
         , var title:String? = null //标题
         , var desc:String? = null //描叙
         , var type: Int =0
         , var priority: Int = 0
         , val user:UserData
         , var state: Int = 0 // one of State
         , val attachments: List<Attachment>? = null
         , @SerialName("created_at") val createdAt: Long = System.currentTimeMillis() / 1000) {
    /**
     * serverId is a body property rather than a constructor parameter, so it is still decoded from
     * "id" but starts at 0 for instances built in code.
     */
    @SerialName("id") var serverId=0L
    var rate: Float? = null
        set(value) {
            // The inequality check suppresses the callback when the same value is reassigned. The
            // rateCount, myRate, likeCount and iLiked setters below follow the same pattern.
            if(field != value){
                field = value
                propertyChangedListener?.onChangedRate(value)
            }
        }

    @SerialName("rate_count") var rateCount: Int = 0
        set(value) {
            if(field != value){
                field = value
                propertyChangedListener?.onChangedRateCount(value)
            }
        }
    @SerialName("my_rate") var myRate:Int? = null
        set(value) {
            if(field != value){
                field = value
                propertyChangedListener?.onChangedMyRate(value)
            }
        }

    @SerialName("like_count") var likeCount:Int = 0
        set(value) {
            if(field != value){
                field = value
                propertyChangedListener?.onChangedLikeCount(value)
            }
        }

    @SerialName("i_liked") var iLiked:Int? = null
        set(value) {
            if(field != value){
                field = value
                propertyChangedListener?.onChangedLike(value)
            }
        }

    /**
     * Unlike the counters, isRating notifies on every assignment, even when the value does not
     * change.
     */
    @Transient var isRating = false
        set(value) {
            field = value
            propertyChangedListener?.onChangedRating(value)
        }

    /**
     * The listener is Transient and missing from equals and hashCode, so a decoded instance has
     * none until one is attached. Callbacks run on whichever thread assigns the property.
     */
    @Transient var propertyChangedListener: OnPropertyChangedListener?=null
    /**
     * Because Attachment is a data class, the attachments comparison in equals matches the lists
     * element by element, by value.
     */
    @Serializable
    data class Attachment(var index:Int = 0,
                     var ext: String? = null,
                     var size:Int = 0,
                     var length: Int =0,
                     var width: Int=0,
                     var height:Int = 0, var uri: String? = null )

    /**
     * These are the codes for state, and the constructor defaults state to IDLE. TEMP is the only
     * negative code.
     */
    object State{
        const val IDLE = 0
        const val TEMP = -1
        const val WAITING = 1
        const val ACCEPTED = 2
        const val REJECTED = 3
        const val REVIEW = 4
    }

    object Type{
        const val NON = 0
        const val PAINTING = 1
        const val VOICE = 2
    }

    object OwnerType{
        const val USER = 0
        const val SERVER = 1
        const val OTHER = 2
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Metadata

        if (clientId != other.clientId) return false
        if (serverId != other.serverId) return false
        if (contentId != other.contentId) return false
        if (contentTitle != other.contentTitle) return false
        if (contentPic != other.contentPic) return false
        if (userId != other.userId) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        if (rate != other.rate) return false
        if (rateCount != other.rateCount) return false
        if (myRate != other.myRate) return false
        if (likeCount != other.likeCount) return false
        if (iLiked != other.iLiked) return false
        if (state != other.state) return false
        if (user != other.user) return false
        if (attachments != other.attachments) return false

        return true
    }

    /**
     * Each step multiplies the running result by 31 and adds the next field's hash, with null
     * counting as 0. For example, clientId 1 and serverId 2 give 31*1+2=33 before contentId is
     * mixed in.
     */
    override fun hashCode(): Int {
        var result = clientId.hashCode()
        result = 31 * result + serverId.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + (contentTitle?.hashCode() ?: 0)
        result = 31 * result + (contentPic?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + priority
        result = 31 * result + (rate?.hashCode() ?: 0)
        result = 31 * result + rateCount
        // A null myRate and a myRate of 0 hash alike, but equals still tells them apart.
        result = 31 * result + (myRate ?: 0)
        result = 31 * result + likeCount
        result = 31 * result + (iLiked ?: 0)
        result = 31 * result + state
        result = 31 * result + user.hashCode()
        result = 31 * result + (attachments?.hashCode() ?: 0)
        return result
    }

    /**
     * owner and createdAt are printed here even though equals ignores them, so two equal instances
     * can print differently.
     */
    override fun toString(): String {
        return "Metadata(clientId=$clientId, contentId=$contentId, userId=$userId, owner=$owner, contentTitle=$contentTitle, contentPic=$contentPic, title=$title, desc=$desc, type=$type, priority=$priority, user=$user, state=$state, attachments=$attachments, createdAt=$createdAt, serverId=$serverId, rate=$rate, rateCount=$rateCount, myRate=$myRate, likeCount=$likeCount, iLiked=$iLiked)"
    }

    /**
     * Every callback fires after the backing field is stored, so reading the property inside a
     * callback returns the new value.
     */
    interface OnPropertyChangedListener{
        fun onChangedRate(rate: Float?)
        fun onChangedRateCount(rateCount: Int)
        fun onChangedMyRate(myRate: Int?)
        fun onChangedLikeCount(likeCount: Int)
        fun onChangedLike(iLiked: Int?)
        fun onChangedRating(isRating:Boolean)
    }
}
