package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class SearchHistoryMigration119To120 extends b_2 {
    SearchHistoryMigration119To120() {
        super(119, 120);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `SearchHistory`");
        // The key is `userId` plus `word`, so each user stores a given search word only once.
        db.F("CREATE TABLE IF NOT EXISTS `SearchHistory` (`userId` INTEGER NOT NULL, `word` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`userId`, `word`))");
    }
}
