/*
 * Persists Weblog records in the WeblogEntity table, turning request, response and error into text
 * with WeblogJsonConverter and back. insert returns the new row id, count and deleteOldest let a
 * caller trim the table to a size, getById fetches one record or null, and observeAll pages all
 * records by descending id. Both read paths decode rows the same way and throw
 * IllegalStateException when request or response decodes to null.
 */
package app.weblog.dao;

import app.weblog.WeblogJsonConverter;

import androidx.paging.PagingSource;

import com.norletor.mahak.core.data.model.Weblog;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class WeblogDao_Impl implements WeblogDao {
  public static final Companion Companion = new Companion();

  private final RoomDatabase __db;

  /**
   * One instance is shared by the insert binding, getById and the paging source's convertRows.
   */
  private final WeblogJsonConverter converters;

  private final EntityInsertAdapter<Weblog> __insertAdapterOfWeblog;

  public WeblogDao_Impl(
      final RoomDatabase __db) {
    this.converters = new WeblogJsonConverter();
    this.__db = __db;
    this.__insertAdapterOfWeblog = new EntityInsertAdapter<Weblog>() {
      @Override
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, letting the database choose the id instead of
        // storing 0. For example, id 0 is stored as NULL, while id 42 stays 42 and, with OR
        // REPLACE, overwrites any row 42.
        return "INSERT OR REPLACE INTO `WeblogEntity` (`id`,`request`,`response`,`error`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Weblog entity) {
        statement.bindLong(1, entity.getId());
        // A null serialization is stored as NULL, and the read paths then reject that row.
        final String _tmp = converters.serializeRequest(entity.getRequest());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        final String _tmp_2 = converters.serializeResponse(entity.getResponse());
        if (_tmp_2 == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp_2);
        }
        final Weblog.Error _tmp_3 = entity.getError();
        // Error may serialize to null. Reading it back gives a null error without failing.
        final String _tmp_4 = converters.serializeError(_tmp_3);
        if (_tmp_4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp_4);
        }
      }
    };
  }

  @Override
  public Object getById(final long id, final Continuation<? super Weblog> $completion) {
    final String _sql = "SELECT * FROM WeblogEntity WHERE id = ?";
    // A read-only lookup outside a transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Columns come from SELECT * and are found by name. A missing column throws before any row
        // is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfRequest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "request");
        final int _columnIndexOfResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response");
        final int _columnIndexOfError = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "error");
        final Weblog _result;
        // With no matching id, step returns false and the caller receives null.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final Weblog.Request _tmpRequest;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfRequest)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfRequest);
          }
          // A NULL or undecodable request ends the lookup with IllegalStateException.
          final Weblog.Request _tmp_1 = this.converters.deserializeRequest(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.core.`data`.model.Weblog.Request', but it was NULL.");
          } else {
            _tmpRequest = _tmp_1;
          }
          final Weblog.Response _tmpResponse;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfResponse)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfResponse);
          }
          // Response gets the same non-null check as request.
          final Weblog.Response _tmp_3 = this.converters.deserializeResponse(_tmp_2);
          if (_tmp_3 == null) {
            throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.core.`data`.model.Weblog.Response', but it was NULL.");
          } else {
            _tmpResponse = _tmp_3;
          }
          final Weblog.Error _tmpError;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfError);
          }
          // Error is optional, so null is passed to the Weblog as is.
          _tmpError = this.converters.deserializeError(_tmp_4);
          _result = new Weblog(_tmpId, _tmpRequest, _tmpResponse, _tmpError);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }
    , $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM WeblogEntity";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step deletes every row.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }
    , $completion);
  }

  @Override
  public Object count(final Continuation<? super Long> $completion) {
    final String _sql = "SELECT COUNT(*) FROM WeblogEntity";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Long _result;
        // COUNT(*) always yields one row. The 0L branch only covers a step that returns no row.
        if (_stmt.step()) {
          final long _tmp;
          _tmp = _stmt.getLong(0);
          _result = _tmp;
        } else {
          _result = 0L;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }
    , $completion);
  }

  @Override
  public Object deleteOldest(final int take, final Continuation<? super Unit> $completion) {
    // The subquery takes up to take ids in the order SQLite returns them. A take of 0 deletes
    // nothing. In SQLite a negative LIMIT has no upper bound, so a negative take deletes every
    // row.
    final String _sql = "DELETE FROM WeblogEntity WHERE id IN (SELECT id FROM WeblogEntity LIMIT ?)";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, take);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }
    , $completion);
  }

  @Override
  public PagingSource<Integer, Weblog> observeAll() {
    // The highest id comes first, so records inserted with database-chosen ids page newest first.
    final String _sql = "SELECT * FROM WeblogEntity ORDER BY id DESC";
    // no arguments to bind, so the default binding is used
    final RoomRawQuery _statement = new RoomRawQuery(_sql);
    // The table name ties invalidation of the paging source to writes on WeblogEntity.
    return new WeblogDao_Impl.WeblogPagingSource(_statement, this, __db, "WeblogEntity");
  }

  @Override
  public Object insert(final Weblog log, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Returns the row id of the written row, boxed as a Long, through the continuation.
      return __insertAdapterOfWeblog.insertAndReturnId(_connection, log);
    }
    , $completion);
  }

  /**
   * Each page load calls convertRows with the query to run and builds Weblog items with the outer
   * dao's converter.
   */
  private final class WeblogPagingSource extends LimitOffsetPagingSource<Weblog> {
    private final WeblogDao_Impl dao;

    WeblogPagingSource(final RoomRawQuery sqLiteQuery,
        final WeblogDao_Impl dao, final RoomDatabase database,
        final String... tables) {
      super(sqLiteQuery, database, tables);
      this.dao = dao;
    }

    @Override
    protected Object convertRows(final RoomRawQuery query, final int limitOffset,
        final Continuation<? super List<? extends Weblog>> $completion) {
      return DBUtil.performSuspending(dao.__db, true, false, (_connection) -> {
        final SQLiteStatement _stmt = _connection.prepare(query.getSql());
        // Binding is applied before the try block and before the first step.
        query.getBindingFunction().invoke( _stmt);
        try {
          // Columns are looked up by name on each page load.
          final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final int _columnIndexOfRequest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "request");
          final int _columnIndexOfResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response");
          final int _columnIndexOfError = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "error");
          final List<Weblog> _result = new ArrayList<Weblog>();
          while (_stmt.step()) {
            final Weblog _item;
            final long _tmpId;
            _tmpId = _stmt.getLong(_columnIndexOfId);
            final Weblog.Request _tmpRequest;
            final String _tmp;
            if (_stmt.isNull(_columnIndexOfRequest)) {
              _tmp = null;
            } else {
              _tmp = _stmt.getText(_columnIndexOfRequest);
            }
            // A null request fails the whole page load, not just this row.
            final Weblog.Request _tmp_1 = dao.converters.deserializeRequest(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.core.`data`.model.Weblog.Request', but it was NULL.");
            } else {
              _tmpRequest = _tmp_1;
            }
            final Weblog.Response _tmpResponse;
            final String _tmp_2;
            if (_stmt.isNull(_columnIndexOfResponse)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _stmt.getText(_columnIndexOfResponse);
            }
            final Weblog.Response _tmp_3 = dao.converters.deserializeResponse(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.core.`data`.model.Weblog.Response', but it was NULL.");
            } else {
              _tmpResponse = _tmp_3;
            }
            final Weblog.Error _tmpError;
            final String _tmp_4;
            if (_stmt.isNull(_columnIndexOfError)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _stmt.getText(_columnIndexOfError);
            }
            // A null error is allowed.
            _tmpError = dao.converters.deserializeError(_tmp_4);
            _item = new Weblog(_tmpId, _tmpRequest, _tmpResponse, _tmpError);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
      , $completion);
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Reports no converter classes, because the converter is built in the constructor.
     */
    public final List<Class<?>> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
