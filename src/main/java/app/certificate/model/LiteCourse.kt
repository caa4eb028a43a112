package app.certificate.model

import kotlinx.serialization.Serializable

// A course in the user's list of courses, with the part of it studied (0..1).
@Serializable
data class LiteCourse(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    val picture: String? = null,
    val progress: Float? = null,
)
