/*
 * Declares the Room database for the Weblog entity at schema version 3. Upgrades from versions 1
 * and 2 go through explicit migrations.
 */
package com.norletor.mahak.core.data.db.weblog

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.norletor.mahak.core.data.model.Weblog
import app.weblog.dao.WeblogDao
import app.weblog.WeblogMigrations

@Database(
    entities = [Weblog::class],
    version = 3
)
abstract class WeblogDatabase : RoomDatabase() {
    abstract fun getWeblogDao(): WeblogDao

    companion object {
        /**
         * Each call builds a separate database object. With no destructive fallback, opening fails
         * if the stored version has no migration path to 3.
         */
        fun buildDatabase(context: Context): WeblogDatabase {
            return Room
                .databaseBuilder(context, WeblogDatabase::class.java, "weblog.db")
                .addMigrations(WeblogMigrations.instance.migration1To2(), WeblogMigrations.instance.migration2To3())
                .build()
        }
    }
}
