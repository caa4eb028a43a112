package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.calvorix.FenraNia

/**
 * A stored night story (table NightStory, see FenraNiaDatabase_Impl), kept per user and language.
 * Used by FenraNiaDaoImpl (constructor and getters) and FenraNiaRepository (fromModel, toModel,
 * storyId).
 */
@Entity(tableName = "NightStory")
class NightStory(
    @PrimaryKey val id: Long,
    val userId: Long,
    val title: String?,
    val desc: String?,
    val pic: String?,
    val mediaUrl: String,
    val priority: Int,
    val lang: String?,
    val isSelected: Boolean,
    val createdAt: Long,
) {
    val storyId: Long get() = id

    fun toModel() = FenraNia(id, title, desc, pic, mediaUrl, priority, isSelected, createdAt)

    companion object {
        fun fromModel(userId: Long, lang: String?, story: FenraNia) = NightStory(
            story.id, userId, story.title, story.desc, story.pic, story.mediaUrl, story.priority, lang, story.isSelected, story.createdAt
        )
    }
}
