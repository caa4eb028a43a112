/*
 * Defines the Room database for content data, stored in content.db with nine entity tables at
 * schema version 2. It hands out a DAO for each data area. Callers share one instance through
 * getDb, which builds it lazily on first use.
 */
package com.norletor.mahak.module.content.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.content.model.ContentItem
import app.content.model2.Category
import app.content.model2.Content
import app.content.model2.ContentSeen
import app.content.model2.ContentStudy
import app.content.model2.Metadata
import app.content.model2.Notation
import app.content.model2.RelContent
import app.content.model2.Tag

@Database(
    entities = [
        Category::class,
        ContentItem::class,
        Content::class,
        Metadata::class,
        Notation::class,
        RelContent::class,
        ContentSeen::class,
        ContentStudy::class,
        Tag::class
    ],
    version = 2,
    exportSchema = false
)
abstract class ContentDatabase : RoomDatabase() {

    abstract fun getCategoryDao(): ContentCategoryDao
    abstract fun getContentDao(): ContentItemDao
    abstract fun getBookmarkDao(): ContentBookmarkDao
    abstract fun getNoteDao(): ContentNoteDao
    abstract fun getProgressDao(): ContentProgressDao
    abstract fun getHistoryDao(): ContentHistoryDao
    abstract fun getSettingsDao(): ContentSettingsDao
    abstract fun getDownloadDao(): ContentDownloadDao

    companion object {
        /**
         * Volatile, so a thread reading INSTANCE outside the lock sees a fully built database.
         */
        @Volatile
        private var INSTANCE: ContentDatabase? = null

        private fun buildDatabase(context: Context): ContentDatabase {
            // No migrations are registered, so a schema version change in either direction wipes
            // the data instead of failing. Main-thread queries are allowed, so DAO calls on the UI
            // thread do not throw.
            return Room.databaseBuilder(
                context,
                ContentDatabase::class.java,
                "content.db"
            )
                .fallbackToDestructiveMigration(true)
                .fallbackToDestructiveMigrationOnDowngrade(false)
                .allowMainThreadQueries()
                .build()
        }

        fun getDb(context: Context): ContentDatabase {
            // Double-checked locking: the second null check inside the lock stops two threads from
            // building two instances. Only the first caller's context is ever used.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
