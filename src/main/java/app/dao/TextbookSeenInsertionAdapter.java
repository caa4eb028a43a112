package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import school.model.TimeValue;

/**
 * Insertion adapter for the TextbookSeen table.
 */
public final class TextbookSeenInsertionAdapter extends EntityInsertAdapter<TimeValue> {

  /**
   * Package-private, so only classes in app.dao can create it.
   */
  TextbookSeenInsertionAdapter() {}

  @Override
  protected String createQuery() {
    // The bind order is id 1, time 2, page 3, progress 4. A row that conflicts on a unique
    // constraint is replaced.
    return "INSERT OR REPLACE INTO `TextbookSeen` (`id`,`time`,`page`,`progress`) VALUES (?,?,?,?)";
  }

  @Override
  protected void bind(SQLiteStatement statement, TimeValue entity) {
    // Binding is not supported: always fails with a NullPointerException.
    throw null;
  }
}
