/*
 * Moves schema 134 to 135 by dropping nineteen tables, each with IF EXISTS, and creating none, so
 * all their data is gone after this step.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class DropPageAndClassroomTablesMigration extends Migration {
   DropPageAndClassroomTablesMigration() {
      super(134, 135);
   }

   @Override
   public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `Slide`");
      // Page, PageElement, PageItem and PageConfig were rebuilt by the 127 to 131 steps, and
      // relTextbook and TextbookSeen were made at 131 to 132; any upgrade that crosses this step
      // removes them regardless.
      db.execSQL("DROP TABLE IF EXISTS `Page`");
      db.execSQL("DROP TABLE IF EXISTS `PageElement`");
      db.execSQL("DROP TABLE IF EXISTS `PageItem`");
      db.execSQL("DROP TABLE IF EXISTS `PageConfig`");
      db.execSQL("DROP TABLE IF EXISTS `PageSeen`");
      db.execSQL("DROP TABLE IF EXISTS `GameMapVisitedItem`");
      db.execSQL("DROP TABLE IF EXISTS `RelPage`");
      db.execSQL("DROP TABLE IF EXISTS `textbook`");
      db.execSQL("DROP TABLE IF EXISTS `relTextbook`");
      db.execSQL("DROP TABLE IF EXISTS `TextbookSeen`");
      db.execSQL("DROP TABLE IF EXISTS `Student`");
      db.execSQL("DROP TABLE IF EXISTS `Classroom`");
      db.execSQL("DROP TABLE IF EXISTS `Lesson`");
      db.execSQL("DROP TABLE IF EXISTS `SchoolContact`");
      db.execSQL("DROP TABLE IF EXISTS `ClassroomContact`");
      db.execSQL("DROP TABLE IF EXISTS `NotifClassroom`");
      db.execSQL("DROP TABLE IF EXISTS `Question`");
      db.execSQL("DROP TABLE IF EXISTS `notifs`");
   }
}
