package app.db.migrations;

import o4.b_2;

public final class DropCompetitionMigration extends b_2 {
   DropCompetitionMigration() {
      super(133, 134);
   }

   @Override
   public void b(w4.d_2 db) {
      // IF EXISTS makes this a no-op when competition is absent.
      db.F("DROP TABLE IF EXISTS `competition`");
   }
}
