/*
 * Stores and reads TalvoBexEntity rows in a Room database. Writes go through an insert adapter
 * that binds the six columns and encodes the media list to JSON with the shared JsonListCodec.
 * Reads map each row back, decoding media with the same codec. Insert, deleteAll and getByEvent
 * run on DBUtil.performSuspending and return through the continuation. flowByPageType and the two
 * LiveData queries rerun their SELECT whenever TalvoBexEntity is invalidated. The static query
 * helpers take the DAO only to reach the codec.
 */
package app.talvobex.data;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;

import codec.JsonListCodec;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.coroutines.FlowUtil;

import talvobex.entity.TalvoBexEntity;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TalvoBexDaoImpl implements TalvoBexDao {
    public static final Companion Companion = new Companion(null);
    /**
     * The insert adapter and every query run on this database.
     */
    private final RoomDatabase database;
    private final EntityInsertAdapter insertAdapter;
    /**
     * Shared by the write path and all three readers, so any change to how media is encoded must
     * stay readable by decodeList.
     */
    private final JsonListCodec converters = new JsonListCodec();

    public TalvoBexDaoImpl(RoomDatabase database) {
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        // An anonymous inner class, so bindEntity can reach the outer converters field.
        this.insertAdapter = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bindEntity(statement, (TalvoBexEntity) entity);
            }

            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id; any other
                // id replaces that row. An entity with id 0 gets a fresh id, while id 7 overwrites
                // row 7.
                return "INSERT OR REPLACE INTO `TalvoBexEntity` (`id`,`pageType`,`pageId`,`item`,`event`,`media`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            protected void bindEntity(SQLiteStatement statement, TalvoBexEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                // Values bind in the order of the INSERT column list: id, pageType, pageId, item,
                // event, media.
                statement.bindLong(1, entity.getEntityId());
                String pageType = entity.getPageType();
                // Nullable columns bind NULL explicitly instead of skipping the index, so every
                // placeholder is set.
                if (pageType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, pageType);
                }

                Long pageId = entity.getPageId();
                if (pageId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, pageId);
                }

                String item = entity.getItem();
                if (item == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, item);
                }

                // event is bound with no null check, and the readers also read it with no isNull
                // test.
                statement.bindText(5, entity.getEvent());

                List media = entity.getMedia();
                // The media list is stored as JSON text; a null encoding is stored as NULL.
                String mediaJson = TalvoBexDaoImpl.this.converters.encodeList(media);
                if (mediaJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, mediaJson);
                }
            }
        };
    }

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns an empty Kotlin list.
         */
        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Returns the row id the adapter reports for the inserted or replaced row.
     */
    private static final long insertEntity(TalvoBexDaoImpl dao, TalvoBexEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return dao.insertAdapter.insertAndReturnId(_connection, entity);
    }

    @Override
    public Object insert(TalvoBexEntity entity, Continuation continuation) {
        // The flags false and true mark a writing call run inside a transaction, so the insert is
        // all or nothing.
        return DBUtil.performSuspending(database, false, true, (SQLiteConnection connection) -> {
            return TalvoBexDaoImpl.insertEntity(this, entity, connection);
        }, continuation);
    }

    /**
     * Runs one SQL statement that returns no rows; the statement is closed in finally even when
     * step throws.
     */
    private static final Unit executeStatement(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");

        SQLiteStatement stmt = _connection.prepare(sql);
        try {
            stmt.step();
        } finally {
            stmt.close();
        }

        return Unit.INSTANCE;
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        // Removes every row; this write invalidates TalvoBexEntity, so the observable queries
        // below rerun.
        Object result = DBUtil.performSuspending(database, false, true, (SQLiteConnection connection) -> {
            return TalvoBexDaoImpl.executeStatement("DELETE FROM TalvoBexEntity", connection);
        }, continuation);
        // If the coroutine suspended, the marker must be passed up unchanged; otherwise the work
        // has finished and Unit is returned in place of the helper's result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    /**
     * Steps at most once, so it returns the first row that matches event in SQLite's order, or
     * null when no row matches.
     */
    private static final TalvoBexEntity queryByEvent(String event, TalvoBexDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        String _sql = "SELECT * FROM TalvoBexEntity WHERE event = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, event);
            // Column positions are looked up by name, so SELECT * still maps correctly if the
            // table's column order changes; a missing column throws.
            int _cursor_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursor_pageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
            int _cursor_pageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
            int _cursor_item = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item");
            int _cursor_event = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
            int _cursor_media = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
            TalvoBexEntity result = null;
            if (_stmt.step()) {
                // id is read as a plain long with no null check.
                long tmp_id = _stmt.getLong((int)_cursor_id);

                String tmpDb_pageType;
                if (!_stmt.isNull((int)_cursor_pageType)) {
                    tmpDb_pageType = _stmt.getText((int)_cursor_pageType);
                } else {
                    tmpDb_pageType = null;
                }

                Long tmp_pageId;
                if (!_stmt.isNull((int)_cursor_pageId)) {
                    long tmpDb_pageId = _stmt.getLong((int)_cursor_pageId);
                    tmp_pageId = Long.valueOf(tmpDb_pageId);
                } else {
                    tmp_pageId = null;
                }

                String tmpDb_item;
                if (!_stmt.isNull((int)_cursor_item)) {
                    tmpDb_item = _stmt.getText((int)_cursor_item);
                } else {
                    tmpDb_item = null;
                }

                String tmpDb_event = _stmt.getText((int)_cursor_event);

                String tmpDb_media;
                if (!_stmt.isNull((int)_cursor_media)) {
                    tmpDb_media = _stmt.getText((int)_cursor_media);
                } else {
                    tmpDb_media = null;
                }

                // If the codec turns a row's media into null, the whole query fails with
                // IllegalStateException rather than skipping that row.
                List tmp_media = dao.converters.decodeList(tmpDb_media);
                if (tmp_media == null) {
                    throw new IllegalStateException("Expected NON-NULL \'kotlin.collections.List<com.norletor.mahak.module.talvobex.model.TalvoBex.Media>\', but it was NULL.");
                } else {
                    result = new TalvoBexEntity(tmp_id, tmpDb_pageType, tmp_pageId, tmpDb_item, tmpDb_event, tmp_media);
                }
            }

            return result;
        } finally {
            // Closing in finally frees the statement both on a normal return and on the throw
            // above.
            _stmt.close();
        }
    }

    @Override
    public Object getByEvent(String event, Continuation continuation) {
        // The flags true and false mark a read-only call run without a transaction.
        return DBUtil.performSuspending(database, true, false, (SQLiteConnection connection) -> {
            return TalvoBexDaoImpl.queryByEvent(event, this, connection);
        }, continuation);
    }

    /**
     * Returns every row with the given pageType, in SQLite's order, as a new list, or an empty
     * list when nothing matches; each row is mapped as in queryByEvent.
     */
    private static final List queryByPageTypeForFlow(String pageType, TalvoBexDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        String _sql = "SELECT * FROM TalvoBexEntity WHERE pageType = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, pageType);
            int _cursor_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursor_pageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
            int _cursor_pageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
            int _cursor_item = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item");
            int _cursor_event = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
            int _cursor_media = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
            List _collection = new ArrayList();
            while (_stmt.step()) {
                String tmpDb_pageType;
                Long tmp_pageId;
                long tmp_id = _stmt.getLong((int)_cursor_id);

                if (!_stmt.isNull((int)_cursor_pageType)) {
                    tmpDb_pageType = _stmt.getText((int)_cursor_pageType);
                } else {
                    tmpDb_pageType = null;
                }

                if (!_stmt.isNull((int)_cursor_pageId)) {
                    long tmpDb_pageId = _stmt.getLong((int)_cursor_pageId);
                    tmp_pageId = Long.valueOf(tmpDb_pageId);
                } else {
                    tmp_pageId = null;
                }

                String tmpDb_item;
                if (!_stmt.isNull((int)_cursor_item)) {
                    tmpDb_item = _stmt.getText((int)_cursor_item);
                } else {
                    tmpDb_item = null;
                }

                String tmpDb_event = _stmt.getText((int)_cursor_event);

                String tmpDb_media;
                if (!_stmt.isNull((int)_cursor_media)) {
                    tmpDb_media = _stmt.getText((int)_cursor_media);
                } else {
                    tmpDb_media = null;
                }

                // As in queryByEvent, a null decode ends the whole read, so one bad row fails the
                // entire list the flow would emit.
                List tmp_media = dao.converters.decodeList(tmpDb_media);
                if (tmp_media == null) {
                    throw new IllegalStateException("Expected NON-NULL \'kotlin.collections.List<com.norletor.mahak.module.talvobex.model.TalvoBex.Media>\', but it was NULL.");
                } else {
                    TalvoBexEntity _item = new TalvoBexEntity(tmp_id, tmpDb_pageType, tmp_pageId, tmpDb_item, tmpDb_event, tmp_media);
                    _collection.add(_item);
                    continue;
                }
            }

            return _collection;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Flow flowByPageType(String pageType) {
        // pageType is checked when flowByPageType is called, not when the flow is collected.
        Intrinsics.checkNotNullParameter(pageType, "pageType");
        // The flow runs the query again each time TalvoBexEntity is invalidated; false means it
        // runs outside a transaction.
        return FlowUtil.createFlow(database, false, new String[]{"TalvoBexEntity"}, (SQLiteConnection connection) -> {
            return TalvoBexDaoImpl.queryByPageTypeForFlow(pageType, this, connection);
        });
    }

    /**
     * Same row mapping, narrowed to rows whose pageId equals the argument; rows with a NULL pageId
     * never match, because NULL = ? is not true in SQL.
     */
    private static final List queryByPageTypeAndId(String pageType, long pageId, TalvoBexDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        String _sql = "SELECT * FROM TalvoBexEntity WHERE pageType = ? AND pageId = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, pageType);
            _argIndex = 2;
            // pageId is a primitive long, so the second placeholder is never NULL.
            _stmt.bindLong(_argIndex, pageId);
            int _cursor_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursor_pageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
            int _cursor_pageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
            int _cursor_item = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item");
            int _cursor_event = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
            int _cursor_media = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
            List _collection = new ArrayList();
            while (_stmt.step()) {
                String tmpDb_pageType;
                Long tmp_pageId;
                long tmp_id = _stmt.getLong((int)_cursor_id);

                if (!_stmt.isNull((int)_cursor_pageType)) {
                    tmpDb_pageType = _stmt.getText((int)_cursor_pageType);
                } else {
                    tmpDb_pageType = null;
                }

                if (!_stmt.isNull((int)_cursor_pageId)) {
                    long tmpDb_pageId = _stmt.getLong((int)_cursor_pageId);
                    tmp_pageId = Long.valueOf(tmpDb_pageId);
                } else {
                    tmp_pageId = null;
                }

                String tmpDb_item;
                if (!_stmt.isNull((int)_cursor_item)) {
                    tmpDb_item = _stmt.getText((int)_cursor_item);
                } else {
                    tmpDb_item = null;
                }

                String tmpDb_event = _stmt.getText((int)_cursor_event);

                String tmpDb_media;
                if (!_stmt.isNull((int)_cursor_media)) {
                    tmpDb_media = _stmt.getText((int)_cursor_media);
                } else {
                    tmpDb_media = null;
                }

                List tmp_media = dao.converters.decodeList(tmpDb_media);
                if (tmp_media == null) {
                    throw new IllegalStateException("Expected NON-NULL \'kotlin.collections.List<com.norletor.mahak.module.talvobex.model.TalvoBex.Media>\', but it was NULL.");
                } else {
                    TalvoBexEntity _item = new TalvoBexEntity(tmp_id, tmpDb_pageType, tmp_pageId, tmpDb_item, tmpDb_event, tmp_media);
                    _collection.add(_item);
                    continue;
                }
            }

            return _collection;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public LiveData liveByPageTypeAndId(String pageType, long pageId) {
        Intrinsics.checkNotNullParameter(pageType, "pageType");
        // The LiveData runs the query again on each invalidation of TalvoBexEntity while it is
        // observed, outside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"TalvoBexEntity"}, false, (SQLiteConnection connection) -> {
            return TalvoBexDaoImpl.queryByPageTypeAndId(pageType, pageId, this, connection);
        });
    }

    /**
     * Same SQL and mapping as queryByPageTypeForFlow but serves the LiveData path, so an edit to
     * one must be made to the other.
     */
    private static final List queryByPageType(String pageType, TalvoBexDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        String _sql = "SELECT * FROM TalvoBexEntity WHERE pageType = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, pageType);
            int _cursor_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursor_pageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
            int _cursor_pageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
            int _cursor_item = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item");
            int _cursor_event = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
            int _cursor_media = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
            List _collection = new ArrayList();
            while (_stmt.step()) {
                String tmpDb_pageType;
                Long tmp_pageId;
                long tmp_id = _stmt.getLong((int)_cursor_id);

                if (!_stmt.isNull((int)_cursor_pageType)) {
                    tmpDb_pageType = _stmt.getText((int)_cursor_pageType);
                } else {
                    tmpDb_pageType = null;
                }

                if (!_stmt.isNull((int)_cursor_pageId)) {
                    long tmpDb_pageId = _stmt.getLong((int)_cursor_pageId);
                    tmp_pageId = Long.valueOf(tmpDb_pageId);
                } else {
                    tmp_pageId = null;
                }

                String tmpDb_item;
                if (!_stmt.isNull((int)_cursor_item)) {
                    tmpDb_item = _stmt.getText((int)_cursor_item);
                } else {
                    tmpDb_item = null;
                }

                String tmpDb_event = _stmt.getText((int)_cursor_event);

                String tmpDb_media;
                if (!_stmt.isNull((int)_cursor_media)) {
                    tmpDb_media = _stmt.getText((int)_cursor_media);
                } else {
                    tmpDb_media = null;
                }

                List tmp_media = dao.converters.decodeList(tmpDb_media);
                if (tmp_media == null) {
                    throw new IllegalStateException("Expected NON-NULL \'kotlin.collections.List<com.norletor.mahak.module.talvobex.model.TalvoBex.Media>\', but it was NULL.");
                } else {
                    TalvoBexEntity _item = new TalvoBexEntity(tmp_id, tmpDb_pageType, tmp_pageId, tmpDb_item, tmpDb_event, tmp_media);
                    _collection.add(_item);
                    continue;
                }
            }

            return _collection;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public LiveData liveByPageType(String pageType) {
        Intrinsics.checkNotNullParameter(pageType, "pageType");
        // Like liveByPageTypeAndId, but filtered on pageType alone.
        return database.getInvalidationTracker().createLiveData(new String[]{"TalvoBexEntity"}, false, (SQLiteConnection connection) -> {
            return TalvoBexDaoImpl.queryByPageType(pageType, this, connection);
        });
    }
}
