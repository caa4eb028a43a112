package com.norletor.mahak.module.story.data.db

import app.story.model.Story
import kotlinx.coroutines.flow.Flow

// Used by StoryRepository and StoryDatabase_Impl: the stories kept per user.

/** The StoryEntity table, read back as stories. */
interface StoryDao {
    /** Adds [story], or replaces the row of the same story and user. */
    suspend fun insert(story: StoryEntity)

    /** Empties the table (every user's rows). */
    suspend fun deleteAll()

    /** [userId]'s stories by priority, again on each change of the table. */
    fun observeByUser(userId: Long): Flow<List<Story>>

    /** [userId]'s story [storyId] (null while there is none), again on each change of the table. */
    fun observeById(userId: Long, storyId: Long): Flow<Story?>
}
