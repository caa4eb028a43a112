/*
 * Room database stored as crash.db that exposes a single DAO; there is no cached instance here, so
 * each buildDatabase call constructs a new database object.
 */
package com.norletor.mahak.core.data.db.crash

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.repository.DataRepository

abstract class CrashDatabase: RoomDatabase() {
    abstract fun getCrashDao(): DataRepository

    companion object {
        fun buildDatabase(context: Context): CrashDatabase {
            return Room.databaseBuilder(context, CrashDatabase::class.java, "crash.db")
                .fallbackToDestructiveMigration(true)
                .build()
        }
    }
}
