/*
 * Room database stored as user.db that exposes AccountDao and UserDataDao. Each buildDatabase call
 * makes a new instance and registers two migrations; with no destructive fallback, Room fails to
 * open a file whose upgrade path is missing.
 */
package com.norletor.mahak.core.data.db.user

import android.content.Context
import app.database.AccountDao
import app.database.DatabaseMigrations
import app.database.UserDataDao
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class UserDatabase : RoomDatabase() {
    abstract fun getUserDao(): AccountDao

    abstract fun getSettingsDao(): UserDataDao

    companion object {
        fun buildDatabase(context: Context): UserDatabase {
            return Room.databaseBuilder(context, UserDatabase::class.java, "user.db")
                .addMigrations(DatabaseMigrations.INSTANCE.migration1To2(), DatabaseMigrations.INSTANCE.migration2To3())
                .build()
        }
    }
}
