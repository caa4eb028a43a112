/*
 * Data access for Donate rows in the DonateEntity table, working through SQLite statements on
 * connections that Room's RoomDatabase hands out. Writes (insert, and delete by id) run as
 * suspending calls inside a write transaction. Reads come back as Flows that re-run their query
 * whenever DonateEntity changes. Each public method wraps a static helper in a Function1; the
 * helper prepares the SQL, binds any parameters, reads columns by name and closes the statement on
 * every path. The shared Converters instance turns the extraPic list and the amounts value into
 * text for storage, and back again on reads.
 */
package app.payment.dao;

import kotlinx.coroutines.flow.Flow;

import app.database2.Converters;

import com.norletor.mahak.model.Donate;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DonateDaoImpl implements DonateDao {
    public static final Companion Companion = new Companion(null);
    /**
     * Used both by the insert binder and by the read helpers, so encodeList/decodeList and
     * encodeAmounts/decodeAmounts must stay paired for a value to survive a store-and-load round
     * trip.
     */
    private final Converters converters = new Converters();
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert; it binds a Donate onto the
     * seven-placeholder INSERT OR REPLACE statement.
     */
    private final EntityInsertAdapter insertionAdapter;

    public DonateDaoImpl(RoomDatabase database) {
        // A null database is rejected at once with a Kotlin null-check exception, before any field
        // is set.
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter() {
            @Override // androidx.room.EntityInsertAdapter
            public void bind(SQLiteStatement statement, Object entity) {
                // The entity arrives untyped and is cast here, so passing anything other than a
                // Donate fails with a ClassCastException.
                bindDonate(statement, (Donate) entity);
            }

            protected void bindDonate(SQLiteStatement statement, Donate donate) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(donate, "entity");
                // Bind positions 1 to 7 follow the column order in createQuery, and changing one
                // without the other stores values in the wrong columns. The id is a primitive
                // long, so it is always bound and never NULL.
                statement.bindLong(1, donate.getId());
                String title = donate.getTitle();
                if (title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, title);
                }
                String description = donate.getDescription();
                if (description == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, description);
                }
                String pic = donate.getPic();
                if (pic == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, pic);
                }
                String video = donate.getVideo();
                if (video == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, video);
                }
                // The list is stored in one text column; when the converter returns null the
                // column becomes NULL, and decodeList later receives that same null on reads.
                String encodeList2 = DonateDaoImpl.this.converters.encodeList(donate.getExtraPic());
                if (encodeList2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, encodeList2);
                }
                String encodeAmounts = DonateDaoImpl.this.converters.encodeAmounts(donate.getAmounts());
                if (encodeAmounts == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, encodeAmounts);
                }
            }

            @Override // androidx.room.EntityInsertAdapter
            protected String createQuery() {
                // OR REPLACE means a row that clashes with an existing row on a unique key
                // replaces it, rather than raising a constraint error.
                return "INSERT OR REPLACE INTO `DonateEntity` (`id`,`title`,`description`,`pic`,`video`,`extraPic`,`amounts`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Reads at most one Donate. Column indexes are looked up by name first, throwing if a column
     * is absent; then only the first row is stepped. With no rows it returns null.
     */
    private static final Donate queryFirstDonate$lambda$1(String sql, DonateDaoImpl dao, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int videoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "video");
            int extraPicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extraPic");
            int amountsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "amounts");
            Donate donate = null;
            // A single step, so any rows after the first are ignored; the LIMIT 1 in the caller's
            // SQL already keeps it to one row.
            if (statement.step()) {
                long id = statement.getLong(idIndex);
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                String video = statement.isNull(videoIndex) ? null : statement.getText(videoIndex);
                String encodedExtraPic = statement.isNull(extraPicIndex) ? null : statement.getText(extraPicIndex);
                // Nullable text columns are checked with isNull before getText, so a NULL reaches
                // the converters as a Java null rather than as text.
                List<String> extraPic = dao.converters.decodeList(encodedExtraPic);
                String encodedAmounts = statement.isNull(amountsIndex) ? null : statement.getText(amountsIndex);
                donate = new Donate(id, title, description, pic, video, extraPic, dao.converters.decodeAmounts(encodedAmounts));
            }
            statement.close();
            return donate;
        } catch (Throwable throwable) {
            // The statement is closed on the failing path as well as the normal one, and the
            // original error is then rethrown unchanged.
            statement.close();
            throw throwable;
        }
    }

    /**
     * Reads a row the same way as the first-row helper, but first binds the id to the single
     * placeholder. For example, id 42 yields the row whose id column is 42, or null if there is
     * none.
     */
    private static final Donate getDonatesByProduct$lambda$3(long id, DonateDaoImpl dao, String sql, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, id);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int videoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "video");
            int extraPicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extraPic");
            int amountsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "amounts");
            Donate donate = null;
            if (statement.step()) {
                long rowId = statement.getLong(idIndex);
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                String video = statement.isNull(videoIndex) ? null : statement.getText(videoIndex);
                String encodedExtraPic = statement.isNull(extraPicIndex) ? null : statement.getText(extraPicIndex);
                List<String> extraPic = dao.converters.decodeList(encodedExtraPic);
                String encodedAmounts = statement.isNull(amountsIndex) ? null : statement.getText(amountsIndex);
                donate = new Donate(rowId, title, description, pic, video, extraPic, dao.converters.decodeAmounts(encodedAmounts));
            }
            statement.close();
            return donate;
        } catch (Throwable throwable) {
            statement.close();
            throw throwable;
        }
    }

    /**
     * Delegates to the insert adapter, which prepares its INSERT OR REPLACE query, binds the
     * Donate and runs it on the given connection.
     */
    private static final Unit insertDonate$lambda$2(DonateDaoImpl dao, Donate donate, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        dao.insertionAdapter.insert(connection, donate);
        return Unit.INSTANCE;
    }

    /**
     * Binds the id and steps once to execute the DELETE. An id that is not stored deletes nothing
     * and raises no error, and the finally block closes the statement either way.
     */
    private static final Unit deleteByProductId$lambda$4(String sql, long id, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, id);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    @Override // app.payment.dao.DonateDao
    public Object deleteByProductId(final long id, Continuation<? super Unit> continuation) {
        // Matches on the id column, so the product id passed in must equal the stored row id.
        final String sql = "DELETE FROM DonateEntity WHERE id = ?";
        // The flags ask for a writable connection (not read-only) inside a transaction.
        Object result = DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return DonateDaoImpl.deleteByProductId$lambda$4(sql, id, (SQLiteConnection) connection);
            }
        }, continuation);
        // If the work suspended, the COROUTINE_SUSPENDED marker is passed up so the caller
        // suspends; otherwise the block's result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override // app.payment.dao.DonateDao
    public Object insertDonate(final Donate donate, Continuation<? super Unit> continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return DonateDaoImpl.insertDonate$lambda$2(DonateDaoImpl.this, donate, (SQLiteConnection) connection);
            }
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override // app.payment.dao.DonateDao
    public Flow getAllDonates() {
        // LIMIT 1 makes the flow emit a single Donate, or null when the table is empty, rather
        // than a list.
        final String sql = "SELECT * FROM DonateEntity LIMIT 1";
        // The table-name array tells Room which invalidations re-run the query, so each change to
        // DonateEntity triggers a fresh emission. The false argument means no transaction is
        // opened for the read.
        return FlowUtil.createFlow(this.database, false, new String[]{"DonateEntity"}, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return DonateDaoImpl.queryFirstDonate$lambda$1(sql, DonateDaoImpl.this, (SQLiteConnection) connection);
            }
        });
    }

    @Override // app.payment.dao.DonateDao
    public Flow getDonatesByProduct(final long id) {
        // Each emission holds the row whose id equals the argument, or null when no such row
        // exists.
        final String sql = "SELECT * FROM DonateEntity WHERE id = ?";
        return FlowUtil.createFlow(this.database, false, new String[]{"DonateEntity"}, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return DonateDaoImpl.getDonatesByProduct$lambda$3(id, DonateDaoImpl.this, sql, (SQLiteConnection) connection);
            }
        });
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
