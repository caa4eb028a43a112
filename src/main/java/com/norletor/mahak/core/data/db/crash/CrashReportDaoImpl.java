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
    private final EntityInsertAdapter insertAdapter = new CrashReportInsertionAdapter();

    public CrashReportDaoImpl(RoomDatabase __db) {
        this.database = __db;
    }

    @Override
    public Object findById(long id, Continuation continuation) {
        final String str = "DELETE FROM crash WHERE id = ?";
        Object execute = DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return CrashReportDaoImpl.executeDeleteById(str, id, (SQLiteConnection) obj);
            }
        }, continuation);
        // The suspension marker is passed up so the caller suspends. Otherwise the result is
        // dropped and Unit returned.
        return execute == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? execute : Unit.INSTANCE;
    }

    /**
     * Column positions are resolved by name once, before iterating, and a missing column throws.
     * The finally block closes the statement even then.
     */
    private static final List queryPendingReports(String str, int i, SQLiteConnection sQLiteConnection) {
        SQLiteStatement prepare = sQLiteConnection.prepare(str);
        try {
            // The value binds to LIMIT. A limit of 0 yields an empty list, and in SQLite a
            // negative limit means no limit.
            prepare.bindLong(1, i);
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
            ArrayList arrayList = new ArrayList();
            while (prepare.step()) {
                long j = prepare.getLong(columnIndex);
                // userId, message and stackTrace are the only columns checked for NULL. The other
                // text columns are read as they are.
                Long l = prepare.isNull(columnIndex2) ? null : Long.valueOf(prepare.getLong(columnIndex2));
                String text = prepare.getText(columnIndex3);
                String text2 = prepare.getText(columnIndex4);
                String text3 = prepare.getText(columnIndex5);
                // Stored as long and narrowed to int, so values outside the int range wrap.
                int i2 = (int) prepare.getLong(columnIndex6);
                String text4 = prepare.getText(columnIndex7);
                String text5 = prepare.getText(columnIndex8);
                int i3 = (int) prepare.getLong(columnIndex9);
                String text6 = prepare.isNull(columnIndex10) ? null : prepare.getText(columnIndex10);
                String text7 = prepare.isNull(columnIndex11) ? null : prepare.getText(columnIndex11);
                arrayList.add(new CrashReport(j, l, text, text2, text3, i2, text4, text5, i3, text6, text7, (int) prepare.getLong(columnIndex12), prepare.getLong(columnIndex13)));
            }
            return arrayList;
        } finally {
            prepare.close();
        }
    }

    @Override
    public Object countItems(final int i, Continuation continuation) {
        // Returns the pending rows (state = 0) up to the limit, not a count. It runs read-only,
        // outside a transaction.
        final String str = "SELECT * FROM crash WHERE state = 0 LIMIT ?";
        return DBUtil.performSuspending(this.database, true, false, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return CrashReportDaoImpl.queryPendingReports(str, i, (SQLiteConnection) obj);
            }
        }, continuation);
    }

    private static final long executeInsert(CrashReportDaoImpl crashReportDaoImpl, CrashReport crashReport, SQLiteConnection sQLiteConnection) {
        // Returns the rowid of the inserted or replacing row.
        return crashReportDaoImpl.insertAdapter.insertAndReturnId(sQLiteConnection, crashReport);
    }

    @Override
    public Object saveCrashReport(final CrashReport crashReport, Continuation continuation) {
        return DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return CrashReportDaoImpl.executeInsert(CrashReportDaoImpl.this, crashReport, (SQLiteConnection) obj);
            }
        }, continuation);
    }

    private static final Unit executeDeleteById(String str, long j, SQLiteConnection sQLiteConnection) {
        SQLiteStatement prepare = sQLiteConnection.prepare(str);
        try {
            prepare.bindLong(1, j);
            prepare.step();
            return Unit.INSTANCE;
        } finally {
            prepare.close();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final java.util.List emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
