package com.norletor.mahak.core.data.db.useractivity;

import app.activity.UserActivityService;

import com.norletor.mahak.core.data.model.UserActivity;

import gi.O_2;

import hi.v_2;

import java.util.ArrayList;
import java.util.List;

import k4.B_2;
import k4.j_2;

import s4.l_2;

import v4.e_2;

import wi.k_2;
import wi.t_2;

/**
 * Each method hands its statement work to s4.b_2.e with the continuation and returns that call's
 * result.
 */
public final class UserActivityDaoImpl implements UserActivityService {
    public static final Companion Companion = new Companion(null);
    private final j_2 insertionAdapter;
    private final B_2 database;

    public UserActivityDaoImpl(B_2 database) {
        t_2.i(database, "__db");
        this.database = database;
        this.insertionAdapter = new UserActivityInsertionAdapter();
    }

    @Override
    public Object saveActivity(UserActivity userActivity, li.e_2 continuation) {
        // Writes pass the flags false, true and reads pass true, false; keep that pairing when
        // adding queries.
        return s4.b_2.e(this.database, false, true, (connection) -> {
            return UserActivityDaoImpl.insertActivity(this, userActivity, (v4.b_2) connection);
        }, continuation);
    }

    @Override
    public Object loadActivity(final long activityId, li.e_2 continuation) {
        // This method deletes the row with the given id. An id with no row deletes nothing and
        // still returns O_2.a.
        final String sql = "DELETE FROM UserActivity WHERE id = ?";
        Object result = s4.b_2.e(database, false, true, (it) -> executeDelete(sql, activityId, (v4.b_2) it), continuation);
        // Pass the suspension marker through; otherwise the delete has completed.
        if (result == mi.b_2.g())
            return result;

        return O_2.a;
    }



    @Override
    public Object countActivities(final int maxNumber, li.e_2 continuation) {
        // Only pending rows (state 0) that carry an actionId, ordered by createdAt and capped at
        // maxNumber.
        final String sql = "SELECT * FROM UserActivity WHERE state = 0 AND actionId IS NOT NULL ORDER BY createdAt LIMIT ?";
        return s4.b_2.e(database, true, false, (it) -> selectWithActionId(sql, maxNumber, (v4.b_2) it), continuation);
    }

    @Override
    public Object deleteActivities(int maxNumber, li.e_2 continuation) {
        // Same filter and order as countActivities, but for rows whose actionId is NULL.
        final String sql = "SELECT * FROM UserActivity WHERE state = 0 AND actionId IS NULL ORDER BY createdAt LIMIT ?";
        return s4.b_2.e(database, true, false, (it) -> selectWithoutActionId(sql, maxNumber, (v4.b_2) it), continuation);
    }


    private static final O_2 executeDelete(String sql,  long activityId, v4.b_2 _connection) {
        t_2.i(_connection, "_connection");
        e_2 _stmt = _connection.C1(sql);
        try {
            // Parameter indexes start at 1; this SQL has a single placeholder.
            _stmt.v(1, activityId);
            _stmt.y1();
        } finally {
            _stmt.close();
        }
        return O_2.a;
    }

