/*
 * Holds a Room database and a WorkRemoteKeyInsertAdapter, both fixed at construction. It also
 * exposes a companion whose getEmptyList returns Kotlin's empty list.
 */
package app.campaign.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WorkRemoteKeyDao implements WinnersDataDao {

    public static final WorkRemoteKeyDaoCompanion Companion = new WorkRemoteKeyDaoCompanion(null);
    private final RoomDatabase database;
    private final EntityInsertAdapter insertAdapter;

    public WorkRemoteKeyDao(RoomDatabase database) {
        // Throws at once if database is null, before any field is set.
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        this.insertAdapter = new WorkRemoteKeyInsertAdapter();
    }

    public static final class WorkRemoteKeyDaoCompanion {
        private WorkRemoteKeyDaoCompanion() {}
        /**
         * Ignores its marker argument and delegates to the private constructor; the static
         * Companion field is built through this path.
         */
        public WorkRemoteKeyDaoCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List getEmptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
