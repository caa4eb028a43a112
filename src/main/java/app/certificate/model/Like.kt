package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A course's like count and whether the user likes it.
@Serializable
data class Like(
    val count: Int = 0,
    @SerialName("is_liked")
    val isLiked: Boolean = false,
)
