/*
 * Stores WorkEntry rows in the `Work` table and reads them back, either by id or joined to
 * campaignwork and worktype to page through one campaign's works. Writes go through insertAdapter
 * inside a write transaction opened by DBUtil.performSuspending. Suspending reads run read-only
 * without a transaction, and the LiveData methods re-run their query whenever the invalidation
 * tracker sees a listed table change. The shared JsonCodec turns the user and rate fields into
 * text columns and back. Each row reader binds its parameters, finds column indexes by name and
 * builds WorkEntry objects, and a user that decodes to null aborts the read.
 */
package app.campaign.data;

import app.json.JsonCodec;
import app.campaign.model.Work;

import com.norletor.mahak.core.data.model.Rate;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.work4.WorkEntry;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Each suspend-style method takes a Continuation and returns either the COROUTINE_SUSPENDED
 * marker, in which case the result is delivered later through the continuation, or the finished
 * result itself.
 */
public final class WorkDao implements CampaignDao2 {
    /**
     * Database that every transaction, read and invalidation tracker call in this class goes
     * through.
     */
    private final RoomDatabase db;
    /**
     * Built once in the constructor and shared by insertEntry and insertEntries, so single and
     * batch inserts use the same SQL and binding order.
     */
    private final EntityInsertAdapter<WorkEntry> insertAdapter;
    /**
     * One codec instance serves both the insert binding and every row reader, so user and rate
     * text is written and read with the same encoding.
     */
    private final JsonCodec converters = new JsonCodec();

    /**
     * Holds the emptyList helper and keeps no state of its own.
     */
    public static final Companion companion = new Companion();

