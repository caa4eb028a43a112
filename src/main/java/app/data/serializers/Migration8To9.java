/*
 * Schema step 8 to 9: adds an empty CertificateEntity table and rebuilds CourseEntity as an empty
 * table, with a nullable certificate TEXT column in place of the hasCertificate integer.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration8To9 extends Migration {
    Migration8To9() {
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS CertificateEntity");
        // courseId is an ordinary column, not part of the key, so one course may have several
        // certificate rows. Apart from the ids, only type, status and price are required.
        db.execSQL("CREATE TABLE CertificateEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `courseId` INTEGER NOT NULL , `type` TEXT NOT NULL , `status` INTEGER NOT NULL, `disscountCode` TEXT, `price` TEXT NOT NULL , `fileName` TEXT, `purchasedAt` INTEGER , `descriptions` TEXT , `address` TEXT)");

        db.execSQL("DROP TABLE IF EXISTS CourseEntity");
        db.execSQL("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT, `description` TEXT, `picture` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLecturesCount` INTEGER NOT NULL , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT, `exam` TEXT, `certificate` TEXT)");
        // The index is recreated because the drop above removed the version 8 index of this name.
        db.execSQL("CREATE INDEX CourseEntity_title ON CourseEntity(title)");
    }
}
