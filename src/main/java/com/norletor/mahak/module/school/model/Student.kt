package com.norletor.mahak.module.school.model

/**
 * A student of a classroom, one row of the `Student` table (columns as StudentInsertAdapter and
 * StudentLiveQuery bind and read them). [userId] is the student's own user id.
 */
data class Student(
    val id: Long = 0L,
    val userId: Long = 0L,
    val firstName: String? = null,
    val lastName: String? = null,
    val username: String? = null,
    val gender: Int = 0,
    val email: String? = null,
    val mobile: String? = null,
    val avatar: String? = null,
    val birthDate: Long? = null,
    val priority: Int = 0,
    val createdAt: Long = 0L,
) {
    /** First and last name joined by a space; null when both are blank. */
    val fullName: String?
        get() = listOfNotNull(firstName, lastName).joinToString(" ").trim().ifEmpty { null }
}
