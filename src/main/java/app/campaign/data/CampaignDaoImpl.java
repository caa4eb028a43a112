/*
 * Stores and reads Campaign rows in the campaign table through a RoomDatabase. Every write runs
 * through DBUtil.performSuspending on a writable connection inside a transaction, and
 * getByUserAndId runs read-only. The insert adapter and the row readers share one JsonCodec, which
 * turns the list, media option and config fields into text columns and back. The paged list is
 * handed to CampaignListLiveData, which reaches back into this object through getConverters and
 * getDatabase. The single-row LiveData is rerun by the invalidation tracker when the campaign
 * table changes.
 */
package app.campaign.data;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.campaign.model.Campaign;
import app.json.JsonCodec;

import com.norletor.mahak.module.picker.model.MediaOptions;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CampaignDaoImpl implements CampaignDao {
    /**
     * Single static instance, built through the public constructor with a null marker.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Supplies the connection for every query here, and is handed to CampaignListLiveData through
     * getDatabase.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and shared by insert and insertAll; its statement replaces any
     * row that conflicts on a unique key rather than failing.
     */
    private final EntityInsertAdapter __insertAdapterOfCampaign;
    /**
     * One codec instance encodes the text columns on write and decodes them on read, so both
     * directions must agree on the stored format.
     */
    private final JsonCodec converters;

    public CampaignDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        // The adapter below reads this field only when it binds a row, not while it is being
        // built.
        this.converters = new JsonCodec();
        this.__db = __db;
        // The insert helpers call this adapter's insert, which prepares the statement from
        // createQuery and calls bind for each entity.
        this.__insertAdapterOfCampaign = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                // Unchecked cast: passing anything other than a Campaign throws
                // ClassCastException.
                bindCampaign(statement, (Campaign) entity);
            }

            @Override
            protected String createQuery() {
                // Twenty-one columns and twenty-one placeholders filled by position in
                // bindCampaign. Adding a column means changing this list, the bind indices, and
                // the name lookups in every reader together, or the readers throw on the missing
                // name.
                return "INSERT OR REPLACE INTO `Campaign` (`id`,`userId`,`title`,`desc`,`markdown`,`pic`,`elementId`,`intro`,`extraPic`,`winnerPic`,`type`,`workType`,`sources`,`commentingState`,`commentCount`,`createdAt`,`startsAt`,`expiresAt`,`resultDate`,`workRequirement`,`config`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one Campaign to the 1-based placeholders in column order. Plain nullable
            // fields bind SQL NULL when absent, numeric fields bind as longs, and the list, media
            // option and config fields are first encoded to text by the shared codec.
            protected void bindCampaign(SQLiteStatement statement, Campaign entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getUserId());
                String title = entity.getTitle();
                // Binding NULL rather than an empty string lets the readers give back null through
                // their isNull checks.
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, title);
                }
                String desc = entity.getDesc();
                if (desc == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, desc);
                }
                String markdown = entity.getMarkdown();
                if (markdown == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, markdown);
                }
                String pic = entity.getPic();
                if (pic == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, pic);
                }
                // elementId is a boxed Long; it is unboxed only in the else branch, so null keeps
                // the column NULL instead of failing.
                Long elementId = entity.getElementId();
                if (elementId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, elementId);
                }
                // Whether this binds NULL depends only on what encodeSegments returns, not on
                // whether the intro list itself was null.
                String intro = CampaignDaoImpl.getConverters(CampaignDaoImpl.this).encodeSegments(entity.getIntro());
                if (intro == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, intro);
                }
                // encodeTags here pairs with decodeTags in every reader; changing one without the
                // other leaves stored rows unreadable.
                String extraPic = CampaignDaoImpl.getConverters(CampaignDaoImpl.this).encodeTags(entity.getExtraPic());
                if (extraPic == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, extraPic);
                }
                String winnerPic = entity.getWinnerPic();
                if (winnerPic == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, winnerPic);
                }
                // type and workType are ints widened to long here; the readers narrow them back
                // with an int cast.
                statement.bindLong(11, entity.getType());
                statement.bindLong(12, entity.getWorkType());
                // sources pairs encodeRanges with decodeRanges in each reader, in the same way as
                // the other encoded columns.
                String sources = CampaignDaoImpl.getConverters(CampaignDaoImpl.this).encodeRanges(entity.getSources());
                if (sources == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, sources);
                }
                statement.bindLong(14, entity.getCommentingState());
                statement.bindLong(15, entity.getCommentCount());
                // The four time fields are stored as raw longs with no unit conversion, and they
                // are read back the same way.
                statement.bindLong(16, entity.getCreatedAt());
                statement.bindLong(17, entity.getStartsAt());
                statement.bindLong(18, entity.getExpiresAt());
                statement.bindLong(19, entity.getResultDate());
                MediaOptions options = entity.getWorkRequirement();
                // Encoded to text through the codec, in the same way as the list columns.
                String workRequirement = CampaignDaoImpl.getConverters(CampaignDaoImpl.this).encodeMediaOptions(options);
                if (workRequirement == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindText(20, workRequirement);
                }
                Campaign.Config config = entity.getConfig();
                // config goes through encodeProfile; the readers decode it with the matching
                // decodeProfile.
                String configText = CampaignDaoImpl.getConverters(CampaignDaoImpl.this).encodeProfile(config);
                if (configText == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, configText);
                }
            }
        };
    }

    /**
     * Static accessor to the codec, used by the insert adapter and by CampaignListLiveData when it
     * decodes paged rows.
     */
    public static final JsonCodec getConverters(CampaignDaoImpl dao) {
        return dao.converters;
    }

    /**
     * Static accessor so CampaignListLiveData runs its page reads on this DAO's database.
     */
    public static final RoomDatabase getDatabase(CampaignDaoImpl dao) {
        return dao.__db;
    }

    @Override
    public Object insertAll(final List items, Continuation continuation) {
        // The two flags ask for a writable connection inside a transaction, so a failure partway
        // through the list rolls back the items already written.
        Object result = DBUtil.performSuspending(this.__db, false, true,
                connection -> insertCampaigns(this, items, (SQLiteConnection) connection), continuation);
        // A pending call returns the COROUTINE_SUSPENDED marker unchanged so the caller can be
        // resumed later; a finished call drops the block's result and returns Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteById(final long id, Continuation continuation) {
        // Matches on id alone, so a row with that id is deleted whatever its userId; finding no
        // row is not an error.
        Object result = DBUtil.performSuspending(this.__db, false, true,
                connection -> runDeleteById("DELETE FROM campaign WHERE id = ?", id, (SQLiteConnection) connection),
                continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteByUserAndId(final long userId, final long id, Continuation continuation) {
        // Both conditions must hold, so a row with the right id but a different userId is kept.
        Object result = DBUtil.performSuspending(this.__db, false, true,
                connection -> runDeleteByUserAndId("DELETE FROM campaign WHERE userId = ? AND id = ?", userId, id,
                        (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public PagingSource observeByUser(final long userId) {
        // Newest first by createdAt; the userId reaches the SQL only through bindUserId, which
        // readCampaigns runs before reading each page.
        RoomRawQuery sqlQuery = new RoomRawQuery("SELECT * FROM campaign WHERE userId = ? ORDER BY createdAt DESC",
                statement -> bindUserId(userId, (SQLiteStatement) statement));
        // Naming the campaign table lets the paging source be invalidated when that table changes,
        // so pages reload after inserts or deletes.
        return new CampaignListLiveData(sqlQuery, this, this.__db, new String[]{"campaign"});
    }

    @Override
    public Object getByUserAndId(final long userId, final long id, Continuation continuation) {
        // Read-only and outside a transaction. The raw result is returned as is, so callers get
        // the Campaign, null when no row matches, or the suspension marker.
        return DBUtil.performSuspending(this.__db, true, false,
                connection -> findByUserAndId("SELECT * FROM campaign WHERE userId = ? AND id = ?", userId, id, this,
                        (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object insert(final Campaign campaign, Continuation continuation) {
        // Single-row counterpart of insertAll, using the same adapter and the same
        // replace-on-conflict statement.
        Object result = DBUtil.performSuspending(this.__db, false, true,
                connection -> insertCampaign(this, campaign, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public LiveData observeByUserAndId(final long userId, final long id) {
        // While observed, the LiveData reruns readByUserAndId whenever the campaign table is
        // invalidated, and emits null once the row is missing or deleted.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"campaign"}, false,
                connection -> readByUserAndId("SELECT * FROM campaign WHERE userId = ? AND id = ?", userId, id, this,
                        (SQLiteConnection) connection));
    }

    /**
     * Prepares, binds and steps once. The finally block closes the statement even if binding or
     * stepping throws, and closing happens before the Unit reaches the caller.
     */
    private static final Unit runDeleteById(String sql, long id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, id);
            // A single step runs the DELETE; it produces no rows to read.
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static final Unit runDeleteByUserAndId(String sql, long userId, long id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // Placeholder order follows the SQL: userId first, then id.
            _stmt.bindLong(1, userId);
            _stmt.bindLong(2, id);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Binding function for the paged query, whose SQL has a single placeholder.
     */
    private static final Unit bindUserId(long userId, SQLiteStatement _stmt) {
        Intrinsics.checkNotNullParameter(_stmt, "_stmt");
        _stmt.bindLong(1, userId);
        return Unit.INSTANCE;
    }

    /**
     * Resolves every column index by name before stepping, so a missing column throws before any
     * row is read. It then reads at most the first row and returns null when there is none.
     */
    private static final Campaign findByUserAndId(String sql, long queryUserId, long queryId, CampaignDaoImpl dao, SQLiteConnection _connection) {
        Campaign campaign;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, queryUserId);
            _stmt.bindLong(2, queryId);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
            int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markdown");
            int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
            int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
            int _columnIndexOfIntro = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intro");
            int _columnIndexOfExtraPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraPic");
            int _columnIndexOfWinnerPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "winnerPic");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            int _columnIndexOfWorkType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workType");
            int _columnIndexOfSources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sources");
            int _columnIndexOfCommentingState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentingState");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
            int _columnIndexOfStartsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAt");
            int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
            int _columnIndexOfResultDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultDate");
            int _columnIndexOfWorkRequirement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workRequirement");
            int _columnIndexOfConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config");
            // Only one step is taken, so if more than one row matched, the rest are ignored.
            if (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                long userId = _stmt.getLong(_columnIndexOfUserId);
                String title = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                String desc = _stmt.isNull(_columnIndexOfDesc) ? null : _stmt.getText(_columnIndexOfDesc);
                String markdown = _stmt.isNull(_columnIndexOfMarkdown) ? null : _stmt.getText(_columnIndexOfMarkdown);
                String pic = _stmt.isNull(_columnIndexOfPic) ? null : _stmt.getText(_columnIndexOfPic);
                // Long.valueOf keeps elementId boxed, so a NULL column stays null instead of
                // becoming 0.
                Long elementId = _stmt.isNull(_columnIndexOfElementId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfElementId));
                // Decoders receive null for a NULL column, so any default value for a missing list
                // comes from the codec.
                List intro = dao.converters.decodeSegments(_stmt.isNull(_columnIndexOfIntro) ? null : _stmt.getText(_columnIndexOfIntro));
                List extraPic = dao.converters.decodeTags(_stmt.isNull(_columnIndexOfExtraPic) ? null : _stmt.getText(_columnIndexOfExtraPic));
                String winnerPic = _stmt.isNull(_columnIndexOfWinnerPic) ? null : _stmt.getText(_columnIndexOfWinnerPic);
                // The narrowing cast keeps the low 32 bits: a stored 4294967297 reads back as 1.
                int type = (int) _stmt.getLong(_columnIndexOfType);
                int workType = (int) _stmt.getLong(_columnIndexOfWorkType);
                List sources = dao.converters.decodeRanges(_stmt.isNull(_columnIndexOfSources) ? null : _stmt.getText(_columnIndexOfSources));
                int commentingState = (int) _stmt.getLong(_columnIndexOfCommentingState);
                int commentCount = (int) _stmt.getLong(_columnIndexOfCommentCount);
                long createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
                long startsAt = _stmt.getLong(_columnIndexOfStartsAt);
                long expiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
                long resultDate = _stmt.getLong(_columnIndexOfResultDate);
                MediaOptions workRequirement = dao.converters.decodeMediaOptions(_stmt.isNull(_columnIndexOfWorkRequirement) ? null : _stmt.getText(_columnIndexOfWorkRequirement));
                Campaign.Config config = dao.converters.decodeProfile(_stmt.isNull(_columnIndexOfConfig) ? null : _stmt.getText(_columnIndexOfConfig));
                // The argument order must match the Campaign constructor; it mirrors the column
                // order of the insert statement.
                campaign = new Campaign(id, userId, title, desc, markdown, pic, elementId, intro, extraPic, winnerPic, type, workType, sources, commentingState, commentCount, createdAt, startsAt, expiresAt, resultDate, workRequirement, config);
            } else {
                campaign = null;
            }
            return campaign;
        } finally {
            // Closed in finally, so the statement is released whether the row was found, was
            // missing, or failed to decode.
            _stmt.close();
        }
    }

    /**
     * The adapter prepares its INSERT OR REPLACE on this connection and binds this one campaign.
     */
    private static final Unit insertCampaign(CampaignDaoImpl dao, Campaign campaign, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.__insertAdapterOfCampaign.insert(_connection, campaign);
        return Unit.INSTANCE;
    }

    /**
     * The adapter's list overload binds and runs each item in turn on this connection; an empty
     * list writes nothing, and a non-Campaign element fails at the cast in bind.
     */
    private static final Unit insertCampaigns(CampaignDaoImpl dao, List items, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.__insertAdapterOfCampaign.insert(_connection, items);
        return Unit.INSTANCE;
    }

    /**
     * Reads the row in the same way as findByUserAndId, but is called by the LiveData on each
     * refresh rather than through a suspending call.
     */
    private static final Campaign readByUserAndId(String sql, long queryUserId, long queryId, CampaignDaoImpl dao, SQLiteConnection _connection) {
        Campaign campaign;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, queryUserId);
            _stmt.bindLong(2, queryId);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
            int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markdown");
            int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
            int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
            int _columnIndexOfIntro = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intro");
            int _columnIndexOfExtraPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraPic");
            int _columnIndexOfWinnerPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "winnerPic");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            int _columnIndexOfWorkType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workType");
            int _columnIndexOfSources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sources");
            int _columnIndexOfCommentingState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentingState");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
            int _columnIndexOfStartsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAt");
            int _columnIndexOfExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAt");
            int _columnIndexOfResultDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultDate");
            int _columnIndexOfWorkRequirement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workRequirement");
            int _columnIndexOfConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config");
            if (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                long userId = _stmt.getLong(_columnIndexOfUserId);
                String title = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                String desc = _stmt.isNull(_columnIndexOfDesc) ? null : _stmt.getText(_columnIndexOfDesc);
                String markdown = _stmt.isNull(_columnIndexOfMarkdown) ? null : _stmt.getText(_columnIndexOfMarkdown);
                String pic = _stmt.isNull(_columnIndexOfPic) ? null : _stmt.getText(_columnIndexOfPic);
                Long elementId = _stmt.isNull(_columnIndexOfElementId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfElementId));
                List intro = dao.converters.decodeSegments(_stmt.isNull(_columnIndexOfIntro) ? null : _stmt.getText(_columnIndexOfIntro));
                List extraPic = dao.converters.decodeTags(_stmt.isNull(_columnIndexOfExtraPic) ? null : _stmt.getText(_columnIndexOfExtraPic));
                String winnerPic = _stmt.isNull(_columnIndexOfWinnerPic) ? null : _stmt.getText(_columnIndexOfWinnerPic);
                int type = (int) _stmt.getLong(_columnIndexOfType);
                int workType = (int) _stmt.getLong(_columnIndexOfWorkType);
                List sources = dao.converters.decodeRanges(_stmt.isNull(_columnIndexOfSources) ? null : _stmt.getText(_columnIndexOfSources));
                int commentingState = (int) _stmt.getLong(_columnIndexOfCommentingState);
                int commentCount = (int) _stmt.getLong(_columnIndexOfCommentCount);
                long createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
                long startsAt = _stmt.getLong(_columnIndexOfStartsAt);
                long expiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
                long resultDate = _stmt.getLong(_columnIndexOfResultDate);
                MediaOptions workRequirement = dao.converters.decodeMediaOptions(_stmt.isNull(_columnIndexOfWorkRequirement) ? null : _stmt.getText(_columnIndexOfWorkRequirement));
                Campaign.Config config = dao.converters.decodeProfile(_stmt.isNull(_columnIndexOfConfig) ? null : _stmt.getText(_columnIndexOfConfig));
                campaign = new Campaign(id, userId, title, desc, markdown, pic, elementId, intro, extraPic, winnerPic, type, workType, sources, commentingState, commentCount, createdAt, startsAt, expiresAt, resultDate, workRequirement, config);
            } else {
                // This null becomes the LiveData's value, so observers must expect it after a
                // delete.
                campaign = null;
            }
            return campaign;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Holds the static requiredConverters helper that is reached through the Companion field; it
     * keeps no state.
     */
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
