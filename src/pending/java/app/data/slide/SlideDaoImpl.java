package app.data.slide;

import app.page.model.Slide;

import gi.O_2;

import hi.v_2;

import java.util.List;

import k4.j_2;

import wi.k_2;

/**
 * Each write runs on a connection handed out by s4.b_2.e; none of these writes returns rows, only
 * the unit value O_2.a.
 */
public final class SlideDaoImpl implements SlideDao {

    public static final Companion Companion = new Companion(null);
    private final SlideInsertAdapter insertAdapter;
    private final k4.B_2 __db;

    public SlideDaoImpl(k4.B_2 __db) {
        this.__db = __db;
        this.insertAdapter = new SlideInsertAdapter();

    }

    /**
     * Binds id to the only placeholder and executes. The finally block closes the statement even
     * when execution throws.
     */
    private static final O_2 runDeleteById(String sql, long id, v4.b_2 connection) {
        v4.e_2 statement = connection.C1(sql);
        try {
            statement.v(1, id);
            statement.y1();
            return O_2.a;
        } finally {
            statement.close();
        }
    }

    /**
     * Same shape as runDeleteById, but the single placeholder holds a user id, so every row for
     * that user is removed.
     */
    private static final O_2 runDeleteByUserId(String sql, long userId, v4.b_2 connection) {
        v4.e_2 statement = connection.C1(sql);
        try {
            statement.v(1, userId);
            statement.y1();
            return O_2.a;
        } finally {
            statement.close();
        }
    }

    /**
     * The whole list goes through one adapter call on the supplied connection.
     */
    private static final O_2 runInsertSlides(SlideDaoImpl slideDaoImpl, List list, v4.b_2 connection) {
        slideDaoImpl.insertAdapter.c(connection, list);
        return O_2.a;
    }

    public static final class Companion {
        public Companion(k_2 marker) {
            this();
        }

        public final List emptyList() {
            return v_2.n();
        }

        private Companion() {
        }
    }

    public static final class SlideInsertAdapter extends j_2 {
        SlideInsertAdapter() {
        }

        @Override
        public void a(v4.e_2 statement, Object entity) {
            bindEntity(statement, (Slide) entity);
        }

        @Override
        protected String b() {
            // INSERT OR REPLACE turns this into an upsert: a row that conflicts with a stored one
            // replaces it instead of failing.
            return "INSERT OR REPLACE INTO `Slide` (`id`,`userId`,`title`,`desc`,`desc2`,`pic`,`elementId`,`video`,`action`,`lang`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        }

        /**
         * Bind order must match the eleven columns in b(). Nullable fields bind SQL NULL through
         * w. id, userId and createdAt are bound with no null check.
         */
        protected void bindEntity(v4.e_2 statement, Slide slideItem) {
            statement.v(1, slideItem.getId());
            statement.v(2, slideItem.getUserId());
            String title = slideItem.getTitle();
            if (title == null) {
                statement.w(3);
            } else {
                statement.S(3, title);
            }
            String desc = slideItem.getDesc();
            if (desc == null) {
                statement.w(4);
            } else {
                statement.S(4, desc);
            }
            String desc2 = slideItem.getDesc2();
            if (desc2 == null) {
                statement.w(5);
            } else {
                statement.S(5, desc2);
            }
            String pic = slideItem.getPic();
            if (pic == null) {
                statement.w(6);
            } else {
                statement.S(6, pic);
            }
            // elementId is a boxed Long, so null binds NULL instead of failing on unboxing.
            Long elementId = slideItem.getElementId();
            if (elementId == null) {
                statement.w(7);
            } else {
                statement.v(7, elementId.longValue());
            }
            String video = slideItem.getVideo();
            if (video == null) {
                statement.w(8);
            } else {
                statement.S(8, video);
            }
            String action = slideItem.getAction();
            if (action == null) {
                statement.w(9);
            } else {
                statement.S(9, action);
            }
            String lang = slideItem.getLang();
            if (lang == null) {
                statement.w(10);
            } else {
                statement.S(10, lang);
            }
            statement.v(11, slideItem.getCreatedAt());
        }
    }

    @Override
    public Object upsertSlides(List list, li.e_2 continuation) {
        Object performSuspending = s4.b_2.e(this.__db, false, true,
                connection -> runInsertSlides(this, list, (v4.b_2) connection), continuation);
        // If the helper returns the marker from mi.b_2.g(), that marker goes back unchanged; any
        // other result becomes O_2.a.
        if (performSuspending == mi.b_2.g()) {
            return performSuspending;
        }
        return O_2.a;
    }

    @Override
    public Object deleteSlide(long id, li.e_2 continuation) {
        // The table is written in lowercase here but as `Slide` in the insert. SQLite matches
        // table names case-insensitively.
        Object performSuspending = s4.b_2.e(this.__db, false, true,
                connection -> runDeleteById("DELETE FROM slide WHERE id = ?", id, (v4.b_2) connection), continuation);
        if (performSuspending == mi.b_2.g()) {
            return performSuspending;
        }
        return O_2.a;
    }

    @Override
    public Object deleteSlidesByUser(long userId, li.e_2 continuation) {
        Object performSuspending = s4.b_2.e(this.__db, false, true,
                connection -> runDeleteByUserId("DELETE FROM slide WHERE userId = ?", userId, (v4.b_2) connection), continuation);
        if (performSuspending == mi.b_2.g()) {
            return performSuspending;
        }
        return O_2.a;
    }

}
