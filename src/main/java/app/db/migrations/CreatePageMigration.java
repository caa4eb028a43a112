/*
 * Upgrades schema 130 to 131 by dropping the Page table and recreating it empty, so earlier page
 * rows are not kept.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class CreatePageMigration extends Migration {
   CreatePageMigration() {
      super(130, 131);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `Page`");
      // The composite key allows one row for each combination of id, type, userId and lang.
      db.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `pageConfig` TEXT, `header` TEXT, `footer` TEXT, `fab` TEXT, `story` TEXT, PRIMARY KEY(`id`, `type`, `userId`, `lang`))");
   }
}
