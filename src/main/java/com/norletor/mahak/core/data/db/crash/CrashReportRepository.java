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
     * The context is read only when the database is first used, not at class load.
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

    public final Object deleteById(long j, Continuation continuation) {
        // The DAO's findById deletes the row. A suspension marker is returned as is, and any other
        // result becomes Unit.
        Object findById = getDatabase().getCrashDao().findById(j, continuation);
        return findById == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? findById : Unit.INSTANCE;
    }

    public final Object getPendingReports(int i, Continuation continuation) {
        // Returns up to i reports whose state is 0.
        return getDatabase().getCrashDao().countItems(i, continuation);
    }

    public final Object insert(CrashReport crashReport, Continuation continuation) {
        return getDatabase().getCrashDao().saveCrashReport(crashReport, continuation);
    }
}
