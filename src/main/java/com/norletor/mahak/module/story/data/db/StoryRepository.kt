/*
 * Single app-wide access point for cached stories. It opens the database lazily with the app
 * context on first use. It then passes reads and writes to the DAO, turning Story models into
 * entities tagged with the given user id.
 */
package com.norletor.mahak.module.story.data.db

import app.config.AppConfig2
import app.story.model.Story
import kotlinx.coroutines.flow.Flow
import androidx.room.withTransaction

object StoryRepository {

    private val database by lazy { buildDatabase() }

    private fun buildDatabase(): StoryDatabase {
        return StoryDatabase.create(AppConfig2.context)
    }

    suspend fun saveStories(userId: Long, stories: List<Story>) {
        // The delete and all inserts run in one transaction, so a failure rolls back to the
        // earlier rows and observers see only the finished replacement.
        database.withTransaction {
            database.storyDao().deleteAll()
            stories.forEach { database.storyDao().insert(StoryEntity.Companion.fromStory(it, userId)) }
        }
    }

    fun observeStories(userId: Long): Flow<List<Story>> {
        return database.storyDao().observeByUser(userId)
    }

    fun observeStory(userId: Long, storyId: Long): Flow<Story?> {
        return database.storyDao().observeById(userId, storyId)
    }

    suspend fun saveStory(userId: Long, story: Story) {
        // A single insert outside any transaction; how it handles an existing (id, userId) pair
        // depends on the DAO's insert.
        database.storyDao().insert(StoryEntity.Companion.fromStory(story, userId))
    }

}
