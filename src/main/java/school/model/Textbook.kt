/*
 * A kotlinx.serialization model of a textbook item that maps snake_case JSON keys onto
 * SelectableItem properties and extra fields, and carries a nested Intro type. Nullable lists and
 * counters with defaults let partial payloads decode. The small helpers read attachments, and pass
 * pricing and userData to Pricing.hasAccess.
 */
package school.model

import app.content.model2.Tag
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.core.data.model.Author
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.SelectableItem
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Pricing
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import player.interactive.InteractiveVideo

/**
 * The explicit serial name fixes the serialized type identifier, so it stays the same if the class
 * moves to another package.
 */
@Serializable
@SerialName("com.norletor.mahak.module.school.model.Textbook")
open class Textbook : SelectableItem() {
    override var id: Long = 0
    override var title: String? = null
    override var desc: String? = null
    /**
     * The inherited elementId is filled from the "parent_id" key.
     */
    @SerialName("parent_id")
    override var elementId: Long? = null
    var markdown: String? = null
    override var pic: String? = null
    var type: Int = 0
    var priority: Int = 0
    /**
     * Authors are read from the "relations" key.
     */
    @SerialName("relations")
    var authors: List<Author>? = null

    @SerialName("meta_attachments")
    var attachments: List<Attachment>? = null
    var tags: List<Tag>? = null
    var banners: List<Banner>? = null
    var rate: Rate? = null
    var intro: List<Intro>? = null
    var stream: Stream? = null
    @SerialName("i_liked")
    var iLiked: Int? = null
    @SerialName("download_count")
    var downloadCount: Int? = 0
    @SerialName("paint_count")
    var paintCount: Int? = 0
    @SerialName("comment_count")
    var commentCount: Int? = 0
    @SerialName("commenting_state")
    var commentingState = 0
    @SerialName("commenting_expire")
    var commentingExpire: Long? = 0
    @SerialName("has_painting")
    var hasPainting: Int? = 0
    @SerialName("has_voice_recording")
    var hasVoiceRecording: Int? = 0
    var pricing: Pricing? = null
    @SerialName("created_at")
    var createdAt: Long = 0
    /**
     * The default is read from AppPrefs when the object is built, so a payload without "lang"
     * takes the current preference.
     */
    var lang: String = AppPrefs.lang
    var unfavourable: Int = 0
    @SerialName("next_id")
    var nextId: Long? = null
    @SerialName("prev_id")
    var prevId: Long? = null
    @SerialName("total_count")
    var totalCount: Int = 0
    var offset: Int = 0
    var morepics: List<String>? = null
    @SerialName("interactive_video")
    var interactiveVideo: InteractiveVideo? = null
    /**
     * Transient keeps userData out of JSON entirely, so it stays null after decoding until code
     * assigns it.
     */
    @Transient
    var userData: UserData? = null
    override val itemType = Action.LEARNING_TEXTBOOK.id.toInt()

    /**
     * Returns null both when attachments is null and when it is empty.
     */
    fun getFirstAttachment(): Attachment? =  attachments?.firstOrNull()

    /**
     * A null list counts as size 0, so this is true only for two or more attachments.
     */
    fun hasMultipleAttachments(): Boolean = (attachments?.size ?: 0) > 1

    fun hasAccess(): Boolean { return Pricing.hasAccess(pricing, userData)}


    /**
     * With defaults of type 1 and url null, an entry missing either key still decodes.
     */
    @Serializable
    @SerialName("com.norletor.mahak.module.school.model.Textbook.Intro")
    data class Intro(
        val type: Int = 1,
        val url: String? = null
    )
}
