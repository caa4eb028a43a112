/*
 * Implements the footer item store on Room. Both writes, the bulk insert and the delete by user
 * and language, run through DBUtil.performSuspending as write transactions; the result or the
 * suspended marker goes back to the coroutine. The observed query instead registers with the
 * database's invalidation tracker for the MainFooterItem table, so the LiveData reruns
 * queryFooterItems when that table changes. Every SQL helper is static and works on the connection
 * Room supplies, and inserts share one adapter created in the constructor.
 */
package dao;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.model.MainFooterItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class MainFooterDaoImpl implements MainFooterDao {

    public static final Companion companion = new Companion(null);
    public static final int stability;
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every batch insert.
     */
    private final EntityInsertAdapter insertionAdapter;

    static {
        stability = 8;
    }

    public MainFooterDaoImpl(RoomDatabase __db) {
        super();
        Intrinsics.checkNotNullParameter(__db, "__db");
        database = __db;
        insertionAdapter = new MainFooterItemInsertionAdapter();
    }

    /**
     * Binds userId and then lang to match the order of the WHERE clause; one step runs the DELETE,
     * and no matching rows is not an error.
     */
    private static final Unit deleteByUserAndLang(String query, long userId, String lang, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindLong(1, userId);
            statement.bindText(2, lang);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns every matching row as a MainFooterItem in query order, or an empty list when none
     * match. All fourteen column indexes are looked up by name once before stepping, so the SELECT
     * * column order does not matter and a missing column throws.
     */
    private static final List queryFooterItems(String query, long userId, String lang, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        List list;
        try {
            statement.bindLong(1, userId);
            statement.bindText(2, lang);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int ageGroupIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ageGroup");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int iconActiveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iconActive");
            int iconInactiveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iconInactive");
            int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
            int isHomeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isHome");
            int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "color");
            int logoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
            int lastChangeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastChange");
            int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
            list = new ArrayList<>();
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                // Columns that may hold NULL are checked with isNull first and become Java null.
                // ageGroup and lang are read as text with no check, and the numeric columns are
                // read directly.
                boolean titleIsNull = statement.isNull(titleIndex);
                String logo = null;
                String title = titleIsNull ? null : statement.getText(titleIndex);
                long itemUserId = statement.getLong(userIdIndex);
                String ageGroup = statement.getText(ageGroupIndex);
                // type, priority and isHome are stored as integers and narrowed to int for the
                // model.
                int type = (int) statement.getLong(typeIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                String iconActive = statement.isNull(iconActiveIndex) ? null : statement.getText(iconActiveIndex);
                String iconInactive = statement.isNull(iconInactiveIndex) ? null : statement.getText(iconInactiveIndex);
                int priority = (int) statement.getLong(priorityIndex);
                int isHome = (int) statement.getLong(isHomeIndex);
                String color = statement.isNull(colorIndex) ? null : statement.getText(colorIndex);
                // logo starts as null and is set only when the column holds a value, which gives
                // the same result as the ternary used for the other nullable columns.
                if (!statement.isNull(logoIndex)) {
                    logo = statement.getText(logoIndex);
                }
                long lastChange = statement.getLong(lastChangeIndex);
                String itemLang = statement.getText(langIndex);
                // The arguments follow the model constructor order, which is also the column order
                // the insertion adapter writes.
                list.add(new MainFooterItem(id, title, itemUserId, ageGroup, type, description, iconActive, iconInactive,
                        priority, isHome, color, logo, lastChange, itemLang));
            }
        } finally {
            // Closed in finally, so a failed lookup or step still releases the statement.
            statement.close();
        }
        return list;
    }

    private static final Unit insertFooterItems(MainFooterDaoImpl dao, List list, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // Passes the whole list to the adapter, which writes each item with INSERT OR REPLACE
        // inside the surrounding transaction.
        dao.insertionAdapter.insert(_connection, list);
        return Unit.INSTANCE;
    }

    @Override
    public Object insertAll(List<? extends MainFooterItem> list, Continuation<? super Unit> $completion) {
        // False and true make this a write run inside one transaction, so a failure partway
        // through does not leave a partial batch.
        Object object = DBUtil.performSuspending(database, false, true, new Function1<SQLiteConnection, Unit>() {
            public Unit invoke(SQLiteConnection connection) {
                return insertFooterItems(MainFooterDaoImpl.this, list, connection);
            }
        }, $completion);
        // Forwards the suspended marker so the caller suspends; a finished call reports Unit.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public Object deleteByLang(long userId, final String lang, Continuation<? super Unit> $completion) {
        Object object = DBUtil.performSuspending(database, false, true, new Function1<SQLiteConnection, Unit>() {
            public Unit invoke(SQLiteConnection _connection) {
                return deleteByUserAndLang("DELETE FROM MainFooterItem WHERE userId = ? AND lang = ?", userId, lang, _connection);
            }
        }, $completion);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public LiveData observeByLang(long userId, final String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        final RoomDatabase _db = database;
        // The table array names what the tracker watches, and false keeps each recompute outside a
        // transaction; the query runs again after each change to MainFooterItem.
        return _db.getInvalidationTracker().createLiveData(new String[]{"MainFooterItem"}, false, new Function1<SQLiteConnection, java.util.List<? extends MainFooterItem>>() {
                    public List<MainFooterItem> invoke(SQLiteConnection _connection) {
                        // ORDER BY priority sorts in ascending order, so an item with priority 1
                        // comes before one with priority 5.
                        return queryFooterItems("SELECT * FROM MainFooterItem WHERE userId =? AND lang =? ORDER BY priority", userId, lang, _connection);
                    }
                });
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        public final List getTableNames() {
            // Reports no table names.
            return CollectionsKt.emptyList();
        }
    }
}
