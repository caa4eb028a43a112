package com.norletor.mahak.model

/** One account joined with its profile row, as UserDataDao's account queries read it (column order = constructor order). */
data class UserAccount(
    val userId: Long,
    val level: Int,
    val parentId: String?,
    val firstName: String?,
    val lastName: String?,
    val username: String?,
    val gender: Int,
    val ageGroup: String,
    val email: String?,
    val mobile: String?,
    val avatar: String?,
    val country: String?,
    val birthDate: Long?
) {
    /** No parent (null or "0") marks the parent account. */
    val isParent: Boolean
        get() = parentId == null || parentId == "0"

    /** Level 0 marks a guest, as in UserData.isGuest. */
    val isGuest: Boolean
        get() = level == 0

    val fullName: String?
        get() = when {
            firstName != null && lastName != null -> "$firstName $lastName"
            else -> firstName ?: lastName ?: username
        }
}
