/*
 * Stores and reads messenger messages for groups through a single lazily built Room database.
 * Write methods wrap their DAO calls in withTransaction, so the deletes and inserts for a group
 * commit together or roll back together. Read methods hand back Paging sources or Flows straight
 * from the DAOs for callers to observe. Links between groups and messages live in a separate
 * relation table, and replaceMessages and deleteMessageRelations update both tables in the same
 * transaction. The database is built from AppConfig2.context on first use, so that context has to
 * be ready before any method here is called.
 */
package com.norletor.mahak.module.messenger.data.db

import androidx.paging.PagingSource
import androidx.room.withTransaction
import app.config.AppConfig2
import kotlinx.coroutines.flow.Flow
import app.log.AppLogger
import messenger.model.Message as Message2
import messenger.model.MessageGroup
import messenger.model.MessageLast
import messenger.model.MessageRelation

object MessengerRepository {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers share one database
     * instance.
     */
    private val database by lazy { createDatabase() }

    private fun createDatabase(): MessengerDatabase {
        return MessengerDatabase.create(AppConfig2.context)
    }

    suspend fun replaceMessages(
        groupId: Long,
        messages: List<Message2>,
    ) {
        // Deletes run before inserts inside one transaction; if any step throws, Room rolls back
        // and the group keeps its previous messages and relations.
        database.withTransaction {
            AppLogger.log("deleting messages for group: $groupId")
            database.messageDao().deleteGroupMessages(groupId)
            AppLogger.log("deleting lesson message relations for group: $groupId")
            database.relGroupMessageDao().deleteByGroupId(groupId)
            AppLogger.log("storing messages")
            upsertMessages(messages)
            messages.forEach { message ->
                AppLogger.log("storing message rel for message: ${message.id}")
                database.relGroupMessageDao().insert(MessageRelation(groupId, message.id))
            }
        }
    }

    suspend fun replaceMessagesByType(
        groupId: Long,
        type: Int,
        messages: List<MessageLast>,
    ) {
        // Same delete-then-insert pattern for MessageLast rows of one type, without touching the
        // relation table.
        database.withTransaction {
            database.messageDao().deleteLastMessages(groupId, type)
            insertMessages(messages)
        }
    }

    suspend fun deleteMessageRelations(groupId: Long, messageId: Long) {
        database.withTransaction {
            database.messageDao().deleteMessage(messageId)
            database.relGroupMessageDao().deleteByGroupAndMessage(
                groupId,
                messageId,
            )
        }
    }
    /**
     * Runs as a single DAO call outside any transaction.
     */
    suspend fun deleteRelationsOfGroup(groupId: Long) {
        database.relGroupMessageDao().deleteByGroupId(groupId)
    }

    fun observeGroupMessages(
        groupId: Long,
    ): PagingSource<Int, Message2> {
        return database.messageDao().getGroupMessages(groupId)
    }

    fun observeMessagesByType(
        groupId: Long,
        type: Int,
    ): PagingSource<Int, MessageLast> {
        return database.messageDao().getLastMessages(groupId, type)
    }

    fun searchMessages(
        groupId: Long,
        type: Int,
        query: String,
    ): PagingSource<Int, MessageLast> {
        // Wraps the query in %, the SQL LIKE wildcard, so "hi" is passed on as "%hi%".
        return database.messageDao().searchLastMessages(groupId, type, "%$query%")
    }

    fun observeMessageRelations(
        groupId: Long,
    ): Flow<MessageGroup?> {
        return database.messageGroupDao().observeGroup(groupId)
    }

    suspend fun loadGroupMessages(
        groupId: Long
    ): Message2 {
        return database.messageDao().getMessage(groupId)
    }

    suspend fun insertRelation(group: MessageGroup) {
        database.messageGroupDao().upsert(group)
    }

    /**
     * Unlike replaceMessages, nothing is deleted first, so the group's earlier rows are kept.
     */
    suspend fun replaceRelations(
        groupId: Long,
        messages: List<Message2>,
    ) {
        database.withTransaction {
            upsertMessages(messages)
            messages.forEach { message ->
                database.relGroupMessageDao().insert(MessageRelation(groupId, message.id))
            }
        }
    }

    suspend fun insertMessages(messages: List<MessageLast>) {
        database.messageDao().insertLastMessages(messages)
    }

    suspend fun upsertMessages(
        messages: List<Message2>,
    ) {
        database.messageDao().insertMessages(messages)
    }

    suspend fun updateMessage(
        message: Message2,
    ) {
        database.messageDao().updateMessage(message)
    }
}
