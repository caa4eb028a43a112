/*
 * Serializable product record; a missing type decodes as zero, the value of Type.CONTENT.
 */
package com.norletor.mahak.model

import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val id: Long,
    val title: String,
    val desc: String?,
    val pic: String,
    val price: Int,
    val count: Int,
    val type: Int = 0
) {
    object Type {
        const val CONTENT = 0
    }
}
