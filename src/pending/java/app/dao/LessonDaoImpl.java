/*
 * Reads and writes Lesson rows in the lesson table through Room. Both write calls share one
 * insertion adapter whose INSERT OR REPLACE statement binds sixteen columns, turning the banners,
 * extraPic and sources lists into text with a shared Converters instance. Both readers run the
 * same SELECT on userId and id and map the first row back through the same converters. One reader
 * returns through a Continuation and the other returns a LiveData that re-runs when the lesson
 * table changes. Writes and the delete run through DBUtil.performSuspending in a write
 * transaction.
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

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import school.model.Lesson;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonDaoImpl implements ClassroomDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insertAll and save, so both writes share one
  // column order and one conflict rule.
  private final EntityInsertAdapter<Lesson> __insertionAdapterOfLesson;

  // One instance serves the write binder and both readers; it turns list and text columns in both
  // directions, so each from/to pair must stay in step or stored lessons will not read back.
  private final Converters __converters = new Converters();

  public LessonDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and the binding step; the insert calls in
    // insertAll and save prepare the statement and run bind once per entity.
    this.__insertionAdapterOfLesson = new EntityInsertAdapter<Lesson>() {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that clashes on a unique or key constraint is deleted and the new
        // row inserted, so saving a lesson again overwrites every column instead of merging.
        return "INSERT OR REPLACE INTO `Lesson` (`id`,`userId`,`catId`,`title`,`desc`,`markdown`,`pic`,`elementId`,`video`,`banners`,`extraPic`,`sources`,`classId`,`groupId`,`createdAt`,`expireDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Lesson entity) {
        // Placeholder positions start at 1 and follow the column list in createQuery; adding or
        // moving a column means changing the query, this binder and both readers together.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, entity.getCatId());
        // Nullable text fields bind an explicit SQL NULL; the readers check isNull first and
        // restore null, so absent values round-trip as null rather than as empty text.
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTitle());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDesc());
        }
        if (entity.getMarkdown() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getMarkdown());
        }
        if (entity.getPic() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPic());
        }
        // elementId is a boxed Long, so null is stored as NULL and read back as null, not as 0.
        if (entity.getElementId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getElementId());
        }
        if (entity.getVideo() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getVideo());
        }
        // The converter's text may itself be null, and then the column is stored as NULL; on read,
        // that NULL is passed to toBanners as a null string.
        final String _tmp = __converters.fromBanners(entity.getBanners());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp);
        }
        final String _tmp_1 = __converters.fromExtraPic(entity.getExtraPic());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmp_1);
        }
        final String _tmp_2 = __converters.fromSources(entity.getSources());
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmp_2);
        }
        // The last four fields are primitive longs and are bound with no null check; each always
        // has a value, 0 included.
        statement.bindLong(13, entity.getClassId());
        statement.bindLong(14, entity.getGroupId());
        statement.bindLong(15, entity.getCreatedAt());
        statement.bindLong(16, entity.getExpireDate());
      }
    };
  }

  @Override
  public Object insertAll(final List<Lesson> lessons,
      final Continuation<? super Unit> $completion) {
    // The arguments false, true ask for a writable connection inside a transaction, so if the
    // insert throws partway through the list, none of its rows stay written. An empty list inserts
    // nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertionAdapterOfLesson.insert(_connection, lessons);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object save(final Lesson lesson, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertionAdapterOfLesson.insert(_connection, lesson);
      return Unit.INSTANCE;
    }, $completion);
  }

  // The second argument, classId, is compared with the id column, not with the classId column. So
  // with userId 7 and classId 42, the result is the lesson whose id is 42 and whose userId is 7,
  // or null.
  @Override
  public Object getByUserAndClass(final long userId, final long classId,
      final Continuation<? super Lesson> $completion) {
    final String _sql = "SELECT * FROM lesson WHERE userId = ? AND id = ?";
    // true, false asks for a read-only connection and no transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, classId);
        // Positions are found by column name rather than assumed from SELECT *; if a column is
        // missing, this throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markdown");
        final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
        final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
        final int _columnIndexOfVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video");
        final int _columnIndexOfBanners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "banners");
        final int _columnIndexOfExtraPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraPic");
        final int _columnIndexOfSources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sources");
        final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfExpireDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireDate");
        final Lesson _result;
        // Only the first result row is mapped; any further matches are ignored, and when no row
        // matches, the result is null.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpCatId;
          _tmpCatId = _stmt.getLong(_columnIndexOfCatId);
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
          final String _tmpMarkdown;
          if (_stmt.isNull(_columnIndexOfMarkdown)) {
            _tmpMarkdown = null;
          } else {
            _tmpMarkdown = _stmt.getText(_columnIndexOfMarkdown);
          }
          final String _tmpPic;
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic);
          }
          final Long _tmpElementId;
          if (_stmt.isNull(_columnIndexOfElementId)) {
            _tmpElementId = null;
          } else {
            _tmpElementId = _stmt.getLong(_columnIndexOfElementId);
          }
          final String _tmpVideo;
          if (_stmt.isNull(_columnIndexOfVideo)) {
            _tmpVideo = null;
          } else {
            _tmpVideo = _stmt.getText(_columnIndexOfVideo);
          }
          // The list types are raw here; their element type comes from the Converters methods.
          final List _tmpBanners;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfBanners)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfBanners);
          }
          // toBanners gets null when the column is NULL; what it returns for that case depends on
          // Converters.
          _tmpBanners = __converters.toBanners(_tmp);
          final List _tmpExtraPic;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExtraPic)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExtraPic);
          }
          _tmpExtraPic = __converters.toExtraPic(_tmp_1);
          final List _tmpSources;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfSources)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSources);
          }
          _tmpSources = __converters.toSources(_tmp_2);
          final long _tmpClassId;
          _tmpClassId = _stmt.getLong(_columnIndexOfClassId);
          final long _tmpGroupId;
          _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpExpireDate;
          _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate);
          // Arguments follow the table's column order, the same order used when binding in the
          // adapter.
          _result = new Lesson(_tmpId,_tmpUserId,_tmpCatId,_tmpTitle,_tmpDesc,_tmpMarkdown,_tmpPic,_tmpElementId,_tmpVideo,_tmpBanners,_tmpExtraPic,_tmpSources,_tmpClassId,_tmpGroupId,_tmpCreatedAt,_tmpExpireDate);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Runs even when a column lookup or a converter throws, so the prepared statement is
        // always released.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public LiveData observeByUserAndClass(final long userId, final long classId) {
    final String _sql = "SELECT * FROM lesson WHERE userId = ? AND id = ?";
    // The LiveData re-runs this query whenever Room's invalidation tracker reports a write to the
    // lesson table, including writes to other rows, and emits null when no row matches. The false
    // argument runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"lesson"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // As in getByUserAndClass, classId is bound to the id column.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, classId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markdown");
        final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
        final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
        final int _columnIndexOfVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video");
        final int _columnIndexOfBanners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "banners");
        final int _columnIndexOfExtraPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraPic");
        final int _columnIndexOfSources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sources");
        final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfExpireDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireDate");
        final Lesson _result;
        // This mapping repeats the one in getByUserAndClass line for line; a change to the Lesson
        // columns must be made in both places.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpCatId;
          _tmpCatId = _stmt.getLong(_columnIndexOfCatId);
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
          final String _tmpMarkdown;
          if (_stmt.isNull(_columnIndexOfMarkdown)) {
            _tmpMarkdown = null;
          } else {
            _tmpMarkdown = _stmt.getText(_columnIndexOfMarkdown);
          }
          final String _tmpPic;
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic);
          }
          final Long _tmpElementId;
          if (_stmt.isNull(_columnIndexOfElementId)) {
            _tmpElementId = null;
          } else {
            _tmpElementId = _stmt.getLong(_columnIndexOfElementId);
          }
          final String _tmpVideo;
          if (_stmt.isNull(_columnIndexOfVideo)) {
            _tmpVideo = null;
          } else {
            _tmpVideo = _stmt.getText(_columnIndexOfVideo);
          }
          final List _tmpBanners;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfBanners)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfBanners);
          }
          _tmpBanners = __converters.toBanners(_tmp);
          final List _tmpExtraPic;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExtraPic)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExtraPic);
          }
          _tmpExtraPic = __converters.toExtraPic(_tmp_1);
          final List _tmpSources;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfSources)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSources);
          }
          _tmpSources = __converters.toSources(_tmp_2);
          final long _tmpClassId;
          _tmpClassId = _stmt.getLong(_columnIndexOfClassId);
          final long _tmpGroupId;
          _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpExpireDate;
          _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate);
          _result = new Lesson(_tmpId,_tmpUserId,_tmpCatId,_tmpTitle,_tmpDesc,_tmpMarkdown,_tmpPic,_tmpElementId,_tmpVideo,_tmpBanners,_tmpExtraPic,_tmpSources,_tmpClassId,_tmpGroupId,_tmpCreatedAt,_tmpExpireDate);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Runs in a write transaction. The userId argument is bound to the only placeholder, which the
  // query matches against the userId column. When nothing matches, no rows change and no error is
  // raised.
  @Override
  public Object deleteByUserId(final long userId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM lesson WHERE userId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  // The returned list is empty.
  @NonNull
  public static List<Object> getRequiredConverters() {
    return CollectionsKt.emptyList();
  }
}
