/*
 * Declares two suspend-style operations on course–chapter links: delete all of a course's links,
 * or insert one link.
 */
package app.course.data;

import app.course.CourseChapterEntity;

public interface CourseChapterDao {
    Object deleteCourseChapters(long courseId, kotlin.coroutines.Continuation continuation);

    Object insertCourseChapter(CourseChapterEntity courseChapterEntity, kotlin.coroutines.Continuation continuation);
}
