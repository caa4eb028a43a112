/*
 * Singleton entry point for crash reports that opens the crash database lazily on first use and
 * forwards each call to its DAO. Each method takes the caller's continuation and returns either
 * the DAO's result or the coroutine suspension marker.
 */
package com.norletor.mahak.core.data.db.crash;

import com.norletor.mahak.model.CrashReport;

import app.config.AppConfig2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CrashReportRepository {
    public static final CrashReportRepository INSTANCE = new CrashReportRepository();
    /**
     * Synchronized by default. Unlike PdfDatabaseProvider, AppConfig2.context is read only when
     * the database is first needed.
     */
    private static final Lazy database = LazyKt.lazy(CrashReportRepository::createDatabase);

    private CrashReportRepository() {
    }

    private CrashDatabase getDatabase() {
        return (CrashDatabase) database.getValue();
    }

    private static CrashDatabase createDatabase() {
        return CrashDatabase.Companion.buildDatabase(AppConfig2.context);
    }

    public final Object deleteById(long id, Continuation continuation) {
        // The DAO's deleteById deletes the row. A suspension marker is returned as is, and any other
        // result becomes Unit.
        Object result = getDatabase().getCrashDao().deleteById(id, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object getPendingReports(int limit, Continuation continuation) {
        // Returns up to limit reports whose state is 0.
        return getDatabase().getCrashDao().getPendingReports(limit, continuation);
    }

    public final Object insert(CrashReport crashReport, Continuation continuation) {
        // Returns whatever the DAO's saveCrashReport yields, without mapping it.
        return getDatabase().getCrashDao().saveCrashReport(crashReport, continuation);
    }
}
