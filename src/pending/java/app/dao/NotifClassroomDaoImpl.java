/*
 * Stores classroom notifications in the NotifClassroom table through Room and reads them back.
 * Batch inserts use INSERT OR REPLACE through one adapter, and the teacher object is serialized to
 * text by a Converters instance. A delete clears one user's rows for one language, and the
 * observer returns a LiveData that re-runs its user, id and language query after writes to that
 * table. Both writes run in a write transaction through DBUtil.performSuspending.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.converter.Converters;
import app.notif.NotifClassroom;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import school.model.Teacher;

/**
 * Classroom notification database operations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotifClassroomDaoImpl implements NotifDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<NotifClassroom> __insertionAdapterOfNotifClassroom;

  // Shared by the binder and the observer, so fromTeacher and toTeacher must stay inverse for a
  // teacher to read back as it was stored.
  private final Converters __converters = new Converters();

  public NotifClassroomDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotifClassroom = new EntityInsertAdapter<NotifClassroom>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column is spelled startsTimeAte both here and in observeByLang, and that spelling
        // must match the table.
        return "INSERT OR REPLACE INTO `NotifClassroom` (`id`,`userId`,`lang`,`status`,`title`,`desc`,`userRole`,`waitingTime`,`startsTimeAte`,`expiresTimeAt`,`teacher`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final NotifClassroom entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        // lang, status and userRole are bound with no null check, unlike title, desc and
        // waitingTime, which store NULL when absent.
        statement.bindText(3, entity.getLang());
        statement.bindText(4, entity.getStatus());
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTitle());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDesc());
        }
        statement.bindText(7, entity.getUserRole());
        // waitingTime is a boxed Long, so a missing wait is stored as NULL rather than 0.
        if (entity.getWaitingTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getWaitingTime());
        }
        // getStartsTimeAt fills the startsTimeAte column at position 9.
        statement.bindLong(9, entity.getStartsTimeAt());
        statement.bindLong(10, entity.getExpiresTimeAt());
        // The teacher is stored as converter text; a null result is written as NULL.
        final String _tmp = __converters.fromTeacher(entity.getTeacher());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmp);
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<NotifClassroom> notifs, final Continuation<? super Unit> $completion) {
    // Runs as a writable transaction, so if one notification fails to insert, none from the list
    // stay written.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertionAdapterOfNotifClassroom.insert(_connection, notifs);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteByUserAndLang(final long userId, final String lang,
      final Continuation<? super Unit> $completion) {
    // Removes every row for this user in the given language; the same user's rows in other
    // languages stay.
    final String _sql = "DELETE FROM NotifClassroom WHERE userId = ? AND lang = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindText(_argIndex, lang);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public LiveData<NotifClassroom> observeByLang(final long userId, final long id,
      final String lang) {
    final String _sql = "SELECT * FROM NotifClassroom WHERE userId = ? AND id = ? AND lang = ?";
    // Re-queries after any write to the NotifClassroom table and emits null when no row matches
    // all three values.
    return __db.getInvalidationTracker().createLiveData(new String[] {"NotifClassroom"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 3;
        _stmt.bindText(_argIndex, lang);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfUserRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userRole");
        final int _columnIndexOfWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waitingTime");
        final int _columnIndexOfStartsTimeAte = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsTimeAte");
        final int _columnIndexOfExpiresTimeAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresTimeAt");
        final int _columnIndexOfTeacher = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teacher");
        final NotifClassroom _result;
        // Only the first matching row is mapped; with no match, the LiveData emits null.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final String _tmpLang;
          // lang, status and userRole are read with no isNull check, on the same assumption the
          // binder makes when it writes them.
          _tmpLang = _stmt.getText(_columnIndexOfLang);
          final String _tmpStatus;
          _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDesc;
          if (_stmt.isNull(_columnIndexOfDesc)) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _stmt.getText(_columnIndexOfDesc);
          }
          final String _tmpUserRole;
          _tmpUserRole = _stmt.getText(_columnIndexOfUserRole);
          final Long _tmpWaitingTime;
          if (_stmt.isNull(_columnIndexOfWaitingTime)) {
            _tmpWaitingTime = null;
          } else {
            _tmpWaitingTime = _stmt.getLong(_columnIndexOfWaitingTime);
          }
          final long _tmpStartsTimeAt;
          // The value read from the startsTimeAte column goes into the startsTimeAt constructor
          // argument.
          _tmpStartsTimeAt = _stmt.getLong(_columnIndexOfStartsTimeAte);
          final long _tmpExpiresTimeAt;
          _tmpExpiresTimeAt = _stmt.getLong(_columnIndexOfExpiresTimeAt);
          final Teacher _tmpTeacher;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfTeacher)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfTeacher);
          }
          // toTeacher receives null when the column is NULL; its result for that case depends on
          // Converters.
          _tmpTeacher = __converters.toTeacher(_tmp);
          _result = new NotifClassroom(_tmpId,_tmpUserId,_tmpLang,_tmpStatus,_tmpTitle,_tmpDesc,_tmpUserRole,_tmpWaitingTime,_tmpStartsTimeAt,_tmpExpiresTimeAt,_tmpTeacher);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The returned list is empty.
  @NonNull
  public static List<Object> getRequiredConverters() {
    return CollectionsKt.emptyList();
  }
}
