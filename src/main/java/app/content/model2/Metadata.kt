/*
 * A serializable content metadata record read from and written to snake_case JSON, holding one
 * embedded User and an optional list of Attachment2 entries. The rating and like counters notify a
 * single registered MetadataListener when an assignment changes their value, while isSelected
 * notifies on every assignment. clientId, isSelected and the listener are transient, so they stay
 * local to the process. equals and hashCode work over content fields only, so two instances that
 * differ just in listener, selection, owner or createdAt compare as equal.
 */
package app.content.model2

import util.differsFrom
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The SerialName gives the type a fixed serial name, independent of this Kotlin package and class
 * name.
 */
@Serializable
@SerialName("com.norletor.mahak.module.content.model.Metadata")
class Metadata(
    // Local id only, never serialized
    @Transient
    var clientId: Long = 0,

    // ID
    @SerialName("content_id")
    val contentId: Long,

    @SerialName("userid")
    var userId: Long? = null,

    val owner: Int = 0,

    @SerialName("content_title")
    val contentTitle: String? = null,
    @SerialName("content_pic")
    val contentPic: String? = null,

    var title: String? = null,

    var desc: String? = null,

    var type: Int = 0,

    var priority: Int = 0,

    val user: User,

    var state: Int = 0,

    val attachments: List<Attachment2>? = null,

    @SerialName("created_at")
    val createdAt: Long = System.currentTimeMillis() / 1_000
) {

    /**
     * Declared in the body rather than the constructor, so it starts at 0 and only gets a real
     * value once it is decoded from the "id" key or assigned later.
     */
    @SerialName("id")
    var serverId: Long = 0

    @SerialName("rate")
    var rate: Float? = null
        set(value) {
            // The listener fires only when the value differs; for example, setting 4.5 over 4.5
            // notifies nothing, but 4.5 to null notifies with null.
            if (field != value) {
                field = value
                listener?.onRateChanged(value)
            }
        }
    @SerialName("rate_count")
    var rateCount: Int = 0
        set(value) {
            // The same change guard as rate: assigning the current count is ignored, so a listener
            // never sees repeated values for the same count.
            if (field != value) {
                field = value
                listener?.onRateCountChanged(value)
            }
        }
    @SerialName("my_rate")
    var myRate: Int? = null
        set(value) {
            // Nullable, so both null-to-value and value-to-null transitions count as changes and
            // are reported.
            if (field != value) {
                field = value
                listener?.onMyRateChanged(value)
            }
        }
    @SerialName("like_count")
    var likeCount: Int = 0
        set(value) {
            // Notification happens on the caller's thread, immediately after the field is written,
            // so the listener can read the new value back from this object.
            if (field != value) {
                field = value
                listener?.onLikeCountChanged(value)
            }
        }
    @SerialName("i_liked")
    var iLiked: Int? = null
        set(value) {
            // Kept as a nullable Int rather than a Boolean, so null is a value of its own and is
            // reported like any other change.
            if (field != value) {
                field = value
                listener?.onILikedChanged(value)
            }
        }

    /**
     * There is no change guard here, so selecting an already selected item still calls
     * onSelectedChanged.
     */
    @Transient
    var isSelected: Boolean = false
        set(value) {
            field = value
            listener?.onSelectedChanged(value)
        }

    /**
     * Holds at most one listener; registering another replaces the previous one, and passing null
     * detaches it.
     */
    @Transient
    private var listener: MetadataListener? = null
    fun setListener(v: MetadataListener?) {
        listener = v
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check makes instances of different runtime classes unequal even when every
        // field matches.
        if (other == null || javaClass != other.javaClass) return false
        other as Metadata

        // clientId takes part, so two instances with the same serverId but different local ids are
        // not equal.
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

        // Float? comparison goes through boxed equality, so two null rates are equal and null
        // never equals 0.0.
        if (rate != other.rate) return false
        if (rateCount != other.rateCount) return false
        if (myRate != other.myRate) return false
        if (likeCount != other.likeCount) return false
        if (iLiked != other.iLiked) return false

        if (state != other.state) return false

        if (user != other.user) return false
        // Attachments are compared through differsFrom rather than list equality; the objects are
        // equal unless that call reports a difference.
        if (attachments.differsFrom(other.attachments)) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in the same order as equals, multiplying by 31 each step; nullable
        // fields contribute 0 when null.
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
        result = 31 * result + (myRate?.hashCode() ?: 0)
        result = 31 * result + likeCount
        result = 31 * result + (iLiked?.hashCode() ?: 0)

        result = 31 * result + state

        result = 31 * result + user.hashCode()
        // Uses the list's own hashCode, which combines each Attachment2 hash in list order.
        result = 31 * result + (attachments?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        // Prints every constructor field and body property except isSelected and the listener.
        return "Metadata(clientId=$clientId, contentId=$contentId, userId=$userId, owner=$owner, contentTitle=$contentTitle, contentPic=$contentPic, title=$title, desc=$desc, type=$type, priority=$priority, user=$user, state=$state, attachments=$attachments, createdAt=$createdAt, serverId=$serverId, rate=$rate, rateCount=$rateCount, myRate=$myRate, likeCount=$likeCount, iLiked=$iLiked)"
    }

    /**
     * Callbacks are invoked from the property setters above.
     */
    interface MetadataListener {
        fun onSelectedChanged(value: Boolean)

        fun onRateChanged(rate: Float?)
        fun onRateCountChanged(rateCount: Int)
        fun onMyRateChanged(myRate: Int?)
        fun onLikeCountChanged(likeCount: Int)
        fun onILikedChanged(iLiked: Int?)
    }

    /*
    *
    *   EMBEDDED MODELS
    *
    * */
    @Serializable
    @SerialName("com.norletor.mahak.module.content.model.Metadata.User")
    class User(
        @SerialName("user_id")
        val userId: Long,
        @SerialName("first_name")
        var firstName: String? = null,
        @SerialName("last_name")
        var lastName: String? = null,
        @SerialName("age_group")
        val ageGroup: String? = null,
        var gender: Int = 0,
        var avatar: String? = null,
        var country: String? = null
    ) {

        /**
         * Computed on each read. Examples: "Ann" and "Lee" give "Ann Lee", "Ann" with a null last
         * name gives "Ann", a null first name with "Lee" gives "Lee", and null with null gives
         * null.
         */
        val fullName: String?
            get() {
                return firstName?.let { f -> lastName?.let { l -> "$f $l" } ?: f }
                    ?: lastName
            }

        /*=========================== EQUALS / HASHCODE / TOSTRING ==========================*/
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // An is-check is used here, so a null other is rejected by the same test.
            if (other !is User) return false

            if (userId != other.userId) return false
            if (firstName != other.firstName) return false
            if (lastName != other.lastName) return false
            if (ageGroup != other.ageGroup) return false
            if (gender != other.gender) return false
            if (avatar != other.avatar) return false
            if (country != other.country) return false

            return true
        }

        override fun hashCode(): Int {
            // userId seeds the hash, and then the other six fields are folded in with the 31
            // multiplier, in the same order as equals.
            var result = userId.hashCode()
            result = 31 * result + (firstName?.hashCode() ?: 0)
            result = 31 * result + (lastName?.hashCode() ?: 0)
            result = 31 * result + (ageGroup?.hashCode() ?: 0)
            result = 31 * result + gender
            result = 31 * result + (avatar?.hashCode() ?: 0)
            result = 31 * result + (country?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "User(userId=$userId, firstName=$firstName, lastName=$lastName, ageGroup=$ageGroup, gender=$gender, avatar=$avatar, country=$country)"
        }
    }

    /**
     * A plain value holder with seven fields, all with defaults, so it can be decoded from JSON
     * that omits any of them.
     */
    @Serializable
    @SerialName("com.norletor.mahak.module.content.model.Metadata.Attachment")
    class Attachment2(
        var index: Int = 0,
        var ext: String? = null,
        var size: Int = 0,
        var length: Int = 0,
        var width: Int = 0,
        var height: Int = 0,
        var uri: String? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The javaClass check ensures that only another Attachment2 can compare as equal.
            if (other == null || javaClass != other.javaClass) return false

            other as Attachment2

            if (index != other.index) return false
            if (ext != other.ext) return false
            if (size != other.size) return false
            if (length != other.length) return false
            if (width != other.width) return false
            if (height != other.height) return false
            if (uri != other.uri) return false

            return true
        }

        override fun hashCode(): Int {
            // index seeds the hash directly; the nullable strings add 0 when absent.
            var result = index
            result = 31 * result + (ext?.hashCode() ?: 0)
            result = 31 * result + size
            result = 31 * result + length
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + (uri?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The printed name is Attachment rather than Attachment2, which matches its serial
            // name.
            return "Attachment(index=$index, ext=$ext, size=$size, length=$length, width=$width, height=$height, uri=$uri)"
        }
    }
}
