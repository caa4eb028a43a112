/*
 * Builds the Room database for highlights and last reading positions, with one DAO for each.
 */
package com.norletor.mahak.module.reader.epub.data.db

import android.content.Context
import app.highlights.HighlightDao
import app.highlights.LastPositionDao
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class EpubDatabase : RoomDatabase() {
    abstract fun highlightDao(): HighlightDao
    abstract fun lastPositionDao(): LastPositionDao

    companion object {
        fun buildDatabase(context: Context): EpubDatabase {
            // With no migration path to the current version, tables are dropped and rebuilt,
            // losing stored rows.
            return Room.databaseBuilder(
                context,
                EpubDatabase::class.java,
                "epub.db"
            ).fallbackToDestructiveMigration().build()
        }
    }
}
