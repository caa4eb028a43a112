/*
 * Implements LastPositionDao on a Room database. upsert writes a LastPositionEntity through
 * LastPositionInsertionAdapter inside a read-write transaction. getPage reads the stored page for
 * a book and user on a read-only connection. Both go through DBUtil.performSuspending and either
 * complete directly or hand back the suspended marker, so that the coroutine resumes later.
 */
package app.highlights;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;
import app.positionentity.LastPositionEntity;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastPositionDao_Impl implements LastPositionDao {
  public static final Companion Companion = new Companion();

  // Database that both operations run on.
  private final RoomDatabase database;

  // Created once and reused, so every upsert uses the same INSERT OR REPLACE SQL.
  private final EntityInsertAdapter<LastPositionEntity> insertionAdapter;

  public LastPositionDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new LastPositionInsertionAdapter();
  }

  @Override
  public Object upsert(final LastPositionEntity item,
      final Continuation<? super Unit> $completion) {
    // A write that collides with an existing row's key replaces that row instead of failing, which
    // is what makes this an upsert.
    final Object _outcome = DBUtil.performSuspending(database, false, true, (_connection) -> {
      insertionAdapter.insert(_connection, item);
      return Unit.INSTANCE;
    }, $completion);
    // The suspended marker passes through unchanged, and only a direct completion becomes Unit.
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object getPage(final long bookId, final long userId,
      final Continuation<? super Integer> $completion) {
    // Only page is selected, so it is read from column index 0.
    final String _sql = "SELECT page FROM LastPositionEntity WHERE bookId = ? AND userId = ?";
    return DBUtil.performSuspending(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        final Integer _result;
        // Only the first matching row is read.
        if (_stmt.step()) {
          final int _tmp;
          // The stored value is narrowed from 64 bits to int.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          // When no row exists the result is 0, so callers cannot tell a missing position from a
          // saved page 0.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns Kotlin's shared empty list on every call.
     */
    public final List<Object> emptyList() {
      return CollectionsKt.emptyList();
    }
  }
}
