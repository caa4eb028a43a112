/*
 * Decodes a master course whose courses list holds Course2 entries. It reuses Course2's nested
 * attribute, intro and certificate types and Chapter's Exam, so those parts decode the same way in
 * both models.
 */
package app.certificate.model

import com.norletor.mahak.module.payment.model.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A master course, a set of courses sold together, with its own final exam and certificate.
@Serializable
data class Course(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    val picture: String? = null,
    val attributes: List<Course2.Attribute>? = null,
    val intro: Course2.CourseIntro? = null,
    @SerialName("purchased")
    val isPurchased: Boolean = false,
    val price: Price? = null,
    @SerialName("product_code")
    val productCode: String? = null,
    val exam: Chapter.Exam? = null,
    val certificate: Course2.CourseCertificate? = null,
    @SerialName("lessons_count")
    val lessonsCount: Int = 0,
    @SerialName("lectures_count")
    val lecturesCount: Int = 0,
    val duration: Long = 0,
    val courses: List<Course2>? = null,
) {
    /**
     * The serializer skips getters that have no backing field, so purchased and chapters only
     * rename isPurchased and courses.
     */
    val purchased: Boolean get() = isPurchased
    /**
     * Null when the JSON has no courses key or sends null for it.
     */
    val chapters: List<Course2>? get() = courses
}
