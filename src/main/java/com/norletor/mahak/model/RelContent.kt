/*
 * A Room row that links a content id to a user id under a type string, so one table holds many
 * relations such as bookmarks, downloads and categories. Room generates the id when a row is
 * inserted with 0. createdAt defaults to the current time in whole seconds since the epoch.
 */
package com.norletor.mahak.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "rel_contents")
data class RelContent(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val contentId: Long,
    val userId: Long,
    val type: String,
    val createdAt: Long = System.currentTimeMillis() / 1000L
) {
    /**
     * The type column holds one of these plain strings. Any other string is stored as is and does
     * not match queries that use these constants.
     */
    companion object {
        const val TYPE_BOOKMARK = "bookmark"
        const val TYPE_TAGS = "tags"
        const val TYPE_CATEGORY = "category"
        const val TYPE_DOWNLOADED = "downloaded"
        const val TYPE_VIEW_TYPE = "view_type"
        const val TYPE_AGE_TYPE = "age_type"
        const val TYPE_CONTENT_TYPE = "content_type"
        const val TYPE_PICER = "picer"
        const val TYPE_NIGHT_STORY = "night_story"
        const val TYPE_AUTHOR = "author"
        const val TYPE_NARRATOR = "narrator"
        const val TYPE_MELODI = "melodi"
        const val TYPE_PUBLISHER = "publisher"
        const val TYPE_CLASSROOM = "classroom"
        const val TYPE_SHELFS = "shelfs"
        const val TYPE_ALL = "all"

    }
}
