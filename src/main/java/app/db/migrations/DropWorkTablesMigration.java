/*
 * Moves schema 132 to 133 by dropping seven tables if present; their rows are lost and nothing
 * replaces them.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class DropWorkTablesMigration extends Migration {
   DropWorkTablesMigration() {
      super(132, 133);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      // In SQLite, any index on a dropped table goes with it.
      db.execSQL("DROP TABLE IF EXISTS `campaign`");
      db.execSQL("DROP TABLE IF EXISTS `work`");
      db.execSQL("DROP TABLE IF EXISTS `WorkMy`");
      db.execSQL("DROP TABLE IF EXISTS `WorkTop`");
      db.execSQL("DROP TABLE IF EXISTS `WorkWinner`");
      db.execSQL("DROP TABLE IF EXISTS `WorkReview`");
      db.execSQL("DROP TABLE IF EXISTS `winner`");
   }
}
