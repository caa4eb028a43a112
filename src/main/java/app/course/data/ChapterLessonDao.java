/*
 * Declares suspend-style operations that clear and add chapter-to-lesson link rows.
 */
package app.course.data;

import app.course.ChapterLessonEntity;

import kotlin.coroutines.Continuation;

public interface ChapterLessonDao {
    Object deleteLessonsByChapter(long chapterId, Continuation continuation);

    Object insertChapterLesson(ChapterLessonEntity chapterLessonEntity, Continuation continuation);
}
