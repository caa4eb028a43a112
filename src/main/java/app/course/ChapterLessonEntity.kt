package app.course

// Written from its callers (no file of it stands in the tree): a row of the ChapterLesson table, linking a lesson to its chapter.
data class ChapterLessonEntity(val chapterId: Long, val lessonId: Long)
