/*
 * Room-style implementation of SlideDao. Each public method passes a lambda to
 * DBUtil.performSuspending with the RoomDatabase as a non-read-only call inside a transaction. The
 * lambda then runs on the connection it is given. Upserts go through the shared
 * SlideInsertAdapter, which writes all eleven Slide columns with INSERT OR REPLACE. Deletes
 * prepare a one-parameter DELETE, bind the key, step once and close the statement. The Companion
 * only supplies an empty list.
 */
package app.data.slide;

import app.page.model.Slide;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Each write runs on a connection handed out by DBUtil.performSuspending; none of these writes returns rows, only
 * the unit value Unit.INSTANCE.
 */
public final class SlideDaoImpl implements SlideDao {

    /**
     * Holds one helper that returns CollectionsKt.emptyList().
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Built once in the constructor and reused by every upsertSlides call.
     */
    private final SlideInsertAdapter insertAdapter;
    /**
     * The database handed to every DBUtil.performSuspending call in this class.
     */
    private final RoomDatabase __db;

    public SlideDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertAdapter = new SlideInsertAdapter();

    }

    /**
     * Binds id to the single placeholder at index 1 and steps once. The finally block closes the
     * statement even when bind or step throws, so a failed delete does not leave it open.
     */
    private static final Unit runDeleteById(String sql, long id, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, id);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Same steps as runDeleteById, with userId bound at index 1.
     */
    private static final Unit runDeleteByUserId(String sql, long userId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Hands the whole list to the shared adapter on the connection that performSuspending
     * supplies.
     */
    private static final Unit runInsertSlides(SlideDaoImpl slideDaoImpl, List list, SQLiteConnection connection) {
        slideDaoImpl.insertAdapter.insert(connection, list);
        return Unit.INSTANCE;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List emptyList() {
            return CollectionsKt.emptyList();
        }

        private Companion() {
        }
    }

    /**
     * EntityInsertAdapter takes its SQL from createQuery and its per-row binding from bind, and
     * its insert(connection, list) uses them for each entity in the list.
     */
    public static final class SlideInsertAdapter extends EntityInsertAdapter<Slide> {
        SlideInsertAdapter() {
        }

        @Override
        protected void bind(SQLiteStatement statement, Slide entity) {
            bindEntity(statement, (Slide) entity);
        }

        @Override
        protected String createQuery() {
            // With OR REPLACE, a new row that conflicts with a unique constraint replaces the
            // existing row instead of making the insert fail.
            return "INSERT OR REPLACE INTO `Slide` (`id`,`userId`,`title`,`desc`,`desc2`,`pic`,`elementId`,`video`,`action`,`lang`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        }

        /**
         * Bind order must match the eleven columns in createQuery(). Nullable fields bind SQL NULL
         * through bindNull. id, userId and createdAt are bound with no null check.
         */
        protected void bindEntity(SQLiteStatement statement, Slide slideItem) {
            // SQLite parameter indexes start at 1, so index 1 is the first column, id, and index
            // 11 is createdAt.
            statement.bindLong(1, slideItem.getId());
            statement.bindLong(2, slideItem.getUserId());
            String title = slideItem.getTitle();
            if (title == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, title);
            }
            String desc = slideItem.getDesc();
            if (desc == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, desc);
            }
            String desc2 = slideItem.getDesc2();
            if (desc2 == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, desc2);
            }
            String pic = slideItem.getPic();
            if (pic == null) {
                statement.bindNull(6);
            } else {
                statement.bindText(6, pic);
            }
            // elementId is a boxed Long, so it needs the null check and is unboxed with
            // longValue() before binding.
            Long elementId = slideItem.getElementId();
            if (elementId == null) {
                statement.bindNull(7);
            } else {
                statement.bindLong(7, elementId.longValue());
            }
            String video = slideItem.getVideo();
            if (video == null) {
                statement.bindNull(8);
            } else {
                statement.bindText(8, video);
            }
            String action = slideItem.getAction();
            if (action == null) {
                statement.bindNull(9);
            } else {
                statement.bindText(9, action);
            }
            String lang = slideItem.getLang();
            if (lang == null) {
                statement.bindNull(10);
            } else {
                statement.bindText(10, lang);
            }
            statement.bindLong(11, slideItem.getCreatedAt());
        }
    }

    @Override
    public Object upsertSlides(List list, Continuation continuation) {
        // The flags false and true mark a write (not read-only) run inside a transaction, so the
        // whole list is inserted in one transaction.
        Object performSuspending = DBUtil.performSuspending(this.__db, false, true,
                connection -> runInsertSlides(this, list, (SQLiteConnection) connection), continuation);
        // If the helper returns the marker from IntrinsicsKt.getCOROUTINE_SUSPENDED(), that marker goes back unchanged; any
        // other result becomes Unit.INSTANCE.
        if (performSuspending == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return performSuspending;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteSlide(long id, Continuation continuation) {
        // The SQL names the table slide while the insert uses Slide; SQLite identifiers are
        // case-insensitive, so both refer to the same table.
        Object performSuspending = DBUtil.performSuspending(this.__db, false, true,
                connection -> runDeleteById("DELETE FROM slide WHERE id = ?", id, (SQLiteConnection) connection), continuation);
        if (performSuspending == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return performSuspending;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteSlidesByUser(long userId, Continuation continuation) {
        // Removes every row whose userId matches; if no row matches, the DELETE still succeeds and
        // the method returns Unit.
        Object performSuspending = DBUtil.performSuspending(this.__db, false, true,
                connection -> runDeleteByUserId("DELETE FROM slide WHERE userId = ?", userId, (SQLiteConnection) connection), continuation);
        if (performSuspending == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return performSuspending;
        }
        return Unit.INSTANCE;
    }

}
