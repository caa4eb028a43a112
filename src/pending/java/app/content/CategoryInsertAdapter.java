/*
 * Supplies the insert SQL and parameter binding for writing Category2 rows into the category
 * table.
 */
package app.content;

import app.content.model2.Category2;

import k4.j_2;

import wi.t_2;

public final class CategoryInsertAdapter extends j_2 {
    CategoryInsertAdapter() {
    }

    /**
     * Casts the untyped entity, so anything other than a Category2 throws ClassCastException.
     */
    public void a(v4.e_2 statement, Object entity) {
        bind(statement, (Category2) entity);
    }

    protected String b() {
        // INSERT OR REPLACE makes a row that clashes with an existing id or other unique key
        // replace the old row instead of failing.
        return "INSERT OR REPLACE INTO `category` (`id`,`title`,`description`,`pic`,`priority`,`lang`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Binds in the SQL's column order, 1 to 6. Description and pic go through w when null. The
     * other fields are bound directly.
     */
    protected void bind(v4.e_2 statement, Category2 category2) {
        t_2.i(statement, "statement");
        t_2.i(category2, "entity");
        statement.v(1, category2.getCategoryId());
        statement.S(2, category2.getTitle());
        String description = category2.getDescription();
        if (description == null) {
            statement.w(3);
        } else {
            statement.S(3, description);
        }
        String pic = category2.getPic();
        if (pic == null) {
            statement.w(4);
        } else {
            statement.S(4, pic);
        }
        statement.v(5, (long) category2.getPriority());
        statement.S(6, category2.getLang());
    }
}
