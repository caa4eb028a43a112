/*
 * Supplies the SQL and binding for writing a RelCollection row of four integer columns.
 */
package dao;

import com.norletor.mahak.model.RelCollection;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class RelCollectionInsertAdapter extends EntityInsertAdapter<RelCollection> {
  RelCollectionInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    // OR REPLACE makes a row whose key already exists overwrite the stored one; placeholders 1 to
    // 4 follow the column order id, type, userId, totalCount.
    return "INSERT OR REPLACE INTO `RelCollection` (`id`,`type`,`userId`,`totalCount`) VALUES (?,?,?,?)";
  }

  @Override
  protected void bind(SQLiteStatement statement, RelCollection entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getType());
    statement.bindLong(3, entity.getUserId());
    statement.bindLong(4, entity.getTotalCount());
  }
}
