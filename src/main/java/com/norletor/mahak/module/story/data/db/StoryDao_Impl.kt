/*
 * Implements StoryDao on Room's SQLite driver API. Inserts go through an adapter that binds twelve
 * columns into an INSERT OR REPLACE. deleteAll runs one DELETE. Both writes run in a transaction
 * through performSuspending. The two observe queries are wrapped by createFlow, which re-runs them
 * when StoryEntity changes. Rows become Story objects in readStory. Media is stored as JSON text
 * through kotlinx.serialization and flags as 1 or 0, and every statement is closed in a finally
 * block.
 */
package com.norletor.mahak.module.story.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.story.model.Story
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass

// Used by StoryDatabase_Impl and StoryRepository, in the form of Room's generated DAO code: the
// `StoryEntity` table as StoryDatabase_Impl creates it; the media is kept as JSON text.

/** [StoryDao] over the story database [__db]. */
class StoryDao_Impl(private val __db: RoomDatabase) : StoryDao {
    /**
     * The column order in the query must match the bind indexes 1 to 12; a new column needs both
     * changed.
     */
    private val __insertAdapterOfStoryEntity = object : EntityInsertAdapter<StoryEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `StoryEntity` (`id`,`userId`,`title`,`content`,`label`,`picture`,`media`,`seen`,`view`,`like`,`iLiked`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: StoryEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.userId)
            bindTextOrNull(statement, 3, entity.title)
            bindTextOrNull(statement, 4, entity.content)
            bindTextOrNull(statement, 5, entity.label)
            bindTextOrNull(statement, 6, entity.picture)
            // Media is always written as JSON text, never NULL, which the !! in readStory relies
            // on.
            statement.bindText(7, Json.encodeToString(Story.Media.serializer(), entity.media))
            // Flags are stored as 1 or 0 and read back as true for any non-zero value.
            statement.bindLong(8, if (entity.isSeen) 1L else 0L)
            // Counts are widened from Int to Long, and readStory narrows them back with toInt.
            statement.bindLong(9, entity.viewCount.toLong())
            statement.bindLong(10, entity.likeCount.toLong())
            statement.bindLong(11, if (entity.isILiked) 1L else 0L)
            statement.bindLong(12, entity.priority.toLong())
        }
    }

    /**
     * Writable (not read-only) and run inside a transaction.
     */
    override suspend fun insert(story: StoryEntity) = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfStoryEntity.insert(_connection, story)
    }

    override suspend fun deleteAll() = performSuspending(__db, false, true) { _connection ->
        val _stmt = _connection.prepare("DELETE FROM `StoryEntity`")
        try {
            _stmt.step()
            Unit
        } finally {
            _stmt.close()
        }
    }

    /**
     * Re-runs on any write to StoryEntity, including writes to other users' rows, and emits a
     * fresh list each time.
     */
    override fun observeByUser(userId: Long): Flow<List<Story>> =
        createFlow(__db, false, arrayOf("StoryEntity")) { _connection ->
            val _stmt = _connection.prepare("SELECT * FROM `StoryEntity` WHERE `userId` = ? ORDER BY `priority`")
            try {
                _stmt.bindLong(1, userId)
                val _result = ArrayList<Story>()
                // A user without rows gets an empty list, not null.
                while (_stmt.step()) _result.add(readStory(_stmt))
                _result
            } finally {
                _stmt.close()
            }
        }

    override fun observeById(userId: Long, storyId: Long): Flow<Story?> =
        createFlow(__db, false, arrayOf("StoryEntity")) { _connection ->
            val _stmt = _connection.prepare("SELECT * FROM `StoryEntity` WHERE `userId` = ? AND `id` = ?")
            try {
                _stmt.bindLong(1, userId)
                _stmt.bindLong(2, storyId)
                // Only the first row is read; no row gives null.
                if (_stmt.step()) readStory(_stmt) else null
            } finally {
                _stmt.close()
            }
        }

    private fun readStory(_stmt: SQLiteStatement): Story {
        // Columns are found by name because of SELECT *; a missing column throws, and SQL NULL
        // becomes a null String.
        fun text(name: String): String? = getColumnIndexOrThrow(_stmt, name).let { if (_stmt.isNull(it)) null else _stmt.getText(it) }
        fun long(name: String): Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, name))
        // The userId column is not read, so a Story does not carry its owner.
        return Story(
            id = long("id"),
            title = text("title"),
            content = text("content"),
            label = text("label"),
            picture = text("picture"),
            media = Json.decodeFromString(Story.Media.serializer(), text("media")!!),
            isSeen = long("seen") != 0L,
            viewCount = long("view").toInt(),
            likeCount = long("like").toInt(),
            isILiked = long("iLiked") != 0L,
            priority = long("priority").toInt(),
        )
    }

    companion object {
        /** No type converters are needed: the media is written as JSON text here. */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * A null string is bound as SQL NULL, so text() in readStory returns null for it again.
         */
        private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
            if (value == null) statement.bindNull(index) else statement.bindText(index, value)
        }
    }
}
