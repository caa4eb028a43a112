package app.db.migrations;

import o4.b_2;

public final class CreatePageMigration extends b_2 {
   CreatePageMigration() {
      super(130, 131);
   }

   @Override
   public void b(w4.d_2 db) {
      // Page rows are keyed by id, type, userId and lang together, one row per user and language.
      db.F("DROP TABLE IF EXISTS `Page`");
      db.F("CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `pageConfig` TEXT, `header` TEXT, `footer` TEXT, `fab` TEXT, `story` TEXT, PRIMARY KEY(`id`, `type`, `userId`, `lang`))");
   }
}
