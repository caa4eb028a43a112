package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class PendingPurchaseMigration122To123 extends b_2 {
    PendingPurchaseMigration122To123() {
        super(122, 123);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        // This only drops the table. No replacement is created, so pending purchase rows are gone.
        db.F("DROP TABLE IF EXISTS `PendingPurchase`");
    }
}
