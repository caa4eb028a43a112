package app.course

// A row of the MasterCourseRelationEntity table, linking a course to its master course.
data class MasterCourseRelationEntity(val masterCourseId: Long, val courseId: Long)
