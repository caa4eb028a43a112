/*
 * Holds a campaign decoded from snake_case JSON keys and exposes it as a selectable item through
 * the SelectableItem base. Times are stored as epoch seconds, and userId and isDeleting are
 * transient, so they stay out of the serialized form and fall back to their defaults on decode.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.SelectableItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Campaign(
    override var id: Long,
    @Transient var userId: Long = 0,
    override var title: String? = null,
    var description: String? = null,
    val markdown: String? = null,
    override var pic: String? = null,
    @SerialName("parent_id")
    override var elementId: Long? = null,
    val video: String? = null,
    @SerialName("extra_pic")
    val extraPic: List<String>? = null,
    /**
     * عکس کامل شده‌ی اثر برنده با لوگوی مسابقه؛ برای مسابقات بخش پایان
     */
    @SerialName("winner_pic")
    var winnerPic: String? = null,
    var type: Int,
    val sources: List<Content>? = null,
    @SerialName("commenting_state")
    val commentingState: Int,
    @SerialName("comment_count")
    val commentCount: Int = 0,
    @SerialName("created_at")
    val createdAt: Long,
    @SerialName("expire_date")
    var expireDate: Long,
    @SerialName("result_date")
    val resultDate: Long,
    @SerialName("work_requirement")
    val workRequirement: MediaOptions? = null
) : SelectableItem() {
    override val itemType: Int = Action.CAMPAIGN.id.toInt()

    // Reads come from description; writes update both
    override var desc: String? = description
        get() = description
        set(value) {
            field = value
            // The getter never reads the backing field, so assigning description directly also
            // changes what desc returns.
            description = value
        }

    // Things that should not be saved in database but needed in van obs
    @Exclude
    @Transient
    var isDeleting: Boolean = false

    /**
     * createEmpty uses type 0, which matches PICTURE here.
     */
    object Type {
        const val PICTURE = 0
        const val VIDEO = 1
        const val VOICE = 2
        const val MEDIA = 3
        const val TEXT = 4
        const val PAINTING = 5
    }

    fun isExpired(): Boolean {
        // Seconds are turned into milliseconds first, so an expireDate of 100 compares as 100000
        // ms, and reaching that exact instant already counts as expired.
        return expireDate * 1000 <= System.currentTimeMillis()
    }

    companion object {
        fun createEmpty(userId: Long): Campaign {
            // Dividing by 1000 keeps createdAt in seconds, the same unit as expireDate.
            val current = System.currentTimeMillis() / 1000
            // Because expireDate is 0, a new empty campaign reports isExpired as true until a real
            // expiry is set.
            return Campaign(
                id = 0,
                userId = userId,
                createdAt = current,
                expireDate = 0,
                resultDate = 0,
                type = 0,
                commentingState = 0
            )
        }
    }
}
