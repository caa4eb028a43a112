/*
 * Reads countries by code, as a full paged list, or as a paged LIKE search. The paged results come
 * from CountryListLiveData and CountryQueryLiveData, which reach the database through getDb. The
 * name lookup runs directly on a read-only connection from DBUtil.performSuspending.
 */
package dao;

import androidx.paging.PagingSource;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CountryDaoImpl implements CountryDao {
   private final RoomDatabase __db;
   private final EntityInsertAdapter insertAdapter;
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   public static final int cacheSize = 8;

   public CountryDaoImpl(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      this.insertAdapter = new CountryInsertAdapter();
   }

   // Accessor used by the paging sources, which live in their own classes.
   public static final RoomDatabase getDb(CountryDaoImpl countryDao) {
      return countryDao.__db;
   }

   @Override
   public PagingSource getAllCountries() {
      // The query has no parameters, so the binding callback does nothing. It has no ORDER BY
      // either, so the query does not fix the page order.
      return new CountryListLiveData(new RoomRawQuery("SELECT * FROM country", s -> Unit.INSTANCE), this, this.__db, new String[]{"country"});
   }

   @Override
   public Object getCountryName(String code, Continuation $completion) {
      String _sql = "SELECT name FROM country WHERE code = ? ";
      // The flags true, false mean read-only, with no transaction.
      return DBUtil.performSuspending(this.__db, true, false, (connection) -> {
          return getCountryName$lambda$0(_sql, code, (SQLiteConnection)connection);
      }, $completion);
   }

   private static final String getCountryName$lambda$0(String $_sql, String $code, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare($_sql);

      String result;
      try {
         _stmt.bindText(1, $code);
         // Only the first row is read. A missing row and a NULL name both give null; for example,
         // an unknown code makes step return false, and the method resolves to null.
         result = _stmt.step() ? (_stmt.isNull(0) ? null : _stmt.getText(0)) : null;
      } finally {
         _stmt.close();
      }

      return result;
   }

   @Override
   public PagingSource searchCountries(String query) {
      Intrinsics.checkNotNullParameter(query, "query");
      // The query string is bound as it is, so callers must supply any % or _ wildcards. Without
      // them, LIKE matches only whole names, ignoring ASCII case.
      return new CountryQueryLiveData(new RoomRawQuery("SELECT * FROM country WHERE name LIKE ? ", (statement) -> {
          return searchCountries$lambda$1(query, (SQLiteStatement)statement);
      }), this, this.__db, new String[]{"country"});
   }

   private static final Unit searchCountries$lambda$1(String $query, SQLiteStatement _stmt) {
      Intrinsics.checkNotNullParameter(_stmt, "_stmt");
      _stmt.bindText(1, $query);
      return Unit.INSTANCE;
   }

   public static final class Companion {
      private Companion() {
      }

      public final List emptyList() {
         return CollectionsKt.emptyList();
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
