/*
 * Immutable value holding a seen content's id, type, time, page and progress.
 */
package com.norletor.mahak.model

data class ContentSeen(
    val id: Long,
    val type: Int,
    val time: Long,
    val page: Int = 0,
    val progress: Float
)
