package com.norletor.mahak.core.data.db.crash;

import com.norletor.mahak.model.CrashReport;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class CrashReportInsertionAdapter extends EntityInsertAdapter<CrashReport> {
    CrashReportInsertionAdapter() {
    }

    @Override
    protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved report gets a key assigned by SQLite
        // when id is the integer primary key. OR REPLACE overwrites a row that conflicts on a
        // unique key.
        return "INSERT OR REPLACE INTO `crash` (`id`,`userId`,`deviceId`,`deviceManufacturer`,`deviceModel`,`appVersionCode`,`appVersionName`,`osVersion`,`type`,`message`,`stackTrace`,`state`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement sQLiteStatement, CrashReport crashReport) {
        // Placeholder order 1 to 13 must match the column list in createQuery.
        sQLiteStatement.bindLong(1, crashReport.getId());
        Long userId = crashReport.getUserId();
        // Nullable fields bind NULL explicitly. The other getters are bound directly.
        if (userId == null) {
            sQLiteStatement.bindNull(2);
        } else {
            sQLiteStatement.bindLong(2, userId.longValue());
        }
        sQLiteStatement.bindText(3, crashReport.getDeviceId());
        sQLiteStatement.bindText(4, crashReport.getDeviceManufacturer());
        sQLiteStatement.bindText(5, crashReport.getDeviceModel());
        sQLiteStatement.bindLong(6, crashReport.getAppVersionCode());
        sQLiteStatement.bindText(7, crashReport.getAppVersionName());
        sQLiteStatement.bindText(8, crashReport.getOsVersion());
        sQLiteStatement.bindLong(9, crashReport.getType());
        String message = crashReport.getMessage();
        if (message == null) {
            sQLiteStatement.bindNull(10);
        } else {
            sQLiteStatement.bindText(10, message);
        }
        String stackTrace = crashReport.getStackTrace();
        if (stackTrace == null) {
            sQLiteStatement.bindNull(11);
        } else {
            sQLiteStatement.bindText(11, stackTrace);
        }
        sQLiteStatement.bindLong(12, crashReport.getState());
        sQLiteStatement.bindLong(13, crashReport.getCreatedAt());
    }
}
