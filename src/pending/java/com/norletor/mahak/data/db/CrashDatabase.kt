/*
 * Room database that exposes the crash DAO through a settable shared companion instance.
 */
package com.norletor.mahak.data.db

import androidx.room.RoomDatabase
import o4.CrashDao

abstract class CrashDatabase : RoomDatabase() {

    companion object {

        var instance:CrashDatabase? = null

    }
    abstract fun getCrashDao(): CrashDao

}
