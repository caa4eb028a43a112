package com.norletor.mahak.module.picker.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// Written for LocationDatabase, from its schema (LocationDatabase_Impl): one row of the `State` table.

/** A state of the bundled locations database; [ordering] sorts the picker's list. */
@Entity(tableName = "State")
data class StateEntity(
    @PrimaryKey val id: Long,
    val ordering: Long,
    val name: String,
    val lastChange: Long,
)
