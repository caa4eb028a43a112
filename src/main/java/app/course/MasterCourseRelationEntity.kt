package app.course

// Written from its callers (no file of it stands in the tree): a row of the MasterCourseRelationEntity table, linking a course to its master course.
data class MasterCourseRelationEntity(val masterCourseId: Long, val courseId: Long)
