package app.course

// Written from its callers (no file of it stands in the tree): a row of the LessonLecture table, linking a lecture to its lesson.
data class LessonLectureEntity(val lessonId: Long, val lectureId: Long)
