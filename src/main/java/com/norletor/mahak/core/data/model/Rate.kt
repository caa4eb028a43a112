/*
 * Holds a serializable rating summary in which the JSON keys value_count and my_rate fill the two
 * nullable fields. Every field has a default, so a missing key decodes to zero or null.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Rate(
    var average: Float = 0f,
    var count: Int = 0,
    var score:Int = 0,
    @SerialName("value_count")
    var valueCount:IntArray? = null,
    @SerialName("my_rate")
    var myRate:Int?=null,
){
    // Compares and hashes the array by content instead of by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Rate

        if (average != other.average) return false
        if (count != other.count) return false
        if (score != other.score) return false
        // Two null arrays count as equal, and a null array never equals a non-null one.
        if (valueCount != null) {
            if (other.valueCount == null) return false
            if (!valueCount.contentEquals(other.valueCount)) return false
        } else if (other.valueCount != null) return false
        if (myRate != other.myRate) return false

        return true
    }

    override fun hashCode(): Int {
        // Null valueCount and null myRate each add 0, so objects that equals treats as equal also
        // get the same hash.
        var result = average.hashCode()
        result = 31 * result + count
        result = 31 * result + score
        result = 31 * result + (valueCount?.contentHashCode() ?: 0)
        result = 31 * result + (myRate ?: 0)
        return result
    }
}
