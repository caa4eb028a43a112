/*
 * Maintains the ChapterLesson link table that pairs chapter ids with lesson ids. Both operations
 * run as suspending Room calls on a writable connection inside a transaction. Inserts go through a
 * single ChapterLessonInsertAdapter created in the constructor, and deletes remove every link
 * belonging to one chapter. Calling deleteLessonsByChapter and then insertChapterLesson for each
 * lesson replaces a chapter's lesson set; each call is its own transaction, so a failure partway
 * leaves the set partly rebuilt.
 */
package app.course.data;

import app.course.ChapterLessonEntity;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChapterLessonDaoImpl implements ChapterLessonDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertionAdapter;
    public static final Defaults Companion = new Defaults(null);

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

    public ChapterLessonDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        // One adapter instance serves every insert for the life of this DAO.
        this.__insertionAdapter = new ChapterLessonInsertAdapter();
    }

    @Override
    public Object deleteLessonsByChapter(final long chapterId, Continuation continuation) {
        // Removes all links for the chapter in one statement; the lesson rows themselves are not
        // touched, and an id with no links changes nothing.
        final String sql = "DELETE FROM ChapterLesson WHERE chapterId = ?";
        Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                SQLiteStatement stmt = _connection.prepare(sql);
                try {
                    stmt.bindLong(1, chapterId);
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
        }, continuation);
        // Returns the suspension marker when the call suspended, otherwise completes with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object insertChapterLesson(final ChapterLessonEntity chapterLessonEntity, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                EntityInsertAdapter entityInsertionAdapter = ChapterLessonDaoImpl.this.__insertionAdapter;
                // The adapter binds chapterId then lessonId and runs an OR REPLACE insert, so
                // re-adding an existing pair does not fail.
                entityInsertionAdapter.insert(_connection, chapterLessonEntity);
                return Unit.INSTANCE;
            }
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
