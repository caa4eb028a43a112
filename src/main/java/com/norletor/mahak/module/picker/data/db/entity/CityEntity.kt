package com.norletor.mahak.module.picker.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// Used by LocationDatabase, whose schema LocationDatabase_Impl creates: one row of the `City`
// table.

/** A city of the bundled locations database; [ordering] sorts the picker's list. */
@Entity(tableName = "City")
data class CityEntity(
    @PrimaryKey val id: Long,
    val stateId: Long,
    val countyId: Long,
    val ordering: Long,
    val name: String,
    val lastChange: Long,
)
