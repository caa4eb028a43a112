/*
 * Reads and writes lecture rows in LectureEntity, reaching them through the link tables
 * LessonLecture, ChapterLesson and CourseChapter so lectures can be picked by course, chapter and
 * lesson together. One insert adapter binds a LectureEntity, storing booleans as 1 or 0 and media
 * and attachments as codec text. Three methods run the same four-table join ordered by priority
 * and map each row to a Lecture identically: two are one-shot suspend reads and one is a Flow that
 * re-runs when any of the four tables changes. Of the rest, one deletes the lectures that join
 * reaches and one sets isStudied for a single lecture id.
 */
package app.course.data;

import app.course.LectureEntity;
import app.data.serializers.ModelJsonCodec;
import com.norletor.mahak.module.lms.model.Lecture;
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
import kotlinx.coroutines.flow.Flow;

public final class LectureDaoImpl implements LectureProgressDao {
  public static final Companion Companion = new Companion();

  /**
   * Shared by the insert adapter for encoding and by the three reads for decoding media and
   * attachments. It is set before the constructor body runs, so the adapter can rely on it.
   */
  private final ModelJsonCodec converters = new ModelJsonCodec();

  private final RoomDatabase database;

  private final EntityInsertAdapter insertAdapter;

  public LectureDaoImpl(RoomDatabase db) {
    this.database = db;
    this.insertAdapter = new EntityInsertAdapter<LectureEntity>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a row that clashes on a unique or primary key, so saving
        // the same lecture again updates it instead of failing.
        return "INSERT OR REPLACE INTO `LectureEntity` (`id`,`title`,`description`,`picture`,`isFree`,`isStudied`,`priority`,`media`,`attachments`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, LectureEntity entity) {
        // getLectureId fills the id column. Title is bound with no null check, while description
        // and picture become NULL when absent.
        statement.bindLong(1, entity.getLectureId());
        statement.bindText(2, entity.getTitle());
        String _tmpdescription = entity.getDescription();
        if (_tmpdescription == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmpdescription);
        }
        String _tmppicture = entity.getPicture();
        if (_tmppicture == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmppicture);
        }
        // Booleans are stored as 1 for true and 0 for false, and the reads turn any non-zero value
        // back into true.
        final int _tmp = entity.isFree() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isStudied() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        // priority is always bound as a number here, yet the reads still accept NULL in this
        // column and map it to a null Integer.
        statement.bindLong(7, entity.getPriorityValue());
        final Lecture.Media _tmpmedia = entity.getMedia();
        // Media and the attachment list are stored as codec text, or NULL when the codec returns
        // null.
        final String _tmp_2 = converters.encodeMedia(_tmpmedia);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_2);
        }
        final List _tmpattachments = entity.getAttachments();
        final String _tmp_3 = converters.encodeLectures(_tmpattachments);
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmp_3);
        }
      }
    };
  }

  @Override
  public Object updateProgress(final long courseId, final long chapterId, final long lessonId,
      final Continuation<? super Unit> $completion) {
    // Despite the Unit result, this runs a DELETE, so it uses a writable connection inside a
    // transaction.
    return DBUtil.performSuspending(database, false, true, (connection) -> {
      // Deletes only LectureEntity rows, not link rows. The WHERE clause tests columns of the
      // joined tables, so the LEFT JOINs act as inner joins. For example, with courseId 4,
      // chapterId 9 and lessonId 12, a lecture is deleted only if LessonLecture ties it to lesson
      // 12, ChapterLesson ties lesson 12 to chapter 9 and CourseChapter ties chapter 9 to course
      // 4.
      final String _sql = "DELETE FROM LectureEntity WHERE id IN (SELECT LT.id FROM LectureEntity AS LT LEFT JOIN LessonLecture AS LL ON LT.id = LL.lectureId LEFT JOIN ChapterLesson AS CL ON LL.lessonId = CL.lessonId LEFT JOIN CourseChapter AS CC ON CL.chapterId = CC.chapterId WHERE CC.courseId = ? AND CL.chapterId = ? AND LL.lessonId = ?)";
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        // Placeholders follow the WHERE clause order: course, chapter, lesson.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, courseId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, chapterId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lessonId);
        // One step executes the DELETE; if no lecture matches, nothing is removed and no error is
        // raised.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insertProgress(final long courseId, final long chapterId, final long lessonId,
      final Continuation<? super List<Lecture>> $completion) {
    // Read-only and without a transaction, the reverse of the flags used by the writes.
    return DBUtil.performSuspending(database, true, false, (connection) -> {
      // Uses the join from the delete but selects every lecture column. Ascending ORDER BY puts
      // NULL first in SQLite, so priorities 2, NULL, 1 come back as NULL, 1, 2. With no DISTINCT,
      // a lecture matched through more than one set of link rows appears once per match.
      final String _sql = "SELECT LT.* FROM LectureEntity AS LT LEFT JOIN LessonLecture AS LL ON LT.id = LL.lectureId LEFT JOIN ChapterLesson AS CL ON LL.lessonId = CL.lessonId LEFT JOIN CourseChapter AS CC ON CL.chapterId = CC.chapterId WHERE CC.courseId = ? AND CL.chapterId = ? AND LL.lessonId = ? ORDER BY priority";
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, courseId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, chapterId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lessonId);
        // Columns are found by name because the query uses LT.*. A column missing from the result
        // throws here, before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFree");
        final int _columnIndexOfIsStudied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isStudied");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final int _columnIndexOfMedia = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
        final int _columnIndexOfAttachments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
        final List<Lecture> _result = new ArrayList<Lecture>();
        // An empty result skips the loop and returns an empty list.
        while (_stmt.step()) {
          final Lecture _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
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
          final boolean _tmpIsFree;
          final int _tmp;
          // The stored integer is narrowed to int and compared with zero, so 1 or 2 read as true
          // and only 0 reads as false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          _tmpIsFree = _tmp != 0;
          final boolean _tmpIsStudied;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsStudied));
          _tmpIsStudied = _tmp_1 != 0;
          final Integer _tmpPriority;
          // A NULL priority becomes a null Integer, not 0.
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null;
          } else {
            final int _tmp_2;
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPriority));
            _tmpPriority = _tmp_2;
          }
          final String _tmpMedia_1;
          if (_stmt.isNull(_columnIndexOfMedia)) {
            _tmpMedia_1 = null;
          } else {
            _tmpMedia_1 = _stmt.getText(_columnIndexOfMedia);
          }
          // Whatever the codec returns, null included, goes to Lecture without a check; the same
          // holds for attachments.
          final Lecture.Media _tmpMedia_2 = converters.decodeMedia(_tmpMedia_1);
          final String _tmpAttachments_1;
          if (_stmt.isNull(_columnIndexOfAttachments)) {
            _tmpAttachments_1 = null;
          } else {
            _tmpAttachments_1 = _stmt.getText(_columnIndexOfAttachments);
          }
          final List _tmpAttachments_2 = converters.decodeLectures(_tmpAttachments_1);
          // Arguments follow the LectureEntity column order. observeProgress and getProgress
          // repeat this exact mapping, so a change here must be made in all three.
          _item = new Lecture(_tmpId,_tmpTitle,_tmpDescription,_tmpPicture,_tmpIsFree,_tmpIsStudied,_tmpPriority,_tmpMedia_2,_tmpAttachments_2);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closed in finally so the statement is released even when a column lookup or decode
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object saveLecture(final LectureEntity lecture,
      final Continuation<? super Unit> $completion) {
    // Writable connection inside a transaction; through INSERT OR REPLACE this both adds new
    // lectures and overwrites existing ones.
    return DBUtil.performSuspending(database, false, true, (connection) -> {
      insertAdapter.insert(connection, lecture);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<Lecture>> observeProgress(final long courseId, final long chapterId,
      final long lessonId) {
    final String _sql = "SELECT LT.* FROM LectureEntity AS LT LEFT JOIN LessonLecture AS LL ON LT.id = LL.lectureId LEFT JOIN ChapterLesson AS CL ON LL.lessonId = CL.lessonId LEFT JOIN CourseChapter AS CC ON CL.chapterId = CC.chapterId WHERE CC.courseId = ? AND CL.chapterId = ? AND LL.lessonId = ? ORDER BY priority";
    // Because the Flow watches all four tables, changing only a link row, not just a lecture, also
    // re-runs the query and emits a new list.
    return FlowUtil.createFlow(database, false, new String[] {"LectureEntity",
        "LessonLecture",
        "ChapterLesson",
        "CourseChapter"}, (connection) -> {
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, courseId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, chapterId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lessonId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFree");
        final int _columnIndexOfIsStudied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isStudied");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final int _columnIndexOfMedia = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
        final int _columnIndexOfAttachments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
        final List<Lecture> _result = new ArrayList<Lecture>();
        while (_stmt.step()) {
          final Lecture _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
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
          final boolean _tmpIsFree;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          _tmpIsFree = _tmp != 0;
          final boolean _tmpIsStudied;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsStudied));
          _tmpIsStudied = _tmp_1 != 0;
          final Integer _tmpPriority;
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null;
          } else {
            final int _tmp_2;
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPriority));
            _tmpPriority = _tmp_2;
          }
          final String _tmpMedia_1;
          if (_stmt.isNull(_columnIndexOfMedia)) {
            _tmpMedia_1 = null;
          } else {
            _tmpMedia_1 = _stmt.getText(_columnIndexOfMedia);
          }
          final Lecture.Media _tmpMedia_2 = converters.decodeMedia(_tmpMedia_1);
          final String _tmpAttachments_1;
          if (_stmt.isNull(_columnIndexOfAttachments)) {
            _tmpAttachments_1 = null;
          } else {
            _tmpAttachments_1 = _stmt.getText(_columnIndexOfAttachments);
          }
          final List _tmpAttachments_2 = converters.decodeLectures(_tmpAttachments_1);
          _item = new Lecture(_tmpId,_tmpTitle,_tmpDescription,_tmpPicture,_tmpIsFree,_tmpIsStudied,_tmpPriority,_tmpMedia_2,_tmpAttachments_2);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getProgress(final long courseId, final long chapterId, final long lessonId,
      final Continuation<? super List<Lecture>> $completion) {
    // A one-shot read whose flags, query and row mapping match insertProgress.
    return DBUtil.performSuspending(database, true, false, (connection) -> {
      final String _sql = "SELECT LT.* FROM LectureEntity AS LT LEFT JOIN LessonLecture AS LL ON LT.id = LL.lectureId LEFT JOIN ChapterLesson AS CL ON LL.lessonId = CL.lessonId LEFT JOIN CourseChapter AS CC ON CL.chapterId = CC.chapterId WHERE CC.courseId = ? AND CL.chapterId = ? AND LL.lessonId = ? ORDER BY priority";
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, courseId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, chapterId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lessonId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFree");
        final int _columnIndexOfIsStudied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isStudied");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final int _columnIndexOfMedia = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
        final int _columnIndexOfAttachments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
        final List<Lecture> _result = new ArrayList<Lecture>();
        while (_stmt.step()) {
          final Lecture _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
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
          final boolean _tmpIsFree;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsFree));
          _tmpIsFree = _tmp != 0;
          final boolean _tmpIsStudied;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsStudied));
          _tmpIsStudied = _tmp_1 != 0;
          final Integer _tmpPriority;
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null;
          } else {
            final int _tmp_2;
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPriority));
            _tmpPriority = _tmp_2;
          }
          final String _tmpMedia_1;
          if (_stmt.isNull(_columnIndexOfMedia)) {
            _tmpMedia_1 = null;
          } else {
            _tmpMedia_1 = _stmt.getText(_columnIndexOfMedia);
          }
          final Lecture.Media _tmpMedia_2 = converters.decodeMedia(_tmpMedia_1);
          final String _tmpAttachments_1;
          if (_stmt.isNull(_columnIndexOfAttachments)) {
            _tmpAttachments_1 = null;
          } else {
            _tmpAttachments_1 = _stmt.getText(_columnIndexOfAttachments);
          }
          final List _tmpAttachments_2 = converters.decodeLectures(_tmpAttachments_1);
          _item = new Lecture(_tmpId,_tmpTitle,_tmpDescription,_tmpPicture,_tmpIsFree,_tmpIsStudied,_tmpPriority,_tmpMedia_2,_tmpAttachments_2);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setCompleted(final long lectureId, final boolean completed,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(database, false, true, (connection) -> {
      // Changes only isStudied on the lecture with this id. An unknown id updates nothing and
      // raises no error.
      final String _sql = "UPDATE LectureEntity SET isStudied = ? WHERE id = ?";
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // true is stored as 1 and false as 0, the same encoding the insert adapter uses.
        final int _tmp = completed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lectureId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Empty, since this DAO creates its codec itself instead of receiving converter classes.
     */
    public final List<Class<?>> getRequiredConverters() {
      return CollectionsKt.<Class<?>>emptyList();
    }
  }
}
