/*
 * Supplies the pages for CampaignDaoImpl.observeByUser by extending Room's limit-offset paging
 * source. The base class chooses the slice to load and calls convertRows with that slice's query.
 * convertRows runs readCampaigns on a read-only connection of the DAO's database; readCampaigns
 * binds the query, steps through every returned row and builds one Campaign per row using the
 * DAO's shared codec. Because the source is built with the campaign table name, changes to that
 * table invalidate it, so the pager loads again.
 */
package app.campaign.data;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.campaign.model.Campaign;

import com.norletor.mahak.module.picker.model.MediaOptions;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

// Paging source that maps each page of the campaign query to Campaign rows.
public final class CampaignListLiveData extends LimitOffsetPagingSource {
    /**
     * Owning DAO, used for its codec and its database; being final, it is set only by the
     * constructor.
     */
    final CampaignDaoImpl dao;

    /**
     * Package-private, so only code in this package, such as CampaignDaoImpl.observeByUser,
     * creates it; tables lists what the base class watches for invalidation.
     */
    CampaignListLiveData(RoomRawQuery sourceQuery, CampaignDaoImpl dao, RoomDatabase db, String[] tables) {
        super(sourceQuery, db, tables);
        this.dao = dao;
    }

    /**
     * Collects every row of the given query into a new list, in the order the statement returns
     * them; a page with no rows gives an empty list.
     */
    private static final List readCampaigns(RoomRawQuery query, CampaignDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(query.getSql());
        // The query's own binding function fills its placeholders here, before the first step.
        query.getBindingFunction().invoke(_stmt);
        List result;
        try {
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
            // The list is created only after every column index resolves, so a missing column
            // throws before any row is collected.
            result = new ArrayList<>();
            // Steps until no row is left; each row becomes one Campaign, so the list length equals
            // the page's row count.
            while (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                long userId = _stmt.getLong(_columnIndexOfUserId);
                String title = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                String desc = _stmt.isNull(_columnIndexOfDesc) ? null : _stmt.getText(_columnIndexOfDesc);
                String markdown = _stmt.isNull(_columnIndexOfMarkdown) ? null : _stmt.getText(_columnIndexOfMarkdown);
                String pic = _stmt.isNull(_columnIndexOfPic) ? null : _stmt.getText(_columnIndexOfPic);
                Long elementId = _stmt.isNull(_columnIndexOfElementId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfElementId));
                // Decoding goes through the DAO's codec, the same instance that encoded these
                // columns on insert.
                List intro = CampaignDaoImpl.getConverters(dao).decodeSegments(_stmt.isNull(_columnIndexOfIntro) ? null : _stmt.getText(_columnIndexOfIntro));
                List extraPic = CampaignDaoImpl.getConverters(dao).decodeTags(_stmt.isNull(_columnIndexOfExtraPic) ? null : _stmt.getText(_columnIndexOfExtraPic));
                String winnerPic = _stmt.isNull(_columnIndexOfWinnerPic) ? null : _stmt.getText(_columnIndexOfWinnerPic);
                // Same narrowing int casts as the single-row readers: only the low 32 bits of the
                // stored value survive.
                int type = (int) _stmt.getLong(_columnIndexOfType);
                int workType = (int) _stmt.getLong(_columnIndexOfWorkType);
                List sources = CampaignDaoImpl.getConverters(dao).decodeRanges(_stmt.isNull(_columnIndexOfSources) ? null : _stmt.getText(_columnIndexOfSources));
                int commentingState = (int) _stmt.getLong(_columnIndexOfCommentingState);
                int commentCount = (int) _stmt.getLong(_columnIndexOfCommentCount);
                long createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
                long startsAt = _stmt.getLong(_columnIndexOfStartsAt);
                long expiresAt = _stmt.getLong(_columnIndexOfExpiresAt);
                long resultDate = _stmt.getLong(_columnIndexOfResultDate);
                MediaOptions workRequirement = CampaignDaoImpl.getConverters(dao).decodeMediaOptions(_stmt.isNull(_columnIndexOfWorkRequirement) ? null : _stmt.getText(_columnIndexOfWorkRequirement));
                Campaign.Config config = CampaignDaoImpl.getConverters(dao).decodeProfile(_stmt.isNull(_columnIndexOfConfig) ? null : _stmt.getText(_columnIndexOfConfig));
                result.add(new Campaign(id, userId, title, desc, markdown, pic, elementId, intro, extraPic, winnerPic, type, workType, sources, commentingState, commentCount, createdAt, startsAt, expiresAt, resultDate, workRequirement, config));
            }
        } finally {
            // Closed even if a decoder throws partway through; in that case the partial list is
            // never returned.
            _stmt.close();
        }
        return result;
    }

    @Override
    protected Object convertRows(RoomRawQuery query, int itemCount, Continuation continuation) {
        // Runs read-only and outside a transaction; the result is the list, or the suspension
        // marker while the read is pending.
        return DBUtil.performSuspending(CampaignDaoImpl.getDatabase(dao), true, false,
                connection -> readCampaigns(query, dao, (SQLiteConnection) connection), continuation);
    }
}
