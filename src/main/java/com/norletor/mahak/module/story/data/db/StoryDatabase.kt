/*
 * Declares the Room database for cached stories: one StoryEntity table at schema version 2, opened
 * from the file story.db.
 */
package com.norletor.mahak.module.story.data.db

import com.norletor.mahak.module.story.data.db.StoryDao
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [StoryEntity::class],
    version = 2,
    exportSchema = false
)
abstract class StoryDatabase : RoomDatabase() {
    companion object {
        /**
         * With no migration for a version change, Room drops and recreates the tables, so cached
         * stories are lost instead of the open failing.
         */
        fun create(context: Context): StoryDatabase =
            Room.databaseBuilder(context, StoryDatabase::class.java, "story.db")
                .fallbackToDestructiveMigration()
                .build()
    }

    abstract fun storyDao(): StoryDao
}
