package com.norletor.mahak.model

import kotlinx.serialization.Serializable

/** A country of the `country` table: ISO code, shown name and sort position. */
@Serializable
data class Country(
    val code: String,
    val name: String,
    val ordering: Int = 0
)
