/*
 * Holds one signed-in account's credentials, role level and token expiry, and derives expiry,
 * guest and parent status from those stored fields. Equality and hashing are written by hand so
 * that they cover the same field set.
 */
package com.norletor.mahak.core.data.model

data class Account (
    val id                   : Long    = 0,
    val userId               : Long,
    val parentId             : Long?   = null,
    val username             : String? = null,
    val token                : String,
    val refreshToken         : String,
    var level                : Int,
    var expire               : Long,
    val isSelected           : Boolean = false,
) {
    /**
     * The value of expire is treated as seconds, so it is scaled to milliseconds before comparing;
     * for example, expire = 5 becomes 5000 ms. A token counts as expired at that exact instant
     * too, not only after it.
     */
    val isExpiredToken : Boolean
        get() = (expire * 1000) <= System.currentTimeMillis()

    val isGuest : Boolean
        get() = level == Level.GUEST

    /**
     * Both null and 0 mean there is no parent, so an account with either value is reported as a
     * parent account.
     */
    val isParent : Boolean
        get() = parentId == null || parentId == 0L

    // id and refreshToken are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Account

        if (userId != other.userId) return false
        if (parentId != other.parentId) return false
        if (username != other.username) return false
        if (token != other.token) return false
        if (level != other.level) return false
        if (expire != other.expire) return false
        return isSelected == other.isSelected
    }

    /**
     * Hashes exactly the fields that equals compares, in the same order, so accounts that are
     * equal always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + token.hashCode()
        result = 31 * result + level
        result = 31 * result + expire.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    object Level {
        const val GUEST    = 0
        const val REGULAR  = 1
        const val ADMIN    = 1000
    }
}
