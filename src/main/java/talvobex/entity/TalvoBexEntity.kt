/*
 * Describes one media guide, a list of media tied to an optional page and item and fired by an
 * event, as a row of the Room table media_guide that also serializes under a fixed serial name.
 */
package talvobex.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talvobex.model.TalvoBex
import app.talvobex.model.MediaGuides
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Page type, page id and item may all be null, media is required, and event falls back to
 * "on_click" when none is given.
 */
@Serializable
@SerialName("com.norletor.mahak.module.talvobex.data.db.entity.TalvoBexEntity")
@Entity(tableName = "media_guide")
data class TalvoBexEntity(
   @PrimaryKey(autoGenerate = true)
   @SerialName("id")
   val id: Long = 0,
   @SerialName("page_type")
   val pageType: String? = null,
   @SerialName("page_id")
   val pageId: Long? = null,
   val item: String? = null,
   val event: String = "on_click",
   val media: List<TalvoBex.Media>
) {
   /**
    * Reads id on each access, so it stays 0 on an instance not yet read back from the table.
    */
   val entityId: Long get() = id
}

/** The stored row of a guide read from the server (id 0: Room assigns one). */
fun MediaGuides.toEntity() = TalvoBexEntity(pageType = pageType, pageId = pageId, item = item, event = event, media = media)