    public WorkDao(RoomDatabase db) {
        this.db = db;
        // The 14 placeholders in createQuery are filled by bind in the order of the column list,
        // so adding or moving a column means changing both the list and every index in bind.
        this.insertAdapter = new EntityInsertAdapter<WorkEntry>() {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE makes a row whose key collides with a stored row replace that
                // row instead of failing, so inserting an already stored work refreshes it.
                return "INSERT OR REPLACE INTO `Work` (`id`,`user`,`userId`,`title`,`description`,`type`,`url`,`pic`,`publishState`,`rate`,`score`,`likeCount`,`iLiked`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, WorkEntry entity) {
                statement.bindLong(1, entity.getWorkId());
                // The user object is stored as the text produced by encodeSettings; a null result
                // is written as SQL NULL, which every reader below rejects.
                String encodedUser = converters.encodeSettings(entity.getUser());
                if (encodedUser == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, encodedUser);
                }
                // Integer fields such as this one, type, publishState, score and createdAt are
                // bound with no null check, unlike likeCount and iLiked below.
                statement.bindLong(3, entity.getOwnerId());
                String title = entity.getTitle();
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, title);
                }
                String description = entity.getDescription();
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, description);
                }
                statement.bindLong(6, entity.getType());
                String url = entity.getUrl();
                if (url == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, url);
                }
                String pic = entity.getPic();
                if (pic == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, pic);
                }
                statement.bindLong(9, entity.getPublishState());
                Rate rate = entity.getRate();
                // Rate is stored as text the same way as the user, but the readers accept a null
                // rate and pass it through to WorkEntry unchanged.
                String encodedRate = converters.encodeRate(rate);
                if (encodedRate == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, encodedRate);
                }
                statement.bindLong(11, entity.getScore());
                Integer likeCount = entity.getLikeCount();
                if (likeCount == null) {
                    statement.bindNull(12);
                } else {
                    // A null Integer is written as SQL NULL rather than 0, so the readers restore
                    // null instead of a zero count.
                    statement.bindLong(12, likeCount.intValue());
                }
                Integer iLiked = entity.getILiked();
                if (iLiked == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, iLiked.intValue());
                }
                statement.bindLong(14, entity.getCreatedAt());
            }
        };
    }

    /**
     * Wraps a single insert so it can be passed as a performSuspending block; the Unit result is
     * what the suspend wrappers check against the suspension marker.
     */
    private static final Unit insertEntry(WorkDao workDao, WorkEntry workEntry, SQLiteConnection connection) {
        workDao.insertAdapter.insert(connection, workEntry);
        return Unit.INSTANCE;
    }

    /**
     * Batch form: every entry in the list goes through the adapter on the same connection, inside
     * the transaction the caller opened.
     */
    private static final Unit insertEntries(WorkDao workDao, List list, SQLiteConnection connection) {
        workDao.insertAdapter.insert(connection, list);
        return Unit.INSTANCE;
    }

    /**
     * Stateless holder for a helper that hands out Kotlin's shared empty list.
     */
    public static final class Companion {
        private Companion() {
        }

        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    @Override
    public Object insertWorks(List list, Continuation continuation) {
        // The false and true arguments ask for a writable connection inside a transaction, so the
        // whole list is inserted as one unit.
        Object result = DBUtil.performSuspending(this.db, false, true, connection -> insertEntries(this, list, connection), continuation);
        // The marker must be passed up unchanged; replacing it with Unit would tell the caller
        // that the insert had already finished.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteWorksByCampaign(final long id, Continuation continuation) {
        // The delete runs in a write transaction like the inserts; the given value is matched
        // against work.id, not against any campaign column.
        Object result = DBUtil.performSuspending(this.db, false, true, connection -> deleteById(id, connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Removes the row whose id equals the argument; when nothing matches, nothing is deleted and
     * no error is raised.
     */
    private static final Unit deleteById(long id, SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("DELETE FROM work WHERE id = ?");
        try {
            stmt.bindLong(1, id);
            // A DELETE yields no rows, so a single step executes it and its boolean result is not
            // needed.
            stmt.step();
            return Unit.INSTANCE;
        } finally {
            // Closing in finally releases the statement even when binding or stepping throws.
            stmt.close();
        }
    }

    @Override
    public Object updateRemoteKeyPages(long campaignId, int type, int limit, int offset, Continuation continuation) {
        // The true and false arguments pick a read-only connection with no transaction; the
        // result, marker or list, is returned as is, so no Unit substitution is needed.
        return DBUtil.performSuspending(this.db, true, false, connection -> selectTopScoredByCampaignAndType(campaignId, type, limit, offset, this, connection), continuation);
    }

    /**
     * Returns one page of a campaign's works of one type, highest score first. Example: limit 20
     * and offset 40 skip the 40 best-scored matches and return the next 20, or fewer near the end,
     * or an empty list past it.
     */
    private static final List selectTopScoredByCampaignAndType(long campaignId, int type, int limit, int offset, WorkDao workDao, SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("SELECT work.* FROM work INNER JOIN campaignwork ON work.id = campaignwork.workId INNER JOIN worktype ON work.id = worktype.workId WHERE campaignwork.campaignId = ? AND worktype.type = ? ORDER BY work.score DESC LIMIT ? OFFSET ?");
        try {
            stmt.bindLong(1, campaignId);
            stmt.bindLong(2, type);
            stmt.bindLong(3, limit);
            stmt.bindLong(4, offset);
            // Each column is found by name in the result of work.*, so the table's column order
            // does not matter, but a missing column throws before any row is read.
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int userColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user");
            int userIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userId");
            int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int descriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
            int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "url");
            int picColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pic");
            int publishStateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "publishState");
            int rateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rate");
            int scoreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "score");
            int likeCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "likeCount");
            int iLikedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "iLiked");
            int createdAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            // Left empty when no row matches the campaign and type.
            ArrayList arrayList = new ArrayList();
            while (stmt.step()) {
                long workId = stmt.getLong(idColumn);
                // A NULL user column is handed to decodeSettings as null; if the decoded user is
                // null, the whole read fails and rows already collected are discarded.
                Work.User user = workDao.converters.decodeSettings(stmt.isNull(userColumn) ? null : stmt.getText(userColumn));
                if (user == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.campaign.model.Work.User', but it was NULL.");
                }
                // Nullable text and integer columns become null through isNull checks; type,
                // publishState and score are read as long and cast to int, so a stored value
                // beyond int range keeps only its low 32 bits.
                arrayList.add(new WorkEntry(workId, user, stmt.getLong(userIdColumn), stmt.isNull(titleColumn) ? null : stmt.getText(titleColumn), stmt.isNull(descriptionColumn) ? null : stmt.getText(descriptionColumn), (int) stmt.getLong(typeColumn), stmt.isNull(urlColumn) ? null : stmt.getText(urlColumn), stmt.isNull(picColumn) ? null : stmt.getText(picColumn), (int) stmt.getLong(publishStateColumn), workDao.converters.decodeRate(stmt.isNull(rateColumn) ? null : stmt.getText(rateColumn)), (int) stmt.getLong(scoreColumn), stmt.isNull(likeCountColumn) ? null : Integer.valueOf((int) stmt.getLong(likeCountColumn)), stmt.isNull(iLikedColumn) ? null : Integer.valueOf((int) stmt.getLong(iLikedColumn)), stmt.getLong(createdAtColumn)));
            }
            return arrayList;
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object countWorks(long campaignId, int type, Continuation continuation) {
        // Read-only suspending count over the same campaign and type join that the paged typed
        // queries use, without limit or offset.
        return DBUtil.performSuspending(this.db, true, false, connection -> countByCampaignAndType(campaignId, type, connection), continuation);
    }

    @Override
    public LiveData observeRemoteKeys(long campaignId, int limit, int offset) {
        // The LiveData re-runs the newest-first campaign page whenever work or CampaignWork
        // changes; false means the query is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"work", "CampaignWork"}, false, connection -> selectNewestByCampaign(campaignId, limit, offset, this, connection));
    }

    @Override
    public Object insertWorkRemoteKey(WorkEntry workEntry, Continuation continuation) {
        // Same write path as insertWorks but for one entry; a conflicting key replaces the stored
        // row, per the adapter's INSERT OR REPLACE.
        Object result = DBUtil.performSuspending(this.db, false, true, connection -> insertEntry(this, workEntry, connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object updateWorkStatus(long campaignId, int type, int limit, int offset, Continuation continuation) {
        // Suspending read of the newest-first page of a campaign's works of one type, without a
        // transaction.
        return DBUtil.performSuspending(this.db, true, false, connection -> selectNewestByCampaignAndType(campaignId, type, limit, offset, this, connection), continuation);
    }

    @Override
    public LiveData observeWorksByCampaign(long id) {
        // Watches only the work table and emits the entry with the given id, or null when no such
        // row exists.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"work"}, false, connection -> selectById(id, this, connection));
    }

    @Override
    public LiveData observeWorkCount(long campaignId, int type, int limit, int offset) {
        // Live form of the newest-first typed page; all three joined tables are listed, so a
        // change to a work, a campaign link or a type row re-runs the query.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"work", "CampaignWork", "WorkType"}, false, connection -> selectNewestByCampaignAndTypeLive(campaignId, type, limit, offset, this, connection));
    }

    /**
     * Same join and filter as the score query, but ordered by createdAt descending; rows with
     * equal createdAt come in an order the SQL leaves undefined.
     */
    private static final List selectNewestByCampaignAndType(long campaignId, int type, int limit, int offset, WorkDao workDao, SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("SELECT work.* FROM work INNER JOIN campaignwork ON work.id = campaignwork.workId INNER JOIN worktype ON work.id = worktype.workId WHERE campaignwork.campaignId = ? AND worktype.type = ? ORDER BY work.createdAt DESC LIMIT ? OFFSET ?");
        try {
            stmt.bindLong(1, campaignId);
            stmt.bindLong(2, type);
            stmt.bindLong(3, limit);
            stmt.bindLong(4, offset);
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int userColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user");
            int userIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userId");
            int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int descriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
            int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "url");
            int picColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pic");
            int publishStateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "publishState");
            int rateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rate");
            int scoreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "score");
            int likeCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "likeCount");
            int iLikedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "iLiked");
            int createdAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            ArrayList arrayList = new ArrayList();
            while (stmt.step()) {
                long workId = stmt.getLong(idColumn);
                Work.User user = workDao.converters.decodeSettings(stmt.isNull(userColumn) ? null : stmt.getText(userColumn));
                if (user == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.campaign.model.Work.User', but it was NULL.");
                }
                arrayList.add(new WorkEntry(workId, user, stmt.getLong(userIdColumn), stmt.isNull(titleColumn) ? null : stmt.getText(titleColumn), stmt.isNull(descriptionColumn) ? null : stmt.getText(descriptionColumn), (int) stmt.getLong(typeColumn), stmt.isNull(urlColumn) ? null : stmt.getText(urlColumn), stmt.isNull(picColumn) ? null : stmt.getText(picColumn), (int) stmt.getLong(publishStateColumn), workDao.converters.decodeRate(stmt.isNull(rateColumn) ? null : stmt.getText(rateColumn)), (int) stmt.getLong(scoreColumn), stmt.isNull(likeCountColumn) ? null : Integer.valueOf((int) stmt.getLong(likeCountColumn)), stmt.isNull(iLikedColumn) ? null : Integer.valueOf((int) stmt.getLong(iLikedColumn)), stmt.getLong(createdAtColumn)));
            }
            return arrayList;
        } finally {
            stmt.close();
        }
    }

    private static final List selectNewestByCampaignAndTypeLive(long campaignId, int type, int limit, int offset, WorkDao workDao, SQLiteConnection connection) {
        // Returns the same rows as selectNewestByCampaignAndType; SQLite matches table names
        // without regard to case, so CampaignWork and campaignwork are the same table.
        SQLiteStatement stmt = connection.prepare("SELECT work.* FROM work INNER JOIN CampaignWork ON work.id = CampaignWork.workId INNER JOIN WorkType ON work.id = WorkType.workId WHERE CampaignWork.campaignId = ? AND WorkType.type = ? ORDER BY work.createdAt DESC LIMIT ? OFFSET ?");
        try {
            stmt.bindLong(1, campaignId);
            stmt.bindLong(2, type);
            stmt.bindLong(3, limit);
            stmt.bindLong(4, offset);
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int userColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user");
            int userIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userId");
            int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int descriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
            int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "url");
            int picColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pic");
            int publishStateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "publishState");
            int rateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rate");
            int scoreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "score");
            int likeCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "likeCount");
            int iLikedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "iLiked");
            int createdAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            ArrayList arrayList = new ArrayList();
            while (stmt.step()) {
                long workId = stmt.getLong(idColumn);
                Work.User user = workDao.converters.decodeSettings(stmt.isNull(userColumn) ? null : stmt.getText(userColumn));
                if (user == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.campaign.model.Work.User', but it was NULL.");
                }
                arrayList.add(new WorkEntry(workId, user, stmt.getLong(userIdColumn), stmt.isNull(titleColumn) ? null : stmt.getText(titleColumn), stmt.isNull(descriptionColumn) ? null : stmt.getText(descriptionColumn), (int) stmt.getLong(typeColumn), stmt.isNull(urlColumn) ? null : stmt.getText(urlColumn), stmt.isNull(picColumn) ? null : stmt.getText(picColumn), (int) stmt.getLong(publishStateColumn), workDao.converters.decodeRate(stmt.isNull(rateColumn) ? null : stmt.getText(rateColumn)), (int) stmt.getLong(scoreColumn), stmt.isNull(likeCountColumn) ? null : Integer.valueOf((int) stmt.getLong(likeCountColumn)), stmt.isNull(iLikedColumn) ? null : Integer.valueOf((int) stmt.getLong(iLikedColumn)), stmt.getLong(createdAtColumn)));
            }
            return arrayList;
        } finally {
            stmt.close();
        }
    }

    /**
     * Like the typed newest-first page but without the worktype join, so works of every type in
     * the campaign are included; limit 10 and offset 0 return the ten most recently created.
     */
    private static final List selectNewestByCampaign(long campaignId, int limit, int offset, WorkDao workDao, SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("SELECT work.* FROM work INNER JOIN CampaignWork ON work.id = CampaignWork.workId WHERE CampaignWork.campaignId = ? ORDER BY work.createdAt DESC LIMIT ? OFFSET ?");
        try {
            stmt.bindLong(1, campaignId);
            stmt.bindLong(2, limit);
            stmt.bindLong(3, offset);
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int userColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user");
            int userIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userId");
            int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int descriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
            int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "url");
            int picColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pic");
            int publishStateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "publishState");
            int rateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rate");
            int scoreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "score");
            int likeCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "likeCount");
            int iLikedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "iLiked");
            int createdAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            ArrayList arrayList = new ArrayList();
            while (stmt.step()) {
                long workId = stmt.getLong(idColumn);
                Work.User user = workDao.converters.decodeSettings(stmt.isNull(userColumn) ? null : stmt.getText(userColumn));
                if (user == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.campaign.model.Work.User', but it was NULL.");
                }
                arrayList.add(new WorkEntry(workId, user, stmt.getLong(userIdColumn), stmt.isNull(titleColumn) ? null : stmt.getText(titleColumn), stmt.isNull(descriptionColumn) ? null : stmt.getText(descriptionColumn), (int) stmt.getLong(typeColumn), stmt.isNull(urlColumn) ? null : stmt.getText(urlColumn), stmt.isNull(picColumn) ? null : stmt.getText(picColumn), (int) stmt.getLong(publishStateColumn), workDao.converters.decodeRate(stmt.isNull(rateColumn) ? null : stmt.getText(rateColumn)), (int) stmt.getLong(scoreColumn), stmt.isNull(likeCountColumn) ? null : Integer.valueOf((int) stmt.getLong(likeCountColumn)), stmt.isNull(iLikedColumn) ? null : Integer.valueOf((int) stmt.getLong(iLikedColumn)), stmt.getLong(createdAtColumn)));
            }
            return arrayList;
        } finally {
            stmt.close();
        }
    }

    private static final int countByCampaignAndType(long campaignId, int type, SQLiteConnection connection) {
        // Counts the rows of the campaign and type join; a work appears in the count once for each
        // matching join row.
        SQLiteStatement stmt = connection.prepare("SELECT COUNT(*) FROM work INNER JOIN campaignwork ON work.id = campaignwork.workId INNER JOIN worktype ON work.id = worktype.workId WHERE campaignwork.campaignId = ? AND worktype.type = ?");
        try {
            stmt.bindLong(1, campaignId);
            stmt.bindLong(2, type);
            // COUNT(*) yields exactly one row, so the 0 fallback applies only if step returns
            // false; the long count is narrowed to int.
            return stmt.step() ? (int) stmt.getLong(0) : 0;
        } finally {
            stmt.close();
        }
    }

    /**
     * Reads the single work with the given id; no match gives null, and a stored row with an
     * undecodable user throws.
     */
    private static final WorkEntry selectById(long id, WorkDao workDao, SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("SELECT * FROM work WHERE id = ?");
        try {
            stmt.bindLong(1, id);
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int userColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user");
            int userIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userId");
            int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int descriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
            int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "url");
            int picColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pic");
            int publishStateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "publishState");
            int rateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rate");
            int scoreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "score");
            int likeCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "likeCount");
            int iLikedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "iLiked");
            int createdAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            // Stays null when no row matches, and observeWorksByCampaign then emits that null.
            WorkEntry workEntry = null;
            // Only the first returned row is read; any further rows with the same id would be
            // ignored.
            if (stmt.step()) {
                long workId = stmt.getLong(idColumn);
                Work.User user = workDao.converters.decodeSettings(stmt.isNull(userColumn) ? null : stmt.getText(userColumn));
                if (user != null) {
                    workEntry = new WorkEntry(workId, user, stmt.getLong(userIdColumn), stmt.isNull(titleColumn) ? null : stmt.getText(titleColumn), stmt.isNull(descriptionColumn) ? null : stmt.getText(descriptionColumn), (int) stmt.getLong(typeColumn), stmt.isNull(urlColumn) ? null : stmt.getText(urlColumn), stmt.isNull(picColumn) ? null : stmt.getText(picColumn), (int) stmt.getLong(publishStateColumn), workDao.converters.decodeRate(stmt.isNull(rateColumn) ? null : stmt.getText(rateColumn)), (int) stmt.getLong(scoreColumn), stmt.isNull(likeCountColumn) ? null : Integer.valueOf((int) stmt.getLong(likeCountColumn)), stmt.isNull(iLikedColumn) ? null : Integer.valueOf((int) stmt.getLong(iLikedColumn)), stmt.getLong(createdAtColumn));
                } else {
                    // As in the list readers, a row whose user decodes to null is treated as an
                    // error, not as a missing result.
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.campaign.model.Work.User', but it was NULL.");
                }
            }
            return workEntry;
        } finally {
            stmt.close();
        }
    }
}
