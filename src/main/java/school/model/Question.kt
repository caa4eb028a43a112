/*
 * Holds one question item decoded from JSON with kotlinx.serialization, where @SerialName maps
 * wire keys onto property names and defaults fill any key that is absent. A few getters derive
 * values from the raw fields, such as a color int from bgColor or a boolean from unfavourable.
 * Equality and hashing are hand-written so two items compare by content, skipping the fields named
 * below. The nested Intro, Answer and Choice types carry the intro media, the answer explanation
 * and the choice options.
 */
package school.model

import app.content.model2.Tag
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.core.data.model.Author
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.model.Pricing
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import util.differsFrom as isDifferentFrom
import extensions.toColorIntOrNull

/**
 * id is the only top-level property without a default, so decoding fails when its key is absent,
 * while every other missing key falls back to its default. The JSON key "markdown" fills text and
 * "relations" fills authors.
 */
@Serializable
data class Question(
    val id: Long,
    @SerialName("parent_id")
    val parentId: Long = 0,
    val title: String?=null,
    val desc: String?=null,
    val desc2: String?=null,
    @SerialName("bg_color")
    val bgColor: String?=null,
    @SerialName(value = "markdown")
    val text: String? = null,
    @SerialName("entity_type")
    val entity: Int = 0,
    val pic: String? = null,
    val video: String? = null,
    val audio: String? = null,
    @SerialName("q_type")
    val type: Int = 0,
    @SerialName("relations")
    val authors: List<Author>? = null,
    @SerialName("attachments")
    val attachment: Attachment? = null,
    val tags: List<Tag>? = null,
    val banners: List<Banner>? = null,
    val rate: Rate?=null,
    val intro: List<Intro>?=null,
    val stream: Stream?=null,
    @SerialName("i_liked")
    val iLiked: Int? = null,
    @SerialName("download_count")
    val downloadCount: Int? = 0,
    @SerialName("paint_count")
    val paintCount: Int? = 0,
    @SerialName("comment_count")
    val commentCount: Int? = 0,
    @SerialName("commenting_state")
    val commentingState: Int = 0,
    @SerialName("commenting_expire")
    val commentingExpire: Long? = 0L,
    @SerialName("has_painting")
    val hasPainting: Int? = 0,
    @SerialName("has_voice_recording")
    val hasVoiceRecording: Int? = 0,
    val pricing: Pricing? = null,
    val question: String? = null,
    @SerialName("question_pic")
    val questionPic: String? = null,
    @SerialName("question_audio")
    val questionAudio: String? = null,
    @SerialName("question_viedo")
    val questionVideo: String? = null,
    val choices: List<Choice>? = null,
    val answer: Answer?=null,
    val priority: Int = 0,
    @SerialName("next_id")
    val nextId: Long? = null,
    @SerialName("prev_id")
    val prevId: Long? = null,
    @SerialName("total_count")
    val totalCount: Int = 0,
    val offset: Int = 0,
    val unfavourable: Int = 0,
    @SerialName("created_at")
    val createdAt: Long = 0,
    @SerialName("user_answer")
    var userAnswer: String?=null,
) {
    // Returns null without calling the converter when bgColor is null; otherwise the result is
    // whatever toColorIntOrNull gives for that string.
    fun getBgColorAsInt() =  bgColor?.toColorIntOrNull()
    // True only when unfavourable is exactly 0; a value of 1, -1 or anything else gives false.
    val isFavourable: Boolean
        get() = unfavourable == 0
    // Only null counts as unanswered, so an empty string still reports an answer. Because hashCode
    // skips userAnswer, assigning this var leaves the hash unchanged, so an item already stored in
    // a HashSet or used as a map key can still be found.
    val hasUserAnswer get() = userAnswer != null
    val hasStream get() = stream!=null

    // totalCount, offset and userAnswer are left out of equality
    override fun equals(other: Any?): Boolean {
        // Identity short-circuit. The class check that follows also returns false for a null
        // other, because other?.javaClass is then null.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Smart-casts other so its fields can be read below; the class check above guarantees the
        // cast succeeds.
        other as Question
        if (id != other.id) return false
        if (parentId != other.parentId) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (desc2 != other.desc2) return false
        if (bgColor != other.bgColor) return false
        if (text != other.text) return false
        if (entity != other.entity) return false
        if (pic != other.pic) return false
        if (video != other.video) return false
        if (audio != other.audio) return false
        if (type != other.type) return false
        // List fields go through isDifferentFrom rather than !=, while hashCode below uses the
        // lists' own hashCode. The other fields use their types' equals, with two nulls counting
        // as equal.
        if (authors.isDifferentFrom(other.authors)) return false
        if (attachment != other.attachment) return false
        if (tags.isDifferentFrom(other.tags)) return false
        if (banners.isDifferentFrom(other.banners)) return false
        if (rate != other.rate) return false
        if (intro.isDifferentFrom(other.intro)) return false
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
        if (question != other.question) return false
        if (questionPic != other.questionPic) return false
        if (questionAudio != other.questionAudio) return false
        if (questionVideo != other.questionVideo) return false
        if (choices.isDifferentFrom(other.choices)) return false
        if (answer != other.answer) return false
        if (priority != other.priority) return false
        if (nextId != other.nextId) return false
        if (prevId != other.prevId) return false
        if (unfavourable != other.unfavourable) return false
        // A field added to the constructor must be added both here and in hashCode, or equal items
        // could hash differently.
        return createdAt == other.createdAt
    }

    // Mixes the same fields that equals compares in a multiply-by-31 chain, with a null adding 0.
    // For example, id = 5 gives 5, then parentId = 0 gives 31 * 5 + 0 = 155. Each further field
    // repeats the step, and Int overflow simply wraps.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (desc2?.hashCode() ?: 0)
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + entity
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (audio?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + (authors?.hashCode() ?: 0)
        result = 31 * result + (attachment?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (banners?.hashCode() ?: 0)
        result = 31 * result + (rate?.hashCode() ?: 0)
        result = 31 * result + (intro?.hashCode() ?: 0)
        result = 31 * result + (stream?.hashCode() ?: 0)
        // Nullable Ints add their own value, so null and 0 add the same amount. equals still tells
        // them apart, which is allowed because only equal items must share a hash.
        result = 31 * result + (iLiked ?: 0)
        result = 31 * result + (downloadCount ?: 0)
        result = 31 * result + (paintCount ?: 0)
        result = 31 * result + (commentCount ?: 0)
        result = 31 * result + commentingState
        result = 31 * result + (commentingExpire?.hashCode() ?: 0)
        result = 31 * result + (hasPainting ?: 0)
        result = 31 * result + (hasVoiceRecording ?: 0)
        result = 31 * result + (pricing?.hashCode() ?: 0)
        result = 31 * result + (question?.hashCode() ?: 0)
        result = 31 * result + (questionPic?.hashCode() ?: 0)
        result = 31 * result + (questionAudio?.hashCode() ?: 0)
        result = 31 * result + (questionVideo?.hashCode() ?: 0)
        result = 31 * result + (choices?.hashCode() ?: 0)
        result = 31 * result + (answer?.hashCode() ?: 0)
        result = 31 * result + priority
        result = 31 * result + (nextId?.hashCode() ?: 0)
        result = 31 * result + (prevId?.hashCode() ?: 0)
        result = 31 * result + unfavourable
        result = 31 * result + createdAt.hashCode()
        return result
    }

    // type defaults to 1 when its key is missing, and url defaults to null.
    @Serializable
    data class Intro(
        val type: Int = 1,
        val url: String? = null
    )
    // None of the four fields has a default, so under default decoder settings each key must be
    // present in the JSON, though desc and the two media keys may hold null.
    @Serializable
    data class Answer(
        val right:Int,
        val desc:String?,
        @SerialName("desc_pic")
        val descPic:String?,
        @SerialName("desc_voice")
        val descVoice:String?
    ){
        /**
         * True when any of the three explanation fields is non-null. right plays no part, and an
         * empty string still counts as content.
         */
        val hasContent get() = desc != null || descPic != null || descVoice != null
    }
    // As with Answer, no field has a default, so each key must appear even when its value is null.
    @Serializable
    data class Choice(
        val text:String?,
        val pic:String?,
        val voice:String?
    )
}
