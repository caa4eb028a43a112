/*
 * Holds a signed-in account's tokens, level and expiry, plus a parent link and a selection flag.
 * Equality and hashing are written by hand over one shared field set, so accounts compare by
 * content rather than by row id.
 */
package com.norletor.mahak.model

data class Account(
    val id: Long = 0,
    val userId: Long,
    val parentId: Long? = null,
    val username: String? = null,
    val token: String,
    val refreshToken: String,
    var level: Int,
    var expire: Long,

    val isSelected: Int = 0
) {
    /**
     * An account counts as a parent when its parent id is null or 0.
     */
    val isParent: Boolean
        get() = parentId == null || parentId == 0L

    fun isGuest(): Boolean {
        return level == Level.GUEST
    }

    /**
     * id and refreshToken are left out, so two accounts that differ only in those fields compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other?.javaClass != javaClass)
            return false
        other as Account
        if (userId != other.userId)
            return false
        if (parentId != other.parentId)
            return false
        if (username != other.username)
            return false
        if (token != other.token)
            return false
        if (level != other.level)
            return false
        if (expire != other.expire)
            return false
        if (isSelected != other.isSelected)
            return false

        return true
    }

    /**
     * Mixes the same seven fields that equals checks, so equal accounts always get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + token.hashCode()
        result = 31 * result + level
        result = 31 * result + expire.hashCode()
        result = 31 * result + isSelected
        return result
    }

    object Level {
        const val GUEST = 0
        const val REGULAR = 1
        const val ADMIN = 1000
    }

}
