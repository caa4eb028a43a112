/*
 * Implements LessonLectureDao on Room for the LessonLecture table. Inserts go through a separate
 * LessonLectureInsertAdapter, and deletes run one DELETE keyed by lessonId. Both run on a writable
 * connection inside a transaction through DBUtil.performSuspending. Each returns the coroutine
 * suspension marker when the work suspends, and Unit otherwise.
 */
package app.course.data;

import app.course.LessonLectureEntity;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LessonLectureDaoImpl implements LessonLectureDao {
    public static final Companion Companion = new Companion(null);
    /**
     * The adapter class has a package-private constructor, so only code in this package, such as
     * this DAO, can create one.
     */
    private final EntityInsertAdapter<LessonLectureEntity> insertionAdapter;
    private final RoomDatabase __db;

    public LessonLectureDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        this.insertionAdapter = new LessonLectureInsertAdapter();
    }

    @Override
    public Object insertLessonLecture(final LessonLectureEntity lessonLectureEntity, Continuation $completion) {
        RoomDatabase roomDatabase = this.__db;
        Object object = DBUtil.performSuspending(
                roomDatabase,
                false,
                true,
                connection -> {
                    LessonLectureDaoImpl master = this;
                    LessonLectureEntity lessonLecturesEntity = lessonLectureEntity;
                    return executeInsertLessonLecture(master, lessonLecturesEntity, connection);
                },
                $completion
        );
        // The marker is returned as-is so the coroutine machinery resumes the caller once the
        // database work finishes.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteLessonLecturesByLessonId(final long lessonId, Continuation $completion) {
        RoomDatabase roomDatabase = this.__db;
        Object object = DBUtil.performSuspending(
                roomDatabase,
                false,
                true,
                connection -> {
                    final String deleteSql = "DELETE FROM LessonLecture WHERE lessonId = ?";
                    return executeDeleteByLessonId(deleteSql, lessonId, connection);
                },
                $completion
        );
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    private static Unit executeInsertLessonLecture(LessonLectureDaoImpl dao, LessonLectureEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.insertionAdapter.insert(_connection, entity);
        return Unit.INSTANCE;
    }

    /**
     * One bind and one step run the DELETE, and finally closes the statement even if the step
     * throws.
     */
    private static Unit executeDeleteByLessonId(String sql, long lessonId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, lessonId);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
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
