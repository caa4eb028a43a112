/*
 * Binds RelTextbook rows into an INSERT OR REPLACE statement, so a row whose key conflicts with a
 * stored one replaces it; RelTextbookDaoImpl uses one instance for all its batch inserts.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import school.model.RelTextbook;

public final class InsertAdapter extends EntityInsertAdapter {
    InsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // Room calls bind with an untyped entity; anything other than a RelTextbook fails this
        // cast with ClassCastException.
        bindEntity(statement, (RelTextbook) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `RelTextbook` (`id`,`textbookId`,`userId`,`createdAt`) VALUES (?,?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, RelTextbook entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Indexes are 1-based and must follow the column order in createQuery; all four values are
        // bound as longs, so none of these columns is ever written as NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTextbookId());
        statement.bindLong(3, entity.getUserId());
        statement.bindLong(4, entity.getCreatedAt());
    }
}
