/*
 * Binds a BookHighlight to the INSERT OR REPLACE statement that HighlightDao_Impl uses for
 * insertOne and insertAll. Room's EntityInsertAdapter prepares the SQL from createQuery and calls
 * bind once for each entity.
 */
package app.highlights;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import com.norletor.mahak.model.BookHighlight;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HighlightInsertionAdapter extends EntityInsertAdapter<BookHighlight> {
  HighlightInsertionAdapter() {
  }

  @Override
  protected String createQuery() {
    // nullif turns a clientId of 0 into NULL, so a highlight not yet stored is written without an
    // explicit id. OR REPLACE makes a write whose key matches an existing row overwrite that row
    // instead of failing.
    return "INSERT OR REPLACE INTO `HighlightEntity` (`clientId`,`serverId`,`userId`,`bookId`,`page`,`pageLink`,`startPosition`,`endPosition`,`text`,`isUploaded`,`isDeleted`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(final SQLiteStatement statement, final BookHighlight entity) {
    // Indices follow the column order in createQuery, so adding a column means changing both
    // together.
    statement.bindLong(1, entity.getClientId());
    statement.bindLong(2, entity.getServerId());
    statement.bindLong(3, entity.getUserId());
    // The bookId column is filled from getContentId.
    statement.bindLong(4, entity.getContentId());
    statement.bindLong(5, entity.getPage());
    statement.bindText(6, entity.getPageLink());
    statement.bindLong(7, entity.getStartPosition());
    statement.bindLong(8, entity.getEndPosition());
    statement.bindText(9, entity.getText());
    // The flags are already ints and are stored as given.
    final int _tmp = entity.isUploaded();
    statement.bindLong(10, _tmp);
    final int _tmp_1 = entity.isDeleted();
    statement.bindLong(11, _tmp_1);
    statement.bindLong(12, entity.getCreatedAt());
  }
}
