package location.dao;

import b4.PagingSource;

import gi.Unit;

import hi.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import k4.RoomDatabase;
import k4.RoomRawQuery;

import li.Continuation;

import location.LocationInfo;

import p4.LimitOffsetPagingSource;

import s4.DBUtil;

import v4.SQLiteConnection;
import v4.SQLiteStatement;

import wi.DefaultConstructorMarker;
import wi.Intrinsics;

public final class CityDaoImpl implements CityDao {
   private final RoomDatabase database;
   public static final CityDaoImpl.Companion Companion = new CityDaoImpl.Companion((DefaultConstructorMarker)null);

   public CityDaoImpl(RoomDatabase db) {
      Intrinsics.i(db, "__db");
      this.database = db;
   }

   @Override
   public PagingSource searchCities(String query) {
      Intrinsics.i(query, "query");
      // LEFT JOINs keep cities that lack a county or state row; those names are then NULL, and
      // NULL ordering keys sort first because SQLite orders NULL lowest.
      String sql = "SELECT c.id, c.name AS city, cn.name AS county, s.name AS state FROM City AS c LEFT JOIN County AS cn ON c.countyId = cn.id LEFT JOIN State AS s ON cn.stateId = s.id WHERE c.name LIKE ? or cn.name LIKE ? or s.name LIKE ? ORDER BY s.ordering, cn.ordering, c.ordering";
      // The text is bound as given, so a substring search needs % around it from the caller.
      RoomRawQuery rawQuery = new RoomRawQuery(sql, (statement) -> CityDaoImpl.bindSearchQuery(query, (SQLiteStatement) statement));
      // All three joined tables are listed, since a change in any of them can alter the rows.
      return new CityDaoImpl.CitySearchPagingSource(rawQuery, this, this.database, new String[]{"City", "County", "State"});
   }

   @Override
   public Object getCity(long id, Continuation continuation) {
      String sql = "SELECT c.id, c.name AS city, cn.name AS county, s.name AS state FROM City AS c LEFT JOIN County AS cn ON c.countyId = cn.id LEFT JOIN State AS s ON cn.stateId = s.id WHERE c.id = ?";
      // Resolves to null when no city has this id.
      Object result = DBUtil.e(this.database, true, false, (connection) -> readCity(sql, id, (SQLiteConnection) connection), continuation);

      return result;
   }

   @Override
   public PagingSource getAllCities() {
      String sql = "SELECT c.id, c.name AS city, cn.name AS county, s.name AS state FROM City AS c LEFT JOIN County AS cn ON c.countyId = cn.id LEFT JOIN State AS s ON cn.stateId = s.id ORDER BY s.ordering, cn.ordering, c.ordering";
      RoomRawQuery rawQuery = new RoomRawQuery(sql, null, 2, null);
      return new CityDaoImpl.CityListPagingSource(rawQuery, this, this.database, new String[]{"City", "County", "State"});
   }

   // The same search text is matched against the city, county and state names.
   private static final Unit bindSearchQuery(String query, SQLiteStatement _stmt) {
      Intrinsics.i(_stmt, "_stmt");
      _stmt.S(1, query);
      _stmt.S(2, query);
      _stmt.S(3, query);
      return Unit.a;
   }

   /**
    * Columns are read by position 0 to 3, matching id, city, county, state in the SELECT list;
    * changing that list means changing these reads.
    */
   private static final LocationInfo readCity(String sql, long id, SQLiteConnection connection) {
      Intrinsics.i(connection, "_connection");
      SQLiteStatement statement = connection.C1(sql);
      LocationInfo result;
      try {
         statement.v(1, id);
         if (statement.y1()) {
            long cityId = statement.getLong(0);
            String city = statement.l1(1);
            String county = statement.l1(2);
            String state = statement.l1(3);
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
    * Gives the nested paging sources access to the DAO's database.
    */
   public static final RoomDatabase getDb(CityDaoImpl dao) {
      return dao.database;
   }

   public static final class Companion {
      public final List getRequiredConverters() {
         return CollectionsKt.n();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Paging source over every city in state, county, city order.
    */
   public static final class CityListPagingSource extends LimitOffsetPagingSource {
      final CityDaoImpl dao;

      CityListPagingSource(RoomRawQuery query, CityDaoImpl dao, RoomDatabase db, String[] tables) {
         super(query, db, tables);
         this.dao = dao;
      }

      private static final List readRows(RoomRawQuery query, SQLiteConnection connection) {
         Intrinsics.i(connection, "_connection");
         SQLiteStatement statement = connection.C1(query.f());
         query.e().b(statement);

         List result;
         try {
            result = new ArrayList<>();

            while(statement.y1()) {
               long id = statement.getLong(0);
               String city = statement.l1(1);
               String county = statement.l1(2);
               String state = statement.l1(3);
               result.add(new LocationInfo(id, city, county, state));
            }
         } finally {
            statement.close();
         }

         return result;
      }

      /**
       * itemCount is not used; every row the given query returns goes into the list.
       */
      @Override
      protected Object i(RoomRawQuery query, int itemCount, Continuation continuation) {
         return DBUtil.e(CityDaoImpl.getDb(this.dao), true, false, (connection) -> readRows(query, (SQLiteConnection) connection), continuation);
      }
   }

   /**
    * Reads rows the same way as CityListPagingSource; only the query and its bound search text
    * differ.
    */
   public static final class CitySearchPagingSource extends LimitOffsetPagingSource {
      final CityDaoImpl dao;

      CitySearchPagingSource(RoomRawQuery query, CityDaoImpl dao, RoomDatabase db, String[] tables) {
         super(query, db, tables);
         this.dao = dao;
      }

      private static final List readRows(RoomRawQuery query, SQLiteConnection connection) {
         Intrinsics.i(connection, "_connection");
         SQLiteStatement statement = connection.C1(query.f());
         query.e().b(statement);

         List result;
         try {
            result = new ArrayList<>();

            while(statement.y1()) {
               long id = statement.getLong(0);
               String city = statement.l1(1);
               String county = statement.l1(2);
               String state = statement.l1(3);
               result.add(new LocationInfo(id, city, county, state));
            }
         } finally {
            statement.close();
         }

         return result;
      }

      @Override
      protected Object i(RoomRawQuery query, int itemCount, Continuation continuation) {
         return DBUtil.e(CityDaoImpl.getDb(this.dao), true, false, (connection) -> readRows(query, (SQLiteConnection) connection), continuation);
      }
   }
}
