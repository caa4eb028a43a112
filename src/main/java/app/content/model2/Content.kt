/*
 * Holds one content record decoded from JSON, mapping snake_case keys onto Kotlin properties with
 * SerialName and adding checks over its attachments, stream and pricing. The app sets the
 * transient userData and marked fields itself, so canAccess only sees a user once userData is
 * assigned after decoding. Equality and hashing cover identity, text, media, counter and pricing
 * fields. They skip paging, language, playlist and transient state, so copies that differ only
 * there compare equal.
 */
package app.content.model2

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
import util.listsDiffer

/**
 * Missing keys fall back to these defaults. lang reads AppPrefs.lang each time a Content is built,
 * so decoding or copyBasic picks up the current preference rather than a fixed value.
 */
@Serializable
class Content(
		override var id: Long = 0,
        override var title: String? = null,
        override var desc: String? = null,
        @SerialName("parent_id") override var elementId: Long? = null,
		@SerialName("markdown") var text: String? = null,
        override var pic: String? = null,
        var type: Int = 0,
        var priority: Int = 0,
        @SerialName("relations") var authors: List<Author>? = null,
        @SerialName("meta_attachments") var attachments: List<Attachment>? = null,
        var tags: List<Tag>? = null,
        var banners: List<Banner>? = null,
        var rate: Rate? = null,
		var intro: List<Intro>? = null,
		var stream: Stream? = null,
        @SerialName("i_liked") var iLiked: Int? = null,
        @SerialName("download_count") var downloadCount: Int? = 0,
        @SerialName("paint_count") var paintCount: Int? = 0,
        @SerialName("comment_count") var commentCount: Int? = 0,
        @SerialName("commenting_state") var commentingState: Int = 0,
        @SerialName("commenting_expire") var commentingExpire: Long? = 0L,
		@SerialName("has_painting") var hasPainting: Int? = 0,
		@SerialName("has_voice_recording") var hasVoiceRecording: Int? = 0,
		var pricing: Pricing? = null,
		@SerialName("created_at") var createdAt: Long = 0,
		var lang: String = AppPrefs.lang,
		var unfavourable: Int = 0,
		@SerialName("next_id") var nextId: Long? = null,
		@SerialName("prev_id") var prevId: Long? = null,
		@SerialName("total_count") var totalCount: Int = 0,
		var offset: Int = 0,
		var morepics: List<String>? = null,
		@SerialName("interactive_video") var interactiveVideo: InteractiveVideo? = null,
		override val itemType: Int = Action.CONTENT.id.toInt(),

		// playlist
		var playlist: List<MediaItem>? = null,
) : SelectableItem() {

	// Not decoded or encoded, and ignored by equals and hashCode. It stays null until assigned.
	@Transient
	var userData: UserData? = null

	// Local selection flag, kept out of serialization and equality.
	@Transient
	var marked: Boolean = false

	/** Returns the first attachment if available */
	val firstAttachment: Attachment?
		get() = attachments?.firstOrNull()

	/** Returns true if have more than one attachment, false otherwise */
	fun hasMultipleAttachments() = attachments?.size?.let { it > 1 } ?: false

	// A missing first attachment gives null, which is not 1, so this is false.
	fun hasVideoAttachment() = firstAttachment?.iE == 1

	/** Returns true if the content is IsLiveStream, false otherwise */
	fun isLiveStream(): Boolean {
		// False when stream is null or its type is null. For example, a stream with type 3 is
		// false and one with type 5 is true.
		return stream?.type?.let { it == 5 } ?: false
	}

	// Unlike isLiveStream, this is true for any stream type.
	fun hasStream() = stream != null

	// Passes the transient userData, which is still null on a freshly decoded object.
	fun canAccess() = Pricing.hasAccess(pricing, userData)

	/** Content types 4 and 2 with a first attachment whose IE is 0 can be downloaded */
	fun isDownloadable() = (type == 4 || type == 2)
			&& firstAttachment?.let { it.iE == 0 } ?: false

	/** Returns a shallow copy of content with basic (display) info */
	fun copyBasic() = Content().apply {
		// The this@Content qualifier is needed because inside apply a bare id would mean the new
		// object's own default. All fields not copied here keep their constructor defaults.
		id = this@Content.id
		title = this@Content.title
		desc = this@Content.desc
		pic = this@Content.pic
		createdAt = this@Content.createdAt
	}

	// Compares the same fields that hashCode mixes, so objects that are equal here also hash
	// alike.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		// Smart cast is safe because the javaClass check has already rejected null and other
		// types.
		other as Content
		if (id != other.id) return false
		if (title != other.title) return false
		if (desc != other.desc) return false
		if (text != other.text) return false
		if (pic != other.pic) return false
		if (elementId != other.elementId) return false
		if (type != other.type) return false
		if (priority != other.priority) return false
		// Lists go through listsDiffer rather than !=, so their equality follows that helper's
		// rules.
		if (listsDiffer(authors, other.authors)) return false
		if (listsDiffer(attachments, other.attachments)) return false
		if (listsDiffer(tags, other.tags)) return false
		if (listsDiffer(banners, other.banners)) return false
		if (rate != other.rate) return false
		if (listsDiffer(intro, other.intro)) return false
		if (stream != other.stream) return false
		if (iLiked != other.iLiked) return false
		if (downloadCount != other.downloadCount) return false
		if (paintCount != other.paintCount) return false
		if (commentCount != other.commentCount) return false
		if (commentingState != other.commentingState) return false
		if (commentingExpire != other.commentingExpire) return false
		if (hasPainting != other.hasPainting) return false
		if (hasVoiceRecording != other.hasVoiceRecording) return false
		if (pricing != other.pricing) return false
		if (createdAt != other.createdAt) return false
		return true
	}

	// Null fields contribute 0, null lists an empty one's hash (equals counts them empty); the 31
	// multiplications may overflow and wrap, which is harmless for hashing.
	override fun hashCode(): Int {
		// Covers exactly the fields equals checks, in the same order.
		var result = id.hashCode()
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (desc?.hashCode() ?: 0)
		result = 31 * result + (text?.hashCode() ?: 0)
		result = 31 * result + (pic?.hashCode() ?: 0)
		result = 31 * result + (elementId?.hashCode() ?: 0)
		result = 31 * result + type
		result = 31 * result + priority
		result = 31 * result + authors.orEmpty().hashCode()
		result = 31 * result + attachments.orEmpty().hashCode()
		result = 31 * result + tags.orEmpty().hashCode()
		result = 31 * result + banners.orEmpty().hashCode()
		result = 31 * result + (rate?.hashCode() ?: 0)
		result = 31 * result + intro.orEmpty().hashCode()
		result = 31 * result + (stream?.hashCode() ?: 0)
		result = 31 * result + (iLiked ?: 0)
		result = 31 * result + (downloadCount ?: 0)
		result = 31 * result + (paintCount ?: 0)
		result = 31 * result + (commentCount ?: 0)
		result = 31 * result + commentingState
		result = 31 * result + (commentingExpire?.hashCode() ?: 0)
		result = 31 * result + (hasPainting ?: 0)
		result = 31 * result + (hasVoiceRecording ?: 0)
		result = 31 * result + (pricing?.hashCode() ?: 0)
		result = 31 * result + createdAt.hashCode()
		return result
	}

	// type defaults to 1 when the key is absent.
	@Serializable
	data class Intro(
			val type: Int = 1,
			val url: String? = null
	)

	// id, duration and url have no defaults, so kotlinx.serialization rejects a playlist entry
	// that lacks any of them.
	@Serializable
	data class MediaItem(
			val id: Long, val title: String?, val description: String?,
			val cover: String?, val duration: Long, val url: String
	)

	// contentType equals the default itemType given to every Content.
	object ItemTypes {
		val contentType = Action.CONTENT.id.toInt()
		private val learningTextbookType = Action.LEARNING_TEXTBOOK.id.toInt()
	}
}
