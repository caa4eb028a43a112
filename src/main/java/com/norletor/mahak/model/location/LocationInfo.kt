/*
 * Flat record pairing an id with city, county and state text.
 */
package com.norletor.mahak.model.location

data class LocationInfo(
    val id: Long,
    val city: String,
    val county: String,
    val state: String
)
