/*
 * Concrete Room database for the PdfReadState table, supplying the open delegate Room runs when it
 * opens pdf.db. The delegate creates the table and records the schema hash, drops the table for
 * destructive fallback, compares the live table with the expected columns, and starts invalidation
 * tracking on open. The DAO is built lazily on first request and then reused.
 */
package com.norletor.mahak.core.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.PdfReadStateDao
import dao.PdfReadStateDaoImpl
import kotlin.reflect.KClass

class PdfDatabase_Impl : PdfDatabase() {

    /**
     * Created on the first getPdfReadStateDao call and reused afterwards; lazy's default
     * synchronized mode gives concurrent first callers the same instance.
     */
    private val daoLazy: Lazy<PdfReadStateDao> = lazy { createPdfReadStateDao(this) }
    override fun getPdfReadStateDao(): PdfReadStateDao {
        return daoLazy.value
    }

    /**
     * Schema version 1; Room compares this identity hash with the one stored in the opened file to
     * tell whether its schema still matches this code.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, "5ca74583a75cef724894e0326c34f7a9", "54416068cef40ab4a65999063d6ed1bb") {
        override fun createAllTables(connection: SQLiteConnection) {
            // uri is the primary key, so each document has at most one row of saved page and
            // progress.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `PdfReadState` (`uri` TEXT NOT NULL, `page` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`uri`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Id 42 with INSERT OR REPLACE keeps a single row, holding the same hash given to RoomOpenDelegate
            // above.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ca74583a75cef724894e0326c34f7a9')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `PdfReadState`")
        }

        override fun onCreate(connection: SQLiteConnection) = Unit

        override fun onPostMigrate(connection: SQLiteConnection) = Unit

        override fun onOpen(connection: SQLiteConnection) {
            initialize(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {
            dropFtsSyncTriggers(connection)
        }

        // Compares the expected table layout with the one found in the database.
        override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
            val dbColumns = mutableMapOf<String, TableInfo.Column>()
            // The fourth argument is the primary-key position: 1 marks uri as the only key column,
            // and 0 means a column is not part of the key.
            dbColumns["uri"] = TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
            dbColumns["page"] = TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            dbColumns["progress"] = TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            // The two empty sets mean no foreign keys and no indices are expected, so an index
            // added to the live table makes validation fail.
            val dbBase = TableInfo("PdfReadState", dbColumns, mutableSetOf(), mutableSetOf())
            val dbExisting = TableInfo.read(connection, "PdfReadState")
            if (dbBase != dbExisting) {
                return RoomOpenDelegate.ValidationResult(false, "PdfReadState(com.norletor.mahak.module.reader.pdf.model.PdfReadState).\n Expected:\n$dbBase\n Found:\n$dbExisting")
            }

            return RoomOpenDelegate.ValidationResult(true, null)
        }
    }

    /**
     * Only PdfReadState is tracked, with no shadow-table or view mappings, so observers are
     * notified only about writes to this table.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this,
        mutableMapOf<String, String>(),
        mutableMapOf<String, Set<String>>(),
        "PdfReadState"
    )

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // The DAO declares no type converters, so its list is empty.
        map[PdfReadStateDao::class] = emptyList()
        return map
    }

    override fun clearAllTables() {
        // false because the table has no foreign keys, so rows are deleted without deferring
        // foreign-key checks.
        performClear(false, "PdfReadState")
    }

    private fun initialize(connection: SQLiteConnection) {
        this.internalInitInvalidationTracker(connection)
    }

    private fun createPdfReadStateDao(impl: PdfDatabase_Impl): PdfReadStateDaoImpl {
        return PdfReadStateDaoImpl(impl)
    }
}
