/*
 * Room-backed store of visited-item rows in the GameMapVisitedItem table, each row mapped to a
 * BookmarkEntry of map id and item id. Writes go through insert, which hands insertItem to Room's
 * suspending executor, and the insertion adapter turns the entity into an INSERT OR REPLACE. Reads
 * go through observeVisitedItems, a LiveData that reruns queryVisitedItems for one map whenever
 * the table is invalidated, so an insert refreshes active observers.
 */
package game.map.visited;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.data.BookmarkEntry;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class RoomVisitedItemRepository implements VisitedItemRepository {
    public static final Companion Companion = new Companion();
    private final RoomDatabase database;
    private final EntityInsertAdapter<BookmarkEntry> insertionAdapter;

    public RoomVisitedItemRepository(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VisitedItemInsertionAdapter();
    }

    /**
     * Binds the map id to the single placeholder, looks both columns up by name, and collects one
     * BookmarkEntry per row; a map with no rows gives an empty list. Closing in finally frees the
     * statement even when a column is missing and the lookup throws.
     */
    private static List queryVisitedItems(String sql, long mapId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        List<BookmarkEntry> result;
        try {
            statement.bindLong(1, mapId);
            int gameMapIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gameMapId");
            int itemIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "itemId");
            result = new ArrayList<>();
            while (statement.step()) {
                long gameMapId = statement.getLong(gameMapIdIndex);
                long itemId = statement.getLong(itemIdIndex);
                result.add(new BookmarkEntry(gameMapId, itemId));
            }
        } finally {
            statement.close();
        }
        return result;
    }

    private static Unit insertItem(RoomVisitedItemRepository repository, BookmarkEntry visitedItem, SQLiteConnection connection) {
        repository.insertionAdapter.insert(connection, visitedItem);
        return Unit.INSTANCE;
    }

    @Override
    public Object insert(BookmarkEntry visitedItem, Continuation continuation) {
        // The false and true arguments ask for a writable connection run inside a transaction.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> insertItem(this, visitedItem, (SQLiteConnection) connection), continuation);
        // The suspended marker must reach the caller so the coroutine can resume later; any other
        // result means the write has already finished.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public LiveData observeVisitedItems(long mapId) {
        return database.getInvalidationTracker()
                .createLiveData(new String[]{"GameMapVisitedItem"}, false,
                connection -> queryVisitedItems("SELECT * FROM GameMapVisitedItem WHERE gameMapId = ?", mapId, (SQLiteConnection) connection));
    }

    public static final class Companion {
        private Companion() {}

        public final List requiredTypeConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
