/*
 * Holds one category's data for kotlinx serialization, with lang never encoded and reset on
 * decoding.
 */
package com.norletor.mahak.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient lang requires its default value, used whenever a category is decoded.
 */
@Serializable
data class Category (
    val id: Long,
    var title : String,
    var description : String?,
    var pic : String?,
    var priority : Int,
    @Transient
    var lang: String = ""
)
