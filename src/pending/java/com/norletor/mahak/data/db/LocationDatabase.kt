/*
 * Room database that exposes the location DAO through a settable shared companion instance.
 */
package com.norletor.mahak.data.db

import androidx.room.RoomDatabase
import o4.LocationDao

abstract class LocationDatabase : RoomDatabase(){
    companion object {

        var instance:LocationDatabase? = null

    }
    abstract fun getLocationDao(): LocationDao
}
