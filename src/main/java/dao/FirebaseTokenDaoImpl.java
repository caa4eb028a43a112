/*
 * Stores and reads one Firebase token row per user in the fbtoken table through Room. Each public
 * method wraps a private static helper in a Function1 and passes it to DBUtil.performSuspending.
 * That call supplies an SQLiteConnection and returns either the result or the coroutine suspended
 * marker. Reads are marked read-only and run without a transaction, and writes use the opposite
 * flags. Inserts go through the insertion adapter built in the constructor, while reads and the
 * upload-state update prepare, bind, step and close their own statements.
 */
package dao;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.model.FirebaseToken;

import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseTokenDaoImpl implements FirebaseTokenDao {

    public static final Companion companion = new Companion(null);
    public static final int stability;
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every insert; its query replaces a row that
     * clashes on a unique key instead of failing.
     */
    private final EntityInsertAdapter insertionAdapter;

    static {
        stability = 8;
    }

    public FirebaseTokenDaoImpl(RoomDatabase __db) {
        super();
        Intrinsics.checkNotNullParameter(__db, "__db");
        database = __db;
        insertionAdapter = new FirebaseTokenInsertionAdapter();
    }

    /**
     * Binds userId to the single placeholder and maps only the first row returned; with no row it
     * returns null. Columns are found by name, so the SELECT * column order does not matter, and a
     * missing column throws.
     */
    private static final FirebaseToken readToken(String query, long userId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        FirebaseToken token;
        try {
            statement.bindLong(1, userId);
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int tokenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "token");
            int isUploadedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isUploaded");
            if (statement.step()) {
                long storedUserId = statement.getLong(userIdIndex);
                String storedToken = statement.getText(tokenIndex);
                // The flag column is read as a long and narrowed to the int the model takes.
                int isUploaded = (int) statement.getLong(isUploadedIndex);
                token = new FirebaseToken(storedUserId, storedToken, isUploaded);
            } else {
                token = null;
            }
        } finally {
            // Closing in finally releases the statement even when binding, a column lookup or the
            // step throws.
            statement.close();
        }
        return token;
    }

    /**
     * Maps rows the same way as readToken: only the first row is used, and it returns null when
     * the user has no row.
     */
    private static final FirebaseToken readTokenForUser(String query, long userId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        FirebaseToken token;
        try {
            statement.bindLong(1, userId);
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int tokenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "token");
            int isUploadedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isUploaded");
            if (statement.step()) {
                long storedUserId = statement.getLong(userIdIndex);
                String storedToken = statement.getText(tokenIndex);
                int isUploaded = (int) statement.getLong(isUploadedIndex);
                token = new FirebaseToken(storedUserId, storedToken, isUploaded);
            } else {
                token = null;
            }
        } finally {
            statement.close();
        }
        return token;
    }

    private static final Unit upsertToken(FirebaseTokenDaoImpl dao, FirebaseToken token, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The adapter runs INSERT OR REPLACE, so saving a token that clashes with an existing row
        // overwrites that row instead of failing.
        dao.insertionAdapter.insert(_connection, token);
        return Unit.INSTANCE;
    }

    /**
     * Placeholder 1 takes the new flag and placeholder 2 the user id, matching the SET-then-WHERE
     * order of the UPDATE. One step runs it, and when no row matches, nothing changes and no error
     * is raised.
     */
    private static final Unit updateUploadState(String query, int isUploaded, long userId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        long uploadedValue = isUploaded;
        try {
            statement.bindLong(1, uploadedValue);
            statement.bindLong(2, userId);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertToken(FirebaseToken token, Continuation<? super Unit> $completion) {
        // False marks the call as a write, and true runs it inside a transaction.
        Object object = DBUtil.performSuspending(database, false, true, new Function1<SQLiteConnection, Unit>() {
            public Unit invoke(SQLiteConnection connection) {
                return upsertToken(FirebaseTokenDaoImpl.this, token, connection);
            }
        }, $completion);
        // When the database call suspends, the marker is passed up so the caller suspends too;
        // otherwise Unit is reported.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public Object getToken(long userId, Continuation<? super FirebaseToken> $completion) {
        // Runs read-only with no transaction; the helper's token, or null, becomes the coroutine
        // result directly.
        return DBUtil.performSuspending(database, true, false, new Function1<SQLiteConnection, FirebaseToken>() {
            public FirebaseToken invoke(SQLiteConnection connection) {
                return readTokenForUser("SELECT * FROM fbtoken WHERE userId = ?", userId, connection);
            }
        }, $completion);
    }

    /**
     * Reads the user's token only when it is marked as not uploaded.
     */
    @Override
    public Object deleteToken(long userId, Continuation<? super FirebaseToken> $completion) {
        return DBUtil.performSuspending(database, true, false, new Function1<SQLiteConnection, FirebaseToken>() {
            public FirebaseToken invoke(SQLiteConnection connection) {
                // A user whose row has isUploaded set to 1 gets null here, the same as a user with
                // no row at all.
                return readToken("SELECT * FROM fbtoken WHERE userId = ? AND isUploaded = 0", userId, connection);
            }
        }, $completion);
    }

    /**
     * Sets the upload state of the given user's token.
     */
    @Override
    public Object deleteExpired(long userId, final int isUploaded, Continuation<? super Unit> $completion) {
        Object object = DBUtil.performSuspending(database, false, true, new Function1<SQLiteConnection, Unit>() {
            public Unit invoke(SQLiteConnection _connection) {
                // Example: isUploaded 1 and userId 42 run UPDATE fbtoken SET isUploaded = 1 WHERE
                // userId = 42.
                return updateUploadState("UPDATE fbtoken SET isUploaded = ? WHERE userId = ?", isUploaded, userId, _connection);
            }
        }, $completion);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        public final List getTableNames() {
            // Reports no table names; callers get Kotlin's empty list.
            return CollectionsKt.emptyList();
        }
    }
}
