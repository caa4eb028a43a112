package app.course

// A row of the ChapterLesson table, linking a lesson to its chapter.
data class ChapterLessonEntity(val chapterId: Long, val lessonId: Long)
