/*
 * A Room row linking a message to a group, contact and user, keyed by all four ids.
 */
package com.norletor.mahak.model

import androidx.room.Entity

@Entity(tableName = "rel_group_messages", primaryKeys = ["messageId", "groupId", "contactId", "userId"])
data class RelGroupMessage(
    val groupId: Long,
    val contactId: Long,
    val messageId: Long,
    val userId: Long
)
