package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

public final class Migration2To3 extends b_2 {
    Migration2To3() {
        super(2, 3);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        // Comments are keyed by (id, courseId), so the same comment id can appear once under each
        // course.
        db.F("DROP TABLE IF EXISTS `CommentEntity`");
        db.F("CREATE TABLE CommentEntity ( `id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL , `comment` TEXT , `commentedAt` INTEGER NOT NULL , `status` INTEGER NOT NULL , `user` TEXT NOT NULL , `replyCount` INTEGER NOT NULL , `replyTo` TEXT, PRIMARY KEY(`id`, `courseId`))");
        // MyCourseEntity first appears at version 3, and no DROP comes before it.
        db.F("CREATE TABLE MyCourseEntity ( `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, PRIMARY KEY(`id`))");
        db.F("CREATE INDEX MyCourseEntity_title ON MyCourseEntity(title)");
    }
}
