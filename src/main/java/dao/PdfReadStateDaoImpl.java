/*
 * Room-backed reads and writes of PdfReadState rows selected by uri. getReadState runs a read-only
 * SELECT and maps at most one row. insert passes the entity to an INSERT OR REPLACE adapter inside
 * a write transaction and returns the row id. Both paths go through DBUtil.performSuspending, with
 * static helpers that take the connection.
 */
package dao;

import app.pdf.state.PdfReadState;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PdfReadStateDaoImpl implements PdfReadStateDao {

    public static final Companion companion = new Companion();
    private final RoomDatabase database;
    /**
     * Built once in the constructor; only insert uses it.
     */
    private final EntityInsertAdapter insertionAdapter;

    public PdfReadStateDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.database = __db;
        this.insertionAdapter = new PdfReadStateInsertionAdapter();
    }

    public static final PdfReadState getReadState$lambda$0(String sql, String uri, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The statement is closed on both the normal path and the exception path, and any
        // Throwable is rethrown.
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindText(1, uri);
            int uriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uri");
            int pageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "page");
            int progressIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
            // Only the first row is mapped; no row gives null. page is narrowed from long to int,
            // and progress from double to float. For example, 0.4375 round-trips exactly, while
            // values with more precision than float can hold lose some.
            PdfReadState pdfReadState = statement.step() ? new PdfReadState(statement.getText(uriIndex), (int) statement.getLong(pageIndex), (float) statement.getDouble(progressIndex)) : null;
            statement.close();
            return pdfReadState;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    /**
     * Returns the row id that insertAndReturnId reports for the inserted or replacing row.
     */
    public static final long insert$lambda$1(PdfReadStateDaoImpl dao, PdfReadState pdfReadState, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return dao.insertionAdapter.insertAndReturnId(_connection, pdfReadState);
    }

    public static final class Companion {
        private Companion() {
        }

        public final List<Object> emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    @Override
    public Object getReadState(final String uri, Continuation<? super PdfReadState> continuation) {
        final String sql = "SELECT * FROM PdfReadState WHERE uri = ?";
        // Read-only path with no transaction; suspends until the state or null is ready.
        return DBUtil.performSuspending(this.database, true, false,
                connection -> PdfReadStateDaoImpl.getReadState$lambda$0(sql, uri, (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object insert(final PdfReadState pdfReadState, Continuation<? super Long> continuation) {
        // Writable path inside a transaction; the Long result is the row id from the helper.
        return DBUtil.performSuspending(this.database, false, true,
                connection -> PdfReadStateDaoImpl.insert$lambda$1(this, pdfReadState, (SQLiteConnection) connection), continuation);
    }
}
