/*
 * Holds a serializable payment amount; change_toman falls back to zero when the JSON omits it.
 */
package com.norletor.mahak.module.payment.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Amount(
    val amount: Int,
    @SerialName("change_toman")
    val changeToman: Int=0,
    @SerialName("current_unit")
    val currencyUnit: String
)
