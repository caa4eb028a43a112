/*
 * Implements LastCourseLectureDao on a RoomDatabase. upsert hands the entity to a
 * LastCourseLectureInsertAdapter, which writes five integer columns with INSERT OR REPLACE.
 * getLastCourseLecture reads the row for a course id back into a LastCourseLecture. Both run as
 * suspending calls through DBUtil.performSuspending.
 */
package app.course.data;

import app.certificate.model.LastCourseLecture;
import app.course.LastCourseLectureEntity;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import static androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastCourseLectureDaoImpl implements LastCourseLectureDao {
  // Shared instance of the nested Companion, which only reports an empty converter list; every
  // column here is a plain integer.
  public static final Companion Companion = new Companion();

  private final RoomDatabase __db;

  // Created once per DAO and reused by every upsert.
  private final EntityInsertAdapter<LastCourseLectureEntity> __insertionAdapterOfLastCourseLectureEntity;

  public LastCourseLectureDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLastCourseLectureEntity = new LastCourseLectureInsertAdapter();
  }

  @Override
  public Object upsert(final LastCourseLectureEntity course,
      final Continuation<? super Unit> $completion) {
    // Runs on a writable connection inside a transaction. Because the adapter's statement is
    // INSERT OR REPLACE, a second upsert whose key conflicts replaces the earlier row instead of
    // failing.
    return DBUtil.performSuspending(__db, false, true, (connection) -> {
      __insertionAdapterOfLastCourseLectureEntity.insert(connection, course);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getLastCourseLecture(final long courseId,
      final Continuation<? super LastCourseLecture> $completion) {
    final String _sql = "SELECT * FROM LastCourseLectureEntity WHERE courseId = ?";
    // Runs on a read-only connection without a transaction. Columns are found by name and only the
    // first matching row is mapped; with no row for courseId the call resumes with null.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, courseId);
        final int _columnIndexOfCourseId = getColumnIndexOrThrow(_stmt, "courseId");
        final int _columnIndexOfChapterId = getColumnIndexOrThrow(_stmt, "chapterId");
        final int _columnIndexOfLessonId = getColumnIndexOrThrow(_stmt, "lessonId");
        final int _columnIndexOfLectureId = getColumnIndexOrThrow(_stmt, "lectureId");
        final int _columnIndexOfPosition = getColumnIndexOrThrow(_stmt, "position");
        final LastCourseLecture _result;
        if (_stmt.step()) {
          final long _tmpCourseId;
          // All five columns are read with getLong and no isNull check, matching the adapter,
          // which binds each one as an integer.
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId);
          final long _tmpChapterId;
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId);
          final long _tmpLessonId;
          _tmpLessonId = _stmt.getLong(_columnIndexOfLessonId);
          final long _tmpLectureId;
          _tmpLectureId = _stmt.getLong(_columnIndexOfLectureId);
          final long _tmpPosition;
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition);
          _result = new LastCourseLecture(_tmpCourseId,_tmpChapterId,_tmpLessonId,_tmpLectureId,_tmpPosition);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closed in finally so that the statement is released even when a column lookup throws.
        _stmt.close();
      }
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    public final List<Object> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
