package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class ActivityMigration114To115 extends b_2 {
    ActivityMigration114To115() {
        super(114, 115);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `activity`");
        // AUTOINCREMENT makes SQLite assign ids that are never reused, even after rows are
        // deleted. entityTitle is the only required text column.
        db.F("CREATE TABLE IF NOT EXISTS `activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `event` INTEGER NOT NULL, `entity` INTEGER NOT NULL, `actionType` TEXT, `actionId` TEXT, `entityTitle` TEXT NOT NULL, `entityId` TEXT, `value` TEXT, `endPoint` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
    }
}
