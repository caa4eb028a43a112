package app.db.migrations;

import o4.b_2;

import wi.t_2;

public final class PageMigration118To119 extends b_2 {
    PageMigration118To119() {
        super(118, 119);
    }

    @Override
    public void b(w4.d_2 db) {
        t_2.i(db, "db");
        db.F("DROP TABLE IF EXISTS `Page`");
        // The key spans `id`, `type`, `userId` and `lang`, so one page id may repeat across types,
        // users or languages.
        db.F("CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `pageConfig` TEXT, `header` TEXT, `footer` TEXT, `fab` TEXT, PRIMARY KEY(`id`, `type`, `userId`, `lang`))");
    }
}
