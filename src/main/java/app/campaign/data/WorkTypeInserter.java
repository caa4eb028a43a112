/*
 * Insert adapter for WorkType rows: binds workId and type by position into an INSERT OR REPLACE,
 * so a row that conflicts on a unique key is replaced instead of failing.
 */
package app.campaign.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import app.work4.WorkType;

import kotlin.jvm.internal.Intrinsics;

public final class WorkTypeInserter extends EntityInsertAdapter {
    WorkTypeInserter() {}

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // Unchecked cast: any other entity type throws ClassCastException.
        bindWorkType(statement, (WorkType) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `WorkType` (`workId`,`type`) VALUES (?,?)";
    }

    protected void bindWorkType(SQLiteStatement statement, WorkType entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getWorkId());
        statement.bindLong(2, entity.getType());
    }
}
