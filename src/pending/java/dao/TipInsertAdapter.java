package dao;

import com.norletor.mahak.model.Tip;

import k4.EntityInsertAdapter;

import v4.SQLiteStatement;

import wi.Intrinsics;

/**
 * Writes Tip rows into tips. An existing row that clashes on a unique or primary key is replaced.
 */
public final class TipInsertAdapter extends EntityInsertAdapter {
   TipInsertAdapter() {
   }

   @Override
   protected String createQuery() {
      // Placeholders 1 to 8 follow this column list. bindTip binds in the same order, so the two
      // must change together.
      return "INSERT OR REPLACE INTO `tips` (`id`,`type`,`icon`,`pic`,`question`,`answer`,`createdAt`,`lang`) VALUES (?,?,?,?,?,?,?,?)";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindTip(statement, (Tip)entity);
   }

   protected void bindTip(SQLiteStatement statement, Tip entity) {
      Intrinsics.i(statement, "statement");
      Intrinsics.i(entity, "entity");
      statement.v(1, entity.getId());
      statement.v(2, entity.getType());
      String icon = entity.getIcon();
      // Each of the four optional text fields takes a separate call when null instead of going to
      // S.
      if (icon == null) {
         statement.w(3);
      } else {
         statement.S(3, icon);
      }

      String pic = entity.getPic();
      if (pic == null) {
         statement.w(4);
      } else {
         statement.S(4, pic);
      }

      String question = entity.getQuestion();
      if (question == null) {
         statement.w(5);
      } else {
         statement.S(5, question);
      }

      String answer = entity.getAnswer();
      if (answer == null) {
         statement.w(6);
      } else {
         statement.S(6, answer);
      }

      statement.v(7, entity.getCreatedAt());
      statement.S(8, entity.getLang());
   }
}
