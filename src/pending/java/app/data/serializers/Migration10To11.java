package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

public final class Migration10To11 extends b_2 {

    Migration10To11() {
        super(10, 11);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        // The rename keeps the existing certificate rows under the new table name.
        db.F("ALTER TABLE CertificateEntity RENAME TO CertificateCourseEntity");
        // Master-course certificates start empty, and any earlier table with this name is
        // discarded.
        db.F("DROP TABLE IF EXISTS CertificateMasterCourseEntity");
        db.F("CREATE TABLE CertificateMasterCourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `courseId` INTEGER NOT NULL , `type` TEXT NOT NULL , `status` INTEGER NOT NULL, `disscountCode` TEXT, `price` TEXT NOT NULL , `fileName` TEXT, `purchasedAt` INTEGER , `descriptions` TEXT , `address` TEXT)");
    }
}
