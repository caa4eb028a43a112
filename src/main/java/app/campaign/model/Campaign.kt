/*
 * Models a campaign decoded from a JSON object with snake_case keys. It exposes the campaign to
 * selection lists through SelectableItem overrides and plain getters. The nested Intro, Source and
 * Config classes hold the intro media, the source entries and the display flags. Equality and
 * hashing cover every serialized field plus userId, but never the selected flag. isExpired
 * multiplies the seconds-based expiresAt by 1000 before comparing it with the current epoch
 * milliseconds, so an expiresAt of 0 always counts as expired.
 */
package app.campaign.model

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.SelectableItem
import com.norletor.mahak.module.picker.model.MediaOptions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import util.listsDiffer

/**
 * The fixed SerialName keeps the serial name independent of this class's Kotlin package. userId is
 * Transient, so it is never read from or written to the serialized form and starts at 0 until
 * setUserId is called. commentingState has no default, so by kotlinx rules input lacking
 * commenting_state fails to decode.
 */
@Serializable
@SerialName("com.norletor.mahak.module.campaign.model.Campaign")
class Campaign(
	override var id: Long,
	@Transient private var userId: Long = 0,
	override var title: String? = null,
	override var desc: String? = null,
	private val markdown: String? = null,
	override var pic: String? = null,
	@SerialName("parent_id") override var elementId: Long? = null,
	private val intro: List<Intro>? = null,
	@SerialName("extra_pic") private val extraPic: List<String>? = null,
	@SerialName("winner_pic") private var winnerPic: String? = null,
	private var type: Int = 1,
	@SerialName("work_type") private var workType: Int = 0,
	private val sources: List<Source>? = null,
	@SerialName("commenting_state") private val commentingState: Int,
	@SerialName("comment_count") private val commentCount: Int = 0,
	@SerialName("created_at") private val createdAt: Long = 0,
	@SerialName("starts_at") private var startsAt: Long = 0,
	@SerialName("expires_at") private var expiresAt: Long = 0,
	@SerialName("result_date") private val resultDate: Long = 0,
	@SerialName("work_requirement") private val workRequirement: MediaOptions? = null,
	private val config: Config? = null
): SelectableItem() {
	/**
	 * The item type is the same for every instance and is taken from the CAMPAIGN action's id.
	 */
	override val itemType: Int = Action.CAMPAIGN.id.toInt()
	/**
	 * This is view state only: it is not serialized, decoded instances start unselected, and it is
	 * left out of equals, hashCode and toString, so toggling it never changes equality.
	 */
	@Transient
	private var selected = false
	
	/**
	 * Compares the fields one at a time, with nulls equal only to nulls. Any field added to the
	 * constructor must be added here and in hashCode together, or equal objects could hash
	 * differently.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as Campaign
		
		if (id != other.id) return false
		if (userId != other.userId) return false
		if (title != other.title) return false
		if (desc != other.desc) return false
		if (markdown != other.markdown) return false
		if (pic != other.pic) return false
		if (elementId != other.elementId) return false
		if (intro != other.intro) return false
		// extraPic and sources are compared through listsDiffer rather than ==, unlike intro,
		// which uses plain list equality.
		if (listsDiffer(extraPic, other.extraPic)) return false
		if (winnerPic != other.winnerPic) return false
		if (type != other.type) return false
		if (workType != other.workType) return false
		if (listsDiffer(sources, other.sources)) return false
		if (commentingState != other.commentingState) return false
		if (commentCount != other.commentCount) return false
		if (createdAt != other.createdAt) return false
		if (startsAt != other.startsAt) return false
		if (expiresAt != other.expiresAt) return false
		if (resultDate != other.resultDate) return false
		if (workRequirement != other.workRequirement) return false
		if (config != other.config) return false
		
		return true
	}
	
	/**
	 * Folds each field into the result with a multiplier of 31. Int fields are added as they are,
	 * Long fields through hashCode, and null references add 0. For example, if id is 1 and all
	 * other fields are zero or null, the result is 1 multiplied by 31 twenty times.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + userId.hashCode()
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (desc?.hashCode() ?: 0)
		result = 31 * result + (markdown?.hashCode() ?: 0)
		result = 31 * result + (pic?.hashCode() ?: 0)
		result = 31 * result + (elementId?.hashCode() ?: 0)
		result = 31 * result + (intro?.hashCode() ?: 0)
		result = 31 * result + (extraPic?.hashCode() ?: 0)
		result = 31 * result + (winnerPic?.hashCode() ?: 0)
		result = 31 * result + type
		result = 31 * result + workType
		result = 31 * result + (sources?.hashCode() ?: 0)
		result = 31 * result + commentingState
		result = 31 * result + commentCount
		result = 31 * result + createdAt.hashCode()
		result = 31 * result + startsAt.hashCode()
		result = 31 * result + expiresAt.hashCode()
		result = 31 * result + resultDate.hashCode()
		result = 31 * result + (workRequirement?.hashCode() ?: 0)
		result = 31 * result + (config?.hashCode() ?: 0)
		return result
	}
	
	/**
	 * Prints all the serialized fields and userId, but not the selection state.
	 */
	override fun toString(): String {
		return "Campaign(id=$id, userId=$userId, title=$title, desc=$desc, markdown=$markdown, pic=$pic, elementId=$elementId, intro=$intro, extraPic=$extraPic, winnerPic=$winnerPic, type=$type, workType=$workType, sources=$sources, commentingState=$commentingState, commentCount=$commentCount, createdAt=$createdAt, startsAt=$startsAt, expiresAt=$expiresAt, resultDate=$resultDate, workRequirement=$workRequirement, config=$config)"
	}
	
	fun getCommentCount(): Int = commentCount
	
	fun getCommentingState(): Int = commentingState
	
	fun getConfig(): Config? = config
	
	fun getCreatedAt(): Long = createdAt
	
	fun getExpiresAt(): Long = expiresAt
	
	fun getExtraPic(): List<String>? = extraPic
	
	fun getIntro(): List<Intro>? = intro
	
	fun getMarkdown(): String? = markdown
	
	fun getResultDate(): Long = resultDate
	
	fun getSources(): List<Source>? = sources
	
	fun getStartsAt(): Long = startsAt
	
	fun getType(): Int = type
	
	fun getUserId(): Long = userId
	
	fun getWinnerPic(): String? = winnerPic
	
	fun getWorkRequirement(): MediaOptions? = workRequirement
	
	fun getWorkType(): Int = workType
	
	// expiresAt is in seconds
	fun isExpired() = expiresAt * 1000 <= System.currentTimeMillis()
	
	fun isSelected(): Boolean = selected
	
	fun setSelected(selected: Boolean) {
		this.selected = selected
	}
	
	/**
	 * This is the only way to give userId a value after decoding. Because userId takes part in
	 * equals and hashCode, changing it while the instance is a key in a hashed collection hides it
	 * from lookups.
	 */
	fun setUserId(userId: Long) {
		this.userId = userId
	}
	
	/**
	 * Only url is required in input. A missing type key decodes as "video".
	 */
	@Serializable
	@SerialName("com.norletor.mahak.module.campaign.model.Campaign.Intro")
	class Intro(
		private val url: String,
		private val type: String = "video"
	) {
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			// Two intros are equal only when both url and type match exactly.
			if (other == null || javaClass != other.javaClass) return false
			
			val intro = other as Intro
			
			if (url != intro.url) return false
			if (type != intro.type) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = url.hashCode()
			result = 31 * result + type.hashCode()
			return result
		}
		
		override fun toString(): String = "Intro(url=$url, type=$type)"
		
		fun getType(): String = type
		
		fun getUrl(): String = url
	}
	
	/**
	 * No property here has a default value. Under default decoding settings every key must
	 * therefore be present, even when its value is null.
	 */
	@Serializable
	@SerialName("com.norletor.mahak.module.campaign.model.Campaign.Source")
	class Source(
		private var id: Long,
		private var title: String?,
		private var desc: String?,
		private var pic: String?,
		private val type: Int
	) {
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other == null || this::class != other::class) return false
			
			other as Source
			
			if (id != other.id) return false
			if (title != other.title) return false
			if (desc != other.desc) return false
			if (pic != other.pic) return false
			if (type != other.type) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = id.hashCode()
			result = 31 * result + (title?.hashCode() ?: 0)
			result = 31 * result + (desc?.hashCode() ?: 0)
			result = 31 * result + (pic?.hashCode() ?: 0)
			result = 31 * result + type
			return result
		}
		
		override fun toString(): String = "Source(id=$id, title=$title, desc=$desc, pic=$pic, type=$type)"
		
		/**
		 * The getters carry a 2 suffix, and desc has no getter, so desc is read only by equals,
		 * hashCode and toString.
		 */
		fun getId2(): Long = id
		
		fun getPic2(): String? = pic
		
		fun getTitle2(): String? = title
		
		fun getType(): Int = type
	}
	
	/**
	 * Each flag is an Int. All hide flags default to 0, while submittable_status defaults to 1.
	 * hideLogo has no accessor in this class.
	 */
	@Serializable
	@SerialName("com.norletor.mahak.module.campaign.model.Campaign.Config")
	class Config(
		@SerialName("hide_time") private val hideTime: Int = 0,
		@SerialName("hide_winner") private val hideWinner: Int = 0,
		@SerialName("hide_sources") private val hideSources: Int = 0,
		@SerialName("hide_logo") private val hideLogo: Int = 0,
		@SerialName("hide_media") private val hideMedia: Int = 0,
		@SerialName("submittable_status") private val submittableStatus: Int = 1
	) {
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			// The is check here works the same as the class comparisons used elsewhere because
			// Config cannot be subclassed.
			if (other !is Config) return false
			
			if (hideTime != other.hideTime) return false
			if (hideWinner != other.hideWinner) return false
			if (hideSources != other.hideSources) return false
			if (hideLogo != other.hideLogo) return false
			if (hideMedia != other.hideMedia) return false
			if (submittableStatus != other.submittableStatus) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = hideTime
			result = 31 * result + hideWinner
			result = 31 * result + hideSources
			result = 31 * result + hideLogo
			result = 31 * result + hideMedia
			result = 31 * result + submittableStatus
			return result
		}
		
		override fun toString(): String = "Config(hideTime=$hideTime, hideWinner=$hideWinner, hideSources=$hideSources, hideLogo=$hideLogo, hideMedia=$hideMedia, submittableStatus=$submittableStatus)"
		
		/**
		 * Returns the raw status number without turning it into a boolean, unlike the hide flags
		 * below.
		 */
		fun getSubmittableStatus(): Int = submittableStatus
		
		/**
		 * Returns whether media should be hidden or not
		 *
		 * @return whether media should be hidden or not
		 */
		fun isHideMedia(): Boolean = hideMedia == 1
		
		/**
		 * Returns whether sources should be hidden or not
		 *
		 * @return whether sources should be hidden or not
		 */
		fun isHideSources(): Boolean = hideSources == 1
		
		/**
		 * Returns whether time should be hidden or not
		 *
		 * @return whether time should be hidden or not
		 */
		fun isHideTime(): Boolean = hideTime == 1
		
		/**
		 * Returns whether winner should be hidden or not
		 *
		 * @return whether winner should be hidden or not
		 */
		fun isHideWinner(): Boolean = hideWinner == 1
	}
}
