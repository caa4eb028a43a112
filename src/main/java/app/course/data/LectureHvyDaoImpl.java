/*
 * Saves and loads LectureHvyEntity rows, looked up by lecture id, through an androidx.room
 * database. insertHeavy passes the entity to a LectureHvyInsertAdapter inside a write transaction.
 * getHeavy reads the v and y columns for one lecture id, wraps them in a
 * Lecture.Media.LectureMediaPair, and returns null when no row matches.
 */
package app.course.data;

import app.course.LectureHvyEntity;
import com.norletor.mahak.module.lms.model.Lecture;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import java.util.List;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

public final class LectureHvyDaoImpl implements LectureHvyDao {
  public static final Companion Companion = new Companion();

  private final RoomDatabase database;

  private final EntityInsertAdapter insertAdapter;

  public LectureHvyDaoImpl(RoomDatabase db) {
    this.database = db;
    // LectureHvyInsertAdapter has a package-private constructor, so only classes in this package,
    // such as this one, can create it.
    this.insertAdapter = new LectureHvyInsertAdapter();
  }

  @Override
  public Object insertHeavy(final LectureHvyEntity heavy,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(database, false, true, (connection) -> {
      insertAdapter.insert(connection, heavy);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getHeavy(final long lectureId,
      final Continuation<? super Lecture.Media.LectureMediaPair> $completion) {
    // Read-only connection with no transaction around the single select.
    return DBUtil.performSuspending(database, true, false, (connection) -> {
      final String _sql = "SELECT v, y FROM LectureHvyEntity WHERE lectureId = ?";
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        // Bind lectureId
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lectureId);

        // Column 0 is v, column 1 is y
        if (_stmt.step()) {
          final String bga = _stmt.getText(0);
          final String vt = _stmt.getText(1);
          return new Lecture.Media.LectureMediaPair(bga, vt);
        } else {
          return null;
        }
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    public final List<Class<?>> getRequiredConverters() {
      return CollectionsKt.<Class<?>>emptyList();
    }
  }
}
