/*
 * Supplies pages of competitions to Jetpack Paging by extending Room's LimitOffsetPagingSource.
 * The base class builds each page's statement and calls convertRows. This class runs that
 * statement read-only on the database taken from the owning CompetitionDaoImpl and maps each
 * returned row to a Competition, decoding the two list columns with that DAO's converter. The DAO
 * reference is the only state kept here, and it provides both the database and the converter.
 */
package app.competition.dao;

import com.norletor.mahak.module.competition.model.Competition;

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

/**
 * Pages through a user's competitions, newest first.
 */
public final class CompetitionListFlow extends LimitOffsetPagingSource<Competition> {
  /**
   * This is the DAO that created this source; its converter decodes the rows that its own adapter
   * encoded.
   */
  final CompetitionDaoImpl competitionDaoImpl;

  CompetitionListFlow(final RoomRawQuery statement, final CompetitionDaoImpl competitionDaoImpl,
      final RoomDatabase database, final String[] tables) {
    // The table names register this source with Room's invalidation tracking, so a write to those
    // tables invalidates it and paging must create a fresh source.
    super(statement, database, tables);
    this.competitionDaoImpl = competitionDaoImpl;
  }

  private static final List queryCompetitionList$lambda$0(final RoomRawQuery $statement,
      final CompetitionDaoImpl this$0, final SQLiteConnection _connection) {
    // Both the SQL and its arguments come from the statement object; the binding function fills
    // the parameters before any row is read.
    final SQLiteStatement _stmt = _connection.prepare($statement.getSql());
    $statement.getBindingFunction().invoke(_stmt);
    try {
      // Column positions are resolved by name once per page, not once per row.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
      final int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markdown");
      final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
      final int _columnIndexOfVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video");
      final int _columnIndexOfExtraPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraPic");
      final int _columnIndexOfWinnerPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "winnerPic");
      final int _columnIndexOfSources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sources");
      final int _columnIndexOfCommentingState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentingState");
      final int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
      final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
      final int _columnIndexOfExpireDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireDate");
      final int _columnIndexOfResultDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resultDate");
      // The list starts empty, so a page past the last row yields an empty list rather than null.
      final List<Competition> _result = new ArrayList<Competition>();
      // Each step advances one row, and the loop ends when step returns false after the last row
      // of the page.
      while (_stmt.step()) {
        final Competition _item;
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else  {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        }
        final String _tmpDescription;
        if (_stmt.isNull(_columnIndexOfDescription)) {
          _tmpDescription = null;
        } else  {
          _tmpDescription = _stmt.getText(_columnIndexOfDescription);
        }
        final String _tmpMarkdown;
        if (_stmt.isNull(_columnIndexOfMarkdown)) {
          _tmpMarkdown = null;
        } else  {
          _tmpMarkdown = _stmt.getText(_columnIndexOfMarkdown);
        }
        final String _tmpPic;
        if (_stmt.isNull(_columnIndexOfPic)) {
          _tmpPic = null;
        } else  {
          _tmpPic = _stmt.getText(_columnIndexOfPic);
        }
        final String _tmpVideo;
        if (_stmt.isNull(_columnIndexOfVideo)) {
          _tmpVideo = null;
        } else  {
          _tmpVideo = _stmt.getText(_columnIndexOfVideo);
        }
        final List _tmpExtraPic;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfExtraPic)) {
          _tmp = null;
        } else  {
          _tmp = _stmt.getText(_columnIndexOfExtraPic);
        }
        // A NULL column reaches decodeStrings as null. extraPic and sources use different
        // decoders, which match encodeStrings and encodeCompetitions on the write side.
        _tmpExtraPic = CompetitionDaoImpl.getConverters(this$0).decodeStrings(_tmp);
        final String _tmpWinnerPic;
        if (_stmt.isNull(_columnIndexOfWinnerPic)) {
          _tmpWinnerPic = null;
        } else  {
          _tmpWinnerPic = _stmt.getText(_columnIndexOfWinnerPic);
        }
        final List _tmpSources;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfSources)) {
          _tmp_1 = null;
        } else  {
          _tmp_1 = _stmt.getText(_columnIndexOfSources);
        }
        _tmpSources = CompetitionDaoImpl.getConverters(this$0).decodeCompetitions(_tmp_1);
        final int _tmpCommentingState;
        final long _tmp_2;
        _tmp_2 = _stmt.getLong(_columnIndexOfCommentingState);
        // Narrowed to int, keeping the low 32 bits of the stored long.
        _tmpCommentingState = (int) (_tmp_2);
        final int _tmpCommentCount;
        final long _tmp_3;
        _tmp_3 = _stmt.getLong(_columnIndexOfCommentCount);
        _tmpCommentCount = (int) (_tmp_3);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
        final long _tmpExpireDate;
        _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate);
        final long _tmpResultDate;
        _tmpResultDate = _stmt.getLong(_columnIndexOfResultDate);
        _item = new Competition(_tmpId, _tmpUserId, _tmpTitle, _tmpDescription, _tmpMarkdown, _tmpPic, _tmpVideo, _tmpExtraPic, _tmpWinnerPic, _tmpSources, _tmpCommentingState, _tmpCommentCount, _tmpCreatedAt, _tmpExpireDate, _tmpResultDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally, so the statement is released even if a column lookup or a decode
      // throws.
      _stmt.close();
    }
  }

  @Override
  protected Object convertRows(final RoomRawQuery statement, final int limit, final Continuation $completion) {
    // The flags true and false mean a read-only call outside a transaction; the Continuation
    // receives the page list or the exception.
    return DBUtil.performSuspending(CompetitionDaoImpl.getDatabase(competitionDaoImpl), true, false, (_connection) -> {
      return queryCompetitionList$lambda$0(statement, competitionDaoImpl, _connection);
    }, $completion);
  }
}
