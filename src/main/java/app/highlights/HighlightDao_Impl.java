/*
 * Implements HighlightDao on a Room database by preparing SQL against HighlightEntity and mapping
 * each result row to a BookHighlight. Every suspending method hands its work to
 * DBUtil.performSuspending with the shared database. Writes pass false/true to run read-write
 * inside a transaction, and reads pass true/false to run read-only without one. Inserts go through
 * the shared HighlightInsertionAdapter, while observeAllByBook returns a HighlightQuery that
 * reaches back through getDatabase to load each page. Each prepared statement is closed in a
 * finally block, so it is released even when binding or stepping throws.
 */
package app.highlights;

import androidx.paging.PagingSource;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import com.norletor.mahak.model.BookHighlight;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HighlightDao_Impl implements HighlightDao {
  // Static holder whose emptyList returns Kotlin's shared empty list typed as List<Object>.
  public static final Companion Companion = new Companion();

  // Database that every query and write runs on; HighlightQuery reaches it through getDatabase.
  private final RoomDatabase database;

  // Built once in the constructor and reused for every insert; it supplies the INSERT OR REPLACE
  // SQL and binds each entity's fields to it.
  private final EntityInsertAdapter<BookHighlight> insertionAdapter;

  public HighlightDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new HighlightInsertionAdapter();
  }

  // Static accessor so that HighlightQuery, which holds only this DAO, loads its pages on the same
  // database.
  public static final RoomDatabase getDatabase(final HighlightDao_Impl impl) {
    return impl.database;
  }

  @Override
  public Object insertOne(final BookHighlight item, final Continuation<? super Long> $completion) {
    // The adapter writes a clientId of 0 as NULL, so the row id returned here is how the caller
    // learns which row the database created for a highlight built with id 0.
    return DBUtil.performSuspending(database, false, true, (_connection) -> {
      final long _result = insertionAdapter.insertAndReturnId(_connection, item);
      return _result;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<BookHighlight> highlights,
      final Continuation<? super Unit> $completion) {
    // The whole list is written in one transaction. A highlight whose key matches a stored row
    // replaces that row, and an empty list writes nothing.
    final Object _outcome = DBUtil.performSuspending(database, false, true, (_connection) -> {
      insertionAdapter.insert(_connection, highlights);
      return Unit.INSTANCE;
    }, $completion);
    // When performSuspending suspends, its marker must be returned unchanged so that the coroutine
    // machinery resumes the caller later. Only a direct completion is turned into Unit here, and
    // the other Unit-returning writes follow the same pattern.
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object updateUploadStatus(final long serverId, final int isUploaded,
      final Continuation<? super Unit> $completion) {
    final Object _outcome = DBUtil.performSuspending(database, false, true, (_connection) -> {
      // The match is on serverId alone, with no user condition, so every row carrying that server
      // id gets the new flag. A serverId that no row has changes nothing and completes normally.
      final String _sql = "UPDATE HighlightEntity SET isUploaded = ? WHERE serverId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The value is stored exactly as given. Readers treat any nonzero value as uploaded, but
        // findNotUploaded selects only rows holding exactly 0.
        _stmt.bindLong(_argIndex, isUploaded);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serverId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object updateServerId(final long clientId, final long serverId, final long userId,
      final Continuation<? super Unit> $completion) {
    // The one row of this user with this client id takes the server's id.
    final Object _outcome = DBUtil.performSuspending(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("UPDATE HighlightEntity SET serverId = ? WHERE clientId = ? AND userId = ?");
      try {
        _stmt.bindLong(1, serverId);
        _stmt.bindLong(2, clientId);
        _stmt.bindLong(3, userId);
        // When no row of this user has the client id, the update changes nothing and raises no
        // error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  @Override
  public PagingSource<Integer, BookHighlight> observeAllByBook(final long userId,
      final long bookId) {
    // Sorts newest first by createdAt. The query sets no order between rows with equal createdAt.
    final String _sql = "SELECT * FROM HighlightEntity WHERE userId = ? AND bookId =? ORDER BY createdAt DESC";
    // The bind lambda is stored in the RoomRawQuery instead of running now, because HighlightQuery
    // replays it on every statement it prepares for a page. Naming HighlightEntity as the observed
    // table lets the paging source be invalidated when that table changes.
    return new HighlightQuery(new RoomRawQuery(_sql, (_stmt) -> {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, bookId);
      return Unit.INSTANCE;
    }), this, database, new String[]{"HighlightEntity"});
  }

  @Override
  public Object findExact(final long userId, final long bookId, final String pageLink,
      final int startPosition, final int endPosition,
      final Continuation<? super BookHighlight> $completion) {
    // Nothing in the query limits it to one row, so when several rows match, only the first one
    // stepped is returned.
    final String _sql = "SELECT * FROM HighlightEntity WHERE userId = ? AND bookId = ? AND pageLink = ? AND startPosition = ? AND endPosition = ?";
    return DBUtil.performSuspending(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 3;
        _stmt.bindText(_argIndex, pageLink);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, startPosition);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, endPosition);
        // Columns are looked up by name because the query uses SELECT *, so the table's column
        // order does not matter. A renamed or missing column throws here, before any row is read.
        final int _columnIndexOfClientId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
        final int _columnIndexOfPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page");
        final int _columnIndexOfPageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageLink");
        final int _columnIndexOfStartPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startPosition");
        final int _columnIndexOfEndPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endPosition");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfIsUploaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUploaded");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final BookHighlight _result;
        // Only one step is taken: a found row becomes the result, and an empty result completes
        // with null.
        if (_stmt.step()) {
          final BookHighlight _tmp;
          final long _tmpClientId;
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId);
          final long _tmpServerId;
          _tmpServerId = _stmt.getLong(_columnIndexOfServerId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpBookId;
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId);
          final int _tmpPage;
          // The page and both positions are read as 64-bit values and narrowed to int, so a stored
          // value outside the int range wraps.
          _tmpPage = (int) (_stmt.getLong(_columnIndexOfPage));
          final String _tmpPageLink;
          _tmpPageLink = _stmt.getText(_columnIndexOfPageLink);
          final int _tmpStartPosition;
          _tmpStartPosition = (int) (_stmt.getLong(_columnIndexOfStartPosition));
          final int _tmpEndPosition;
          _tmpEndPosition = (int) (_stmt.getLong(_columnIndexOfEndPosition));
          final String _tmpText;
          _tmpText = _stmt.getText(_columnIndexOfText);
          final boolean _tmpIsUploaded;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsUploaded));
          // Any nonzero stored flag reads as true and is passed on as 1, so a stored 2 arrives as
          // 1 and a stored 0 stays 0.
          _tmpIsUploaded = _tmp_1 != 0;
          final boolean _tmpIsDeleted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_2 != 0;
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _tmp = new BookHighlight(_tmpClientId,_tmpServerId,_tmpUserId,_tmpBookId,_tmpPage,_tmpPageLink,_tmpStartPosition,_tmpEndPosition,_tmpText,_tmpIsUploaded ? 1 : 0,_tmpIsDeleted ? 1 : 0,_tmpCreatedAt);
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object findOverlapping(final long userId, final long bookId, final String pageLink,
      final int startPosition, final int endPosition,
      final Continuation<? super List<BookHighlight>> $completion) {
    // BETWEEN includes both ends. Take the range 10..20 on the same page. A row 5..12 matches by
    // its end, 15..30 matches by its start, and 20..25 matches because 20 equals the upper bound.
    // A row 5..30 does not match, because neither of its ends lies inside the range, even though
    // it covers the whole range.
    final String _sql = "SELECT * FROM HighlightEntity WHERE userId = ? AND bookId = ? AND pageLink = ? AND ((startPosition BETWEEN ? AND ?) OR (endPosition BETWEEN ? AND ?))";
    return DBUtil.performSuspending(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 3;
        _stmt.bindText(_argIndex, pageLink);
        _argIndex = 4;
        // The same range is bound twice, once for each BETWEEN, so argument indices 4 and 5 must
        // stay in step with 6 and 7.
        _stmt.bindLong(_argIndex, startPosition);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, endPosition);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, startPosition);
        _argIndex = 7;
        _stmt.bindLong(_argIndex, endPosition);
        final int _columnIndexOfClientId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
        final int _columnIndexOfPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page");
        final int _columnIndexOfPageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageLink");
        final int _columnIndexOfStartPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startPosition");
        final int _columnIndexOfEndPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endPosition");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfIsUploaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUploaded");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        // Each matching row is collected in the order stepped. No match gives an empty list, never
        // null.
        final List<BookHighlight> _result = new ArrayList<BookHighlight>();
        while (_stmt.step()) {
          final BookHighlight _item;
          final long _tmpClientId;
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId);
          final long _tmpServerId;
          _tmpServerId = _stmt.getLong(_columnIndexOfServerId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpBookId;
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId);
          final int _tmpPage;
          _tmpPage = (int) (_stmt.getLong(_columnIndexOfPage));
          final String _tmpPageLink;
          _tmpPageLink = _stmt.getText(_columnIndexOfPageLink);
          final int _tmpStartPosition;
          _tmpStartPosition = (int) (_stmt.getLong(_columnIndexOfStartPosition));
          final int _tmpEndPosition;
          _tmpEndPosition = (int) (_stmt.getLong(_columnIndexOfEndPosition));
          final String _tmpText;
          _tmpText = _stmt.getText(_columnIndexOfText);
          final boolean _tmpIsUploaded;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUploaded));
          _tmpIsUploaded = _tmp != 0;
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_1 != 0;
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item = new BookHighlight(_tmpClientId,_tmpServerId,_tmpUserId,_tmpBookId,_tmpPage,_tmpPageLink,_tmpStartPosition,_tmpEndPosition,_tmpText,_tmpIsUploaded ? 1 : 0,_tmpIsDeleted ? 1 : 0,_tmpCreatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByClientId(final long userId, final long clientId,
      final Continuation<? super Unit> $completion) {
    final Object _outcome = DBUtil.performSuspending(database, false, true, (_connection) -> {
      // Deletes by user and client id across all of that user's books. When no row matches,
      // nothing is deleted and no error is raised.
      final String _sql = "DELETE FROM HighlightEntity WHERE userId = ? AND clientId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, clientId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object findByClientId(final long userId, final long bookId, final long clientId,
      final Continuation<? super BookHighlight> $completion) {
    // The bookId condition means a client id stored under another book of the user yields null.
    final String _sql = "SELECT * FROM HighlightEntity WHERE userId = ? AND bookId = ? AND clientId = ?";
    return DBUtil.performSuspending(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, clientId);
        final int _columnIndexOfClientId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
        final int _columnIndexOfPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page");
        final int _columnIndexOfPageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageLink");
        final int _columnIndexOfStartPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startPosition");
        final int _columnIndexOfEndPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endPosition");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfIsUploaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUploaded");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final BookHighlight _result;
        if (_stmt.step()) {
          final BookHighlight _tmp;
          final long _tmpClientId;
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId);
          final long _tmpServerId;
          _tmpServerId = _stmt.getLong(_columnIndexOfServerId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpBookId;
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId);
          final int _tmpPage;
          _tmpPage = (int) (_stmt.getLong(_columnIndexOfPage));
          final String _tmpPageLink;
          _tmpPageLink = _stmt.getText(_columnIndexOfPageLink);
          final int _tmpStartPosition;
          _tmpStartPosition = (int) (_stmt.getLong(_columnIndexOfStartPosition));
          final int _tmpEndPosition;
          _tmpEndPosition = (int) (_stmt.getLong(_columnIndexOfEndPosition));
          final String _tmpText;
          _tmpText = _stmt.getText(_columnIndexOfText);
          final boolean _tmpIsUploaded;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsUploaded));
          _tmpIsUploaded = _tmp_1 != 0;
          final boolean _tmpIsDeleted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_2 != 0;
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _tmp = new BookHighlight(_tmpClientId,_tmpServerId,_tmpUserId,_tmpBookId,_tmpPage,_tmpPageLink,_tmpStartPosition,_tmpEndPosition,_tmpText,_tmpIsUploaded ? 1 : 0,_tmpIsDeleted ? 1 : 0,_tmpCreatedAt);
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object findNotUploaded(final long userId, final int limit,
      final Continuation<? super List<BookHighlight>> $completion) {
    // Only rows whose isUploaded is exactly 0 are selected. With no ORDER BY, the query does not
    // define which pending rows fill a batch. A limit of 0 returns nothing, and in SQLite a
    // negative limit removes the bound.
    final String _sql = "SELECT * FROM HighlightEntity WHERE userId = ? AND isUploaded = 0 LIMIT ?";
    return DBUtil.performSuspending(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfClientId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
        final int _columnIndexOfPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page");
        final int _columnIndexOfPageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageLink");
        final int _columnIndexOfStartPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startPosition");
        final int _columnIndexOfEndPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endPosition");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfIsUploaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUploaded");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        // An empty list means this user has no pending rows.
        final List<BookHighlight> _result = new ArrayList<BookHighlight>();
        while (_stmt.step()) {
          final BookHighlight _item;
          final long _tmpClientId;
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId);
          final long _tmpServerId;
          _tmpServerId = _stmt.getLong(_columnIndexOfServerId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpBookId;
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId);
          final int _tmpPage;
          _tmpPage = (int) (_stmt.getLong(_columnIndexOfPage));
          final String _tmpPageLink;
          _tmpPageLink = _stmt.getText(_columnIndexOfPageLink);
          final int _tmpStartPosition;
          _tmpStartPosition = (int) (_stmt.getLong(_columnIndexOfStartPosition));
          final int _tmpEndPosition;
          _tmpEndPosition = (int) (_stmt.getLong(_columnIndexOfEndPosition));
          final String _tmpText;
          _tmpText = _stmt.getText(_columnIndexOfText);
          final boolean _tmpIsUploaded;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUploaded));
          _tmpIsUploaded = _tmp != 0;
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_1 != 0;
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item = new BookHighlight(_tmpClientId,_tmpServerId,_tmpUserId,_tmpBookId,_tmpPage,_tmpPageLink,_tmpStartPosition,_tmpEndPosition,_tmpText,_tmpIsUploaded ? 1 : 0,_tmpIsDeleted ? 1 : 0,_tmpCreatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns the same immutable empty list on every call.
     */
    public final List<Object> emptyList() {
      return CollectionsKt.emptyList();
    }
  }
}
