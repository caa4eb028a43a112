/*
 * Deletes the PendingPurchase table and all its rows when the database moves from version 122 to
 * 123; no table replaces it.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class PendingPurchaseMigration122To123 extends Migration {
    PendingPurchaseMigration122To123() {
        super(122, 123);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS `PendingPurchase`");
    }
}
