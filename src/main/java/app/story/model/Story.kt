package app.story.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Used by the main page's stories row, the story screen and its view model, StoryEntity, the story
// DAO and the story API data.sync.ContentRepository: one story as the API answers it and the story
// table keeps it (the table's columns: id, title, content, label, picture, media as text, seen,
// view, like, iLiked, priority).

/** One story of the main page's stories row. */
@Serializable
data class Story(
    val id: Long,
    val title: String? = null,
    val content: String? = null,
    val label: String? = null,
    val picture: String? = null,
    val media: Media,
    @SerialName("seen") val isSeen: Boolean = false,
    @SerialName("view") val viewCount: Int = 0,
    @SerialName("like") val likeCount: Int = 0,
    @SerialName("i_liked") val isILiked: Boolean = false,
    val priority: Int = 0,
) {
    /** A live story (its media is a live stream) gets the row's rotating ring. */
    val isLive: Boolean get() = media.live

    /** What the story plays; the table keeps it as JSON text. */
    @Serializable
    data class Media(val url: String, val live: Boolean = false)
}
