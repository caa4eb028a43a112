/*
 * Serializable abstract base for content items, holding metadata, counts, pricing, attachments and
 * navigation ids on top of SelectableItem. Derived members such as attachment, canBookmark and
 * isEncrypted are recomputed from the stored fields on every read. userData is excluded from
 * serialization, so it has to be assigned after decoding before canAccess uses it.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.data.model.SelectableItem
import com.norletor.mahak.core.data.model.Rate
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.content.model2.Content.Intro
import app.content.model2.Tag
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.core.data.model.Action

@Serializable
abstract class ContentBase: SelectableItem(){

    override var id = 0L
    override var title: String? = null
    override var desc: String? = null
    override var elementId: Long? = null
    var text: String? = null
    override var pic: String? = null
    var type: Int = 0
    var priority: Int = 0
    var authors: List<Author>? = null
    var attachments: List<Attachment>? = null
    var tags: List<Tag>? = null
    var banners: List<Banner>? = null
    var rate: Rate? = null
    var intro: List<Intro>? = null
    var stream: Stream? = null
    var iLiked: Int? = null
    var downloadCount: Int? = 0
    var paintCount: Int? = 0
    var commentCount: Int? = 0
    var commentingState: Int = 0
    var commentingExpire: Long? = 0L
    var hasPainting: Int? = 0
    var hasVoiceRecording: Int? = 0
    var pricing: Pricing? = null
    var createdAt: Long = 0L
    /**
     * The default is read from AppPrefs.lang when an instance is built, and a decoded value
     * replaces it.
     */
    var lang: String = AppPrefs.lang
    var unfavourable: Int = 0
    var nextId: Long? = null
    var prevId: Long? = null

    var totalCount = 0
    var offset = 0

    /**
     * Transient, so a decoded instance starts with null here until a caller sets it.
     */
    @Transient
    var userData: UserData? = null

    /**
     * Only 0 allows bookmarking, and any other value such as 1 gives false.
     */
    val canBookmark: Boolean
        get() = unfavourable == 0

    object ContentType {
        val CONTENT = Action.CONTENT.id.toInt()
        val TEXTBOOK = Action.LEARNING_TEXTBOOK.id.toInt()
    }

    fun canAccess() = Pricing.hasAccess(pricing, userData)

    /**
     * Null when attachments is null or empty.
     */
    val attachment: Attachment?
        get() = attachments?.firstOrNull()

    /**
     * True only for two or more attachments, so a null list or a single attachment gives false.
     */
    val hasMultiAttachment: Boolean
        get() = attachments != null && attachments!!.size > 1

    /**
     * A missing attachment gives false, because null == 1 is false.
     */
    fun isEncrypted() = attachment?.iE == 1

    fun isStream() = stream != null
}
