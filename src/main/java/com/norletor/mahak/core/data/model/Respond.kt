/*
 * Holds a serializable reply: status, optional message and errors, a payload of type T, and a
 * count read from the "total_count" key.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Respond<out T>(val status:Int = 0, val message:String? = null, val errors: List<String>? = null, val data: T? = null,
    @SerialName("total_count") val totalCount: Int = 0) {

    /**
     * Success means status is exactly 0, also the constructor default.
     */
    val isSuccess get() = status == 0

    /**
     * Null when errors is null; otherwise the entries are joined with ", ", so ["a", "b"] gives
     * "a, b".
     */
    val errorsAsString get() = errors?.joinToString()
}
