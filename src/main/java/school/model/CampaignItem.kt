/*
 * Maps a JSON campaign item with the keys parent_id, type, created_at and expire_date, and
 * converts it to and from Campaign. createEmpty builds a blank item stamped with the current time
 * in seconds. fromCampaign drops parentId, and toCampaign needs the caller's user id and fixes
 * commentingState at 1.
 */
package school.model

import app.campaign.model.Campaign
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CampaignItem(
    var id: Long = 0,
    @SerialName("parent_id")
    var parentId: Long? = null,

    var title: String? = null,
    var desc: String? = null,
    
    var pic: String? = null,
    
    // Тип работы
    @SerialName("type")
    var workType: Int,
    
    // Таймстемпы
    @SerialName("created_at")
    val createdAt: Long,
    @SerialName("expire_date")
    var expireDate: Long

) {

    companion object {
        // Фабричный метод для создания пустого объекта
        fun createEmpty(): CampaignItem {
            // Millisecond time is divided down to seconds, e.g. 1_700_000_000_123 becomes
            // 1_700_000_000; id stays 0 and the text fields stay null.
            return CampaignItem(
                workType = 0,
                createdAt = System.currentTimeMillis() / 1000,
                expireDate = 0
            )
        }

        /**
         * parentId is always null here, so a round trip through Campaign loses it.
         */
        fun fromCampaign(campaing: Campaign): CampaignItem {
            return CampaignItem(
                id = campaing.id ,
                parentId = null,
                title = campaing.title,
                desc = campaing.desc,
                pic = campaing.pic,
                workType = campaing.getWorkType(),
                createdAt = campaing.getCreatedAt(),
                expireDate = campaing.getExpiresAt(),
            )
        }
    }

    fun toCampaign(userId: Long): Campaign {
        // Arguments are positional up to pic; the fifth is always null.
        return Campaign(
            this.id,
            userId,
            this.title,
            this.desc,
            null,
            this.pic,
            commentingState = 1,
            workType = this.workType,
            createdAt = this.createdAt,
            expiresAt = this.expireDate
        )
    }
}
