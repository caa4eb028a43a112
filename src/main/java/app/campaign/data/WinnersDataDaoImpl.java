/*
 * Stores and reads per-campaign WinnersData in the Room table winnersdata. The list fields pics
 * and winners are turned into JSON text by the JsonCodec on the way in and decoded by it on the
 * way out. Deletes and inserts run through DBUtil.performSuspending as write transactions.
 * observeWinners builds a LiveData from the invalidation tracker that re-runs the select whenever
 * winnersdata changes, so a write through this class refreshes any observer.
 */
package app.campaign.data;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.json.JsonCodec;

import com.norletor.mahak.module.campaign.model.WinnersData;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WinnersDataDaoImpl implements WinnersDataDao2 {

    public static final WinnersDataDaoCompanion Companion = new WinnersDataDaoCompanion(null);
    private final JsonCodec converter;
    private final RoomDatabase database;
    private final EntityInsertAdapter insertAdapter;

    /**
     * Static accessor that lets the anonymous insert adapter reach the private codec field.
     */
    public static final JsonCodec getConverter(WinnersDataDaoImpl dao) {
        return dao.converter;
    }

    public WinnersDataDaoImpl(RoomDatabase database) {
        Intrinsics.checkNotNullParameter(database, "__db");
        this.converter = new JsonCodec();
        this.database = database;
        // Built after the codec is assigned, so its bind method can use the codec through
        // getConverter.
        this.insertAdapter = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (WinnersData) entity);
            }

            @Override
            protected String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, which for an INTEGER PRIMARY KEY column
                // makes SQLite pick a new id; any other id is kept and, with OR REPLACE,
                // overwrites the row that has that key.
                return "INSERT OR REPLACE INTO `WinnersData` (`id`,`campaignId`,`pics`,`winnerTitle`,`winners`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            protected void bind(SQLiteStatement statement, WinnersData entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getCampaignId());
                List pics = entity.getPics();
                // Placeholder indexes are 1-based and follow the query's column list, so pics goes
                // to 3; a null result from the codec binds SQL NULL.
                String encodedPics = getConverter(WinnersDataDaoImpl.this).encodeTags(pics);
                if (encodedPics == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, encodedPics);
                }

                String winnerTitle = entity.getWinnerTitle();
                if (winnerTitle == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, winnerTitle);
                }

                List winners = entity.getWinners();
                String encodedWinners = getConverter(WinnersDataDaoImpl.this).encodeWinners(winners);
                if (encodedWinners == null) {
                    statement.bindNull(5);
                    // Returning here skips the text bind below, so column 5 is bound only once.
                    return;
                }
                statement.bindText(5, encodedWinners);
            }
        };
    }

    public static final class WinnersDataDaoCompanion {
        private WinnersDataDaoCompanion() {}
        public WinnersDataDaoCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List getEmptyList() {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Binds the campaign id to the single placeholder and steps once to run the delete; the
     * finally block closes the statement even if binding or stepping throws.
     */
    private static final Unit deleteByCampaignInConnection(String query, long campaignId, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(query);
        try {
            statement.bindLong(1, campaignId);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Reads the first matching row into a WinnersData, or returns null when no row matches; any
     * further rows are ignored.
     */
    private static final WinnersData selectByCampaignInConnection(String query, long campaignId, WinnersDataDaoImpl dao, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(query);
        try {
            statement.bindLong(1, campaignId);
            // Each column index is looked up by name once, before stepping, and the lookup throws
            // if the SELECT * result lacks that column.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int campaignIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "campaignId");
            int picsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pics");
            int winnerTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "winnerTitle");
            int winnersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "winners");

            if (statement.step()) {
                long id = statement.getLong(idIndex);
                long campaignIdValue = statement.getLong(campaignIdIndex);
                // A NULL column reaches the codec as null, and whatever decodeTags returns for
                // null becomes the pics list.
                String picsJson = statement.isNull(picsIndex) ? null : statement.getText(picsIndex);
                List pics = dao.converter.decodeTags(picsJson);

                String winnerTitle = statement.isNull(winnerTitleIndex) ? null : statement.getText(winnerTitleIndex);

                String winnersJson = statement.isNull(winnersIndex) ? null : statement.getText(winnersIndex);
                List winners = dao.converter.decodeWinners(winnersJson);

                return new WinnersData(id, campaignIdValue, pics, winnerTitle, winners);
            }
        } finally {
            statement.close();
        }
        return null;
    }

    private static final Unit insertWinnersInConnection(WinnersDataDaoImpl dao, WinnersData winnersData, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        dao.insertAdapter.insert(connection, winnersData);
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteWinners(long campaignId, Continuation<? super Unit> continuation) {
        Object result = DBUtil.performSuspending(database, false, true,
                (SQLiteConnection connection) -> deleteByCampaignInConnection("DELETE FROM winnersdata WHERE campaignId = ?", campaignId, connection),
                continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object insertWinners(WinnersData winnersData, Continuation<? super Unit> continuation) {
        Object result = DBUtil.performSuspending(database, false, true,
                (SQLiteConnection connection) -> insertWinnersInConnection(this, winnersData, connection),
                continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public LiveData observeWinners(long campaignId) {
        // The false argument runs the select outside a transaction; observers receive null while
        // no row exists for the campaign.
        return database.getInvalidationTracker().createLiveData(new String[]{"winnersdata"}, false,
                (SQLiteConnection connection) -> selectByCampaignInConnection("SELECT * FROM winnersdata WHERE campaignId = ?", campaignId, this, connection));
    }
}
