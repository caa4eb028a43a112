package app.course

// Written from its callers (no file of it stands in the tree): a row of the CourseChapter table, linking a chapter to its course.
data class CourseChapterEntity(val courseId: Long, val chapterId: Long)
