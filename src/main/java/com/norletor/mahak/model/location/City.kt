/*
 * City linked by id to state and county; equality ignores inherited fields.
 */
package com.norletor.mahak.model.location

data class City(
    val stateId: Long,
    val countyId: Long
) : Location()
