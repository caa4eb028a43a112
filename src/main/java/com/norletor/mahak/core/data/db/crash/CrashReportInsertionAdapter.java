/*
 * Binds a CrashReport to the 13 columns of an insert into the crash table, for use by
 * CrashReportDaoImpl.
 */
package com.norletor.mahak.core.data.db.crash;

import com.norletor.mahak.model.CrashReport;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class CrashReportInsertionAdapter extends EntityInsertAdapter<CrashReport> {
    CrashReportInsertionAdapter() {
    }

    @Override
    protected String createQuery() {
        // OR REPLACE overwrites a row that clashes on a key. nullif turns an id of 0 into NULL,
        // which for an integer primary key makes SQLite assign a new id.
        return "INSERT OR REPLACE INTO `crash` (`id`,`userId`,`deviceId`,`deviceManufacturer`,`deviceModel`,`appVersionCode`,`appVersionName`,`osVersion`,`type`,`message`,`stackTrace`,`state`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, CrashReport crashReport) {
        // Parameter positions follow the column list in createQuery, starting at 1; an id of 0
        // here stands for a new row.
        statement.bindLong(1, crashReport.getId());
        Long userId = crashReport.getUserId();
        // Nullable fields bind SQL NULL explicitly, while the remaining fields are bound as they
        // are.
        if (userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, userId.longValue());
        }
        statement.bindText(3, crashReport.getDeviceId());
        statement.bindText(4, crashReport.getDeviceManufacturer());
        statement.bindText(5, crashReport.getDeviceModel());
        statement.bindLong(6, crashReport.getAppVersionCode());
        statement.bindText(7, crashReport.getAppVersionName());
        statement.bindText(8, crashReport.getOsVersion());
        statement.bindLong(9, crashReport.getType());
        String message = crashReport.getMessage();
        if (message == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, message);
        }
        String stackTrace = crashReport.getStackTrace();
        if (stackTrace == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, stackTrace);
        }
        statement.bindLong(12, crashReport.getState());
        statement.bindLong(13, crashReport.getCreatedAt());
    }
}
