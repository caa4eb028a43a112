/*
 * Implements category storage on the database passed in. Reads and writes hand s4.b_2.e a lambda
 * over a connection, and the observed list is built from the category table name and a full query.
 * Both reads map rows to Category2 the same way, finding column indexes by name. Writes go through
 * one CategoryInsertAdapter held for the object's life.
 */
package app.content;

import androidx.lifecycle.F_2;

import gi.O_2;

import hi.v_2;

import java.util.ArrayList;
import java.util.List;

import k4.B_2;
import k4.j_2;

import app.content.model2.Category2;

import s4.l_2;

import wi.k_2;
import wi.t_2;

public final class CategoryDaoImpl implements CategoryDao {
    public static final Companion Companion = new Companion((k_2) null);
    private final B_2 db;
    private final j_2 insertAdapter;

    public CategoryDaoImpl(B_2 roomDatabase) {
        t_2.i(roomDatabase, "__db");
        this.db = roomDatabase;
        this.insertAdapter = new CategoryInsertAdapter();
    }

    /**
     * Binds limit to the first placeholder and offset to the second, matching the LIMIT ? OFFSET ?
     * order. Both are widened to long.
     */
    private static final List queryCategoriesPage(String sql, int limit, int offset, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        v4.e_2 statement = connection.C1(sql);
        try {
            statement.v(1, (long) limit);
            statement.v(2, (long) offset);
            // Indexes are looked up by column name, so the mapping does not depend on the column
            // order of SELECT *.
            int idIndex = l_2.d(statement, "id");
            int titleIndex = l_2.d(statement, "title");
            int descriptionIndex = l_2.d(statement, "description");
            int picIndex = l_2.d(statement, "pic");
            int priorityIndex = l_2.d(statement, "priority");
            int langIndex = l_2.d(statement, "lang");
            List arrayList = new ArrayList();
            while (statement.y1()) {
                long id = statement.getLong(idIndex);
                String title = statement.l1(titleIndex);
                String pic = null;
                // Description and pic are read only when not null and stay null otherwise. Title
                // and lang are read with no null check.
                String description = statement.isNull(descriptionIndex) ? null : statement.l1(descriptionIndex);
                if (!statement.isNull(picIndex)) {
                    pic = statement.l1(picIndex);
                }
                // Priority is read as a long and narrowed to int.
                arrayList.add(new Category2(id, title, description, pic, (int) statement.getLong(priorityIndex), statement.l1(langIndex)));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Uses the same row mapping as the paged read, with no parameters to bind.
     */
    private static final List queryCategories(String sql, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        v4.e_2 statement = connection.C1(sql);
        try {
            int idIndex = l_2.d(statement, "id");
            int titleIndex = l_2.d(statement, "title");
            int descriptionIndex = l_2.d(statement, "description");
            int picIndex = l_2.d(statement, "pic");
            int priorityIndex = l_2.d(statement, "priority");
            int langIndex = l_2.d(statement, "lang");
            List arrayList = new ArrayList();
            while (statement.y1()) {
                long id = statement.getLong(idIndex);
                String title = statement.l1(titleIndex);
                String pic = null;
                String description = statement.isNull(descriptionIndex) ? null : statement.l1(descriptionIndex);
                if (!statement.isNull(picIndex)) {
                    pic = statement.l1(picIndex);
                }
                arrayList.add(new Category2(id, title, description, pic, (int) statement.getLong(priorityIndex), statement.l1(langIndex)));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs the adapter's c over the whole list on the given connection and returns O_2.a as the
     * lambda's result.
     */
    private static final O_2 insertCategoryList(CategoryDaoImpl categoryDaoImpl, List list, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        categoryDaoImpl.insertAdapter.c(connection, list);
        return O_2.a;
    }

    public Object insertCategories(List list, li.e_2 continuation) {
        // Passes false then true as the two flags, the reverse of the read in getCategoriesPage.
        Object result = s4.b_2.e(this.db, false, true, connection -> insertCategoryList(this, list, (v4.b_2) connection), continuation);
        // A result identical to mi.b_2.g() is passed back as it is. Any other result is replaced
        // by O_2.a.
        if (result == mi.b_2.g()) {
            return result;
        }
        return O_2.a;
    }

    public F_2 observeCategories() {
        // Tied to the category table, this query returns every category with the highest priority
        // first.
        return this.db.y().m(new String[]{"category"}, false, connection -> queryCategories("SELECT * FROM category ORDER BY priority DESC", (v4.b_2) connection));
    }

    public Object getCategoriesPage(int limit, int offset, li.e_2 continuation) {
        // For example, limit 20 and offset 40 give the 41st to 60th categories by descending
        // priority. Rows with equal priority have no set order.
        String str = "SELECT * FROM category ORDER BY priority DESC LIMIT ? OFFSET ?";
        return s4.b_2.e(this.db, true, false, connection -> queryCategoriesPage(str, limit, offset, (v4.b_2) connection), continuation);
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
