package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class MessageMigration96To97 extends b_2 {
    MessageMigration96To97() {
        super(96, 97);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS Message");
        // Message is rebuilt, so stored messages are lost. Every insert must set userId,
        // messageType, fileType and isSeen.
        db.F("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `user` TEXT NOT NULL, `text` TEXT, `messageType` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, `attachment` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `parent` TEXT, PRIMARY KEY(`id`))");
    }
}
