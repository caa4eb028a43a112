package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

public final class Migration6To7 extends b_2 {
    Migration6To7() {
        super(6, 7);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS LectureHvyEntity");
        // Keyed by lectureId, so there is at most one row per lecture, and both text columns are
        // required.
        db.F("CREATE TABLE LectureHvyEntity ( `lectureId` INTEGER NOT NULL PRIMARY KEY , `v` TEXT NOT NULL , `y` TEXT NOT NULL)");
    }
}
