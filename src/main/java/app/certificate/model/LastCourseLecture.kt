package app.certificate.model

// Where the user last stopped in a course (position in milliseconds).
data class LastCourseLecture(
    val courseId: Long,
    val chapterId: Long,
    val lessonId: Long,
    val lectureId: Long,
    val position: Long,
)
