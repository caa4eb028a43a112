/*
 * Gives one process-wide entry point to the local highlight and last-position storage. Each
 * suspend function fetches the single lazily built EpubDatabase and forwards to one DAO call. The
 * only additions are a timestamp when saving a position and a transaction around batch updates.
 */
package com.norletor.mahak.module.reader.epub.data.db

import app.config.AppConfig2
import app.positionentity.LastPositionEntity
import androidx.room.withTransaction
import com.norletor.mahak.model.BookHighlight

object EpubRepository {
    /**
     * The database is built on first use, so AppConfig2.context must be ready by then.
     */
    private val database: Lazy<EpubDatabase> = lazy(::createDatabase)

    private fun createDatabase(): EpubDatabase {
        return EpubDatabase.buildDatabase(AppConfig2.context)
    }

    private fun getDatabase() = database.value

    suspend fun saveHighlights(items: List<BookHighlight>) {
        getDatabase().highlightDao().insertAll(items)
    }

    /**
     * upsert targets LastPositionEntity, whose key is bookId alone, so it replaces any earlier row
     * for that book. If user 2 saves page 12 for book 5, that overwrites user 1's row for book 5.
     */
    suspend fun saveLastPosition(bookId: Long, userId: Long, page: Int) {
        getDatabase().lastPositionDao().upsert(
            LastPositionEntity(
                bookId = bookId,
                userId = userId,
                page = page,
                // seconds since epoch
                createdAt = System.currentTimeMillis() / 1000
            )
        )
    }

    suspend fun getHighlightPage(userId: Long, limit: Int) =
        getDatabase().highlightDao().findNotUploaded(userId, limit)

    suspend fun deleteHighlight(clientId: Long, isDeleted: Int) {
        getDatabase().highlightDao().updateUploadStatus(clientId, isDeleted)
    }

    suspend fun deleteHighlights(clientIds: List<Long>, isDeleted: Int) {
        // All updates run in one transaction, so if one throws, none are kept. An empty list
        // commits nothing.
        getDatabase().withTransaction {
            for (clientId in clientIds)
                deleteHighlight(clientId, isDeleted)
        }
    }

    /**
     * The argument order differs from the DAO: getPage takes bookId first, then userId.
     */
    suspend fun loadLastPosition(userId: Long, bookId: Long) =
        getDatabase().lastPositionDao().getPage(bookId, userId)

    suspend fun getHighlight(userId: Long, bookId: Long, clientId: Long) =
        getDatabase().highlightDao().findByClientId(userId, bookId, clientId)

    suspend fun updateHighlight(item: BookHighlight) = getDatabase().highlightDao().insertOne(item)

    suspend fun queryHighlights(
        userId: Long, bookId: Long,
        page: String, location: Int, endLocation: Int,
    ) = getDatabase().highlightDao().findOverlapping(userId, bookId, page, location, endLocation)

    suspend fun loadHighlights(
        userId: Long, bookId: Long,
        page: String, location: Int, endLocation: Int,
    ) = getDatabase().highlightDao().findExact(userId, bookId, page, location, endLocation)

    suspend fun clearHighlights(userId: Long, bookId: Long) {
        getDatabase().highlightDao().deleteByClientId(userId, bookId)
    }

    suspend fun updateServerId(clientId: Long, serverId: Long, userId: Long) =
        getDatabase().highlightDao().updateServerId(clientId, serverId, userId)

    /**
     * Not suspend: it returns the DAO's result at once, and it builds the database here if this is
     * the first use.
     */
    fun observeHighlights(userId: Long, bookId: Long) = getDatabase().highlightDao()
        .observeAllByBook(userId, bookId)
}
