/*
 * Supplies the INSERT OR REPLACE statement and its bindings for LastPositionDao_Impl.upsert, so
 * that a row conflicting on the table's key is replaced rather than rejected.
 */
package app.highlights;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import app.positionentity.LastPositionEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastPositionInsertionAdapter extends EntityInsertAdapter<LastPositionEntity> {
  LastPositionInsertionAdapter() {
  }

  @Override
  protected String createQuery() {
    return "INSERT OR REPLACE INTO `LastPositionEntity` (`bookId`,`userId`,`page`,`createdAt`) VALUES (?,?,?,?)";
  }

  @Override
  protected void bind(final SQLiteStatement statement, final LastPositionEntity entity) {
    // Indices must follow the column order in createQuery: bookId, userId, page, createdAt.
    statement.bindLong(1, entity.getBookId());
    statement.bindLong(2, entity.getUserId());
    statement.bindLong(3, entity.getPage());
    statement.bindLong(4, entity.getCreatedAt());
  }
}
