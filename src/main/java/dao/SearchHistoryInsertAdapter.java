/*
 * Supplies the SQL and binding for writing a SearchHistory row of userId, word and createdAt,
 * replacing any row that conflicts on a unique key.
 */
package dao;

import com.norletor.mahak.model.SearchHistory;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class SearchHistoryInsertAdapter extends EntityInsertAdapter<SearchHistory> {
  SearchHistoryInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    return "INSERT OR REPLACE INTO `SearchHistory` (`userId`,`word`,`createdAt`) VALUES (?,?,?)";
  }

  @Override
  protected void bind(SQLiteStatement statement, SearchHistory entity) {
    statement.bindLong(1, entity.getUserId());
    // word is bound without a null check, so it must be non-null.
    statement.bindText(2, entity.getWord());
    statement.bindLong(3, entity.getCreatedAt());
  }
}
