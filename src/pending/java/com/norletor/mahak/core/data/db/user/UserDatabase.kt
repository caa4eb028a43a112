package com.norletor.mahak.core.data.db.user

import android.content.Context
import app.database.AccountDao
import app.database.DatabaseMigrations
import app.database.UserDataDao
import k4.B_2
import k4.s_2

abstract class UserDatabase : B_2() {
    abstract fun getUserDao(): AccountDao

    abstract fun getSettingsDao(): UserDataDao

    companion object {
        fun buildDatabase(context: Context): UserDatabase {
            // Each call builds a new database, so callers must keep and reuse the result.
            return s_2.a(context, UserDatabase::class.java, "user.db")
                .b(DatabaseMigrations.migration1To2(), DatabaseMigrations.migration2To3())
                .d()
        }
    }
}
