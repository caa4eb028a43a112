/*
 * Models an amount with a currency unit and optional change, serialized under snake_case JSON
 * keys.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Amount(
    val amount: Int,
    @SerialName("change_toman")
    val changeToman: Int = 0,
    @SerialName("current_unit")
    val currencyUnit: String,
)
