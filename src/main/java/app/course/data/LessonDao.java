/*
 * Implements ChapterDao on Room, but every query reads and writes the LessonEntity table. Lessons
 * are reached through the ChapterLesson and CourseChapter link tables. Writes insert or replace
 * whole rows, update only the studiedLectures column, or delete a chapter's lessons. Reads return
 * one Lesson by id, a priority-ordered list for a course and chapter, or a Flow of that list.
 * ModelJsonCodec turns the studiedLectures list into text when writing and back into a list when
 * reading. Each public method hands a small static helper to DBUtil.performSuspending or
 * FlowUtil.createFlow, and the helper prepares, binds, steps and closes one statement.
 */
package app.course.data;

import app.certificate.model.Lesson;
import app.course.LessonEntity;
import app.data.serializers.ModelJsonCodec;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.coroutines.FlowUtil;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LessonDao implements ChapterDao {
    public static final Companion Companion = new Companion(null);
    /**
     * Used by the insert adapter and the update helper to encode studiedLectures, and by all three
     * row mappers to decode it.
     */
    private final ModelJsonCodec converters;
    private final EntityInsertAdapter<LessonEntity> insertionAdapter;
    private final RoomDatabase __db;

    public LessonDao(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.converters = new ModelJsonCodec();
        this.__db = __db;
        this.insertionAdapter = new EntityInsertAdapter<LessonEntity>() {
            @Override
            protected String createQuery() {
                // OR REPLACE overwrites an existing lesson with the same key instead of failing.
                // Bind indexes 1 to 8 follow this column order.
                return "INSERT OR REPLACE INTO `LessonEntity` (`id`,`title`,`description`,`picture`,`lecturesCount`,`studiedLectures`,`requirePreviousView`,`priority`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, LessonEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                statement.bindText(2, entity.getTitle());
                String description = entity.getDescription();
                if (description == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, description);
                }
                String picture = entity.getPicture();
                if (picture == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, picture);
                }
                statement.bindLong(5, entity.getLecturesCount());
                List studiedLectures = entity.getStudiedLectures();
                // The list becomes one text value; a null encoding is stored as SQL NULL.
                String encodedLectures = LessonDao.this.converters.encodeItems(studiedLectures);
                if (encodedLectures == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, encodedLectures);
                }
                // The boolean is stored as 1 or 0, and the readers turn it back with != 0.
                statement.bindLong(7, (long) (entity.getRequirePreviousView() ? 1 : 0));
                statement.bindLong(8, entity.getPriority());
            }
        };
    }

    /**
     * Placeholder 1 takes courseId and placeholder 2 takes chapterId, matching the order in the
     * DELETE passed by deleteChapter.
     */
    private static Unit executeDeleteLessonsByChapter(String sql, long courseId, long chapterId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, courseId);
            _stmt.bindLong(2, chapterId);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * The query is SELECT *, so column positions are looked up by name. getColumnIndexOrThrow
     * fails at once if a column is missing. Only the first row is read, and null is returned when
     * no lesson has this id.
     */
    private static Lesson executeQueryLessonById(String sql, long id, LessonDao dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        Lesson result;
        try {
            _stmt.bindLong(1, id);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
            int lecturesCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lecturesCount");
            int studiedLecturesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studiedLectures");
            int requirePreviousViewIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requirePreviousView");
            int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
            result = null;
            if (_stmt.step()) {
                long lessonId = _stmt.getLong(idIndex);
                String title = _stmt.getText(titleIndex);
                String description = _stmt.isNull(descriptionIndex) ? null : _stmt.getText(descriptionIndex);
                String picture = _stmt.isNull(pictureIndex) ? null : _stmt.getText(pictureIndex);
                int lecturesCount = (int) _stmt.getLong(lecturesCountIndex);
                String lecturesJson = _stmt.isNull(studiedLecturesIndex) ? null : _stmt.getText(studiedLecturesIndex);
                List studiedLectures = dao.converters.decodeItems(lecturesJson);
                // Any non-zero stored value reads as true: 1 gives true and 0 gives false.
                boolean requirePreviousView = (int) _stmt.getLong(requirePreviousViewIndex) != 0;
                // priority is read as a nullable Integer, so a NULL column gives null rather than
                // 0.
                Integer priority = _stmt.isNull(priorityIndex) ? null : Integer.valueOf((int) _stmt.getLong(priorityIndex));
                result = new Lesson(lessonId, title, description, picture, lecturesCount, studiedLectures, requirePreviousView, priority);
            }
        } finally {
            _stmt.close();
        }
        return result;
    }

    // Backs the suspending chapter-lessons query.
    private static List executeGetChapterLessons(String sql, long courseId, long chapterId, LessonDao dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        List result;
        try {
            _stmt.bindLong(1, courseId);
            _stmt.bindLong(2, chapterId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
            int lecturesCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lecturesCount");
            int studiedLecturesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studiedLectures");
            int requirePreviousViewIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requirePreviousView");
            int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
            // Every matching row is collected in query order; no match gives an empty list.
            result = new ArrayList();
            while (_stmt.step()) {
                long lessonId = _stmt.getLong(idIndex);
                String title = _stmt.getText(titleIndex);
                String description = _stmt.isNull(descriptionIndex) ? null : _stmt.getText(descriptionIndex);
                String picture = _stmt.isNull(pictureIndex) ? null : _stmt.getText(pictureIndex);
                int lecturesCount = (int) _stmt.getLong(lecturesCountIndex);
                String lecturesJson = _stmt.isNull(studiedLecturesIndex) ? null : _stmt.getText(studiedLecturesIndex);
                List studiedLectures = dao.converters.decodeItems(lecturesJson);
                boolean requirePreviousView = (int) _stmt.getLong(requirePreviousViewIndex) != 0;
                Integer priority = _stmt.isNull(priorityIndex) ? null : Integer.valueOf((int) _stmt.getLong(priorityIndex));
                result.add(new Lesson(lessonId, title, description, picture, lecturesCount, studiedLectures, requirePreviousView, priority));
            }
        } finally {
            _stmt.close();
        }
        return result;
    }

    // Backs the observed chapter-lessons flow.
    private static List executeObserveChapterLessons(String sql, long courseId, long chapterId, LessonDao dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        List result;
        try {
            _stmt.bindLong(1, courseId);
            _stmt.bindLong(2, chapterId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
            int lecturesCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lecturesCount");
            int studiedLecturesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studiedLectures");
            int requirePreviousViewIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requirePreviousView");
            int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
            result = new ArrayList();
            while (_stmt.step()) {
                long lessonId = _stmt.getLong(idIndex);
                String title = _stmt.getText(titleIndex);
                String description = _stmt.isNull(descriptionIndex) ? null : _stmt.getText(descriptionIndex);
                String picture = _stmt.isNull(pictureIndex) ? null : _stmt.getText(pictureIndex);
                int lecturesCount = (int) _stmt.getLong(lecturesCountIndex);
                String lecturesJson = _stmt.isNull(studiedLecturesIndex) ? null : _stmt.getText(studiedLecturesIndex);
                List studiedLectures = dao.converters.decodeItems(lecturesJson);
                boolean requirePreviousView = (int) _stmt.getLong(requirePreviousViewIndex) != 0;
                Integer priority = _stmt.isNull(priorityIndex) ? null : Integer.valueOf((int) _stmt.getLong(priorityIndex));
                result.add(new Lesson(lessonId, title, description, picture, lecturesCount, studiedLectures, requirePreviousView, priority));
            }
        } finally {
            _stmt.close();
        }
        return result;
    }

    private static Unit executeInsertLesson(LessonDao dao, LessonEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.insertionAdapter.insert(_connection, entity);
        return Unit.INSTANCE;
    }

    /**
     * Placeholder 1 gets the encoded list, or NULL when the encoding is null, and placeholder 2
     * gets the lesson id. No other column of the row is touched.
     */
    private static Unit executeUpdateStudiedLectures(String sql, LessonDao dao, List lectures, long id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            String encodedLectures = dao.converters.encodeItems(lectures);
            if (encodedLectures == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, encodedLectures);
            }
            _stmt.bindLong(2, id);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getChapter(final long id, Continuation $completion) {
        return DBUtil.performSuspending(
                this.__db,
                true,
                false,
                connection -> executeQueryLessonById("SELECT * FROM LessonEntity WHERE id = ?", id, this, connection),
                $completion
        );
    }

    @Override
    public Object insertChapter(final LessonEntity lessonEntity, Continuation $completion) {
        Object object = DBUtil.performSuspending(
                this.__db,
                false,
                true,
                connection -> executeInsertLesson(this, lessonEntity, connection),
                $completion
        );
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteChapter(final long courseId, final long chapterId, Continuation $completion) {
        Object object = DBUtil.performSuspending(
                this.__db,
                false,
                true,
                connection -> executeDeleteLessonsByChapter("DELETE FROM LessonEntity WHERE id IN (SELECT L.id FROM LessonEntity AS L LEFT JOIN ChapterLesson AS CL ON L.id = CL.lessonId LEFT JOIN CourseChapter AS CC ON CL.chapterId = CC.chapterId WHERE CC.courseId = ? AND CL.chapterId = ?)",
                        courseId, chapterId, connection),
                $completion
        );
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getChapterLessons(final long courseId, final long chapterId, Continuation $completion) {
        return DBUtil.performSuspending(
                this.__db,
                true,
                false,
                connection -> executeGetChapterLessons("SELECT L.* FROM LessonEntity AS L LEFT JOIN ChapterLesson AS CL ON L.id = CL.lessonId LEFT JOIN CourseChapter AS CC ON CL.chapterId = CC.chapterId WHERE CC.courseId = ? AND CL.chapterId = ? ORDER BY L.priority",
                        courseId, chapterId, this, connection),
                $completion
        );
    }

    @Override
    public Object updateChapterLessons(final long id, final List lectures, Continuation $completion) {
        Object object = DBUtil.performSuspending(
                this.__db,
                false,
                true,
                connection -> executeUpdateStudiedLectures("UPDATE LessonEntity SET studiedLectures = ? WHERE id = ?", this, lectures, id,
                        connection),
                $completion
        );
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Flow observeChapters(final long courseId, final long chapterId) {
        return FlowUtil.createFlow(
                this.__db,
                false,
                new String[]{"LessonEntity", "ChapterLesson", "CourseChapter"},
                connection -> executeObserveChapterLessons("SELECT L.* FROM LessonEntity AS L LEFT JOIN ChapterLesson AS CL ON L.id = CL.lessonId LEFT JOIN CourseChapter AS CC ON CL.chapterId = CC.chapterId WHERE CC.courseId = ? AND CL.chapterId = ? ORDER BY L.priority",
                        courseId, chapterId, this, connection)
        );
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns Kotlin's empty list and uses no DAO state.
         */
        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
