/*
 * Keeps one Room database instance for the app, built on first request under a lock. Missing
 * migrations and downgrades rebuild it instead of failing, and queries may run on the main thread.
 */
package com.norletor.mahak.module.fenrania.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.fenrania.FenraNiaDao

abstract class FenraNiaDatabase : RoomDatabase() {
    abstract fun getFenraNiaDao(): FenraNiaDao

    companion object {
        @Volatile
        private var instance: FenraNiaDatabase? = null

        fun getDatabase(context: Context): FenraNiaDatabase {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): FenraNiaDatabase {
            return Room.databaseBuilder(
                context,
                FenraNiaDatabase::class.java,
                "night-story.db"
            ).fallbackToDestructiveMigrationOnDowngrade().fallbackToDestructiveMigration().allowMainThreadQueries().build()
        }
    }
}
