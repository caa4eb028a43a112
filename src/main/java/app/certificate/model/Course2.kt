package app.certificate.model

import com.norletor.mahak.module.payment.model.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A course with its details (intro video, counts, rate, teachers, price, exams, certificate).
@Serializable
data class Course2(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    val picture: String? = null,
    val attributes: List<Attribute>? = null,
    @SerialName("lessons_count")
    val lessonsCount: Int = 0,
    @SerialName("lectures_count")
    val lecturesCount: Int = 0,
    @SerialName("participants_count")
    val participantsCount: Int = 0,
    @SerialName("sales_number")
    val salesNumber: Int = 0,
    @SerialName("comments_count")
    val commentsCount: Int = 0,
    val duration: Long = 0,
    val intro: CourseIntro? = null,
    val purchased: Boolean = false,
    @SerialName("studied_lectures_count")
    val studiedLecturesCount: Int = 0,
    val rate: CourseRate? = null,
    val like: Like? = null,
    val teachers: List<Teacher>? = null,
    val category: List<String>? = null,
    val tags: List<String>? = null,
    @SerialName("product_code")
    val productCode: String? = null,
    val price: Price? = null,
    val exams: CourseExams? = null,
    val certificate: CourseCertificate? = null,
) {
    val isPurchased: Boolean get() = purchased
    /** A course with no price, or a zero one, is free. */
    val isFree: Boolean get() = (price?.salePrice ?: price?.price ?: 0) == 0
    /** Nothing is left to pay: a free course, or one bought (the course player then claims it without the purchase sheet). */
    fun isPaid(): Boolean = isFree || isPurchased
    fun productId(): String? = productCode
    val progress: Float get() = if (lecturesCount == 0) 0f else studiedLecturesCount.toFloat() / lecturesCount

    @Serializable
    data class Attribute(
        val title: String,
        @SerialName("image_url")
        val imageUrl: String? = null,
    )

    @Serializable
    data class CourseIntro(
        val video: String? = null,
        val poster: String? = null,
    )

    @Serializable
    data class CourseExams(
        val total: Int = 0,
        val done: Int = 0,
    )

    @Serializable
    data class CourseCertificate(
        val total: Int = 0,
        @SerialName("is_available")
        val isAvailable: Boolean = false,
        /** The kinds of certificate the course offers: virtual (a file), physical (posted). */
        val types: List<String> = emptyList(),
    ) {
        fun isVirtual(): Boolean = "virtual" in types
        fun isPhysical(): Boolean = "physical" in types
    }
}
