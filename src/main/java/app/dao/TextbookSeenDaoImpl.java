/*
 * Implements TextbookSeenDao on top of a RoomDatabase. The constructor stores the database and
 * builds one TextbookSeenInsertionAdapter, whose statement writes id, time, page and progress with
 * INSERT OR REPLACE. The static converter list it reports is empty.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import java.util.List;

import kotlin.collections.CollectionsKt;

import school.model.TimeValue;
import schooldao.TextbookSeenDao;

@SuppressWarnings({"unchecked","deprecation"})
public final class TextbookSeenDaoImpl implements TextbookSeenDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<TimeValue> __insertionAdapterOfTextbookSeen;

  public TextbookSeenDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTextbookSeen = new TextbookSeenInsertionAdapter();
  }

  public static List<Object> getRequiredConverters() {
    return CollectionsKt.emptyList();
  }
}
