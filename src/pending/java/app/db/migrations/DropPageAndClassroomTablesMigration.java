package app.db.migrations;

import o4.b_2;

public final class DropPageAndClassroomTablesMigration extends b_2 {
   DropPageAndClassroomTablesMigration() {
      super(134, 135);
   }

   @Override
   public void b(w4.d_2 db) {
      // Removes tables that earlier steps in this chain created, including Page, PageElement,
      // PageItem, PageConfig, relTextbook and TextbookSeen. After this step none of them exists
      // and their rows are gone.
      db.F("DROP TABLE IF EXISTS `Slide`");
      db.F("DROP TABLE IF EXISTS `Page`");
      db.F("DROP TABLE IF EXISTS `PageElement`");
      db.F("DROP TABLE IF EXISTS `PageItem`");
      db.F("DROP TABLE IF EXISTS `PageConfig`");
      db.F("DROP TABLE IF EXISTS `PageSeen`");
      db.F("DROP TABLE IF EXISTS `GameMapVisitedItem`");
      db.F("DROP TABLE IF EXISTS `RelPage`");
      db.F("DROP TABLE IF EXISTS `textbook`");
      db.F("DROP TABLE IF EXISTS `relTextbook`");
      db.F("DROP TABLE IF EXISTS `TextbookSeen`");
      db.F("DROP TABLE IF EXISTS `Student`");
      db.F("DROP TABLE IF EXISTS `Classroom`");
      db.F("DROP TABLE IF EXISTS `Lesson`");
      db.F("DROP TABLE IF EXISTS `SchoolContact`");
      db.F("DROP TABLE IF EXISTS `ClassroomContact`");
      db.F("DROP TABLE IF EXISTS `NotifClassroom`");
      db.F("DROP TABLE IF EXISTS `Question`");
      db.F("DROP TABLE IF EXISTS `notifs`");
   }
}
