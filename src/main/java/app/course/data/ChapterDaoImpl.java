/*
 * Stores and reads chapter rows in a Room database, turning each row into a Chapter model with a
 * nullable priority and an exam value kept as text through ModelJsonCodec. Writes (insert, delete
 * by course, progress update) run on a writable connection inside a transaction. Reads run on a
 * read-only connection, and the observing variant re-queries whenever ChapterEntity or
 * CourseChapter changes. Course membership comes from joining CourseChapter on chapterId. A single
 * insert adapter, built in the constructor, serves every insert, and the codec instance is shared
 * by that adapter and all three row readers.
 */
package app.course.data;

import app.certificate.model.Chapter;
import app.course.ChapterEntity;
import app.data.serializers.ModelJsonCodec;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class ChapterDaoImpl implements CertificateDao2 {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insertCertificate call; it binds ten
     * values in the exact column order of its INSERT statement.
     */
    private final EntityInsertAdapter __insertionAdapter;
    /**
     * Initialised at declaration, so it already exists when the constructor builds the adapter
     * that reads it during bind; one instance is shared by writes and reads.
     */
    private final ModelJsonCodec converters = new ModelJsonCodec();
    public static final Defaults Companion = new Defaults(null);

    /**
     * Companion holder whose only behaviour is returning Kotlin's shared empty list.
     */
    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    public ChapterDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        // Binding indices 1 to 10 must stay in step with the column list in createQuery below;
        // adding or reordering a column means changing both together, or values land in the wrong
        // columns.
        this.__insertionAdapter = new EntityInsertAdapter() {
            protected void bindChapterEntity(SQLiteStatement statement, ChapterEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                statement.bindText(2, entity.getTitle());
                // Nullable text columns receive SQL NULL rather than an empty string, which the
                // readers turn back into Java null.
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
                statement.bindLong(5, entity.getLessonsCount());
                statement.bindLong(6, entity.getLecturesCount());
                statement.bindLong(7, entity.getStudiedLecturesCount());
                // Booleans are stored as 1 or 0; readers treat any nonzero value as true.
                statement.bindLong(8, entity.getRequirePreviousView() ? 1L : 0L);
                statement.bindLong(9, entity.getPriority());
                Chapter.Exam examData = entity.getExam();
                // The exam object goes through the shared codec; when the codec yields null the
                // column is set to NULL instead of text.
                String examString = ChapterDaoImpl.this.getConverters().encodeSectionInfo(examData);
                if (examString == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, examString);
                }
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means a row that clashes on a unique key is deleted and the new row
                // takes its place, so inserting an existing chapter again overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `ChapterEntity` (`id`,`title`,`description`,`picture`,`lessonsCount`,`lecturesCount`,`studiedLecturesCount`,`requirePreviousView`,`priority`,`exam`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Untyped entry point; forwards to the typed binder.
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                // Passing anything other than a ChapterEntity throws ClassCastException here,
                // before any value is bound.
                bindChapterEntity(statement, (ChapterEntity) entity);
            }
        };
    }

    /**
     * Used by the insert adapter and by every row reader, so encoding and decoding always go
     * through the same codec instance.
     */
    public final ModelJsonCodec getConverters() {
        return this.converters;
    }

    @Override
    public Object deleteByCourseId(final long courseId, Continuation continuation) {
        // The subquery collects the ids of chapters linked to the course; because the WHERE tests
        // CC.courseId, chapters with no CourseChapter row never match. Only ChapterEntity rows are
        // removed; the CourseChapter link rows stay in place.
        final String sql = "DELETE FROM ChapterEntity WHERE id IN (SELECT CH.id FROM ChapterEntity AS CH LEFT JOIN CourseChapter AS CC ON CH.id = CC.chapterId WHERE CC.courseId = ?)";
        // The flags request a writable connection (not read-only) and a transaction, so the delete
        // commits as one unit or not at all.
        Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                SQLiteStatement stmt = _connection.prepare(sql);
                try {
                    stmt.bindLong(1, courseId);
                    // One step runs the DELETE to completion; it returns no rows, so the step
                    // result is ignored.
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    // The finally block closes the prepared statement even when binding or
                    // stepping throws.
                    stmt.close();
                }
            }
        }, continuation);
        // Follows the coroutine convention: hands back the suspension marker if the work
        // suspended, otherwise completes with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object getCertificateByCourseAndType(final long chapterId, final int studiedLecturesCount, Continuation continuation) {
        // Sets the studied lecture count of the one chapter whose id matches; if no row has that
        // id the UPDATE changes nothing and no error is raised.
        final String sql = "UPDATE ChapterEntity SET studiedLecturesCount = ? WHERE id = ?";
        Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                SQLiteStatement stmt = _connection.prepare(sql);
                try {
                    // Placeholder order is count first, id second, the reverse of the parameter
                    // order; swapping these binds would update the wrong chapter with the wrong
                    // value.
                    stmt.bindLong(1, studiedLecturesCount);
                    stmt.bindLong(2, chapterId);
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object getCertificatesByCourse(final long courseId, Continuation continuation) {
        // Returns every chapter linked to the course, sorted ascending by priority; SQLite sorts
        // NULL before any number, so chapters without a priority come first. A chapter linked to
        // the same course by two CourseChapter rows appears twice.
        final String sql = "SELECT CH.* FROM ChapterEntity AS CH LEFT JOIN CourseChapter AS CC ON CH.id = CC.chapterId WHERE CC.courseId = ? ORDER BY CH.priority";
        // The flags request a read-only connection without a transaction, since this query only
        // reads.
        return DBUtil.performSuspending(this.__db, true, false, new Function1<SQLiteConnection, List>() {
            public final List invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                SQLiteStatement stmt = _connection.prepare(sql);
                try {
                    stmt.bindLong(1, courseId);
                    // Columns are resolved by name, so the order of columns produced by CH.* does
                    // not matter; a missing column throws instead of reading the wrong field.
                    int id = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                    int title = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int description = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
                    int picture = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "picture");
                    int lessonsCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lessonsCount");
                    int lecturesCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lecturesCount");
                    int studiedLecturesCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "studiedLecturesCount");
                    int requirePreviousView = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "requirePreviousView");
                    int priority = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "priority");
                    int exam = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "exam");
                    // With no matching rows the loop never runs and an empty list is returned,
                    // never null.
                    List result = new ArrayList();
                    while (stmt.step()) {
                        long cid = stmt.getLong(id);
                        String ctitle = stmt.getText(title);
                        String cdescription = stmt.isNull(description) ? null : stmt.getText(description);
                        String cpicture = stmt.isNull(picture) ? null : stmt.getText(picture);
                        // Counts are read as 64-bit values and narrowed to int, keeping only the
                        // low 32 bits; a stored 4294967297 would come back as 1.
                        int clessonsCount = (int) stmt.getLong(lessonsCount);
                        int clecturesCount = (int) stmt.getLong(lecturesCount);
                        int cstudiedLecturesCount = (int) stmt.getLong(studiedLecturesCount);
                        // Matches the 1/0 storage used by the insert adapter; a stored 2 would
                        // also read as true.
                        boolean crequirePreviousView = ((int) stmt.getLong(requirePreviousView)) != 0;
                        // Priority is the one numeric column read as nullable: NULL becomes a null
                        // Integer instead of 0.
                        Integer cpriority = stmt.isNull(priority) ? null : Integer.valueOf((int) stmt.getLong(priority));
                        String examJson = stmt.isNull(exam) ? null : stmt.getText(exam);
                        // The exam text, possibly null, is handed to the same codec that produced
                        // it on insert.
                        Chapter.Exam cexam = ChapterDaoImpl.this.getConverters().decodeSectionInfoValue(examJson);
                        // The two constructor arguments with no backing column are always filled
                        // with 0L and false, so those fields never reflect stored data.
                        result.add(new Chapter(cid, ctitle, cdescription, cpicture, clessonsCount, clecturesCount, cstudiedLecturesCount, crequirePreviousView, cpriority, 0L, false, cexam));
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
        }, continuation);
    }

    @Override
    public Object getLatestCertificateByCourse(final long chapterId, Continuation continuation) {
        // Looks up one chapter by id and resolves to null when no row matches.
        final String sql = "SELECT * FROM ChapterEntity WHERE id = ?";
        return DBUtil.performSuspending(this.__db, true, false, new Function1<SQLiteConnection, Chapter>() {
            public final Chapter invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                SQLiteStatement stmt = _connection.prepare(sql);
                try {
                    stmt.bindLong(1, chapterId);
                    int id = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                    int title = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int description = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
                    int picture = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "picture");
                    int lessonsCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lessonsCount");
                    int lecturesCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lecturesCount");
                    int studiedLecturesCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "studiedLecturesCount");
                    int requirePreviousView = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "requirePreviousView");
                    int priority = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "priority");
                    int exam = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "exam");
                    Chapter _result = null;
                    // Only the first row is read; any further rows with the same id would be
                    // ignored.
                    if (stmt.step()) {
                        long cid = stmt.getLong(id);
                        String ctitle = stmt.getText(title);
                        String cdescription = stmt.isNull(description) ? null : stmt.getText(description);
                        String cpicture = stmt.isNull(picture) ? null : stmt.getText(picture);
                        int clessonsCount = (int) stmt.getLong(lessonsCount);
                        int clecturesCount = (int) stmt.getLong(lecturesCount);
                        int cstudiedLecturesCount = (int) stmt.getLong(studiedLecturesCount);
                        boolean crequirePreviousView = ((int) stmt.getLong(requirePreviousView)) != 0;
                        Integer cpriority = stmt.isNull(priority) ? null : Integer.valueOf((int) stmt.getLong(priority));
                        String examJson = stmt.isNull(exam) ? null : stmt.getText(exam);
                        Chapter.Exam cexam = ChapterDaoImpl.this.getConverters().decodeSectionInfoValue(examJson);
                        _result = new Chapter(cid, ctitle, cdescription, cpicture, clessonsCount, clecturesCount, cstudiedLecturesCount, crequirePreviousView, cpriority, 0L, false, cexam);
                    }
                    return _result;
                } finally {
                    stmt.close();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertCertificate(final ChapterEntity chapterEntity, Continuation continuation) {
        // Runs the shared insert adapter on a writable connection inside a transaction, so the OR
        // REPLACE insert commits atomically.
        Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                EntityInsertAdapter entityInsertionAdapter = ChapterDaoImpl.this.__insertionAdapter;
                entityInsertionAdapter.insert(_connection, chapterEntity);
                return Unit.INSTANCE;
            }
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Flow observeCertificatesByCourse(final long courseId) {
        final String sql = "SELECT CH.* FROM ChapterEntity AS CH LEFT JOIN CourseChapter AS CC ON CH.id = CC.chapterId WHERE CC.courseId = ? ORDER BY CH.priority";
        // The flow listens to both tables in the join, so a write to either ChapterEntity or
        // CourseChapter re-runs the query and emits a fresh list. The false flag runs each query
        // without a transaction.
        return FlowUtil.createFlow(this.__db, false, new String[]{"ChapterEntity", "CourseChapter"}, new Function1<SQLiteConnection, List>() {
            public final List invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                SQLiteStatement stmt = _connection.prepare(sql);
                try {
                    stmt.bindLong(1, courseId);
                    int id = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                    int title = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int description = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
                    int picture = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "picture");
                    int lessonsCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lessonsCount");
                    int lecturesCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lecturesCount");
                    int studiedLecturesCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "studiedLecturesCount");
                    int requirePreviousView = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "requirePreviousView");
                    int priority = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "priority");
                    int exam = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "exam");
                    List result = new ArrayList();
                    // Row mapping is identical to getCertificatesByCourse, including the two fixed
                    // arguments and the narrowing of counts; changes to one mapping must be copied
                    // to the other.
                    while (stmt.step()) {
                        long cid = stmt.getLong(id);
                        String ctitle = stmt.getText(title);
                        String cdescription = stmt.isNull(description) ? null : stmt.getText(description);
                        String cpicture = stmt.isNull(picture) ? null : stmt.getText(picture);
                        int clessonsCount = (int) stmt.getLong(lessonsCount);
                        int clecturesCount = (int) stmt.getLong(lecturesCount);
                        int cstudiedLecturesCount = (int) stmt.getLong(studiedLecturesCount);
                        boolean crequirePreviousView = ((int) stmt.getLong(requirePreviousView)) != 0;
                        Integer cpriority = stmt.isNull(priority) ? null : Integer.valueOf((int) stmt.getLong(priority));
                        String examJson = stmt.isNull(exam) ? null : stmt.getText(exam);
                        Chapter.Exam cexam = ChapterDaoImpl.this.getConverters().decodeSectionInfoValue(examJson);
                        result.add(new Chapter(cid, ctitle, cdescription, cpicture, clessonsCount, clecturesCount, cstudiedLecturesCount, crequirePreviousView, cpriority, 0L, false, cexam));
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
        });
    }
}
