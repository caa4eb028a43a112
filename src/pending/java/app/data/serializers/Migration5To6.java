package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

public final class Migration5To6 extends b_2 {
    Migration5To6() {
        super(5, 6);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        // Same columns as version 5 plus `attachments`. Rebuilding the table instead of altering
        // it discards the stored lectures.
        db.F("DROP TABLE IF EXISTS `LectureEntity`");
        db.F("CREATE TABLE LectureEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT , `picture` TEXT , `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT, `attachments` TEXT)");
        db.F("CREATE INDEX LectureEntity_title ON LectureEntity(title)");

    }
}
