/*
 * Declares chapter and lesson data calls. Five are Kotlin suspend calls that take ids, a
 * LessonEntity or a list and resume with a Lesson, a Lesson list or Unit. observeChapters returns
 * a Flow of Lesson lists for a course and chapter id.
 */
package app.course.data;

import app.course.LessonEntity;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import java.util.List;
import kotlin.coroutines.Continuation;

public interface ChapterDao {
  Object getChapter(long chapterId, Continuation<? super app.certificate.model.Lesson> $completion);

  Object insertChapter(LessonEntity chapter,
      Continuation<? super Unit> $completion);

  Object deleteChapter(long courseId, long chapterId,
      Continuation<? super Unit> $completion);

  Object getChapterLessons(long courseId, long chapterId,
      Continuation<? super List<app.certificate.model.Lesson>> $completion);

  Object updateChapterLessons(long courseId,
      List chapters, Continuation<? super Unit> $completion);

  Flow<List<app.certificate.model.Lesson>> observeChapters(long courseId, long chapterId);
}
