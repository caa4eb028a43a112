/*
 * Declares the Room database that stores the UserActivity table at schema version 1 and hands
 * every caller one shared instance, built on the first request from the context passed to that
 * call.
 */
package com.norletor.mahak.core.data.db.useractivity

import app.activity.UserActivityService
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.norletor.mahak.core.data.model.UserActivity

@Database(
    entities = [UserActivity::class],
    version = 1,
    exportSchema = true
)
abstract class UserActivityDatabase : RoomDatabase() {
    abstract fun getUserActivityDao(): UserActivityService

    companion object {
        @Volatile
        private var INSTANCE: UserActivityDatabase? = null

        fun getDatabase(context: Context): UserActivityDatabase {
            // Double-checked locking: the unlocked read of the volatile field serves later calls
            // cheaply, and the second check inside the lock stops two racing first callers from
            // building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): UserActivityDatabase {
            return Room.databaseBuilder(
                context,
                UserActivityDatabase::class.java,
                "user-activity.db"
            )
                .fallbackToDestructiveMigration(true)
                .fallbackToDestructiveMigrationOnDowngrade(true)
                .allowMainThreadQueries()
                .build()
        }
    }
}
