package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class GameMapVisitedItemMigration123To124 extends b_2 {
    GameMapVisitedItemMigration123To124() {
        super(123, 124);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        // There is no drop first, so an existing table is kept. The pair key stores each item once
        // per map.
        db.F("CREATE TABLE IF NOT EXISTS `GameMapVisitedItem` (`gameMapId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, PRIMARY KEY(`gameMapId`, `itemId`))");
    }
}
