/*
 * Moves schema 133 to 134 by dropping the competition table and its rows, if present.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class DropCompetitionMigration extends Migration {
   DropCompetitionMigration() {
      super(133, 134);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `competition`");
   }
}
