package app.course.data;

import Wj.g_2;

import java.util.List;

/**
 * Refresh and save take a continuation. observeCourses takes none.
 */
public interface CourseStore {
    Object refreshCourses(li.e_2 continuation);

    Object saveCourses(List list, li.e_2 continuation);

    g_2 observeCourses();
}
