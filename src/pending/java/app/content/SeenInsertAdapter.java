/*
 * Supplies the insert SQL and binding for ContentSeen rows in the seen table.
 */
package app.content;

import app.content.model2.ContentSeen;

import k4.j_2;

import wi.t_2;

public final class SeenInsertAdapter extends j_2 {
    SeenInsertAdapter() {
    }

    public void a(v4.e_2 statement, Object entity) {
        // Casts the untyped entity, so anything other than a ContentSeen throws
        // ClassCastException.
        bind(statement, (ContentSeen) entity);
    }

    protected String b() {
        // INSERT OR REPLACE lets a new record with an existing key overwrite the stored one.
        return "INSERT OR REPLACE INTO `seen` (`id`,`type`,`time`,`page`,`progress`) VALUES (?,?,?,?,?)";
    }

    /**
     * Binds columns 1 to 5 in SQL order, widening type and page to long and progress to double.
     */
    protected void bind(v4.e_2 statement, ContentSeen contentSeen) {
        t_2.i(statement, "statement");
        t_2.i(contentSeen, "entity");
        statement.v(1, contentSeen.getId());
        statement.v(2, (long) contentSeen.getType());
        statement.v(3, contentSeen.getTime());
        statement.v(4, (long) contentSeen.getPage());
        statement.i(5, (double) contentSeen.getProgress());
    }
}
