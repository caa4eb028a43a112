/*
 * Writes Tip objects into tips with INSERT OR REPLACE. Eight positional parameters are bound in
 * the same order as the column list, and a row that conflicts on a key is replaced rather than
 * rejected.
 */
package dao;

import com.norletor.mahak.model.Tip;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class TipInsertAdapter extends EntityInsertAdapter {
   TipInsertAdapter() {
   }

   @Override
   protected String createQuery() {
      return "INSERT OR REPLACE INTO `tips` (`id`,`type`,`icon`,`pic`,`question`,`answer`,`createdAt`,`lang`) VALUES (?,?,?,?,?,?,?,?)";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      // Elements must be Tip; any other object fails the cast.
      this.bindTip(statement, (Tip)entity);
   }

   protected void bindTip(SQLiteStatement statement, Tip entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindLong(1, entity.getId());
      statement.bindLong(2, entity.getType());
      String icon = entity.getIcon();
      // Each of the four optional text columns is bound as NULL when its value is null. This
      // matches the null checks TipDaoImpl uses when reading them back.
      if (icon == null) {
         statement.bindNull(3);
      } else {
         statement.bindText(3, icon);
      }

      String pic = entity.getPic();
      if (pic == null) {
         statement.bindNull(4);
      } else {
         statement.bindText(4, pic);
      }

      String question = entity.getQuestion();
      if (question == null) {
         statement.bindNull(5);
      } else {
         statement.bindText(5, question);
      }

      String answer = entity.getAnswer();
      if (answer == null) {
         statement.bindNull(6);
      } else {
         statement.bindText(6, answer);
      }

      statement.bindLong(7, entity.getCreatedAt());
      statement.bindText(8, entity.getLang());
   }
}
