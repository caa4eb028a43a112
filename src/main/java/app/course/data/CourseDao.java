/*
 * Declares course storage: observing one course as a Flow, writing a CourseEntity, updating a
 * course's current chapter, and deleting a course whose result is a Course2.
 */
package app.course.data;

import kotlinx.coroutines.flow.Flow;

import app.course.CourseEntity;
import app.certificate.model.Course2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface CourseDao {
    Flow<Course2> observeCourse(long courseId);

    Object upsertCourse(CourseEntity entity, Continuation<? super Unit> $completion);

    Object updateProgress(long courseId, int currentChapter, Continuation<? super Unit> $completion);

    Object deleteCourse(long courseId, Continuation<? super Course2> $completion);
}
