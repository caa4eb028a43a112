/*
 * Implements RelTextbookDao over a Room database. Each method hands a block to
 * DBUtil.performSuspending, which runs it on a database connection, and a static helper does the
 * SQL work on that connection. Inserts go through the single InsertAdapter built in the
 * constructor; deletes prepare, bind and step their own statement.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import school.model.RelTextbook;

public final class RelTextbookDaoImpl implements RelTextbookDao {
  public static final Companion Companion = new Companion(null);
  private final RoomDatabase __db;
  /**
   * Created once in the constructor and reused by every insert call.
   */
  private final EntityInsertAdapter<RelTextbook> __insertionAdapterOfRelTextbook;

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final List emptyList() {
      return CollectionsKt.emptyList();
    }
  }

  public RelTextbookDaoImpl(RoomDatabase __db) {
    Intrinsics.checkNotNullParameter(__db, "__db");
    this.__db = __db;
    this.__insertionAdapterOfRelTextbook = new InsertAdapter();
  }

  @Override
  public Object insert(final List<RelTextbook> textbooks, Continuation<? super Unit> continuation) {
    // The flags request a writable connection and a transaction, so a list of several links is
    // committed together or not at all.
    Object result = DBUtil.performSuspending(this.__db, false, true,
        connection -> RelTextbookDaoImpl.doInsert(this, textbooks, (SQLiteConnection) connection), continuation);
    // If the work suspended, the suspended marker is passed back so the caller suspends too; a
    // finished run yields Unit.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  private static final Unit doInsert(RelTextbookDaoImpl dao, List<RelTextbook> textbooks, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    dao.__insertionAdapterOfRelTextbook.insert(_connection, textbooks);
    return Unit.INSTANCE;
  }

  @Override
  public Object delete(final long userId, final long textbookId, Continuation<? super Unit> continuation) {
    // Placeholders are bound userId first, then textbookId; only rows matching both are removed,
    // and no match leaves the table unchanged.
    final String _sql = "DELETE FROM RelTextbook WHERE userId = ? AND textbookId = ?";
    Object result = DBUtil.performSuspending(this.__db, false, true,
        connection -> RelTextbookDaoImpl.doDelete(_sql, userId, textbookId, (SQLiteConnection) connection), continuation);
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  private static final Unit doDelete(String sql, long userId, long textbookId, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement statement = _connection.prepare(sql);
    try {
      statement.bindLong(1, userId);
      statement.bindLong(2, textbookId);
      statement.step();
    } finally {
      // Closing in finally releases the statement even when binding or step throws.
      statement.close();
    }
    return Unit.INSTANCE;
  }
}
