/*
 * Declares suspending operations that insert one lesson-lecture link or delete links by lesson id.
 */
package app.course.data;

import app.course.LessonLectureEntity;

import kotlin.coroutines.Continuation;

public interface LessonLectureDao {

    Object insertLessonLecture(LessonLectureEntity lessonLectureEntity, Continuation continuation);

    Object deleteLessonLecturesByLessonId(long lessonId, Continuation continuation);
}
