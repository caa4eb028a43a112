/*
 * A Room row that relates a page id to another id, whose kind is a Type code. pageId alone is the
 * primary key.
 */
package com.norletor.mahak.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "rel_pages")
data class RelPage(
    @PrimaryKey
    val pageId: Long,
    val relId: Long,
    val type: Int,
    val userId: Long
) {
    object Type{
        const val CAMPAIGN = 0
        const val LESSON = 1
        const val USER = 2
        const val SLIDE = 3
        const val CONTENT = 4
    }
}
