/*
 * County entry recording only the id of its parent state.
 */
package com.norletor.mahak.model.location

data class County(
    val stateId: Long,
) : Location()
