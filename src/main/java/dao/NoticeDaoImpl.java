/*
 * Room-backed access to the notice table, with every query scoped by user id. Each public method
 * builds its SQL and passes a static helper to DBUtil.performSuspending or to the invalidation
 * tracker's createLiveData. The helper prepares the statement on the given connection, binds
 * parameters in placeholder order, maps rows to Notice objects and closes the statement whether it
 * succeeds or throws. Reads run read-only outside a transaction. Inserts, batch updates and the
 * read-flag update run writable inside one. Whole-entity writes go through the insert and update
 * adapters that the constructor builds.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.model.Notice;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class NoticeDaoImpl implements FirebaseTokenQueries {

    public static final Companion companion = new Companion();
    public static final int CHUNK_SIZE = 8;
    /**
     * Every query, write and LiveData here obtains its connections and its invalidation tracker
     * from this database.
     */
    private final RoomDatabase database;
    /**
     * Writes whole Notice rows with INSERT OR REPLACE; only insertAll uses it.
     */
    private final EntityInsertAdapter insertionAdapter;
    /**
     * Rewrites whole Notice rows matched by clientId; only updateAll uses it.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;

    /**
     * Both adapters are built once here, so each DAO instance keeps its own pair for its lifetime.
     */
    public NoticeDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.database = __db;
        this.insertionAdapter = new NoticeInsertionAdapter();
        this.updateAdapter = new NoticeUpdateAdapter();
    }

    /**
     * Reads the createdAt of the user's newest notice. ORDER BY createdAt DESC LIMIT 1 yields at
     * most one row, so a single step is enough. The result is null when the user has no notices or
     * that column is NULL. For example, a user with no rows gets null, not 0.
     */
    public static final Long observeToken$lambda$0(String sql, long userId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        // The statement is closed on success and on any Throwable, which is then rethrown
        // unchanged, so a failed bind, step or read never leaves it open. The other helpers follow
        // the same pattern.
        try {
            statement.bindLong(1, userId);
            Long createdAt = statement.step() && !statement.isNull(0) ? Long.valueOf(statement.getLong(0)) : null;
            statement.close();
            return createdAt;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    /**
     * COUNT(*) always yields exactly one row, so a user with no notices gets 0 here rather than
     * null. The long count is narrowed to int.
     */
    public static final Integer observePendingToken$lambda$2(String sql, long userId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            Integer count = statement.step() && !statement.isNull(0) ? Integer.valueOf((int) statement.getLong(0)) : null;
            statement.close();
            return count;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    /**
     * Maps every unread row (isRead = 0) of the user into a list. The LiveData reruns this after
     * each invalidation of the notice table. An empty result gives an empty list, never null.
     */
    public static final List<Notice> observeToken$lambda$1(String sql, long userId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            // Column positions are looked up by name once, before the loop. If a column is missing
            // from the SELECT * result, getColumnIndexOrThrow throws, and the catch closes the
            // statement before rethrowing.
            int clientIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clientId");
            int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int actionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "action");
            int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int isReadIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isRead");
            int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
            int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
            ArrayList notices = new ArrayList();
            while (statement.step()) {
                long clientId = statement.getLong(clientIdIndex);
                long serverId = statement.getLong(serverIdIndex);
                // Nullable columns are checked with isNull first, because getLong would turn SQL
                // NULL into 0. clientId, serverId, isRead and createdAt are read without that
                // check.
                Long noticeUserId = statement.isNull(userIdIndex) ? null : Long.valueOf(statement.getLong(userIdIndex));
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                String action = statement.isNull(actionIndex) ? null : statement.getText(actionIndex);
                String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                int isRead = (int) statement.getLong(isReadIndex);
                long createdAt = statement.getLong(createdAtIndex);
                // lang is read straight as text; both adapters always bind it with bindText, never
                // bindNull.
                String lang = statement.getText(langIndex);
                notices.add(new Notice(clientId, serverId, noticeUserId, title, description, action, icon, pic, isRead, createdAt, lang));
            }
            statement.close();
            return notices;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    /**
     * Selects the notice with this user id and server id, binding userId then serverId. Only the
     * first row stepped is mapped, so extra matches are ignored. With no match the result is null.
     */
    public static final Notice deleteBefore$lambda$4(String sql, long userId, long serverId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            statement.bindLong(2, serverId);
            int clientIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clientId");
            int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int actionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "action");
            int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int isReadIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isRead");
            int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
            int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
            Notice notice = null;
            if (statement.step()) {
                long clientId = statement.getLong(clientIdIndex);
                long noticeServerId = statement.getLong(serverIdIndex);
                Long noticeUserId = statement.isNull(userIdIndex) ? null : Long.valueOf(statement.getLong(userIdIndex));
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                String action = statement.isNull(actionIndex) ? null : statement.getText(actionIndex);
                String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                int isRead = (int) statement.getLong(isReadIndex);
                long createdAt = statement.getLong(createdAtIndex);
                String lang = statement.getText(langIndex);
                notice = new Notice(clientId, noticeServerId, noticeUserId, title, description, action, icon, pic, isRead, createdAt, lang);
            }
            statement.close();
            return notice;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    /**
     * Returns one page of the user's notices, binding userId, limit and offset in that order. With
     * limit 20 and offset 40, it skips 40 rows and returns up to the next 20. The query has no
     * ORDER BY, so which rows land on a page follows SQLite's scan order.
     */
    public static final List<Notice> updateUploadState$lambda$7(String sql, long userId, int limit, int offset, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            statement.bindLong(2, limit);
            statement.bindLong(3, offset);
            int clientIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clientId");
            int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int actionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "action");
            int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int isReadIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isRead");
            int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
            int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
            ArrayList notices = new ArrayList();
            while (statement.step()) {
                long clientId = statement.getLong(clientIdIndex);
                long serverId = statement.getLong(serverIdIndex);
                Long noticeUserId = statement.isNull(userIdIndex) ? null : Long.valueOf(statement.getLong(userIdIndex));
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                String action = statement.isNull(actionIndex) ? null : statement.getText(actionIndex);
                String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                int isRead = (int) statement.getLong(isReadIndex);
                long createdAt = statement.getLong(createdAtIndex);
                String lang = statement.getText(langIndex);
                notices.add(new Notice(clientId, serverId, noticeUserId, title, description, action, icon, pic, isRead, createdAt, lang));
            }
            statement.close();
            return notices;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    /**
     * Batch insert body, run inside the write transaction that insertAll requests; the adapter
     * binds and executes once per Notice in the list.
     */
    public static final Unit insertAll$lambda$0(NoticeDaoImpl dao, List list, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.insertionAdapter.insert(_connection, list);
        return Unit.INSTANCE;
    }

    /**
     * Batch update body for updateAll; handleMultiple runs the UPDATE once per Notice, each
     * matched by its own clientId.
     */
    public static final Unit updateAll$lambda$1(NoticeDaoImpl dao, List list, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.updateAdapter.handleMultiple(_connection, list);
        return Unit.INSTANCE;
    }

    /**
     * Sets isRead on the user's rows that have this serverId. Binds go isRead, userId, serverId to
     * match the SET placeholder and then the WHERE placeholders. Swapping them would write a user
     * id into isRead. One step executes the UPDATE, and matching zero rows is not an error.
     */
    public static final Unit updateReadStateForRange$lambda$2(String sql, int isRead, long userId, long serverId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, isRead);
            statement.bindLong(2, userId);
            statement.bindLong(3, serverId);
            statement.step();
            statement.close();
            return Unit.INSTANCE;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    @Override
    public Object deleteToken(final long userId, Continuation<? super Long> continuation) {
        // SQLite compares table names case-insensitively, so notice here and `Notice` in the
        // adapters name the same table.
        final String sql = "SELECT createdAt FROM notice WHERE userId = ? ORDER BY createdAt DESC LIMIT 1";
        // Runs only a SELECT on the read-only path with no transaction and suspends until the
        // newest createdAt, or null, is available.
        return DBUtil.performSuspending(this.database, true, false,
                connection -> NoticeDaoImpl.observeToken$lambda$0(sql, userId, (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object deleteBefore(final long userId, final long serverId, Continuation<? super Notice> continuation) {
        final String sql = "SELECT * FROM notice WHERE userId = ? AND serverId = ?";
        // Runs only a SELECT and yields the single matching Notice or null.
        return DBUtil.performSuspending(this.database, true, false,
                connection -> NoticeDaoImpl.deleteBefore$lambda$4(sql, userId, serverId, (SQLiteConnection) connection), continuation);
    }

    @Override
    public LiveData observeToken(final long userId) {
        final String sql = "SELECT * FROM notice WHERE userId = ? AND isRead = 0";
        // Registers the notice table with the invalidation tracker, so the unread list is
        // recomputed after writes to that table, including those made by this DAO.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notice"}, false,
                connection -> NoticeDaoImpl.observeToken$lambda$1(sql, userId, (SQLiteConnection) connection));
    }

    @Override
    public LiveData observePendingToken(final long userId) {
        final String sql = "SELECT COUNT(*) FROM notice WHERE userId = ?";
        // Counts all of the user's notices, read and unread alike, and recomputes whenever the
        // notice table is invalidated.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notice"}, false,
                connection -> NoticeDaoImpl.observePendingToken$lambda$2(sql, userId, (SQLiteConnection) connection));
    }

    @Override
    public Object insertAll(final List<Notice> list, Continuation<? super Unit> continuation) {
        // Runs writable and inside a transaction, so an exception part way through the list rolls
        // back the whole batch.
        Object result = DBUtil.performSuspending(this.database, false, true,
                connection -> NoticeDaoImpl.insertAll$lambda$0(this, list, (SQLiteConnection) connection), continuation);
        // If the call suspended, the suspension marker is passed back to the caller; otherwise the
        // call completes with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object updateAll(final List<Notice> list, Continuation<? super Unit> continuation) {
        // Every Notice in the list is updated within one write transaction; the same
        // suspension-marker check follows.
        Object result = DBUtil.performSuspending(this.database, false, true,
                connection -> NoticeDaoImpl.updateAll$lambda$1(this, list, (SQLiteConnection) connection), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object updateUploadState(final long userId, final int limit, final int offset, Continuation<? super List<Notice>> continuation) {
        final String sql = "SELECT * FROM notice WHERE userId = ? LIMIT ? OFFSET ?";
        // Read-only suspending page query; see the helper above for how limit and offset select
        // rows.
        return DBUtil.performSuspending(this.database, true, false,
                connection -> NoticeDaoImpl.updateUploadState$lambda$7(sql, userId, limit, offset, (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object updateUploadStateForRange(final long userId, final long serverId, final int isRead, Continuation<? super Unit> continuation) {
        // The method takes isRead as its last argument, but the SQL binds it first; the helper
        // reorders the values to match the placeholders.
        final String sql = "UPDATE notice SET isRead = ? WHERE userId = ? AND serverId = ?";
        Object result = DBUtil.performSuspending(this.database, false, true,
                connection -> NoticeDaoImpl.updateReadStateForRange$lambda$2(sql, isRead, userId, serverId, (SQLiteConnection) connection), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Holds a single helper that returns Kotlin's shared empty list.
     */
    public static final class Companion {
        private Companion() {
        }

        public final List<Object> emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
