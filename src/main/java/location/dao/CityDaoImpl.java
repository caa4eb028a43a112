/*
 * Reads cities joined to their county and state and turns each row into a LocationInfo of id,
 * city, county and state. searchCities and getAllCities each build a RoomRawQuery and wrap it in a
 * LimitOffsetPagingSource subclass, whose convertRows reads a page of rows on the shared database
 * through DBUtil.performSuspending. getCity runs a single-row lookup the same way, suspending
 * through the given Continuation. All three queries select the same four columns in the same
 * order, and every reader takes them by position, so the SELECT lists and the readers must change
 * together.
 */
package location.dao;

import androidx.paging.PagingSource;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import location.LocationInfo;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CityDaoImpl implements CityDao {
   /**
    * Shared with both paging sources through getDb, so pages and single lookups use one database.
    */
   private final RoomDatabase database;
   /**
    * getRequiredConverters returns an empty list, so these queries need no type converters.
    */
   public static final CityDaoImpl.Companion Companion = new CityDaoImpl.Companion((DefaultConstructorMarker)null);

   public CityDaoImpl(RoomDatabase db) {
      Intrinsics.checkNotNullParameter(db, "__db");
      this.database = db;
   }

   @Override
   public PagingSource searchCities(String query) {
      Intrinsics.checkNotNullParameter(query, "query");
      // The query text is bound as given, so any % wildcard must come from the caller: "Spr%"
      // matches a city, county or state named "Springfield", while "Spr" matches only a name equal
      // to it. LEFT JOIN keeps cities that have no county or state.
      String sql = "SELECT c.id, c.name AS city, cn.name AS county, s.name AS state FROM City AS c LEFT JOIN County AS cn ON c.countyId = cn.id LEFT JOIN State AS s ON cn.stateId = s.id WHERE c.name LIKE ? or cn.name LIKE ? or s.name LIKE ? ORDER BY s.ordering, cn.ordering, c.ordering";
      // The binding lambda runs each time readRows prepares the statement, so every page binds the
      // same search text again.
      RoomRawQuery rawQuery = new RoomRawQuery(sql, (statement) -> CityDaoImpl.bindSearchQuery(query, (SQLiteStatement) statement));
      // The three table names let the paging source react to changes in any table the join reads.
      return new CityDaoImpl.CitySearchPagingSource(rawQuery, this, this.database, new String[]{"City", "County", "State"});
   }

   @Override
   public Object getCity(long id, Continuation continuation) {
      String sql = "SELECT c.id, c.name AS city, cn.name AS county, s.name AS state FROM City AS c LEFT JOIN County AS cn ON c.countyId = cn.id LEFT JOIN State AS s ON cn.stateId = s.id WHERE c.id = ?";
      // Runs readCity on a read-only connection outside a transaction; the suspended result is a
      // LocationInfo or null.
      Object result = DBUtil.performSuspending(this.database, true, false, (connection) -> readCity(sql, id, (SQLiteConnection) connection), continuation);

      return result;
   }

   @Override
   public PagingSource getAllCities() {
      String sql = "SELECT c.id, c.name AS city, cn.name AS county, s.name AS state FROM City AS c LEFT JOIN County AS cn ON c.countyId = cn.id LEFT JOIN State AS s ON cn.stateId = s.id ORDER BY s.ordering, cn.ordering, c.ordering";
      // No placeholders, so the binding function binds nothing and only returns Unit.
      RoomRawQuery rawQuery = new RoomRawQuery(sql, s -> Unit.INSTANCE);
      return new CityDaoImpl.CityListPagingSource(rawQuery, this, this.database, new String[]{"City", "County", "State"});
   }

   // The same search text is matched against the city, county and state names.
   private static final Unit bindSearchQuery(String query, SQLiteStatement _stmt) {
      // Indexes 1 to 3 follow the three ? placeholders in the WHERE clause, in order.
      Intrinsics.checkNotNullParameter(_stmt, "_stmt");
      _stmt.bindText(1, query);
      _stmt.bindText(2, query);
      _stmt.bindText(3, query);
      return Unit.INSTANCE;
   }

   /**
    * Binds the id, steps once and reads columns 0 to 3 by position; returns null when no city has
    * that id. The statement is closed in finally, so it is released even if reading a column
    * throws.
    */
   private static final LocationInfo readCity(String sql, long id, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      SQLiteStatement statement = connection.prepare(sql);
      LocationInfo result;
      try {
         statement.bindLong(1, id);
         if (statement.step()) {
            long cityId = statement.getLong(0);
            String city = statement.getText(1);
            String county = statement.getText(2);
            String state = statement.getText(3);
            result = new LocationInfo(cityId, city, county, state);
         } else {
            result = null;
         }
      } finally {
         statement.close();
      }
      return result;
   }

   /**
    * Gives the nested paging sources access to the private database field.
    */
   public static final RoomDatabase getDb(CityDaoImpl dao) {
      return dao.database;
   }

   public static final class Companion {
      public final List getRequiredConverters() {
         return CollectionsKt.emptyList();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Paging source for getAllCities; its dao reference is used only to reach the database.
    */
   public static final class CityListPagingSource extends LimitOffsetPagingSource {
      final CityDaoImpl dao;

      CityListPagingSource(RoomRawQuery query, CityDaoImpl dao, RoomDatabase db, String[] tables) {
         super(query, db, tables);
         this.dao = dao;
      }

      /**
       * Prepares the SQL carried by the query handed in by LimitOffsetPagingSource, runs its
       * binding function, then collects every row into a list, which stays empty when no row
       * matches.
       */
      private static final List readRows(RoomRawQuery query, SQLiteConnection connection) {
         Intrinsics.checkNotNullParameter(connection, "_connection");
         SQLiteStatement statement = connection.prepare(query.getSql());
         query.getBindingFunction().invoke(statement);

         List result;
         try {
            result = new ArrayList<>();

            while(statement.step()) {
               long id = statement.getLong(0);
               String city = statement.getText(1);
               String county = statement.getText(2);
               String state = statement.getText(3);
               result.add(new LocationInfo(id, city, county, state));
            }
         } finally {
            statement.close();
         }

         return result;
      }

      @Override
      protected Object convertRows(RoomRawQuery query, int itemCount, Continuation continuation) {
         // Each page is read on a read-only connection, outside a transaction.
         return DBUtil.performSuspending(CityDaoImpl.getDb(this.dao), true, false, (connection) -> readRows(query, (SQLiteConnection) connection), continuation);
      }
   }

   /**
    * Paging source for searchCities; reads rows exactly as CityListPagingSource does and differs
    * only in the query passed to it.
    */
   public static final class CitySearchPagingSource extends LimitOffsetPagingSource {
      final CityDaoImpl dao;

      CitySearchPagingSource(RoomRawQuery query, CityDaoImpl dao, RoomDatabase db, String[] tables) {
         super(query, db, tables);
         this.dao = dao;
      }

      /**
       * The binding function applies the search text, so the query it carries is prepared fresh
       * for each read.
       */
      private static final List readRows(RoomRawQuery query, SQLiteConnection connection) {
         Intrinsics.checkNotNullParameter(connection, "_connection");
         SQLiteStatement statement = connection.prepare(query.getSql());
         query.getBindingFunction().invoke(statement);

         List result;
         try {
            result = new ArrayList<>();

            while(statement.step()) {
               long id = statement.getLong(0);
               String city = statement.getText(1);
               String county = statement.getText(2);
               String state = statement.getText(3);
               result.add(new LocationInfo(id, city, county, state));
            }
         } finally {
            statement.close();
         }

         return result;
      }

      @Override
      protected Object convertRows(RoomRawQuery query, int itemCount, Continuation continuation) {
         return DBUtil.performSuspending(CityDaoImpl.getDb(this.dao), true, false, (connection) -> readRows(query, (SQLiteConnection) connection), continuation);
      }
   }
}
