/*
 * Schema step 5 to 6: rebuilds LectureEntity with an extra nullable attachments column, which
 * empties the table.
 */
package app.data.serializers;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration5To6 extends Migration {
    Migration5To6() {
        super(5, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // The drop also removes LectureEntity_title, which is why the index is created again
        // below.
        db.execSQL("DROP TABLE IF EXISTS `LectureEntity`");
        db.execSQL("CREATE TABLE LectureEntity ( `id` INTEGER NOT NULL PRIMARY KEY , `title` TEXT NOT NULL , `description` TEXT , `picture` TEXT , `isFree` INTEGER NOT NULL, `isStudied` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `media` TEXT, `attachments` TEXT)");
        db.execSQL("CREATE INDEX LectureEntity_title ON LectureEntity(title)");

    }
}