    private static final List selectWithoutActionId(String sql,  int maxNumber, v4.b_2 _connection) {
        t_2.i(_connection, "_connection");
        e_2 _stmt = _connection.C1(sql);
        try {
            // LIMIT is bound as a long. In SQLite a negative limit means no limit, and 0 yields an
            // empty list.
            _stmt.v(1, (long) maxNumber);
            // Columns are looked up by name once, before the row loop, so the table's column order
            // does not matter.
            int _columnIndexOfId = l_2.d(_stmt, "id");
            int _columnIndexOfUserId = l_2.d(_stmt, "userId");
            int _columnIndexOfEvent = l_2.d(_stmt, "event");
            int _columnIndexOfEntity = l_2.d(_stmt, "entity");
            int _columnIndexOfActionType = l_2.d(_stmt, "actionType");
            int _columnIndexOfActionId = l_2.d(_stmt, "actionId");
            int _columnIndexOfEntityTitle = l_2.d(_stmt, "entityTitle");
            int _columnIndexOfEntityId = l_2.d(_stmt, "entityId");
            int _columnIndexOfValue = l_2.d(_stmt, "value");
            int _columnIndexOfEndPoint = l_2.d(_stmt, "endPoint");
            int _columnIndexOfState = l_2.d(_stmt, "state");
            int _columnIndexOfCreatedAt = l_2.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                // Arguments must follow the UserActivity constructor order. Nullable columns are
                // checked with isNull first. event, entity, actionType, value and state are
                // narrowed from long to int, so values outside int range wrap. entityTitle is read
                // without a null check.
                UserActivity _item = new UserActivity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfUserId), (int) _stmt.getLong(_columnIndexOfEvent), (int) _stmt.getLong(_columnIndexOfEntity), _stmt.isNull(_columnIndexOfActionType) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfActionType)), _stmt.isNull(_columnIndexOfActionId) ? null : _stmt.getLong(_columnIndexOfActionId), _stmt.l1(_columnIndexOfEntityTitle), _stmt.isNull(_columnIndexOfEntityId) ? null : _stmt.getLong(_columnIndexOfEntityId), _stmt.isNull(_columnIndexOfValue) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfValue)), _stmt.isNull(_columnIndexOfEndPoint) ? null : _stmt.l1(_columnIndexOfEndPoint), (int) _stmt.getLong(_columnIndexOfState), _stmt.getLong(_columnIndexOfCreatedAt));
                _result.add(_item);
            }
            // No matching rows gives an empty list, never null.
            return _result;
        } finally {
            // Closed in finally so the statement is released even when mapping a row throws.
            _stmt.close();
        }
    }

    /**
     * The insert runs through the adapter's INSERT OR REPLACE; the returned long is whatever the
     * adapter's e returns for this entity.
     */
    private static final long insertActivity(UserActivityDaoImpl dao, UserActivity userActivity, v4.b_2 _connection) {
        t_2.i(_connection, "_connection");
        return dao.insertionAdapter.e(_connection, userActivity);
    }

    /**
     * Same row mapping as selectWithoutActionId; change both together with the UserActivity
     * constructor.
     */
    private static final List selectWithActionId(String sql, final int maxNumber, v4.b_2 _connection) {
        t_2.i(_connection, "_connection");
        e_2 _stmt = _connection.C1(sql);
        try {
            _stmt.v(1, (long) maxNumber);
            int _columnIndexOfId = l_2.d(_stmt, "id");
            int _columnIndexOfUserId = l_2.d(_stmt, "userId");
            int _columnIndexOfEvent = l_2.d(_stmt, "event");
            int _columnIndexOfEntity = l_2.d(_stmt, "entity");
            int _columnIndexOfActionType = l_2.d(_stmt, "actionType");
            int _columnIndexOfActionId = l_2.d(_stmt, "actionId");
            int _columnIndexOfEntityTitle = l_2.d(_stmt, "entityTitle");
            int _columnIndexOfEntityId = l_2.d(_stmt, "entityId");
            int _columnIndexOfValue = l_2.d(_stmt, "value");
            int _columnIndexOfEndPoint = l_2.d(_stmt, "endPoint");
            int _columnIndexOfState = l_2.d(_stmt, "state");
            int _columnIndexOfCreatedAt = l_2.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                UserActivity _item = new UserActivity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfUserId), (int) _stmt.getLong(_columnIndexOfEvent), (int) _stmt.getLong(_columnIndexOfEntity), _stmt.isNull(_columnIndexOfActionType) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfActionType)), _stmt.isNull(_columnIndexOfActionId) ? null : _stmt.getLong(_columnIndexOfActionId), _stmt.l1(_columnIndexOfEntityTitle), _stmt.isNull(_columnIndexOfEntityId) ? null : _stmt.getLong(_columnIndexOfEntityId), _stmt.isNull(_columnIndexOfValue) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfValue)), _stmt.isNull(_columnIndexOfEndPoint) ? null : _stmt.l1(_columnIndexOfEndPoint), (int) _stmt.getLong(_columnIndexOfState), _stmt.getLong(_columnIndexOfCreatedAt));
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Binds a UserActivity to the statement from b(). Bind indexes 1 to 12 must match the column
     * list there.
     */
    public static final class UserActivityInsertionAdapter extends j_2 {
        UserActivityInsertionAdapter() {
        }

        @Override
        public void a(e_2 statement, Object entity) {
            bindEntity(statement, (UserActivity) entity);
        }

        @Override
        protected String b() {
            // nullif(?, 0) turns an id of 0 into NULL. A row that conflicts on a unique key is
            // replaced rather than rejected.
            return "INSERT OR REPLACE INTO `UserActivity` (`id`,`userId`,`event`,`entity`,`actionType`,`actionId`,`entityTitle`,`entityId`,`value`,`endPoint`,`state`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
        }

        protected void bindEntity(e_2 statement, UserActivity entity) {
            t_2.i(statement, "statement");
            t_2.i(entity, "entity");
            // An id of 0 is bound as 0; the SQL turns it into NULL.
            statement.v(1, entity.getId());
            statement.v(2, entity.getUserId());
            statement.v(3, entity.getEvent());
            statement.v(4, entity.getEntity());
            // Nullable fields take a separate branch when null, because casting a null Integer or
            // Long to long would throw NullPointerException.
            if (entity.getActionType() == null) {
                statement.w(5);
            } else {
                statement.v(5, ((long) entity.getActionType()));
            }
            if (entity.getActionId() == null) {
                statement.w(6);
            } else {
                statement.v(6, ((long) entity.getActionId()));
            }
            // entityTitle is bound without a null check, unlike endPoint.
            statement.S(7, entity.getEntityTitle());
            if (entity.getEntityId() == null) {
                statement.w(8);
            } else {
                statement.v(8, ((long) entity.getEntityId()));
            }
            if (entity.getValue() == null) {
                statement.w(9);
            } else {
                statement.v(9, ((long) entity.getValue()));
            }
            if (entity.getEndPoint() == null) {
                statement.w(10);
            } else {
                statement.S(10, entity.getEndPoint());
            }
            statement.v(11, entity.getState());
            statement.v(12, entity.getCreatedAt());
        }
    }


    public static final class Companion {
        public Companion(k_2 marker) {
            this();
        }

        public final List emptyList() {
            return v_2.n();
        }

        private Companion() {
        }
    }
}
