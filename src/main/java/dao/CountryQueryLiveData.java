/*
 * Pages the countries matched by CountryDaoImpl.searchCountries, using the same row-to-Country
 * mapping as CountryListLiveData. The base class hands convertRows a LIMIT/OFFSET form of the LIKE
 * query. The search text is bound again through the query's binding function before stepping, on a
 * read-only connection.
 */
package dao;

import com.norletor.mahak.model.Country;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class CountryQueryLiveData extends LimitOffsetPagingSource {
   final CountryDaoImpl countryDao;

   CountryQueryLiveData(RoomRawQuery query, CountryDaoImpl countryDao, RoomDatabase db, String[] tables) {
      super(query, db, tables);
      this.countryDao = countryDao;
   }

   private static final List convertRows$lambda$0(RoomRawQuery query, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(query.getSql());
      // Binds the search text to the LIKE placeholder. Without it the parameter would stay NULL,
      // LIKE would yield NULL, and no rows would return.
      query.getBindingFunction().invoke(_stmt);
      List _collection;
      try {
         int _columnIdCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
         int _columnIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
         int _columnIdOrdering = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ordering");
         _collection = new ArrayList<>();
         while (_stmt.step()) {
            String code = _stmt.getText(_columnIdCode);
            String name = _stmt.getText(_columnIdName);
            // Same narrowing as in the list source: values outside the int range wrap.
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
      // Read-only, with no transaction, on the DAO's database.
      return DBUtil.performSuspending(CountryDaoImpl.getDb(this.countryDao), true, false, (connection) -> {
          return convertRows$lambda$0(limitOffsetQuery, (SQLiteConnection)connection);
      }, $completion);
   }
}
