package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class NotationMigration113To114 extends b_2 {
    NotationMigration113To114() {
        super(113, 114);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `notation`");
        // Rebuilt empty. likeCount and iLiked may be null, unlike commentCount, so readers must
        // allow for a missing count or like flag.
        db.F("CREATE TABLE IF NOT EXISTS `notation` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `user` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `contentTitle` TEXT, `contentAuthor` TEXT, `contentPic` TEXT, `quote` TEXT, `text` TEXT, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER, `iLiked` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
