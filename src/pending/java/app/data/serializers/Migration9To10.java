package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

public final class Migration9To10 extends b_2 {
    Migration9To10() {
        super(9, 10);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS MasterCourseEntity");
        // A master course carries a subset of the course columns, and `title` is nullable here.
        db.F("CREATE TABLE MasterCourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `intro` TEXT, `purchased` INTEGER NOT NULL , `price` TEXT, `productCode` TEXT, `exam` TEXT, `certificate` TEXT)");
        db.F("CREATE INDEX MasterCourseEntity_title ON MasterCourseEntity(title)");

        db.F("DROP TABLE IF EXISTS MasterCourseRelationEntity");
        // The composite key stores each master-course and course pair once, and a course can
        // belong to several master courses.
        db.F("CREATE TABLE MasterCourseRelationEntity ( `masterCourseId` INTEGER NOT NULL , `courseId` INTEGER NOT NULL, PRIMARY KEY (masterCourseId, courseId))");
    }
}
