package com.norletor.mahak.model

/** A content placed in a collection (`RelCollectionContent` table); needToSync and isDeleted are 0/1 flags. */
data class RelCollectionContent(
    val collectionClientId: Long,
    val collectionServerId: Long,
    val contentId: Long,
    val userId: Long,
    val needToSync: Int = 0,
    val isDeleted: Int = 0,
    val priority: Int = 0,
    val lastChange: Long = 0
)
