package app.certificate.model

// Written from its callers (no file of it stands in the tree): where the user last stopped in a
// course (position in milliseconds).
data class LastCourseLecture(
    val courseId: Long,
    val chapterId: Long,
    val lessonId: Long,
    val lectureId: Long,
    val position: Long,
)
