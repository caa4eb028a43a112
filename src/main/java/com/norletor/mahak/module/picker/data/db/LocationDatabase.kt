/*
 * Keeps one shared Room database of City, County and State tables, seeded from a bundled asset
 * file, and hands it out through getDatabase. The first call builds it under a lock, and later
 * calls return the cached instance.
 */
package com.norletor.mahak.module.picker.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.norletor.mahak.module.picker.data.db.entity.CityEntity
import com.norletor.mahak.module.picker.data.db.entity.CountyEntity
import com.norletor.mahak.module.picker.data.db.entity.StateEntity
import location.dao.CityDao

@Database(
    entities = [CityEntity::class, CountyEntity::class, StateEntity::class],
    version = 9
)
abstract class LocationDatabase : RoomDatabase() {

    abstract fun getLocationDao(): CityDao

    companion object {

        /**
         * Volatile so that a thread skipping the lock still sees a fully built instance.
         */
        @Volatile
        private var instance: LocationDatabase? = null

        /** Build a database instance, prepopulated from the bundled asset. */
        private fun buildDatabase(context: Context): LocationDatabase {

            // If no migration matches the stored version, Room drops and recreates the tables
            // instead of failing to open.
            return Room
                .databaseBuilder(context, LocationDatabase::class.java, "locations.db")
                .createFromAsset("locations.db")
                .fallbackToDestructiveMigration(true)
                .build()
        }

        /** Get the database instance. */
        fun getDatabase(context: Context): LocationDatabase {

            val temp = instance

            if (temp != null)
                return temp

            // Checked again inside the lock so two threads racing past the first check build only
            // one database.
            synchronized(this) {
                val database = instance ?: buildDatabase(context).also { instance = it }
                return database
            }
        }
    }
}
