package dao;

import com.norletor.mahak.model.Country;

import java.util.ArrayList;
import java.util.List;

import k4.RoomDatabase;
import k4.RoomRawQuery;

import li.Continuation;

import p4.LimitOffsetPagingSource;

import s4.DBUtil;
import s4.SQLiteStatementUtil;

import v4.SQLiteConnection;
import v4.SQLiteStatement;

import wi.Intrinsics;

/**
 * Paging source for searchCountries. The DAO reference is kept only to reach its database through
 * CountryDaoImpl.getDb.
 */
public final class CountryQueryLiveData extends LimitOffsetPagingSource {
   final CountryDaoImpl countryDao;

   CountryQueryLiveData(RoomRawQuery query, CountryDaoImpl countryDao, RoomDatabase db, String[] tables) {
      super(query, db, tables);
      this.countryDao = countryDao;
   }

   private static final List convertRows$lambda$0(RoomRawQuery query, SQLiteConnection _connection) {
      Intrinsics.i(_connection, "_connection");
      SQLiteStatement _stmt = _connection.C1(query.f());
      query.e().b(_stmt);
      List _collection;
      try {
         // Row decoding is the same as in CountryListLiveData, so a change to the country columns
         // must be made in both.
         int _columnIdCode = SQLiteStatementUtil.d(_stmt, "code");
         int _columnIdName = SQLiteStatementUtil.d(_stmt, "name");
         int _columnIdOrdering = SQLiteStatementUtil.d(_stmt, "ordering");
         _collection = new ArrayList<>();
         while (_stmt.y1()) {
            String code = _stmt.l1(_columnIdCode);
            String name = _stmt.l1(_columnIdName);
            // ordering is narrowed from long to int; a value outside the int range would wrap.
            int ordering = (int)_stmt.getLong(_columnIdOrdering);
            _collection.add(new Country(code, name, ordering));
         }
      } finally {
         _stmt.close();
      }
      return _collection;
   }

   @Override
   protected Object convertRows(RoomRawQuery limitOffsetQuery, int itemCount, Continuation $completion) {
      return DBUtil.e(CountryDaoImpl.getDb(this.countryDao), true, false, (connection) -> {
          return convertRows$lambda$0(limitOffsetQuery, (SQLiteConnection)connection);
      }, $completion);
   }
}
