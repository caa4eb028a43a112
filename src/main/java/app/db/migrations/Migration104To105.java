/*
 * Moves schema 104 to 105 by dropping the Mission table outright. Nothing is recreated, and IF
 * EXISTS keeps the step from failing when the table is absent.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration104To105 extends Migration {

    Migration104To105() {
        super(104, 105);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `Mission`");
    }
}
