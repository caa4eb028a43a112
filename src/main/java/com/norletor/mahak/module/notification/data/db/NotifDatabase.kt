/*
 * Declares the Room database that holds only the Notif table at schema version 1, and a factory
 * that opens it from the file notif.db. Callers get the data-access object through notifDao.
 */
package com.norletor.mahak.module.notification.data.db

import android.content.Context
import androidx.room.Database
import com.norletor.mahak.module.notification.model.Notif
import notification.dao.NotifDao
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Notif::class], version = 1, exportSchema = false)
abstract class NotifDatabase : RoomDatabase() {
    abstract fun notifDao(): NotifDao

    companion object {
        fun buildDatabase(context: Context): NotifDatabase {
            // Each call builds a new database instance. No migrations are registered, so when the
            // version changes Room drops and recreates the tables instead of throwing, and stored
            // notifications are lost.
            return Room.databaseBuilder(
                context,
                NotifDatabase::class.java, "notif.db"
            )
                .fallbackToDestructiveMigration(false)
                .build()
        }
    }
}
