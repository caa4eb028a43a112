package com.norletor.mahak.core.data.db

import androidx.room.InvalidationTracker
import dao.PdfReadStateDao
import dao.PdfReadStateDaoImpl
import k4.H_2
import kotlin.reflect.KClass

class PdfDatabase_Impl : PdfDatabase() {

    /**
     * The DAO is created on first request and then reused for the life of this database object.
     */
    private val daoLazy: Lazy<PdfReadStateDao> = lazy { createPdfReadStateDao(this) }
    override fun getPdfReadStateDao(): PdfReadStateDao {
        return daoLazy.value
    }

    /**
     * The first hash must equal the identity hash written into room_master_table below; both are
     * tied to version 1 and this table layout.
     */
    override fun r(): H_2 = object : H_2(1, "5ca74583a75cef724894e0326c34f7a9", "545e41654c5117b2b9e0d7edc147a8e5") {
        override fun a(connection: v4.b_2) {
            // uri is the primary key, so a document has at most one row; page and progress may
            // never be null.
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `PdfReadState` (`uri` TEXT NOT NULL, `page` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`uri`))")
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Id 42 with INSERT OR REPLACE keeps a single row, holding the same hash given to H_2
            // above.
            v4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ca74583a75cef724894e0326c34f7a9')")
        }

        override fun b(connection: v4.b_2) {
            // Only PdfReadState is dropped; room_master_table stays.
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `PdfReadState`")
        }

        override fun f(connection: v4.b_2) = Unit

        override fun h(connection: v4.b_2) = Unit

        override fun g(connection: v4.b_2) {
            initialize(connection)
        }

        override fun i(connection: v4.b_2) {
            s4.b_2.a(connection)
        }

        // Compares the expected table layout with the one found in the database.
        override fun j(connection: v4.b_2): H_2.a_2 {
            val dbColumns = mutableMapOf<String, s4.p_2.a_2>()
            // These entries must mirror the CREATE TABLE statement: uri alone carries 1 for its
            // primary key, and all three are not null.
            dbColumns["uri"] = s4.p_2.a_2("uri", "TEXT", true, 1, null, 1)
            dbColumns["page"] = s4.p_2.a_2("page", "INTEGER", true, 0, null, 1)
            dbColumns["progress"] = s4.p_2.a_2("progress", "REAL", true, 0, null, 1)
            val dbBase = s4.p_2("PdfReadState", dbColumns, mutableSetOf(), mutableSetOf())
            val dbExisting = s4.p_2.e.a(connection, "PdfReadState")
            // Any difference, such as an extra or retyped column, fails with both layouts in the
            // message.
            if (dbBase != dbExisting) {
                return H_2.a_2(false, "PdfReadState(com.norletor.mahak.module.reader.pdf.model.PdfReadState).\n Expected:\n$dbBase\n Found:\n$dbExisting")
            }

            return H_2.a_2(true, null)
        }
    }

    /**
     * PdfReadState is the only table tracked; a new table has to be listed here too.
     */
    override fun q(): InvalidationTracker = InvalidationTracker(
        this,
        mutableMapOf<String, String>(),
        mutableMapOf<String, Set<String>>(),
        "PdfReadState"
    )

    override fun n(autoMigrationSpecs: Map<KClass<*>, Any?>): List<Any> {
        return mutableListOf()
    }

    override fun B(): Set<Any?> {
        return mutableSetOf()
    }

    override fun D(): Map<KClass<*>, List<Any>> {
        val map = mutableMapOf<KClass<*>, List<Any>>()
        map[PdfReadStateDao::class] = PdfReadStateDaoImpl.getRequiredConverters()
        return map
    }

    private fun initialize(connection: v4.b_2) {
        this.P(connection)
    }

    private fun createPdfReadStateDao(impl: PdfDatabase_Impl): PdfReadStateDaoImpl {
        return PdfReadStateDaoImpl(impl)
    }
}
