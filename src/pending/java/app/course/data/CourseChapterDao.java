package app.course.data;

import app.course.CourseChapterEntity;

/**
 * Removes and adds the chapter links of a course. Both calls take a continuation.
 */
public interface CourseChapterDao {
    Object deleteCourseChapters(long courseId, li.e_2 continuation);

    Object insertCourseChapter(CourseChapterEntity courseChapterEntity, li.e_2 continuation);
}
