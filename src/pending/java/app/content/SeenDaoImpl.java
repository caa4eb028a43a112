/*
 * Stores and looks up one ContentSeen per type and id in the seen table of the database passed in.
 * getSeen and insertSeen hand a lambda over a connection to s4.b_2.e. querySeen maps at most one
 * row, and the held SeenInsertAdapter does the write.
 */
package app.content;

import gi.O_2;

import hi.v_2;

import java.util.List;

import k4.B_2;
import k4.j_2;

import app.content.model2.ContentSeen;

import wi.k_2;
import wi.t_2;

public final class SeenDaoImpl implements SeenDao {
    public static final Companion Companion = new Companion((k_2) null);
    private final B_2 db;
    private final j_2 insertAdapter;

    public SeenDaoImpl(B_2 roomDatabase) {
        t_2.i(roomDatabase, "__db");
        this.db = roomDatabase;
        this.insertAdapter = new SeenInsertAdapter();
    }

    /**
     * Binds type first and id second to match the WHERE clause, and maps only the first row. It
     * returns null when no row matches. For example, getSeen(2, 15) finds the row with type 2 and
     * id 15.
     */
    private static final ContentSeen querySeen(String sql, int type, long id, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        v4.e_2 statement = connection.C1(sql);
        try {
            statement.v(1, (long) type);
            statement.v(2, id);
            int idIndex = s4.l_2.d(statement, "id");
            int typeIndex = s4.l_2.d(statement, "type");
            int timeIndex = s4.l_2.d(statement, "time");
            int pageIndex = s4.l_2.d(statement, "page");
            int progressIndex = s4.l_2.d(statement, "progress");
            ContentSeen contentSeen = null;
            // Type and page are narrowed from long to int, and progress from double to float.
            if (statement.y1()) {
                contentSeen = new ContentSeen(statement.getLong(idIndex), (int) statement.getLong(typeIndex), statement.getLong(timeIndex), (int) statement.getLong(pageIndex), (float) statement.getDouble(progressIndex));
            }
            return contentSeen;
        } finally {
            statement.close();
        }
    }

    private static final O_2 insertSeenEntity(SeenDaoImpl seenDaoImpl, ContentSeen contentSeen, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        // Calls the adapter's d with a single entity, where CategoryDaoImpl calls c with a list.
        seenDaoImpl.insertAdapter.d(connection, contentSeen);
        return O_2.a;
    }

    public Object insertSeen(ContentSeen contentSeen, li.e_2 continuation) {
        Object result = s4.b_2.e(this.db, false, true, connection -> insertSeenEntity(this, contentSeen, (v4.b_2) connection), continuation);
        // A result identical to mi.b_2.g() is returned as it is. Otherwise the call yields O_2.a.
        if (result == mi.b_2.g()) {
            return result;
        }
        return O_2.a;
    }

    public Object getSeen(int type, long id, li.e_2 continuation) {
        String str = "SELECT * FROM seen WHERE type = ? AND id = ?";
        // Passes true then false as the flags, the reverse of insertSeen.
        return s4.b_2.e(this.db, true, false, connection -> querySeen(str, type, id, (v4.b_2) connection), continuation);
    }

    public static final class Companion {
        public /* synthetic */ Companion(k_2 marker) {
            this();
        }

        private Companion() {
        }

        public final List requiredConverters() {
            return v_2.n();
        }
    }
}
