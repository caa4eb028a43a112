/*
 * Supplies the SQL and binding for writing a RelCollectionContent row of eight integer columns,
 * replacing any row that conflicts on a unique key.
 */
package dao;

import com.norletor.mahak.model.RelCollectionContent;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class RelCollectionContentInsertAdapter extends EntityInsertAdapter<RelCollectionContent> {
  RelCollectionContentInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    // Eight placeholders in column order; OR REPLACE makes an insert with an existing key
    // overwrite that row instead of failing.
    return "INSERT OR REPLACE INTO `RelCollectionContent` (`collectionClientId`,`collectionServerId`,`contentId`,`userId`,`needToSync`,`isDeleted`,`priority`,`lastChange`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(SQLiteStatement statement, RelCollectionContent entity) {
    statement.bindLong(1, entity.getCollectionClientId());
    statement.bindLong(2, entity.getCollectionServerId());
    statement.bindLong(3, entity.getContentId());
    statement.bindLong(4, entity.getUserId());
    statement.bindLong(5, entity.getNeedToSync());
    // isDeleted goes through bindLong, so it is stored as a number rather than a boolean.
    statement.bindLong(6, entity.isDeleted());
    statement.bindLong(7, entity.getPriority());
    statement.bindLong(8, entity.getLastChange());
  }
}
