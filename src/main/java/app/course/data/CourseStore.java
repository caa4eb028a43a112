/*
 * Declares a course store that can refresh courses, save a list of MyCourseEntity, and expose a
 * Flow of LiteCourse lists.
 */
package app.course.data;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface CourseStore {
    Object refreshCourses(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object saveCourses(List<app.course.MyCourseEntity> list, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Flow<List<app.certificate.model.LiteCourse>> observeCourses();
}
