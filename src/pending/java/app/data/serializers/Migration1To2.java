package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

/**
 * Version 2 rebuilds CourseEntity, and any course rows from version 1 are dropped rather than
 * copied.
 */
public final class Migration1To2 extends b_2 {
    Migration1To2() {
        super(1, 2);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `CourseEntity`");
        db.F("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `examCount` INTEGER NOT NULL, `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLectures` TEXT , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT , PRIMARY KEY(`id`))");
        // The DROP above also removes any index with this name, so this plain CREATE INDEX does
        // not hit an existing one.
        db.F("CREATE INDEX CourseEntity_title ON CourseEntity(title)");
    }
}
