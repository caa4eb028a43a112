/*
 * Implements the messenger database for Room: it creates, drops and validates the four tables
 * Message, MessageGroup, MessageLast and RelGroupMessage at schema version 1, and hands out one
 * DAO instance per kind. createAllTables writes the schema together with the identity hash, and
 * onValidateSchema checks the stored tables column by column against the expected shape. The same
 * four table names recur in dropAllTables, clearAllTables and the invalidation tracker, so adding
 * or renaming a table means changing every one of those lists together.
 */
package com.norletor.mahak.module.messenger.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import app.message.dao.MessageDao
import app.message.dao.MessageDaoImpl
import app.message.dao.MessageGroupDao
import app.message.dao.MessageGroupDaoImpl
import app.message.dao.RelGroupMessageDao
import app.message.dao.RelGroupMessageDaoImpl
import kotlin.reflect.KClass

class MessengerDatabase_Impl : MessengerDatabase() {
    /**
     * Each DAO is built on first request and then reused for the life of this database object;
     * Kotlin's default lazy is synchronized, so threads racing on the first call still share one
     * instance.
     */
    private val messageDaoLazy = lazy { MessageDaoImpl((this)) }
    private val messageGroupDaoLazy = lazy { MessageGroupDaoImpl((this)) }
    private val relGroupMessageDaoLazy = lazy { RelGroupMessageDaoImpl((this)) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Schema version 1 with two hash strings; the first must equal the value written into
        // room_master_table in createAllTables, and both describe this exact schema, so any change
        // to the table definitions needs new values here and there.
        return object : RoomOpenDelegate(1, "4ed0eec382ccdcdf71fcf3cde8b6930d", "2c6796373d6b82875cd44c11e40d321e") {
            override fun createAllTables(connection: SQLiteConnection) {
                // Message is keyed by its own id without AUTOINCREMENT, so ids come with the
                // inserted row; text, attachment and reply are the only nullable columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER NOT NULL, `user` TEXT NOT NULL, `text` TEXT, `type` TEXT NOT NULL, `seen` INTEGER NOT NULL, `attachment` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `reply` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `MessageGroup` (`id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `desc` TEXT, `icon` TEXT, `bgPic` TEXT, `bgColor` TEXT, `admins` TEXT, `messagingStatus` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // MessageLast has a three-column key (fromId, classId, type), so there is at most
                // one row for each combination of those three values.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `MessageLast` (`fromId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `text` TEXT, `hint` TEXT, `act` TEXT, `userRole` INTEGER NOT NULL, `groupState` INTEGER NOT NULL, `unreadMessageCount` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `fileUrl` TEXT, `isOnline` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`fromId`, `classId`, `type`))")
                // RelGroupMessage links groups to messages; its composite key already forbids a
                // duplicate pair, and the unique index on the same columns must stay because
                // validation expects it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RelGroupMessage` (`groupId` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `messageId`))")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RelGroupMessage_groupId_messageId` ON `RelGroupMessage` (`groupId`, `messageId`)")
                // The master table keeps the identity hash so that a later open can detect a
                // database file built from a different schema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ed0eec382ccdcdf71fcf3cde8b6930d')")
            }

            /**
             * Drops only the four entity tables, leaving room_master_table in place; on
             * destructive fallback Room calls this before createAllTables runs again.
             */
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `Message`")
                connection.execSQL("DROP TABLE IF EXISTS `MessageGroup`")
                connection.execSQL("DROP TABLE IF EXISTS `MessageLast`")
                connection.execSQL("DROP TABLE IF EXISTS `RelGroupMessage`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            /**
             * Starts the invalidation tracker on each opened connection so that observers of the
             * four tables hear about later writes.
             */
            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            /**
             * Removes any full-text search sync triggers before migrations run; none of these
             * tables uses full-text search.
             */
            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {}

            /**
             * Compares each table, in the order Message, MessageGroup, MessageLast,
             * RelGroupMessage, against its expected TableInfo and returns at the first mismatch
             * with a message listing the expected and found definitions; only when all four match
             * is the result valid.
             */
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsMessage: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                // Column arguments are name, SQL type, not-null flag, position in the primary key
                // (0 when not part of it), default value and origin; here id is the sole key
                // column at position 1.
                _columnsMessage["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessage["user"] = TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // A nullable column here must be nullable on disk too: if the stored text column
                // were NOT NULL, the not-null flags would differ and validation would fail.
                _columnsMessage["text"] = TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessage["type"] = TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessage["seen"] = TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessage["attachment"] = TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessage["createdAt"] = TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessage["updatedAt"] = TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessage["reply"] = TableInfo.Column("reply", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMessage: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoMessage: TableInfo = TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage)
                // Reads the actual columns, foreign keys and indices of the table from the open
                // connection.
                val _existingMessage: TableInfo = TableInfo.read(connection, "Message")
                // A mismatch ends validation immediately, so later tables are not checked and the
                // message names only this table.
                if (!_infoMessage.equals(_existingMessage)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "Message(com.norletor.mahak.module.messenger.model.Message).\n Expected:\n$_infoMessage\n Found:\n$_existingMessage"
                    )
                }
                val _columnsMessageGroup: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsMessageGroup["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageGroup["name"] = TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageGroup["title"] = TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageGroup["desc"] = TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageGroup["icon"] = TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageGroup["bgPic"] = TableInfo.Column("bgPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageGroup["bgColor"] = TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageGroup["admins"] = TableInfo.Column("admins", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // messagingStatus is the only required column of MessageGroup besides id.
                _columnsMessageGroup["messagingStatus"] = TableInfo.Column("messagingStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysMessageGroup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMessageGroup: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoMessageGroup: TableInfo = TableInfo("MessageGroup", _columnsMessageGroup, _foreignKeysMessageGroup, _indicesMessageGroup)
                val _existingMessageGroup: TableInfo = TableInfo.read(connection, "MessageGroup")
                if (!_infoMessageGroup.equals(_existingMessageGroup)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "MessageGroup(com.norletor.mahak.module.messenger.model.MessageGroup).\n Expected:\n$_infoMessageGroup\n Found:\n$_existingMessageGroup"
                    )
                }
                val _columnsMessageLast: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                // The key positions 1, 2 and 3 follow the PRIMARY KEY(fromId, classId, type) order
                // in createAllTables; reordering either side makes validation fail.
                _columnsMessageLast["fromId"] = TableInfo.Column("fromId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["classId"] = TableInfo.Column("classId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["type"] = TableInfo.Column("type", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["title"] = TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["pic"] = TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["text"] = TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["hint"] = TableInfo.Column("hint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["act"] = TableInfo.Column("act", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["userRole"] = TableInfo.Column("userRole", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["groupState"] = TableInfo.Column("groupState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["unreadMessageCount"] = TableInfo.Column("unreadMessageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["fileType"] = TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["fileUrl"] = TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["isOnline"] = TableInfo.Column("isOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["createdAt"] = TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsMessageLast["updatedAt"] = TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysMessageLast: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMessageLast: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoMessageLast: TableInfo = TableInfo("MessageLast", _columnsMessageLast, _foreignKeysMessageLast, _indicesMessageLast)
                val _existingMessageLast: TableInfo = TableInfo.read(connection, "MessageLast")
                if (!_infoMessageLast.equals(_existingMessageLast)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "MessageLast(com.norletor.mahak.module.messenger.model.MessageLast).\n Expected:\n$_infoMessageLast\n Found:\n$_existingMessageLast"
                    )
                }
                val _columnsRelGroupMessage: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsRelGroupMessage["groupId"] = TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsRelGroupMessage["messageId"] = TableInfo.Column("messageId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysRelGroupMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRelGroupMessage: MutableSet<TableInfo.Index> = mutableSetOf()
                // Expects the unique index created alongside the table, ascending on both columns;
                // dropping it from createAllTables would make the found table lack it and fail
                // this check.
                _indicesRelGroupMessage.add(
                    TableInfo.Index(
                        "index_RelGroupMessage_groupId_messageId",
                        true,
                        listOf("groupId", "messageId"),
                        listOf("ASC", "ASC")
                    )
                )
                val _infoRelGroupMessage: TableInfo = TableInfo("RelGroupMessage", _columnsRelGroupMessage, _foreignKeysRelGroupMessage, _indicesRelGroupMessage)
                val _existingRelGroupMessage: TableInfo = TableInfo.read(connection, "RelGroupMessage")
                if (!_infoRelGroupMessage.equals(_existingRelGroupMessage)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "RelGroupMessage(com.norletor.mahak.module.messenger.model.RelGroupMessage).\n Expected:\n$_infoRelGroupMessage\n Found:\n$_existingRelGroupMessage"
                    )
                }
                // Reached only when all four tables matched.
                return RoomOpenDelegate.ValidationResult(true, null)
            }

        }
    }

    /**
     * No automatic migrations are defined for this schema, so the list is empty.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }

    /**
     * No auto-migration specs are needed, matching the empty migration list.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    /**
     * Each DAO is mapped to an empty list, meaning none of them requires a type converter.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = mutableMapOf<KClass<*>, List<KClass<*>>>()
        map[MessageDao::class] = emptyList()
        map[MessageGroupDao::class] = emptyList()
        map[RelGroupMessageDao::class] = emptyList()
        return map
    }

    /**
     * Deletes all rows from the four tables; the false flag matches the empty foreign-key sets in
     * validation, so no foreign-key handling is needed.
     */
    override fun clearAllTables() = performClear(false, "Message", "MessageGroup", "MessageLast", "RelGroupMessage")

    /**
     * Returns the same cached DAO on every call, creating it on the first.
     */
    override fun messageGroupDao(): MessageGroupDao {
        return messageGroupDaoLazy.value
    }

    override fun messageDao(): MessageDao {
        return messageDaoLazy.value
    }

    override fun relGroupMessageDao(): RelGroupMessageDao {
        return relGroupMessageDaoLazy.value
    }

    /**
     * Tracks writes to the four tables; the shadow-table and view maps are empty because there are
     * no full-text or view sources.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        return InvalidationTracker(
            this,
            shadowTablesMap,
            mutableMapOf(),
            "Message", "MessageGroup", "MessageLast", "RelGroupMessage"
        )
    }
}
