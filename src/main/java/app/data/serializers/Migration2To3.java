/*
 * Schema step 2 to 3: rebuilds CommentEntity as an empty table and adds MyCourseEntity with a
 * title index.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration2To3 extends Migration {
    Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `CommentEntity`");
        // With the key (id, courseId), one comment id can appear under several courses, once per
        // course.
        db.execSQL("CREATE TABLE CommentEntity ( `id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL , `comment` TEXT , `commentedAt` INTEGER NOT NULL , `status` INTEGER NOT NULL , `user` TEXT NOT NULL , `replyCount` INTEGER NOT NULL , `replyTo` TEXT, PRIMARY KEY(`id`, `courseId`))");
        // No drop comes before this create, so the step expects no MyCourseEntity at version 2. If
        // one exists, SQLite throws and the upgrade stops.
        db.execSQL("CREATE TABLE MyCourseEntity ( `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX MyCourseEntity_title ON MyCourseEntity(title)");
    }
}
