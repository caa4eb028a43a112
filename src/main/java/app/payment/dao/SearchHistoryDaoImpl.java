/*
 * Holds the RoomDatabase handle and a SearchHistoryInsertAdapter, built at construction, for the
 * SearchHistoryEntity table. Its companion reports that no type converters are needed.
 */
package app.payment.dao;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    public static final Companion Companion = new Companion(null);
    private final RoomDatabase database;
    private final EntityInsertAdapter insertionAdapter;

    public SearchHistoryDaoImpl(RoomDatabase database) {
        // A null database is rejected at once with a Kotlin null-check exception.
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        this.insertionAdapter = new SearchHistoryInsertAdapter();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }

}
