package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class HighlightsMigration125To126 extends b_2 {
    HighlightsMigration125To126() {
        super(125, 126);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        // This only drops the table. Nothing replaces it in this step.
        db.F("DROP TABLE IF EXISTS `highlights`");
    }
}
