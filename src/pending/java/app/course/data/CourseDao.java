package app.course.data;

import kotlinx.coroutines.flow.Flow;

import app.course.CourseEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Per-course storage keyed by courseId. observeCourse returns a Flow; the other methods complete
 * through a Continuation.
 */
public interface CourseDao {
    Flow<CourseEntity> observeCourse(long courseId);

    Object upsertCourse(CourseEntity entity, Continuation<? super Unit> $completion);

    Object updateProgress(long courseId, int currentChapter, Continuation<? super Unit> $completion);

    Object deleteCourse(long courseId, Continuation<? super Unit> $completion);
}
