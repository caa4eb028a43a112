/*
 * Schema step 1 to 2: replaces CourseEntity with an empty 22-column table keyed on id and adds a
 * title index.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration1To2 extends Migration {
    Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Dropping first discards any version 1 course rows, and their indexes go with the table.
        db.execSQL("DROP TABLE IF EXISTS `CourseEntity`");
        db.execSQL("CREATE TABLE CourseEntity ( `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, `attributes` TEXT, `lessonCount` INTEGER NOT NULL , `lectureCount` INTEGER NOT NULL , `examCount` INTEGER NOT NULL, `participantCount` INTEGER NOT NULL, `salesNumber` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `intro` TEXT, `purchased` INTEGER NOT NULL, `studiedLectures` TEXT , `rate` TEXT , `like` TEXT , `teachers` TEXT , `category` TEXT , `tags` TEXT , `productCode` TEXT , `price` TEXT , PRIMARY KEY(`id`))");
        // A plain CREATE INDEX succeeds here because the drop above removed any earlier index of
        // this name.
        db.execSQL("CREATE INDEX CourseEntity_title ON CourseEntity(title)");
    }
}
