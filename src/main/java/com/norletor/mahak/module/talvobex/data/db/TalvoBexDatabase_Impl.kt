/*
 * Implements TalvoBexDatabase for Room by supplying the DAO, an open delegate that creates, drops
 * and checks the single TalvoBexEntity table, and an invalidation tracker for that table. When the
 * database opens, Room calls the delegate: createAllTables writes the table and records the schema
 * hash, onValidateSchema compares the live table with the expected column layout, and onOpen
 * starts invalidation tracking. The table name appears in the create and drop SQL, the validation
 * map, the tracker and clearAllTables, so a schema change has to be made in each of them.
 */
package com.norletor.mahak.module.talvobex.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.talvobex.data.TalvoBexDao
import app.talvobex.data.TalvoBexDaoImpl
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS")
internal class TalvoBexDatabase_Impl : TalvoBexDatabase() {

    /**
     * Built on first access and then reused, so every read of talvoBexDao returns the same
     * TalvoBexDaoImpl.
     */
    private val dao: TalvoBexDao by lazy { TalvoBexDaoImpl(this) }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * TalvoBexDao is listed with no required converter classes.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mutableMapOf(
        TalvoBexDao::class to emptyList()
    )

    override val talvoBexDao: TalvoBexDao get() = dao

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version and hash are checked against what the database file stores, so they must
        // agree with the @Database version and with the hash inserted into room_master_table
        // below.
        val version = 1
        val schemaHash = "2c4debde5a0d1400acef006ac3f9fa4a"
        val legacyHash = "aca254266402ccbd2d30ad2663dc3ca4"
        return object : RoomOpenDelegate(version, schemaHash, legacyHash) {
            override fun createAllTables(connection: SQLiteConnection) {
                // Column types and NOT NULL flags here must match the Column entries in
                // onValidateSchema, or validation fails on the next open.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `TalvoBexEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageType` TEXT, `pageId` INTEGER, `item` TEXT, `event` TEXT NOT NULL, `media` TEXT NOT NULL)"
                )
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // The fixed id with INSERT OR REPLACE keeps a single row, so recreating the tables
                // overwrites the stored hash instead of adding another.
                connection.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c4debde5a0d1400acef006ac3f9fa4a')"
                )
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Only the entity table is dropped; room_master_table is left in place.
                connection.execSQL("DROP TABLE IF EXISTS `TalvoBexEntity`")
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes full-text-search sync triggers before a migration runs; this schema
                // declares no FTS tables.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Runs on every open so observers are told of writes to TalvoBexEntity.
                internalInitInvalidationTracker(connection)
            }

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columnsTalvoBexEntity: MutableMap<String, TableInfo.Column> =
                    LinkedHashMap<String, TableInfo.Column>()
                // The arguments are name, type, not-null flag, primary key position and default;
                // id is the only key column, at position 1, and apart from it only event and media
                // are NOT NULL.
                _columnsTalvoBexEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsTalvoBexEntity.put(
                    "pageType",
                    TableInfo.Column("pageType", "TEXT", false, 0, null, 1)
                )
                _columnsTalvoBexEntity.put(
                    "pageId",
                    TableInfo.Column("pageId", "INTEGER", false, 0, null, 1)
                )
                _columnsTalvoBexEntity.put(
                    "item",
                    TableInfo.Column("item", "TEXT", false, 0, null, 1)
                )
                _columnsTalvoBexEntity.put(
                    "event",
                    TableInfo.Column("event", "TEXT", true, 0, null, 1)
                )
                _columnsTalvoBexEntity.put(
                    "media",
                    TableInfo.Column("media", "TEXT", true, 0, null, 1)
                )
                // No foreign keys or indices are expected, so an index added to the live table
                // makes the comparison fail.
                val _foreignKeysTalvoBexEntity: MutableSet<TableInfo.ForeignKey> =
                    mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTalvoBexEntity: MutableSet<TableInfo.Index> =
                    mutableSetOf<TableInfo.Index>()
                val _infoTalvoBexEntity: TableInfo = TableInfo(
                    "TalvoBexEntity",
                    _columnsTalvoBexEntity,
                    _foreignKeysTalvoBexEntity,
                    _indicesTalvoBexEntity
                )
                // Reads the table's current layout from the open connection for comparison with
                // the expected one.
                val _existingTalvoBexEntity: TableInfo = read(connection, "TalvoBexEntity")
                if (!_infoTalvoBexEntity.equals(_existingTalvoBexEntity)) {
                    // A false result marks the schema as invalid, and the message prints the
                    // expected and found layouts one after the other so they can be compared.
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |TalvoBexEntity(com.norletor.mahak.module.talvobex.data.db.entity.TalvoBexEntity).
                            | Expected:
                            |""".trimMargin() + _infoTalvoBexEntity + """

                            | Found:
                            |""".trimMargin() + _existingTalvoBexEntity
                    )
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        // Only TalvoBexEntity is observed, and the empty map means there are no shadow tables.
        return InvalidationTracker(this, shadowTablesMap, mutableMapOf<String, Set<String>>(), "TalvoBexEntity")
    }

    override fun clearAllTables() {
        // The false argument states there are no foreign keys, matching the empty foreign key set
        // used in validation.
        performClear(false, "TalvoBexEntity")
    }

    /**
     * No migrations are provided, so a version change relies on the destructive fallback set in
     * TalvoBexDatabase.
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = mutableListOf()
}
