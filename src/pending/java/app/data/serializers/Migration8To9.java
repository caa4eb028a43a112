package app.data.serializers;

import o4.b_2;

import w4.d_2;

import wi.t_2;

public final class Migration8To9 extends b_2 {
    Migration8To9() {
        super(8, 9);
    }

    @Override
    public void b(d_2 db) {
        t_2.i(db, "db");
        // Each certificate row points to its course only through `courseId`, and no foreign key
        // ties it to CourseEntity.
        db.F("DROP TABLE IF EXISTS CertificateEntity");
        db.F("CREATE TABLE CertificateEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `courseId` INTEGER NOT NULL , `type` TEXT NOT NULL , `status` INTEGER NOT NULL, `disscountCode` TEXT, `price` TEXT NOT NULL , `fileName` TEXT, `purchasedAt` INTEGER , `descriptions` TEXT , `address` TEXT)");

        db.F("DROP TABLE IF EXISTS CourseEntity");
        // The `hasCertificate` flag becomes a nullable `certificate` text column, and the other
        // columns are unchanged from version 8.
        db.F("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT, `exam` TEXT, `certificate` TEXT)");
        db.F("CREATE INDEX CourseEntity_title ON CourseEntity(title)");
    }
}
