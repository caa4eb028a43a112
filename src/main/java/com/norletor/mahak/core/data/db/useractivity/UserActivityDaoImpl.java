/*
 * Stores and reads UserActivity rows for UserActivityService on a Room database: one insert, one
 * delete by id, and two reads of rows with state 0, split on whether actionId is NULL. Each public
 * method wraps a static helper in a lambda passed to DBUtil.performSuspending. That call supplies
 * the SQLiteConnection the helper prepares its statements on. Inserts go through a single
 * UserActivityInsertionAdapter, and reads map columns back by name, undoing the adapter's null
 * handling. The instance holds only the database and the adapter, both set in the constructor.
 */
package com.norletor.mahak.core.data.db.useractivity;

import app.activity.UserActivityService;

import com.norletor.mahak.core.data.model.UserActivity;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each method hands its statement work to DBUtil.performSuspending with the continuation and returns that call's
 * result.
 */
public final class UserActivityDaoImpl implements UserActivityService {
    /**
     * Static holder whose emptyList() returns Kotlin's empty list.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Built once per DAO and reused for every saveActivity call; it owns the INSERT text and the
     * binding of each field.
     */
    private final EntityInsertAdapter insertionAdapter;
    private final RoomDatabase database;

    /**
     * Intrinsics throws if database is null, before any field is assigned.
     */
    public UserActivityDaoImpl(RoomDatabase database) {
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        this.insertionAdapter = new UserActivityInsertionAdapter();
    }

    /**
     * The result is the row id from insertAndReturnId, boxed as a Long, or the coroutine
     * suspension marker if the call suspends.
     */
    @Override
    public Object saveActivity(UserActivity userActivity, Continuation continuation) {
        // The flags request a writable connection inside a transaction, so the insert commits or
        // rolls back as one unit.
        return DBUtil.performSuspending(this.database, false, true, (connection) -> {
            return UserActivityDaoImpl.insertActivity(this, userActivity, (SQLiteConnection) connection);
        }, continuation);
    }

    @Override
    public Object deleteById(final long activityId, Continuation continuation) {
        // This method deletes the row with the given id. An id with no row deletes nothing and
        // still returns Unit.INSTANCE.
        final String sql = "DELETE FROM UserActivity WHERE id = ?";
        // Same writable, in-transaction mode as saveActivity; the Unit from executeDelete is not
        // used, since the method returns its own Unit below.
        Object result = DBUtil.performSuspending(database, false, true, (it) -> executeDelete(sql, activityId, (SQLiteConnection) it), continuation);
        // Pass the suspension marker through; otherwise the delete has completed.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return result;

        return Unit.INSTANCE;
    }



    /**
     * Returns at most maxNumber rows with state 0 and a non-null actionId, oldest createdAt first.
     * With maxNumber 20 and 3 matching rows the list has 3 items, and with none it is empty. Under
     * SQLite's LIMIT rules a negative maxNumber removes the bound.
     */
    @Override
    public Object getPendingWithAction(final int maxNumber, Continuation continuation) {
        final String sql = "SELECT * FROM UserActivity WHERE state = 0 AND actionId IS NOT NULL ORDER BY createdAt LIMIT ?";
        // Read-only and outside a transaction, since the statement only selects.
        return DBUtil.performSuspending(database, true, false, (it) -> selectWithActionId(sql, maxNumber, (SQLiteConnection) it), continuation);
    }

    @Override
    public Object getPendingWithoutAction(int maxNumber, Continuation continuation) {
        // Same filter and order as getPendingWithAction, but for rows whose actionId is NULL.
        final String sql = "SELECT * FROM UserActivity WHERE state = 0 AND actionId IS NULL ORDER BY createdAt LIMIT ?";
        // Rows pass through the same column mapping as selectWithActionId; only the SQL differs.
        return DBUtil.performSuspending(database, true, false, (it) -> selectWithoutActionId(sql, maxNumber, (SQLiteConnection) it), continuation);
    }


