/*
 * Stores, pages and deletes the comments of one course in the CourseCommentEntity table. Writes
 * bind a CourseCommentEntity into an INSERT OR REPLACE, turning the user and reply-to objects into
 * text with ModelJsonCodec. Reads go through a LimitOffsetPagingSource that selects one course's
 * rows, newest first, and decodes each row back into a Comment2 with the same codec instance.
 * Deletion removes every row that belongs to the course.
 */
package app.course.data;

import app.certificate.model.Comment2;

import app.course.CourseCommentEntity;

import app.data.serializers.ModelJsonCodec;

import androidx.paging.PagingSource;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Every method here acts on CourseCommentEntity rows, whatever its name says.
 */
public final class CourseCommentDao_Impl implements ChapterDao2 {
  public static final Companion Companion = new Companion();

  /**
   * Every statement runs on this database. The paging source also gets it so it can watch the
   * table for changes.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor. The insert binding encodes with it and convertRows decodes
   * with it through dao.converters, so both directions share one encoding.
   */
  private final ModelJsonCodec converters;

  private final EntityInsertAdapter<CourseCommentEntity> __insertAdapterOfCourseCommentEntity;

  public CourseCommentDao_Impl(final RoomDatabase __db) {
    this.converters = new ModelJsonCodec();
    this.__db = __db;
    // With OR REPLACE, a row whose key clashes with an existing row overwrites that row instead of
    // failing.
    this.__insertAdapterOfCourseCommentEntity = new EntityInsertAdapter<CourseCommentEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `CourseCommentEntity` (`id`,`courseId`,`comment`,`commentedAt`,`status`,`user`,`replyCount`,`replyTo`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final CourseCommentEntity entity) {
        // Parameter positions 1 to 8 must match the column list in createQuery. Reordering only
        // one of the two would write values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCourseId());
        final String _tmpComment = entity.getComment();
        if (_tmpComment == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmpComment);
        }
        statement.bindLong(4, entity.getCommentedAt());
        statement.bindLong(5, entity.getStatus());
        // If the codec returns null, the column holds NULL. convertRows rejects such a row with an
        // exception.
        final String _tmp = converters.encodeSectionItem(entity.getUser());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp);
        }
        statement.bindLong(7, entity.getReplyCount());
        final Comment2.ReplyTo _tmpReplyTo = entity.getReplyTo();
        // A null encoding is stored as NULL and read back as a null reply-to without error.
        final String _tmp_2 = converters.encodeSectionDetail(_tmpReplyTo);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_2);
        }
      }
    };
  }

  @Override
  public PagingSource<Integer, Comment2> pageChapters(final long courseId) {
    // courseId is filtered on but not selected. convertRows reads these seven columns by position
    // 0 to 6, so their order here must not change.
    final String _sql = "SELECT id, comment, commentedAt, status, user, replyCount, replyTo FROM CourseCommentEntity WHERE courseId = ? ORDER BY commentedAt DESC";
    // The binding lambda is stored in the query rather than applied now. convertRows invokes it on
    // each statement it prepares.
    final RoomRawQuery _statement = new RoomRawQuery(_sql, (stmt) -> {
      int _argIndex = 1;
      stmt.bindLong(_argIndex, courseId);
      return Unit.INSTANCE;
    });
    // The table name lets the paging source be invalidated when CourseCommentEntity changes.
    return new CourseCommentDao_Impl.CourseCommentPagingSource(_statement, this, __db, "CourseCommentEntity");
  }

  @Override
  public Object deleteChapters(final long courseId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM CourseCommentEntity WHERE courseId = ?";
    // Runs as a write (read-only false) inside a transaction (true).
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, courseId);
        // One step executes the delete. If no rows match, nothing happens and no error is raised.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }
    , $completion);
  }

  @Override
  public Object insertChapters(final CourseCommentEntity comment,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Writes the single entity through the OR REPLACE adapter within the transaction.
      __insertAdapterOfCourseCommentEntity.insert(_connection, comment);
      return Unit.INSTANCE;
    }
    , $completion);
  }

  /**
   * Each page load calls convertRows with the query to run and turns the rows into Comment2 items.
   */
  private final class CourseCommentPagingSource extends LimitOffsetPagingSource<Comment2> {
    private final CourseCommentDao_Impl dao;

    CourseCommentPagingSource(final RoomRawQuery sqLiteQuery,
        final CourseCommentDao_Impl dao,
        final RoomDatabase database, final String... tables) {
      super(sqLiteQuery, database, tables);
      this.dao = dao;
    }

    @Override
    protected Object convertRows(final RoomRawQuery query, final int limitOffset,
        final Continuation<? super List<? extends Comment2>> $completion) {
      // Page reads are read-only and run outside a transaction.
      return DBUtil.performSuspending(dao.__db, true, false, (_connection) -> {
        final SQLiteStatement _stmt = _connection.prepare(query.getSql());
        // Applies the stored binding, here the course id, before the first step. Without it the
        // placeholder would stay unbound.
        query.getBindingFunction().invoke( _stmt);
        try {
          final List<Comment2> _result = new ArrayList<Comment2>();
          while (_stmt.step()) {
            final Comment2 _item;
            final long _tmpId;
            _tmpId = _stmt.getLong(0);
            final String _tmpComment;
            _tmpComment = _stmt.getText(1);
            final long _tmpCommentedAt;
            _tmpCommentedAt = _stmt.getLong(2);
            final int _tmpStatus;
            // The stored long is narrowed to int, so values outside the int range are truncated.
            _tmpStatus = (int) (_stmt.getLong(3));
            final Comment2.User _tmpUser;
            final String _tmp_1;
            if (_stmt.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _stmt.getText(4);
            }
            // A NULL column passes null to the codec. A null result fails the whole page load, not
            // just this row.
            final Comment2.User _tmp_2 = dao.converters.decodeSectionItemValue(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.lms.model.Comment.User', but it was NULL.");
            } else {
              _tmpUser = _tmp_2;
            }
            final int _tmpReplyCount;
            _tmpReplyCount = (int) (_stmt.getLong(5));
            final Comment2.ReplyTo _tmpReplyTo;
            final String _tmp_3;
            if (_stmt.isNull(6)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _stmt.getText(6);
            }
            // A null reply-to is allowed and passed to Comment2 as is.
            _tmpReplyTo = dao.converters.decodeSectionDetailValue(_tmp_3);
            _item = new Comment2(_tmpId, _tmpComment, _tmpCommentedAt, _tmpStatus, _tmpUser, _tmpReplyCount, _tmpReplyTo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
      , $completion);
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Reports no converter classes. The codec is built inside the constructor instead.
     */
    public final List<Class<?>> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
