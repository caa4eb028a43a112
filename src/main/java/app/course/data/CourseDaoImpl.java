/*
 * Stores and reads course rows in the CourseEntity SQLite table through a RoomDatabase. Writes go
 * through one insert adapter built in the constructor. Its bind method fills the 23 placeholders
 * of an INSERT OR REPLACE statement and turns nested objects and lists into text with a
 * ModelJsonCodec instance. Reads run SELECT * by id, find each column by name and rebuild a
 * Course2, turning stored text back into objects with the same codec instance. updateProgress
 * rewrites only studiedLecturesCount, and observeCourse returns a Flow that re-runs its query
 * after writes to CourseEntity, so upserts and progress updates both reach its collectors.
 */
package app.course.data;

import app.certificate.model.Course2;
import app.certificate.model.CourseRate;
import app.certificate.model.Like;
import app.course.CourseEntity;
import app.data.serializers.ModelJsonCodec;

import com.norletor.mahak.module.payment.model.Price;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import static androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow;

/**
 * Writes take a CourseEntity and reads build a Course2 from the same 23 columns. When a column is
 * added, the bind code, createQuery and both read blocks must all change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseDaoImpl implements CourseDao {
  // Single shared instance of the nested Companion, whose one method reports an empty converter
  // list.
  public static final Companion Companion = new Companion();

  // Database that hands out the connections every method prepares its statements on.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every upsertCourse call; it fixes the column order
  // of the insert.
  private final EntityInsertAdapter<CourseEntity> __insertionAdapterOfCourseEntity;

  // Codec used on both sides: the encode calls in bind turn objects into text for the insert, and
  // the decode calls in observeCourse and deleteCourse turn that text back. The encode method used
  // for a column and the decode method used for it have to be changed as a pair, or rows written
  // before the change no longer read back as the same object.
  private final ModelJsonCodec converters = new ModelJsonCodec();

  // The adapter is an anonymous subclass so that its bind method can reach this instance's
  // converters field.
  public CourseDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseEntity = new EntityInsertAdapter<CourseEntity>() {
      @Override
      protected void bind(final SQLiteStatement statement,
          final CourseEntity entity) {
        // Placeholder numbers follow the column list in createQuery, 1 for id through 23 for
        // certificate. Shifting a number here without changing that list writes values into the
        // wrong columns.
        statement.bindLong(1, entity.getId());
        // A null title is bound as SQL NULL, and the read blocks check isNull on the same column
        // to give back null.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDescription());
        }
        if (entity.getPicture() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPicture());
        }
        // The whole attributes list is stored as one text column. When the codec returns null the
        // column is NULL, and the read side then passes null to its decoder.
        final List _tmp = entity.getAttributes();
        final String _tmp_1 = converters.encodeSectionItems(_tmp);
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        // No null branch for the counts and duration: they go straight through bindLong, and the
        // read side takes them with getLong without an isNull check.
        statement.bindLong(6, entity.getLessonsCount());
        statement.bindLong(7, entity.getLecturesCount());
        statement.bindLong(8, entity.getParticipantsCount());
        statement.bindLong(9, entity.getSalesNumber());
        statement.bindLong(10, entity.getCommentsCount());
        statement.bindLong(11, entity.getDuration());
        final Course2.CourseIntro _tmp_2 = entity.getIntro();
        final String _tmp_3 = converters.encodeItem(_tmp_2);
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmp_3);
        }
        // SQLite has no boolean type, so purchased is stored as 1 or 0; the read side treats any
        // nonzero value as true.
        final int _tmp_4 = entity.getPurchased() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        // updateProgress also rewrites this column on its own. A later upsert of an entity built
        // before that update writes its older count back, because the whole row is replaced.
        statement.bindLong(14, entity.getStudiedLecturesCount());
        // Each object column has the same shape: encode to text, then bind NULL if the codec gave
        // null, or else the text.
        final CourseRate _tmp_5 = entity.getRate();
        final String _tmp_6 = converters.encodeOrderInfo(_tmp_5);
        if (_tmp_6 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_6);
        }
        final Like _tmp_7 = entity.getLike();
        final String _tmp_8 = converters.encodeSummary(_tmp_7);
        if (_tmp_8 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_8);
        }
        final List _tmp_9 = entity.getTeachers();
        final String _tmp_10 = converters.encodeTags(_tmp_9);
        if (_tmp_10 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_10);
        }
        final List _tmp_11 = entity.getCategory();
        final String _tmp_12 = converters.encodeSections(_tmp_11);
        if (_tmp_12 == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, _tmp_12);
        }
        final List _tmp_13 = entity.getTags();
        final String _tmp_14 = converters.encodeHeaders(_tmp_13);
        if (_tmp_14 == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, _tmp_14);
        }
        // productCode is plain text and skips the codec.
        if (entity.getProductCode() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getProductCode());
        }
        final Price _tmp_15 = entity.getPrice();
        final String _tmp_16 = converters.encodePrice(_tmp_15);
        if (_tmp_16 == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, _tmp_16);
        }
        final Course2.CourseExams _tmp_17 = entity.getExams();
        final String _tmp_18 = converters.encodeInfo(_tmp_17);
        if (_tmp_18 == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, _tmp_18);
        }
        final Course2.CourseCertificate _tmp_19 = entity.getCertificate();
        final String _tmp_20 = converters.encodeDetail(_tmp_19);
        if (_tmp_20 == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, _tmp_20);
        }
      }

      // OR REPLACE makes this an upsert: if the new row conflicts on a primary or unique key,
      // SQLite deletes the old row and inserts this one. Every column is overwritten, not merged.
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `CourseEntity` (`id`,`title`,`description`,`picture`,`attributes`,`lessonsCount`,`lecturesCount`,`participantsCount`,`salesNumber`,`commentsCount`,`duration`,`intro`,`purchased`,`studiedLecturesCount`,`rate`,`like`,`teachers`,`category`,`tags`,`productCode`,`price`,`exams`,`certificate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  // Runs the insert on a writable connection inside a transaction and suspends until it is done;
  // the Unit result only signals completion.
  @Override
  public Object upsertCourse(final CourseEntity course,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (connection) -> {
      __insertionAdapterOfCourseEntity.insert(connection, course);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Changes only the studied count of one course and leaves the other 22 columns as they are. If
  // no row has this id, the UPDATE changes nothing and raises no error.
  @Override
  public Object updateProgress(final long courseId, final int studiedLecturesCount,
      final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE CourseEntity SET studiedLecturesCount = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Binding order matches the placeholders: the count goes to the first ? and the course id
        // to the WHERE clause's ?. Swapped, a count of 3 would update the course whose id is 3.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, studiedLecturesCount);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, courseId);
        // step executes the UPDATE; it yields no row, so its result is not checked.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close();
      }
    }, $completion);
  }

  // The Flow runs the query when it is collected and again each time a write invalidates
  // CourseEntity. It emits null while no row has this id.
  @Override
  public Flow<Course2> observeCourse(final long id) {
    final String _sql = "SELECT * FROM CourseEntity WHERE id = ?";
    // This table-name array decides which writes trigger a re-query; a query that also read
    // another table would need that name listed here too.
    return FlowUtil.createFlow(__db, false, new String[] {"CourseEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Columns are looked up by name, so the order that SELECT * returns does not matter.
        // getColumnIndexOrThrow fails the query if a name is gone, for example after a column is
        // renamed without changing these lookups.
        final int _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPicture = getColumnIndexOrThrow(_stmt, "picture");
        final int _columnIndexOfAttributes = getColumnIndexOrThrow(_stmt, "attributes");
        final int _columnIndexOfLessonsCount = getColumnIndexOrThrow(_stmt, "lessonsCount");
        final int _columnIndexOfLecturesCount = getColumnIndexOrThrow(_stmt, "lecturesCount");
        final int _columnIndexOfParticipantsCount = getColumnIndexOrThrow(_stmt, "participantsCount");
        final int _columnIndexOfSalesNumber = getColumnIndexOrThrow(_stmt, "salesNumber");
        final int _columnIndexOfCommentsCount = getColumnIndexOrThrow(_stmt, "commentsCount");
        final int _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIntro = getColumnIndexOrThrow(_stmt, "intro");
        final int _columnIndexOfPurchased = getColumnIndexOrThrow(_stmt, "purchased");
        final int _columnIndexOfStudiedLecturesCount = getColumnIndexOrThrow(_stmt, "studiedLecturesCount");
        final int _columnIndexOfRate = getColumnIndexOrThrow(_stmt, "rate");
        final int _columnIndexOfLike = getColumnIndexOrThrow(_stmt, "like");
        final int _columnIndexOfTeachers = getColumnIndexOrThrow(_stmt, "teachers");
        final int _columnIndexOfCategory = getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfTags = getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfProductCode = getColumnIndexOrThrow(_stmt, "productCode");
        final int _columnIndexOfPrice = getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfExams = getColumnIndexOrThrow(_stmt, "exams");
        final int _columnIndexOfCertificate = getColumnIndexOrThrow(_stmt, "certificate");
        final Course2 _result;
        // A single step maps only the first row; step returns false when nothing matches, which
        // leads to the null result.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTitle;
          // isNull is checked before getText so that an SQL NULL becomes a Java null.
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
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAttributes)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAttributes);
          }
          final List _tmpAttributes;
          // The stored text, or null, is handed to the decoder; what comes back for null is up to
          // the codec.
          _tmpAttributes = converters.decodeSectionList(_tmp);
          final int _tmpLessonsCount;
          // Counts are read as long and cast to int, which keeps only the low 32 bits: a stored
          // 4294967297 reads back as 1.
          _tmpLessonsCount = (int) (_stmt.getLong(_columnIndexOfLessonsCount));
          final int _tmpLecturesCount;
          _tmpLecturesCount = (int) (_stmt.getLong(_columnIndexOfLecturesCount));
          final int _tmpParticipantsCount;
          _tmpParticipantsCount = (int) (_stmt.getLong(_columnIndexOfParticipantsCount));
          final int _tmpSalesNumber;
          _tmpSalesNumber = (int) (_stmt.getLong(_columnIndexOfSalesNumber));
          final int _tmpCommentsCount;
          _tmpCommentsCount = (int) (_stmt.getLong(_columnIndexOfCommentsCount));
          final long _tmpDuration;
          // duration stays a long, matching the bindLong that writes it.
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfIntro)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfIntro);
          }
          final Course2.CourseIntro _tmpIntro;
          _tmpIntro = converters.decodeSectionItem(_tmp_1);
          final boolean _tmpPurchased;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPurchased));
          // Any nonzero value counts as purchased, so 1, 2 and -1 all read as true.
          _tmpPurchased = _tmp_2 != 0;
          final int _tmpStudiedLecturesCount;
          _tmpStudiedLecturesCount = (int) (_stmt.getLong(_columnIndexOfStudiedLecturesCount));
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfRate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfRate);
          }
          final CourseRate _tmpRate;
          _tmpRate = converters.decodeOrderInfo(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfLike)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfLike);
          }
          final Like _tmpLike;
          _tmpLike = converters.decodeSummary(_tmp_4);
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfTeachers)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfTeachers);
          }
          final List _tmpTeachers;
          _tmpTeachers = converters.decodeTags(_tmp_5);
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfCategory);
          }
          final List _tmpCategory;
          _tmpCategory = converters.decodeSections(_tmp_6);
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfTags);
          }
          final List _tmpTags;
          _tmpTags = converters.decodeSectionItems(_tmp_7);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPrice);
          }
          final Price _tmpPrice;
          _tmpPrice = converters.decodePrice(_tmp_8);
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfExams)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfExams);
          }
          final Course2.CourseExams _tmpExams;
          _tmpExams = converters.decodeSectionInfo(_tmp_9);
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfCertificate)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfCertificate);
          }
          final Course2.CourseCertificate _tmpCertificate;
          _tmpCertificate = converters.decodeSectionDetail(_tmp_10);
          // Arguments are positional and must follow the Course2 constructor's parameter order.
          // Two String or two int values swapped here would still compile and would silently trade
          // fields.
          _result = new Course2(_tmpId,_tmpTitle,_tmpDescription,_tmpPicture,_tmpAttributes,_tmpLessonsCount,_tmpLecturesCount,_tmpParticipantsCount,_tmpSalesNumber,_tmpCommentsCount,_tmpDuration,_tmpIntro,_tmpPurchased,_tmpStudiedLecturesCount,_tmpRate,_tmpLike,_tmpTeachers,_tmpCategory,_tmpTags,_tmpProductCode,_tmpPrice,_tmpExams,_tmpCertificate);
        } else {
          // No matching row: the Flow emits null rather than completing or throwing.
          _result = null;
        }
        return _result;
      } finally {
        // Closed on each run, because each re-query of the Flow prepares a fresh statement.
        _stmt.close();
      }
    });
  }

  // Runs on a read-only connection outside a transaction and suspends until the row is read. It
  // uses the same SELECT by id and the same row mapping as observeCourse, and resumes with that
  // Course2 or with null when no row has the id.
  @Override
  public Object deleteCourse(final long id, final Continuation<? super Course2> $completion) {
    final String _sql = "SELECT * FROM CourseEntity WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // getColumnIndexOrThrow fails this call too if any of these names is missing from the
        // table.
        final int _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPicture = getColumnIndexOrThrow(_stmt, "picture");
        final int _columnIndexOfAttributes = getColumnIndexOrThrow(_stmt, "attributes");
        final int _columnIndexOfLessonsCount = getColumnIndexOrThrow(_stmt, "lessonsCount");
        final int _columnIndexOfLecturesCount = getColumnIndexOrThrow(_stmt, "lecturesCount");
        final int _columnIndexOfParticipantsCount = getColumnIndexOrThrow(_stmt, "participantsCount");
        final int _columnIndexOfSalesNumber = getColumnIndexOrThrow(_stmt, "salesNumber");
        final int _columnIndexOfCommentsCount = getColumnIndexOrThrow(_stmt, "commentsCount");
        final int _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIntro = getColumnIndexOrThrow(_stmt, "intro");
        final int _columnIndexOfPurchased = getColumnIndexOrThrow(_stmt, "purchased");
        final int _columnIndexOfStudiedLecturesCount = getColumnIndexOrThrow(_stmt, "studiedLecturesCount");
        final int _columnIndexOfRate = getColumnIndexOrThrow(_stmt, "rate");
        final int _columnIndexOfLike = getColumnIndexOrThrow(_stmt, "like");
        final int _columnIndexOfTeachers = getColumnIndexOrThrow(_stmt, "teachers");
        final int _columnIndexOfCategory = getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfTags = getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfProductCode = getColumnIndexOrThrow(_stmt, "productCode");
        final int _columnIndexOfPrice = getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfExams = getColumnIndexOrThrow(_stmt, "exams");
        final int _columnIndexOfCertificate = getColumnIndexOrThrow(_stmt, "certificate");
        final Course2 _result;
        // A single step returns at most one Course2: the first row SQLite yields.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTitle;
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
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAttributes)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAttributes);
          }
          final List _tmpAttributes;
          _tmpAttributes = converters.decodeSectionList(_tmp);
          final int _tmpLessonsCount;
          // The same int narrowing as in observeCourse applies to these five counts and to
          // studiedLecturesCount further down.
          _tmpLessonsCount = (int) (_stmt.getLong(_columnIndexOfLessonsCount));
          final int _tmpLecturesCount;
          _tmpLecturesCount = (int) (_stmt.getLong(_columnIndexOfLecturesCount));
          final int _tmpParticipantsCount;
          _tmpParticipantsCount = (int) (_stmt.getLong(_columnIndexOfParticipantsCount));
          final int _tmpSalesNumber;
          _tmpSalesNumber = (int) (_stmt.getLong(_columnIndexOfSalesNumber));
          final int _tmpCommentsCount;
          _tmpCommentsCount = (int) (_stmt.getLong(_columnIndexOfCommentsCount));
          final long _tmpDuration;
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfIntro)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfIntro);
          }
          final Course2.CourseIntro _tmpIntro;
          _tmpIntro = converters.decodeSectionItem(_tmp_1);
          final boolean _tmpPurchased;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPurchased));
          // Stored 0 reads as false and any other value as true, the reverse of the 1 or 0 that
          // bind writes.
          _tmpPurchased = _tmp_2 != 0;
          final int _tmpStudiedLecturesCount;
          _tmpStudiedLecturesCount = (int) (_stmt.getLong(_columnIndexOfStudiedLecturesCount));
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfRate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfRate);
          }
          final CourseRate _tmpRate;
          _tmpRate = converters.decodeOrderInfo(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfLike)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfLike);
          }
          final Like _tmpLike;
          _tmpLike = converters.decodeSummary(_tmp_4);
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfTeachers)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfTeachers);
          }
          final List _tmpTeachers;
          _tmpTeachers = converters.decodeTags(_tmp_5);
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfCategory);
          }
          final List _tmpCategory;
          _tmpCategory = converters.decodeSections(_tmp_6);
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfTags);
          }
          final List _tmpTags;
          _tmpTags = converters.decodeSectionItems(_tmp_7);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPrice);
          }
          final Price _tmpPrice;
          _tmpPrice = converters.decodePrice(_tmp_8);
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfExams)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfExams);
          }
          final Course2.CourseExams _tmpExams;
          _tmpExams = converters.decodeSectionInfo(_tmp_9);
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfCertificate)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfCertificate);
          }
          final Course2.CourseCertificate _tmpCertificate;
          _tmpCertificate = converters.decodeSectionDetail(_tmp_10);
          // The argument order must match the Course2 constructor, exactly as in observeCourse.
          _result = new Course2(_tmpId,_tmpTitle,_tmpDescription,_tmpPicture,_tmpAttributes,_tmpLessonsCount,_tmpLecturesCount,_tmpParticipantsCount,_tmpSalesNumber,_tmpCommentsCount,_tmpDuration,_tmpIntro,_tmpPurchased,_tmpStudiedLecturesCount,_tmpRate,_tmpLike,_tmpTeachers,_tmpCategory,_tmpTags,_tmpProductCode,_tmpPrice,_tmpExams,_tmpCertificate);
        } else {
          // Missing row: the suspended call resumes with null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The constructor is private, so the static Companion field is the only instance.
  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns an empty list on every call; the codec this DAO uses is held in its own converters
     * field instead.
     */
    public final List<Object> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