    /**
     * Binds the id to the single placeholder and steps once, which runs the DELETE. The finally
     * block closes the statement even if binding or stepping throws. Returns Unit so the lambda in
     * deleteById yields a value.
     */
    private static final Unit executeDelete(String sql,  long activityId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, activityId);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
     * if the result lacks any of the twelve columns, so a schema mismatch shows up here rather
     * than as a misread value.
     */
    private static final List selectWithoutActionId(String sql,  int maxNumber, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, (long) maxNumber);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
            int _columnIndexOfEntity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entity");
            int _columnIndexOfActionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionType");
            int _columnIndexOfActionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionId");
            int _columnIndexOfEntityTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entityTitle");
            int _columnIndexOfEntityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entityId");
            int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
            int _columnIndexOfEndPoint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endPoint");
            int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
            // Stays empty when no row matches, so callers get an empty list rather than null.
            List _result = new ArrayList();
            // Each step() moves to the next row and returns false after the last one, ending the
            // loop.
            while (_stmt.step()) {
                // Arguments follow the UserActivity constructor order. Nullable columns are tested
                // with isNull first because SQLite reads NULL as 0 through getLong, which would
                // look like a stored 0. Integer columns are read as long and narrowed to int.
                UserActivity _item = new UserActivity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfUserId), (int) _stmt.getLong(_columnIndexOfEvent), (int) _stmt.getLong(_columnIndexOfEntity), _stmt.isNull(_columnIndexOfActionType) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfActionType)), _stmt.isNull(_columnIndexOfActionId) ? null : _stmt.getLong(_columnIndexOfActionId), _stmt.getText(_columnIndexOfEntityTitle), _stmt.isNull(_columnIndexOfEntityId) ? null : _stmt.getLong(_columnIndexOfEntityId), _stmt.isNull(_columnIndexOfValue) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfValue)), _stmt.isNull(_columnIndexOfEndPoint) ? null : _stmt.getText(_columnIndexOfEndPoint), (int) _stmt.getLong(_columnIndexOfState), _stmt.getLong(_columnIndexOfCreatedAt));
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Takes the DAO explicitly so the lambda in saveActivity can reach its insertion adapter;
     * returns the id of the row just written.
     */
    private static final long insertActivity(UserActivityDaoImpl dao, UserActivity userActivity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return dao.insertionAdapter.insertAndReturnId(_connection, userActivity);
    }

    /**
     * Same column lookup and row mapping as selectWithoutActionId; the SQL passed in decides
     * whether rows with or without an actionId come back.
     */
    private static final List selectWithActionId(String sql, final int maxNumber, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, (long) maxNumber);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
            int _columnIndexOfEntity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entity");
            int _columnIndexOfActionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionType");
            int _columnIndexOfActionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionId");
            int _columnIndexOfEntityTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entityTitle");
            int _columnIndexOfEntityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entityId");
            int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
            int _columnIndexOfEndPoint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endPoint");
            int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.step()) {
                UserActivity _item = new UserActivity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfUserId), (int) _stmt.getLong(_columnIndexOfEvent), (int) _stmt.getLong(_columnIndexOfEntity), _stmt.isNull(_columnIndexOfActionType) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfActionType)), _stmt.isNull(_columnIndexOfActionId) ? null : _stmt.getLong(_columnIndexOfActionId), _stmt.getText(_columnIndexOfEntityTitle), _stmt.isNull(_columnIndexOfEntityId) ? null : _stmt.getLong(_columnIndexOfEntityId), _stmt.isNull(_columnIndexOfValue) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfValue)), _stmt.isNull(_columnIndexOfEndPoint) ? null : _stmt.getText(_columnIndexOfEndPoint), (int) _stmt.getLong(_columnIndexOfState), _stmt.getLong(_columnIndexOfCreatedAt));
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Binds a UserActivity to the statement from createQuery(). Bind indexes 1 to 12 must match the column
     * list there.
     */
    public static final class UserActivityInsertionAdapter extends EntityInsertAdapter {
        UserActivityInsertionAdapter() {
        }

        /**
         * EntityInsertAdapter calls this once per entity; the cast throws ClassCastException for
         * anything other than a UserActivity.
         */
        @Override
        protected void bind(SQLiteStatement statement, Object entity) {
            bindEntity(statement, (UserActivity) entity);
        }

        @Override
        protected String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so the database assigns the id for new
            // rows. On a uniqueness conflict, OR REPLACE removes the existing row and inserts this
            // one instead of failing.
            return "INSERT OR REPLACE INTO `UserActivity` (`id`,`userId`,`event`,`entity`,`actionType`,`actionId`,`entityTitle`,`entityId`,`value`,`endPoint`,`state`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
        }

        /**
         * Nullable fields are bound with bindNull rather than a default, so they read back as null
         * through the isNull checks in the select mappers.
         */
        protected void bindEntity(SQLiteStatement statement, UserActivity entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            // An id of 0 is bound unchanged; the nullif in createQuery converts it.
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getUserId());
            statement.bindLong(3, entity.getEvent());
            statement.bindLong(4, entity.getEntity());
            if (entity.getActionType() == null) {
                statement.bindNull(5);
            } else {
                statement.bindLong(5, ((long) entity.getActionType()));
            }
            if (entity.getActionId() == null) {
                statement.bindNull(6);
            } else {
                statement.bindLong(6, ((long) entity.getActionId()));
            }
            statement.bindText(7, entity.getEntityTitle());
            if (entity.getEntityId() == null) {
                statement.bindNull(8);
            } else {
                statement.bindLong(8, ((long) entity.getEntityId()));
            }
            if (entity.getValue() == null) {
                statement.bindNull(9);
            } else {
                statement.bindLong(9, ((long) entity.getValue()));
            }
            if (entity.getEndPoint() == null) {
                statement.bindNull(10);
            } else {
                statement.bindText(10, entity.getEndPoint());
            }
            statement.bindLong(11, entity.getState());
            statement.bindLong(12, entity.getCreatedAt());
        }
    }


    /**
     * The public constructor taking a DefaultConstructorMarker only forwards to the private one,
     * and the static Companion field is created through it.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns Kotlin's read-only empty list.
         */
        public final List emptyList() {
            return CollectionsKt.emptyList();
        }

        private Companion() {
        }
    }
}
