/*
 * Tells Room how to write a FirebaseToken: the statement replaces a clashing fbtoken row, and the
 * token's three fields are bound to placeholders 1 to 3 in the same order as the column list.
 */
package dao;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.model.FirebaseToken;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseTokenInsertionAdapter extends EntityInsertAdapter {
    FirebaseTokenInsertionAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // The cast is unchecked, so an entity of any other type throws ClassCastException.
        bindEntity(statement, (FirebaseToken) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `fbtoken` (`userId`,`token`,`isUploaded`) VALUES (?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, FirebaseToken entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getUserId());
        statement.bindText(2, entity.getToken());
        statement.bindLong(3, entity.isUploaded());
    }
}
