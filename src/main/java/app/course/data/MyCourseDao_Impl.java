/*
 * Keeps the user's course list in the MyCourseEntity table. refreshCourses deletes every row,
 * saveCourses writes a list through MyCourseInsertionAdapter, and observeCourses emits the table
 * as LiteCourse lists, re-running its query whenever the table changes. Each write runs in its own
 * transaction, so calling refreshCourses and then saveCourses is two separate commits.
 */
package app.course.data;

import kotlinx.coroutines.flow.Flow;

import app.certificate.model.LiteCourse;

import app.course.MyCourseEntity;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class MyCourseDao_Impl implements CourseStore {
  public static final Companion Companion = new Companion();

  private final RoomDatabase __db;

  private final EntityInsertAdapter<MyCourseEntity> __insertAdapterOfMyCourseEntity;

  public MyCourseDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is defined in its own class. Its OR REPLACE insert overwrites rows that share an
    // id.
    this.__insertAdapterOfMyCourseEntity = new MyCourseInsertionAdapter();
  }

  @Override
  public Object refreshCourses(final Continuation<? super Unit> $completion) {
    // Clears all rows and inserts nothing. New data arrives only through saveCourses.
    final String _sql = "DELETE FROM MyCourseEntity";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }
    , $completion);
  }

  @Override
  public Object saveCourses(final List<MyCourseEntity> courses,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The whole list is written inside one transaction. An exception partway through rolls back
      // the rows already written from this list.
      __insertAdapterOfMyCourseEntity.insert(_connection, courses);
      return Unit.INSTANCE;
    }
    , $completion);
  }

  @Override
  public Flow<List<LiteCourse>> observeCourses() {
    final String _sql = "SELECT * FROM MyCourseEntity";
    // Watches MyCourseEntity, so any committed write to the table makes the flow run the query
    // again and emit a new list.
    return FlowUtil.createFlow(__db, false, new String[] {"MyCourseEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          // SELECT * columns are looked up by name, so column order does not matter. A missing
          // column throws immediately.
          final int _columnIndexOfCourseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
          final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
          final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
          final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
          final List<LiteCourse> _result = new ArrayList<LiteCourse>();
          while (_stmt.step()) {
            final LiteCourse _item;
            final long _tmpCourseId;
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId);
            final String _tmpTitle;
            // title, description and picture are read as nullable text. NULL maps to null.
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle);
            }
            final String _tmpDescription;
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _stmt.getText(_columnIndexOfDescription);
            }
            final String _tmpPicture;
            if (_stmt.isNull(_columnIndexOfPicture)) {
              _tmpPicture = null;
            } else {
              _tmpPicture = _stmt.getText(_columnIndexOfPicture);
            }
            final Float _tmpProgress;
            if (_stmt.isNull(_columnIndexOfProgress)) {
              _tmpProgress = null;
            } else {
              // The REAL column is read as a double and narrowed to float. NULL stays null and is
              // kept distinct from 0.
              _tmpProgress = (float) _stmt.getDouble(_columnIndexOfProgress);
            }
            _item = new LiteCourse(_tmpCourseId, _tmpTitle, _tmpDescription, _tmpPicture, _tmpProgress);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      });
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Reports no converter classes, because every column here is a plain number or text.
     */
    public final List<Class<?>> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
