package app.course

// The row of the LastCourseLectureEntity table that keeps where the user last stopped in a course
// (position in milliseconds).
data class LastCourseLectureEntity(
    val parentId: Long = 0,
    val courseId: Long,
    val chapterId: Long,
    val lessonId: Long,
    val lectureId: Long,
    val position: Long = 0,
)
