/*
 * Reads and writes rows of the about table in a Room database. deleteAll and insert run as
 * coroutine calls through DBUtil.performSuspending. observeAbout hands a query to the database's
 * invalidation tracker, so the returned LiveData is recomputed whenever the about table changes.
 * Each operation delegates to a private static helper that works on a raw SQLiteConnection and
 * closes its statement in a finally block. Inserts go through the single AboutInsertAdapter held
 * in insertionAdapter.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.model.About;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

public final class AboutDaoImpl implements AboutDao {
  /**
   * Shared Companion instance; its getEmptyList returns Kotlin's empty list.
   */
  public static final Companion Companion = new Companion();
  private final RoomDatabase database;
  /**
   * Created once per DAO and reused for every insert; the adapter supplies the INSERT OR REPLACE
   * statement and the column binding.
   */
  private final EntityInsertAdapter insertionAdapter;

  public AboutDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new AboutInsertAdapter();
  }

  /**
   * Runs a statement that returns no rows: one step executes it, and the finally block closes the
   * statement even if step throws. Returns Unit to fit the block type performSuspending expects.
   */
  private static Unit deleteAllOnConnection(String sql, SQLiteConnection _connection) {
    SQLiteStatement _stmt = _connection.prepare(sql);
    try {
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  /**
   * Maps the first result row to an About, or returns null when the query yields no rows. Column
   * indexes are looked up by name before stepping, and getColumnIndexOrThrow throws if any of the
   * ten columns is missing. Nullable text columns are checked with isNull before getText, while id
   * and lang are read directly.
   */
  private static About observeAboutOnConnection(String sql, SQLiteConnection _connection) {
    SQLiteStatement _stmt = _connection.prepare(sql);
    About _result = null;
    try {
      int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
      int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
      int _columnIndexOfSicon1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sicon1");
      int _columnIndexOfSicon2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sicon2");
      int _columnIndexOfSicon3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sicon3");
      int _columnIndexOfSlink1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slink1");
      int _columnIndexOfSlink2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slink2");
      int _columnIndexOfSlink3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slink3");
      int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      // Only the first row is read
      if (_stmt.step()) {
        long tmpId = _stmt.getLong(_columnIndexOfId);
        String tmpDescription = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
        String tmpPic = _stmt.isNull(_columnIndexOfPic) ? null : _stmt.getText(_columnIndexOfPic);
        String tmpSicon1 = _stmt.isNull(_columnIndexOfSicon1) ? null : _stmt.getText(_columnIndexOfSicon1);
        String tmpSicon2 = _stmt.isNull(_columnIndexOfSicon2) ? null : _stmt.getText(_columnIndexOfSicon2);
        String tmpSicon3 = _stmt.isNull(_columnIndexOfSicon3) ? null : _stmt.getText(_columnIndexOfSicon3);
        String tmpSlink1 = _stmt.isNull(_columnIndexOfSlink1) ? null : _stmt.getText(_columnIndexOfSlink1);
        String tmpSlink2 = _stmt.isNull(_columnIndexOfSlink2) ? null : _stmt.getText(_columnIndexOfSlink2);
        String tmpSlink3 = _stmt.isNull(_columnIndexOfSlink3) ? null : _stmt.getText(_columnIndexOfSlink3);
        String tmpLang = _stmt.getText(_columnIndexOfLang);
        _result = new About(tmpId, tmpDescription, tmpPic, tmpSicon1, tmpSicon2, tmpSicon3, tmpSlink1, tmpSlink2, tmpSlink3, tmpLang);
      }
    } finally {
      _stmt.close();
    }
    return _result;
  }

  /**
   * Takes the DAO as a parameter so the static helper can reach its insertionAdapter; the adapter
   * prepares its statement on the given connection and binds the entity.
   */
  private static Unit insertOnConnection(AboutDaoImpl dao, About about, SQLiteConnection _connection) {
    dao.insertionAdapter.insert(_connection, about);
    return Unit.INSTANCE;
  }

  @Override
  public Object deleteAll(Continuation continuation) {
    // The flags request a writable connection (not read-only) and run the block inside a
    // transaction.
    Object result = DBUtil.performSuspending(this.database, false, true,
        connection -> deleteAllOnConnection("DELETE FROM about", (SQLiteConnection) connection), continuation);
    // When the work has not finished yet, the COROUTINE_SUSPENDED marker must go back to the
    // caller so the continuation receives the result later; otherwise Unit signals immediate
    // completion.
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  @Override
  public LiveData observeAbout() {
    // Ties the query to the about table, so the LiveData re-runs it and emits a new value after
    // each change, which is null when the table is empty. The false argument means the query is
    // not wrapped in a transaction.
    return this.database.getInvalidationTracker()
        .createLiveData(new String[]{"about"}, false,
            connection -> observeAboutOnConnection("SELECT * FROM about LIMIT 1", (SQLiteConnection) connection));
  }

  @Override
  public Object insert(About about, Continuation continuation) {
    // Same suspension handling as deleteAll: the marker is passed back unchanged, otherwise Unit
    // is returned.
    Object result = DBUtil.performSuspending(this.database, false, true,
        connection -> insertOnConnection(this, about, (SQLiteConnection) connection), continuation);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  public static final class Companion {
    private Companion() {
    }

    public final List getEmptyList() {
      return CollectionsKt.emptyList();
    }
  }
}
