package app.db.migrations;

import o4.b_2;

public final class DropDonateMigration extends b_2 {
   DropDonateMigration() {
      super(126, 127);
   }

   @Override
   public void b(w4.d_2 db) {
      // IF EXISTS makes this a no-op when Donate was never created.
      db.F("DROP TABLE IF EXISTS `Donate`");
   }
}
