/*
 * Writes batches of work entries into the Room database. insertAll hands a lambda to
 * DBUtil.performSuspending, which runs it on a writable connection inside a transaction. The
 * lambda calls insertWorksInConnection, which passes the whole list to the insert adapter built in
 * the constructor, so the batch commits or rolls back as one.
 */
package app.campaign.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CampaignWorkDao implements WorkTypeWriter {

    public static final CampaignWorkDaoCompanion Companion = new CampaignWorkDaoCompanion(null);
    private final RoomDatabase database;
    private final EntityInsertAdapter insertAdapter;

    public CampaignWorkDao(RoomDatabase database) {
        // Throws at once if database is null, before any field is assigned.
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        this.insertAdapter = new CampaignWorkInsertAdapter();
    }

    @Override
    public Object insertAll(List workEntries, Continuation continuation) {
        // The false and true arguments ask for a write connection and a transaction.
        Object result = DBUtil.performSuspending(database, false, true,
                (SQLiteConnection connection) -> insertWorksInConnection(this, workEntries, connection),
                continuation);
        // While the coroutine is suspended, the suspension marker must be passed up unchanged;
        // otherwise the work has already finished and Unit is the result.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final class CampaignWorkDaoCompanion {
        private CampaignWorkDaoCompanion() {}
        public CampaignWorkDaoCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List getEmptyList() {
            return CollectionsKt.emptyList();
        }
    }

    private static final Unit insertWorksInConnection(CampaignWorkDao dao, List workEntries, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        dao.insertAdapter.insert(connection, workEntries);
        return Unit.INSTANCE;
    }
}
