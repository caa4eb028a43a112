/*
 * Schema step 10 to 11: keeps the existing certificate rows by renaming their table to
 * CertificateCourseEntity, then builds an empty CertificateMasterCourseEntity with the same ten
 * columns.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration10To11 extends Migration {

    Migration10To11() {
        super(10, 11);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // The rename keeps the rows. SQLite rejects it if CertificateEntity is absent or if
        // CertificateCourseEntity already exists, and either case stops the upgrade.
        db.execSQL("ALTER TABLE CertificateEntity RENAME TO CertificateCourseEntity");
        db.execSQL("DROP TABLE IF EXISTS CertificateMasterCourseEntity");
        db.execSQL("CREATE TABLE CertificateMasterCourseEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `courseId` INTEGER NOT NULL , `type` TEXT NOT NULL , `status` INTEGER NOT NULL, `disscountCode` TEXT, `price` TEXT NOT NULL , `fileName` TEXT, `purchasedAt` INTEGER , `descriptions` TEXT , `address` TEXT)");
    }
}
