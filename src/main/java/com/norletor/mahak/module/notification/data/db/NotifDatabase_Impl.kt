/*
 * Provides the concrete Room database behind NotifDatabase. It creates, checks and drops the Notif
 * table and hands out one lazily built DAO. When Room opens the file it uses the delegate from
 * createOpenDelegate: createAllTables builds the schema and stamps the identity hash,
 * onValidateSchema compares the table on disk with the expected columns, and onOpen starts the
 * invalidation tracker that watches Notif. The DAO and the tracker both work against this same
 * instance.
 */
package com.norletor.mahak.module.notification.data.db

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.util.dropFtsSyncTriggers
import notification.dao.NotifDao
import notification.dao.NotifDaoImpl
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import kotlin.reflect.KClass

class NotifDatabase_Impl() : NotifDatabase() {
    /**
     * Built on the first notifDao call and then reused, so every caller shares one NotifDaoImpl
     * bound to this database. Kotlin's default lazy is synchronized, so concurrent first calls
     * still get a single instance.
     */
    private val daoLazy: Lazy<NotifDao> = lazy { createDao(this) }
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = LinkedHashSet()
    /**
     * Reports that NotifDao needs no type converter classes.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _map: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        _map.put(NotifDao::class, emptyList())
        return _map
    }
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()
    override fun notifDao(): NotifDao = daoLazy.value
    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version 1 here must match the @Database version. Room compares the first hash with
        // the one stored in room_master_table to detect a schema that has changed.
        val openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "4d722bf143ae8688d5ef1e8414604de8", "5906eb7705e455327ce803f8784207c1") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // Column names, types and NOT NULL flags here must match the expected columns
                // built in onValidateSchema, or the check there fails.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Notif` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `userId` INTEGER, `title` TEXT, `desc` TEXT, `action` TEXT, `icon` TEXT, `pic` TEXT, `audio` TEXT, `color` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL)")
                // room_master_table keeps one row with id 42, so the INSERT OR REPLACE below
                // overwrites that row rather than adding another.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // This is the same hash string passed first to RoomOpenDelegate above, so the two must change
                // together.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d722bf143ae8688d5ef1e8414604de8')")
            }

            // Drops only Notif and leaves room_master_table in place.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `Notif`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on every open, so the invalidation tracker sets up its bookkeeping on this
            // connection before anything observes Notif.
            public override fun onOpen(connection: SQLiteConnection) {
                this@NotifDatabase_Impl.internalInitInvalidationTracker(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Removes full-text-search sync triggers before a migration runs, as Room's standard
            // pre-migration step.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // Builds the expected shape of Notif and compares it with the table found in the file.
            // A difference in any column's name, type, NOT NULL flag or primary-key position fails
            // validation, and the message shows both the expected and found shapes.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsNotif: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
                // The arguments are name, type, NOT NULL, primary-key position, default value and
                // created-from kind. Only clientId has position 1, matching its PRIMARY KEY in
                // createAllTables; all the other columns use 0.
                _columnsNotif.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 1, null, 1))
                _columnsNotif.put("serverId", TableInfo.Column("serverId", "INTEGER", true, 0, null, 1))
                // userId is nullable because the entity property is Long?, while serverId and
                // createdAt are NOT NULL because they are non-null Long.
                _columnsNotif.put("userId", TableInfo.Column("userId", "INTEGER", false, 0, null, 1))
                _columnsNotif.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                _columnsNotif.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, 1))
                _columnsNotif.put("action", TableInfo.Column("action", "TEXT", false, 0, null, 1))
                _columnsNotif.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, 1))
                _columnsNotif.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, 1))
                _columnsNotif.put("audio", TableInfo.Column("audio", "TEXT", false, 0, null, 1))
                _columnsNotif.put("color", TableInfo.Column("color", "TEXT", false, 0, null, 1))
                _columnsNotif.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
                // lang is the only TEXT column marked NOT NULL, matching its non-null String
                // property.
                _columnsNotif.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, 1))
                val _foreignKeysNotif: MutableSet<TableInfo.ForeignKey> = LinkedHashSet<TableInfo.ForeignKey>()
                val _indicesNotif: MutableSet<TableInfo.Index> = LinkedHashSet<TableInfo.Index>()
                val _infoNotif: TableInfo = TableInfo("Notif", _columnsNotif, _foreignKeysNotif, _indicesNotif)
                // Reads the table as it exists on disk. If Notif is missing, the result has no
                // columns and the comparison below fails.
                val _existingNotif: TableInfo = TableInfo.read(connection, "Notif")
                // Equality compares the table name, the columns, and the foreign-key and index
                // sets, which are empty here.
                if (!_infoNotif.equals(_existingNotif)) {
                    return RoomOpenDelegate.ValidationResult(false, "Notif(com.norletor.mahak.module.notification.model.Notif).\n Expected:\n" + _infoNotif + "\n Found:\n" + _existingNotif)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return openDelegate
    }

    /**
     * No shadow or view tables are mapped, and Notif is the only table registered for change
     * tracking.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap<String, String>()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap<String, Set<String>>()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Notif")
    }

    override fun clearAllTables() {
        // Deletes every row from Notif without dropping the table. False tells Room that no
        // foreign keys need handling, and none are declared.
        performClear(false, "Notif")
    }

    public companion object {
        /**
         * Called once, through daoLazy.
         */
        private fun createDao(_db: NotifDatabase_Impl): NotifDao = NotifDaoImpl(_db)
    }
}
