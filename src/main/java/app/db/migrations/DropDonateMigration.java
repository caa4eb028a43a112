/*
 * Moves schema 126 to 127 by dropping the Donate table and its rows, if present.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class DropDonateMigration extends Migration {
   DropDonateMigration() {
      super(126, 127);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `Donate`");
   }
}
