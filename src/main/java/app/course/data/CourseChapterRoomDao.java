/*
 * Room-backed CourseChapterDao that inserts and deletes rows of the CourseChapter table. Each
 * public method hands a lambda to DBUtil.performSuspending, which runs it on a connection inside a
 * write transaction. The lambda calls a static helper that does the SQL. Inserts go through
 * CourseChapterInsertAdapter, and deletes go through a prepared statement.
 */
package app.course.data;

import java.util.List;

import app.course.CourseChapterEntity;

import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CourseChapterRoomDao implements CourseChapterDao {
    public static final Companion Companion = new Companion(null);
    /**
     * Built once in the constructor and reused for every insert; it supplies the INSERT OR REPLACE
     * statement.
     */
    private final androidx.room.EntityInsertAdapter insertAdapter;
    private final RoomDatabase database;

    public CourseChapterRoomDao(RoomDatabase roomDatabase) {
        Intrinsics.checkNotNullParameter(roomDatabase, "__db");
        this.database = roomDatabase;
        this.insertAdapter = new CourseChapterInsertAdapter();
    }

    /**
     * Binds the course id to the single placeholder and steps once, which is enough for a DELETE;
     * the finally block closes the statement even when step throws.
     */
    private static final kotlin.Unit executeDelete(String sql, long courseId, androidx.sqlite.SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        androidx.sqlite.SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, courseId);
            statement.step();
            return kotlin.Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    private static final kotlin.Unit insertChapterRelation(CourseChapterRoomDao courseChapterRoomDao, CourseChapterEntity courseChapterEntity, androidx.sqlite.SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // The adapter prepares, binds and runs its own statement on the given connection.
        courseChapterRoomDao.insertAdapter.insert(connection, courseChapterEntity);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object insertCourseChapter(CourseChapterEntity courseChapterEntity, kotlin.coroutines.Continuation continuation) {
        // Passes the kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() marker through as is. Anything else becomes kotlin.Unit.INSTANCE.
        Object result = androidx.room.util.DBUtil.performSuspending(this.database, false, true, connection -> insertChapterRelation(this, courseChapterEntity, (androidx.sqlite.SQLiteConnection) connection), continuation);
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
    }

    @Override
    public Object deleteCourseChapters(long courseId, kotlin.coroutines.Continuation continuation) {
        // The false and true arguments ask for a writable connection and a transaction. A course
        // id that matches no rows deletes nothing and still completes with Unit, or returns the
        // suspension marker if the call suspends.
        Object result = androidx.room.util.DBUtil.performSuspending(this.database, false, true,
                connection -> executeDelete("DELETE FROM CourseChapter WHERE courseId = ?", courseId, (androidx.sqlite.SQLiteConnection) connection), continuation);
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns Kotlin's shared empty list and touches no database state.
         */
        public final List emptyList() {
            return kotlin.collections.CollectionsKt.emptyList();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
