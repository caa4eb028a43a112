package app.course

// A row of the LessonLecture table, linking a lecture to its lesson.
data class LessonLectureEntity(val lessonId: Long, val lectureId: Long)
