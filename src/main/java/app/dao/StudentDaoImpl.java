/*
 * Writes Student rows through Room: insert hands the list to a StudentInsertAdapter, and
 * deleteByClassId removes rows by userId. Both run through DBUtil.performSuspending as a
 * read-write transaction on the held database, and both return the coroutine suspension marker
 * when the work suspends and Unit otherwise.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.module.school.model.Student;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StudentDaoImpl implements TextbookContactDao {
    public static final StudentDaoImpl.Companion Companion = new StudentDaoImpl.Companion();
    private final RoomDatabase __db;
    /**
     * Built once per DAO and reused by insertItems for every batch.
     */
    private final EntityInsertAdapter<Student> insertionAdapter;

    public StudentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        insertionAdapter = new StudentInsertAdapter();
    }

    /**
     * Binds userId to the only placeholder and steps once to run the delete; the finally block
     * closes the statement even when binding or stepping throws.
     */
    private static Unit deleteRows(String sql, long userId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    private static Unit insertItems(StudentDaoImpl dao, List<Student> items, SQLiteConnection connection) {
        dao.insertionAdapter.insert(connection, items);
        return Unit.INSTANCE;
    }

    @Override
    public Object insert(List items, Continuation<? super Unit> $completion) {
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> insertItems(this, items, connection), $completion);
        // A COROUTINE_SUSPENDED result is passed up so the caller resumes later; any other result
        // means the insert has finished, and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteByClassId(long userId, Continuation<? super Unit> $completion) {
        // The SQL filters on the userId argument, so all Student rows for that user go in one
        // statement.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> deleteRows("DELETE FROM Student WHERE userId = ?", userId, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns Kotlin's shared empty read-only list.
         */
        public final List<?> emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
