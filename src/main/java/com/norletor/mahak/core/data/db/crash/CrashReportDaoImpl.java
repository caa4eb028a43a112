/*
 * Room-style data access for the crash table: saving a report, listing pending ones and deleting
 * one by id. Each public method hands a block to DBUtil.performSuspending along with a read-only
 * flag and a transaction flag. A static helper then prepares the SQL, binds parameters, steps and
 * closes the statement, while inserts go through CrashReportInsertionAdapter. The call either
 * returns its result or the coroutine suspension marker, with the result then delivered through
 * the continuation.
 */
package com.norletor.mahak.core.data.db.crash;

import com.norletor.mahak.model.CrashReport;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import app.repository.DataRepository;

public final class CrashReportDaoImpl implements DataRepository {
    public static final Companion Companion = new Companion();
    private final RoomDatabase database;
    /**
     * Builds the INSERT OR REPLACE statement and binds each report field to it.
     */
    private final EntityInsertAdapter insertAdapter = new CrashReportInsertionAdapter();

    public CrashReportDaoImpl(RoomDatabase __db) {
        this.database = __db;
    }

    @Override
    public Object deleteById(long id, Continuation continuation) {
        final String sql = "DELETE FROM crash WHERE id = ?";
        // Uses a writable connection inside a transaction.
        Object execute = DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override
            public final Object invoke(Object connection) {
                return CrashReportDaoImpl.executeDeleteById(sql, id, (SQLiteConnection) connection);
            }
        }, continuation);
        // When the call finishes without suspending, its result is replaced by Unit.
        return execute == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? execute : Unit.INSTANCE;
    }

    /**
     * Turns every row the statement yields into a CrashReport; with no matching rows the list is
     * empty.
     */
    private static final List queryPendingReports(String sql, int limit, SQLiteConnection connection) {
        SQLiteStatement prepare = connection.prepare(sql);
        try {
            // SQLite treats a negative LIMIT as no limit, and a limit of zero yields no rows.
            prepare.bindLong(1, limit);
            // Column positions are looked up by name once, before the loop; a missing column
            // throws.
            int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "id");
            int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "userId");
            int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "deviceId");
            int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "deviceManufacturer");
            int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "deviceModel");
            int columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "appVersionCode");
            int columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "appVersionName");
            int columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "osVersion");
            int columnIndex9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "type");
            int columnIndex10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "message");
            int columnIndex11 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "stackTrace");
            int columnIndex12 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "state");
            int columnIndex13 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "createdAt");
            ArrayList reports = new ArrayList();
            while (prepare.step()) {
                long id = prepare.getLong(columnIndex);
                // userId, message and stackTrace are nullable and checked with isNull first; the
                // other text columns are read directly.
                Long userId = prepare.isNull(columnIndex2) ? null : Long.valueOf(prepare.getLong(columnIndex2));
                String deviceId = prepare.getText(columnIndex3);
                String deviceManufacturer = prepare.getText(columnIndex4);
                String deviceModel = prepare.getText(columnIndex5);
                // Integer columns come back as long and are narrowed with a cast, so values
                // outside int range wrap.
                int appVersionCode = (int) prepare.getLong(columnIndex6);
                String appVersionName = prepare.getText(columnIndex7);
                String osVersion = prepare.getText(columnIndex8);
                int type = (int) prepare.getLong(columnIndex9);
                String message = prepare.isNull(columnIndex10) ? null : prepare.getText(columnIndex10);
                String stackTrace = prepare.isNull(columnIndex11) ? null : prepare.getText(columnIndex11);
                // state and createdAt are read inline in the constructor call, keeping the same
                // positional order as the other fields.
                reports.add(new CrashReport(id, userId, deviceId, deviceManufacturer, deviceModel, appVersionCode, appVersionName, osVersion, type, message, stackTrace, (int) prepare.getLong(columnIndex12), prepare.getLong(columnIndex13)));
            }
            return reports;
        } finally {
            // Closed in finally, so the statement is released even when a column lookup or read
            // throws.
            prepare.close();
        }
    }

    @Override
    public Object getPendingReports(final int limit, Continuation continuation) {
        // Returns the pending rows (state = 0) up to the limit. It runs read-only,
        // outside a transaction.
        final String sql = "SELECT * FROM crash WHERE state = 0 LIMIT ?";
        // With no ORDER BY, SQLite decides which pending rows fill the limit.
        return DBUtil.performSuspending(this.database, true, false, new Function1() {
            @Override
            public final Object invoke(Object connection) {
                return CrashReportDaoImpl.queryPendingReports(sql, limit, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    private static final long executeInsert(CrashReportDaoImpl dao, CrashReport crashReport, SQLiteConnection connection) {
        // Returns the row id of the row that was inserted or replaced.
        return dao.insertAdapter.insertAndReturnId(connection, crashReport);
    }

    @Override
    public Object saveCrashReport(final CrashReport crashReport, Continuation continuation) {
        // Writable and inside a transaction; the result is the new row id or the suspension
        // marker.
        return DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override
            public final Object invoke(Object connection) {
                return CrashReportDaoImpl.executeInsert(CrashReportDaoImpl.this, crashReport, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    private static final Unit executeDeleteById(String sql, long id, SQLiteConnection connection) {
        SQLiteStatement prepare = connection.prepare(sql);
        try {
            prepare.bindLong(1, id);
            // One step runs the delete; an id that is not present changes nothing and raises no
            // error.
            prepare.step();
            return Unit.INSTANCE;
        } finally {
            prepare.close();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns Kotlin's shared empty list.
         */
        public final java.util.List emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
