/*
 * Supplies the SQL and binding for updating a RelCollectionContent row found by the combined
 * collectionClientId, collectionServerId and contentId key.
 */
package dao;

import com.norletor.mahak.model.RelCollectionContent;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class RelCollectionContentUpdateAdapter extends EntityDeleteOrUpdateAdapter<RelCollectionContent> {
  RelCollectionContentUpdateAdapter() {
  }

  @Override
  protected String createQuery() {
    // Eleven placeholders: 1 to 8 carry the new values and 9 to 11 locate the row. OR REPLACE
    // removes any other row the new values would clash with on a unique constraint.
    return "UPDATE OR REPLACE `RelCollectionContent` SET `collectionClientId` = ?,`collectionServerId` = ?,`contentId` = ?,`userId` = ?,`needToSync` = ?,`isDeleted` = ?,`priority` = ?,`lastChange` = ? WHERE `collectionClientId` = ? AND `collectionServerId` = ? AND `contentId` = ?";
  }

  @Override
  protected void bind(SQLiteStatement statement, RelCollectionContent entity) {
    // The key columns are also rewritten in the SET part with the values used to match, so the row
    // keeps its key; for example, an entity with keys 3, 40 and 7 sets them to 3, 40 and 7 and
    // matches on 3, 40 and 7.
    statement.bindLong(1, entity.getCollectionClientId());
    statement.bindLong(2, entity.getCollectionServerId());
    statement.bindLong(3, entity.getContentId());
    statement.bindLong(4, entity.getUserId());
    statement.bindLong(5, entity.getNeedToSync());
    statement.bindLong(6, entity.isDeleted());
    statement.bindLong(7, entity.getPriority());
    statement.bindLong(8, entity.getLastChange());
    // Key columns for the WHERE clause
    statement.bindLong(9, entity.getCollectionClientId());
    statement.bindLong(10, entity.getCollectionServerId());
    statement.bindLong(11, entity.getContentId());
  }
}
