/*
 * Mutable holder pairing a row id with title, description, text, authors and tags.
 */
package com.norletor.mahak.model

import app.content.model2.Tag

open class ContentFts {
    var rowId: Long = 0L
    var title: String? = null
    var desc: String? = null
    var text: String? = null
    var authors: List<Author>? = null
    var tags: List<Tag>? = null
}
