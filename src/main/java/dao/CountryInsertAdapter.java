/*
 * Binds a Country's code, name and ordering, in that order, to the positional parameters of an
 * INSERT OR REPLACE into country. A conflicting row is therefore overwritten rather than rejected.
 */
package dao;

import com.norletor.mahak.model.Country;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class CountryInsertAdapter extends EntityInsertAdapter {
   CountryInsertAdapter() {
   }

   @Override
   protected String createQuery() {
      return "INSERT OR REPLACE INTO `country` (`code`,`name`,`ordering`) VALUES (?,?,?)";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      // Each entity must be a Country; anything else fails the cast with ClassCastException.
      this.bindCountry(statement, (Country)entity);
   }

   protected void bindCountry(SQLiteStatement statement, Country entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindText(1, entity.getCode());
      statement.bindText(2, entity.getName());
      statement.bindLong(3, entity.getOrdering());
   }
}
