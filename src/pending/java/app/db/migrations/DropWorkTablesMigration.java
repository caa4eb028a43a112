package app.db.migrations;

import o4.b_2;

public final class DropWorkTablesMigration extends b_2 {
   DropWorkTablesMigration() {
      super(132, 133);
   }

   @Override
   public void b(w4.d_2 db) {
      // Seven tables are dropped with no data copied. IF EXISTS lets databases lacking some of
      // them pass.
      db.F("DROP TABLE IF EXISTS `campaign`");
      db.F("DROP TABLE IF EXISTS `work`");
      db.F("DROP TABLE IF EXISTS `WorkMy`");
      db.F("DROP TABLE IF EXISTS `WorkTop`");
      db.F("DROP TABLE IF EXISTS `WorkWinner`");
      db.F("DROP TABLE IF EXISTS `WorkReview`");
      db.F("DROP TABLE IF EXISTS `winner`");
   }
}
