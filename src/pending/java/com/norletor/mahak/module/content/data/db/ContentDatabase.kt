package com.norletor.mahak.module.content.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.content.CategoryDao
import app.content.ContentDao
import app.content.MetadataDao
import app.content.NotationDataSource
import app.content.RelContentDao
import app.content.SeenDao
import app.content.StudyDao
import app.content.TagDao

/**
 * The schema is not exported. Any change to this entity list needs a version bump above 2.
 */
@Database(
    entities = [
        CategoryEntity::class,
        ContentEntity::class,
        ContentTagCrossRef::class,
        MetadataEntity::class,
        StoredBulletin::class,
        RelContentEntity::class,
        SeenEntity::class,
        CriticalValueEntity::class,
        TagEntity::class
    ],
    version = 2,
    exportSchema = false
)
/**
 * Room database stored in content.db, exposing one DAO per table group.
 */
abstract class ContentDatabase : RoomDatabase() {

    abstract val categoryDao: CategoryDao
    abstract val contentDao: ContentDao
    abstract val metadataDao: MetadataDao
    abstract val bulletinsDao: NotationDataSource
    abstract val relContentDao: RelContentDao
    abstract val seenDao: SeenDao
    abstract val studyDao: StudyDao
    abstract val tagDao: TagDao

    companion object {
        /**
         * A single shared instance for the process, created lazily by getDb.
         */
        private var INSTANCE: ContentDatabase? = null

        private fun buildDatabase(context: Context): ContentDatabase {
            return Room.databaseBuilder(
                context,
                ContentDatabase::class.java,
                "content.db"
            )
                .f()
                .h(false)
                .b()
                .d()
        }

        /**
         * The second null check inside the lock keeps concurrent first callers from each building
         * a database.
         */
        fun getDb(context: Context): ContentDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
