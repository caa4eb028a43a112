/*
 * Supplies paged, newest-first highlight lists for observeAllByBook on top of Room's
 * LimitOffsetPagingSource. The base class does the paging: it wraps the original query with LIMIT
 * and OFFSET for each page, watches the listed tables so that a change to HighlightEntity
 * invalidates the source, and calls convertRows for each page. convertRows runs queryHighlights on
 * a read-only connection of the DAO's database. queryHighlights prepares the page's SQL, replays
 * the bind function stored with the query, and maps each row to a BookHighlight in the order the
 * query returns it.
 */
package app.highlights;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.norletor.mahak.model.BookHighlight;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HighlightQuery extends LimitOffsetPagingSource<BookHighlight> {
  // Kept only so that page loads can reach the DAO's database through
  // HighlightDao_Impl.getDatabase.
  final HighlightDao_Impl impl;

  // The tables argument lists the tables whose changes invalidate this source; HighlightDao_Impl
  // passes HighlightEntity.
  HighlightQuery(final RoomRawQuery sourceQuery, final HighlightDao_Impl impl,
      final RoomDatabase db, final String... tables) {
    super(sourceQuery, db, tables);
    this.impl = impl;
  }

  private static List<BookHighlight> queryHighlights(final RoomRawQuery tmpQuery,
                                                     final SQLiteConnection _connection) {
    // tmpQuery is the page query handed in by the base class, so its SQL already carries the page
    // bounds.
    final SQLiteStatement _stmt = _connection.prepare(tmpQuery.getSql());
    // Runs the lambda captured in observeAllByBook to bind userId and bookId. Binding has to
    // happen before the first step.
    tmpQuery.getBindingFunction().invoke(_stmt);
    try {
      // Column positions are resolved by name on every call, and a missing column throws before
      // any row is read.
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
      final List<BookHighlight> _result = new ArrayList<BookHighlight>();
      // Each step yields one row, and a page starting past the last row gives an empty list.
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
        // A nonzero flag counts as uploaded and is passed to BookHighlight as 1.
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
  }

  // paramLimit is not read here, because the page size is already part of tmpQuery's SQL. The
  // return value is the page's list or the suspended marker.
  @Override
  protected Object convertRows(final RoomRawQuery tmpQuery, final int paramLimit,
                               final Continuation $completion) {
    // Runs read-only and outside a transaction, like the DAO's other reads.
    return DBUtil.performSuspending(HighlightDao_Impl.getDatabase(impl), true, false,
            (_connection) -> queryHighlights(tmpQuery, _connection), $completion);
  }
}
