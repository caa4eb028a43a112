/*
 * A record of a viewed page; time defaults to the current epoch seconds when it is constructed.
 */
package com.norletor.mahak.model

data class PageSeen(
    val pageId: Long,
    val pageType: Int,
    val pageTitle: String,
    val time: Long = System.currentTimeMillis() / 1000,
    val isPublished: Int = 0
)
