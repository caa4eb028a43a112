/*
 * Suspending calls that store a LastCourseLectureEntity row and read one back as a
 * LastCourseLecture by its course id.
 */
package app.course.data;

import app.certificate.model.LastCourseLecture;
import app.course.LastCourseLectureEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface LastCourseLectureDao {

    Object upsert(LastCourseLectureEntity course, Continuation<? super Unit> $completion);


    Object getLastCourseLecture(long courseId, Continuation<? super LastCourseLecture> $completion);

}
