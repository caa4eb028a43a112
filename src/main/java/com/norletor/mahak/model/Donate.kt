/*
 * Describes a donation entry decoded with kotlinx.serialization, where every field except id may
 * be null and extraPic is read from the extra_pic key.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Donate(
    val id: Long,
    val title: String?,
    val description: String?,
    val pic: String?,
    val video: String?,


    @SerialName("extra_pic")
    val extraPic: List<String>?,
    val amounts: List<Amount>?
) {

    /**
     * Each amount option pairs a label with an integer value, and both are required when decoding.
     */
    @Serializable
    data class Amount(val title:String,val value:Int)
}
