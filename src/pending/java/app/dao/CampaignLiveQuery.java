/*
 * Turns each page of a Room LimitOffsetPagingSource into a list of Campaign objects. The
 * superclass adds the page's limit and offset to the query, passes that query to convertRows for
 * each load, and invalidates itself when a table in tableNames changes. convertRows binds the page
 * query on a read-only connection from the DAO's database and hands each row to the DAO's
 * readCampaign.
 */
package app.dao;

import app.campaign.model.Campaign;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import kotlin.coroutines.Continuation;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

public final class CampaignLiveQuery extends LimitOffsetPagingSource {
  /**
   * Supplies the database connection and the row reader that convertRows uses.
   */
  final PageDao_Impl dao;

  CampaignLiveQuery(RoomRawQuery query, PageDao_Impl dao, RoomDatabase db, String[] tableNames) {
    super(query, db, tableNames);
    this.dao = dao;
  }

  @Override
  protected Object convertRows(final RoomRawQuery _sql, int itemCount, Continuation _continuation) {
    return DBUtil.performSuspending(dao.database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql.getSql());
      _sql.getBindingFunction().invoke(_stmt);
      try {
        // One Campaign is added per row through readCampaign. No rows gives an empty list, never
        // null.
        final List<Object> _result = new ArrayList<Object>();
        while (_stmt.step()) {
          final Campaign _item;
          _item = dao.readCampaign(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, _continuation);
  }
}
