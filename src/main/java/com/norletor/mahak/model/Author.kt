/*
 * Serializable author record where only id is required, other fields default to null, and JSON key
 * cast_tr fills castName.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Author(
    var id: Long,
    var title: String? = null,
    var desc: String? = null,
    var cast: String? = null,
    @SerialName("cast_tr")
    var castName: String? = null,
    var pic:String?=null,
)
