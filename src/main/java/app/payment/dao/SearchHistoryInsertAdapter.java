/*
 * Binds a SearchHistory onto an INSERT OR REPLACE into SearchHistoryEntity, filling the five
 * placeholders in column order: id, keyword, keywordId, type and createdAt.
 */
package app.payment.dao;

import com.norletor.mahak.module.payment.model.search.SearchHistory;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryInsertAdapter extends EntityInsertAdapter {

    SearchHistoryInsertAdapter() {
        super();
    }

    @Override
    // androidx.room.EntityInsertAdapter
    public void bind(SQLiteStatement statement, Object entity) {
        // The untyped entity is cast here, so passing any other object throws a
        // ClassCastException.
        this.bindSearchHistory(statement, (SearchHistory) entity);
    }

    @Override
    // androidx.room.EntityInsertAdapter
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistoryEntity` (`id`,`keyword`,`keywordId`,`type`,`createdAt`) VALUES (?,?,?,?,?)";
    }

    protected void bindSearchHistory(SQLiteStatement statement, SearchHistory entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Only type has a null branch and is stored as NULL when absent. id, keywordId and
        // createdAt are longs, and keyword is bound directly as text.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getKeyword());
        statement.bindLong(3, entity.getKeywordId());
        String type = entity.getType();
        if (type == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, type);
        }
        statement.bindLong(5, entity.getCreatedAt());
    }
}
