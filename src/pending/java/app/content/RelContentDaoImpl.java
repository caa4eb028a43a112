/*
 * Stores, counts and deletes relContent rows, and every SQL statement here filters on both userId
 * and type. Writes pass a lambda to s4.b_2.e. For deletes, the lambda opens a statement on the
 * connection, binds arguments by position and closes the statement in a finally block. Inserts
 * instead hand the entity or list to the shared insertion adapter. Each write returns the
 * suspension marker unchanged and maps any other result to Unit. The count is the one method not
 * routed through s4.b_2.e; it is built on db.y() with the relContent table name.
 */
package app.content;

import androidx.lifecycle.F_2;

import app.content.model2.RelContent;

import gi.O_2;

import hi.v_2;

import java.util.List;

import k4.B_2;
import k4.j_2;

public final class RelContentDaoImpl implements RelContentDao {
  private final B_2 db;

  /**
   * Built once per DAO and reused by both insert and insertAll, so both write with the same INSERT
   * OR REPLACE statement.
   */
  private final j_2 insertionAdapter;

  public RelContentDaoImpl(final B_2 __db) {
    this.db = __db;
    this.insertionAdapter = new RelContentInsertAdapter();
  }

  @Override
  public Object insertAll(final List<RelContent> relContents, final li.e_2 $completion) {
    // The whole list goes to the adapter in one call, so every element is written inside the same
    // lambda run.
    final Object _result = s4.b_2.e(db, false, true, (connection) -> {
      insertionAdapter.c((v4.b_2) connection, relContents);
      return O_2.a;
    }, $completion);
    // A suspended call hands back the suspension marker; a finished one yields Unit
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  @Override
  public Object deleteByUserAndType(final long userId, final String type,
      final li.e_2 $completion) {
    // Clears every row of one type for one user; a user with no such rows loses nothing and the
    // call still ends in Unit.
    final String _sql = "DELETE FROM relContent WHERE userId = ? AND type = ? ";
    final Object _result = s4.b_2.e(db, false, true, (_connection) -> {
      final v4.e_2 _stmt = ((v4.b_2) _connection).C1(_sql);
      try {
        // Indexes are 1-based and follow the ? order in _sql: userId at 1, type at 2.
        int _argIndex = 1;
        _stmt.v(_argIndex, userId);
        _argIndex = 2;
        _stmt.S(_argIndex, type);
        _stmt.y1();
        return O_2.a;
      } finally {
        // Closing in finally releases the statement even when a call in the try block throws.
        _stmt.close();
      }
    }, $completion);
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  @Override
  public F_2 countByUserAndType(final long userId, final String relType) {
    // The table name array lists relContent, the only table this SQL reads.
    final String _sql = "SELECT COUNT(*) FROM relContent  WHERE userId = ? AND type = ?";
    return this.db.y().m(new String[] {
      "relContent"
    }, false, (_connection) -> {
      final v4.e_2 _stmt = ((v4.b_2) _connection).C1(_sql);
      try {
        int _argIndex = 1;
        _stmt.v(_argIndex, userId);
        _argIndex = 2;
        _stmt.S(_argIndex, relType);
        final Integer _result;
        // Only the first row is read: for a count of 3, the long 3 is narrowed to Integer 3. Null
        // comes back when y1 returns false or the column is NULL.
        if (_stmt.y1()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteByContentAndType(final long userId, final long contentId, final String type,
      final li.e_2 $completion) {
    // Narrows the delete to one contentId of one type for the user; other content rows of that
    // type remain.
    final String _sql = "DELETE FROM relContent WHERE userId = ? AND contentId = ? AND type = ? ";
    final Object _result = s4.b_2.e(db, false, true, (_connection) -> {
      final v4.e_2 _stmt = ((v4.b_2) _connection).C1(_sql);
      try {
        int _argIndex = 1;
        _stmt.v(_argIndex, userId);
        _argIndex = 2;
        _stmt.v(_argIndex, contentId);
        _argIndex = 3;
        _stmt.S(_argIndex, type);
        _stmt.y1();
        return O_2.a;
      } finally {
        _stmt.close();
      }
    }, $completion);
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  @Override
  public Object insert(final RelContent relContent, final li.e_2 $completion) {
    final Object _result = s4.b_2.e(db, false, true, (connection) -> {
      insertionAdapter.d((v4.b_2) connection, relContent);
      return O_2.a;
    }, $completion);
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  @Override
  public Object deleteByIdAndContentAndType(final long userId, final long id, final long contentId,
      final String type, final li.e_2 $completion) {
    // This is the most specific delete: userId, id, contentId and type must all match, so a
    // mismatched contentId leaves the row in place.
    final String _sql = "DELETE FROM relContent WHERE userId = ? AND id = ? AND contentId = ? AND type = ? ";
    final Object _result = s4.b_2.e(db, false, true, (_connection) -> {
      final v4.e_2 _stmt = ((v4.b_2) _connection).C1(_sql);
      try {
        int _argIndex = 1;
        _stmt.v(_argIndex, userId);
        _argIndex = 2;
        _stmt.v(_argIndex, id);
        _argIndex = 3;
        _stmt.v(_argIndex, contentId);
        _argIndex = 4;
        _stmt.S(_argIndex, type);
        _stmt.y1();
        return O_2.a;
      } finally {
        _stmt.close();
      }
    }, $completion);
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  @Override
  public Object deleteByIdAndType(final long userId, final long id, final String type,
      final li.e_2 $completion) {
    // Matches on id and type within the user and ignores contentId, unlike the four-column delete
    // above.
    final String _sql = "DELETE FROM relContent WHERE userId = ? AND id = ? AND type = ? ";
    final Object _result = s4.b_2.e(db, false, true, (_connection) -> {
      final v4.e_2 _stmt = ((v4.b_2) _connection).C1(_sql);
      try {
        int _argIndex = 1;
        _stmt.v(_argIndex, userId);
        _argIndex = 2;
        _stmt.v(_argIndex, id);
        _argIndex = 3;
        _stmt.S(_argIndex, type);
        _stmt.y1();
        return O_2.a;
      } finally {
        _stmt.close();
      }
    }, $completion);
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  public static final class Companion {
    public final List<Class<?>> emptyList() {
      return v_2.n();
    }
  }

  public static final Companion Companion = new Companion();
}
