/*
 * Stores and queries WorkType rows, each a workId paired with an int type, behind the WorkQuery
 * contract. Inserts go through a WorkTypeInserter built once in the constructor. The lookup and
 * the delete both filter on the type column, so findById returns every row of one type as a list
 * and deleteById removes all of them. Writes run on a writable connection inside a transaction and
 * the lookup runs read-only, all through DBUtil.performSuspending.
 */
package app.campaign.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.work4.WorkType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WorkTypeDaoImpl implements WorkQuery {
    public static final Companion Companion = new Companion(null);
    private final RoomDatabase __db;
    /**
     * Created once and reused by every insertAll call.
     */
    private final EntityInsertAdapter __insertAdapterOfWorkType;

    public WorkTypeDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        this.__insertAdapterOfWorkType = new WorkTypeInserter();
    }

    /**
     * Removes every row with this type in a single step; the statement is closed in finally before
     * Unit is returned.
     */
    private static final Unit runDeleteByType(String sql, int type, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, type);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Binds the type, resolves both column indices by name, then collects one WorkType per
     * matching row; no match gives an empty list.
     */
    private static final List readByType(String sql, int type, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        List result;
        try {
            _stmt.bindLong(1, type);
            int _columnIndexOfWorkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workId");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            result = new ArrayList<>();
            while (_stmt.step()) {
                long workId = _stmt.getLong(_columnIndexOfWorkId);
                // Narrows the stored long back to int, keeping only its low 32 bits.
                int workType = (int) _stmt.getLong(_columnIndexOfType);
                result.add(new WorkType(workId, workType));
            }
        } finally {
            _stmt.close();
        }
        return result;
    }

    private static final Unit insertWorkTypes(WorkTypeDaoImpl dao, List items, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.__insertAdapterOfWorkType.insert(_connection, items);
        return Unit.INSTANCE;
    }

    @Override
    public Object insertAll(List items, Continuation continuation) {
        // If the block suspends, the marker goes back to the caller; otherwise the call returns
        // Unit, whatever the block produced.
        Object result = DBUtil.performSuspending(this.__db, false, true,
                connection -> insertWorkTypes(this, items, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object findById(int type, Continuation continuation) {
        // The int is used as the type filter rather than as a row key, and the list comes back as
        // the raw result, or the suspension marker.
        return DBUtil.performSuspending(this.__db, true, false,
                connection -> readByType("SELECT * FROM WorkType WHERE type = ?", type, (SQLiteConnection) connection),
                continuation);
    }

    @Override
    public Object deleteById(int type, Continuation continuation) {
        // Uses the same type filter as findById, so it removes exactly the rows that call would
        // return.
        Object result = DBUtil.performSuspending(this.__db, false, true,
                connection -> runDeleteByType("DELETE FROM WorkType WHERE type = ?", type, (SQLiteConnection) connection),
                continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static final class Companion {
        /**
         * The marker is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // No type converters are needed by this DAO.
        public final List requiredConverters() {
            return CollectionsKt.emptyList();
        }

        private Companion() {}
    }
}
