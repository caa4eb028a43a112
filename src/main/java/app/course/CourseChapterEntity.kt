package app.course

// A row of the CourseChapter table, linking a chapter to its course.
data class CourseChapterEntity(val courseId: Long, val chapterId: Long)
