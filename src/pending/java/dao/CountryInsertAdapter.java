package dao;

import com.norletor.mahak.model.Country;

import k4.EntityInsertAdapter;

import v4.SQLiteStatement;

import wi.Intrinsics;

public final class CountryInsertAdapter extends EntityInsertAdapter {
   CountryInsertAdapter() {
   }

   @Override
   protected String createQuery() {
      // A country clashing on a unique or primary key replaces the existing row. Placeholders 1 to
      // 3 are code, name and ordering, the same order bindCountry uses.
      return "INSERT OR REPLACE INTO `country` (`code`,`name`,`ordering`) VALUES (?,?,?)";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindCountry(statement, (Country)entity);
   }

   protected void bindCountry(SQLiteStatement statement, Country entity) {
      Intrinsics.i(statement, "statement");
      Intrinsics.i(entity, "entity");
      statement.S(1, entity.getCode());
      statement.S(2, entity.getName());
      statement.v(3, entity.getOrdering());
   }
}
