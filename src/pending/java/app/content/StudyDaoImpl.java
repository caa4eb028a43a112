/*
 * Deletes study rows by id and reads up to limit rows whose state is 0, oldest createdAt first, as
 * ContentStudy objects. Both methods run their SQL in a lambda passed to s4.b_2.e. That lambda
 * opens a statement, binds arguments by position and closes the statement in finally. The delete
 * maps a non-marker result to Unit, while the read returns the s4.b_2.e result as is.
 */
package app.content;

import app.content.model2.ContentStudy;

import gi.O_2;

import hi.v_2;

import java.util.ArrayList;
import java.util.List;

import k4.B_2;
import k4.j_2;

import s4.l_2;

public final class StudyDaoImpl implements StudyDao {
  private final B_2 db;

  private final j_2 insertionAdapter;

  public StudyDaoImpl(final B_2 __db) {
    this.db = __db;
    this.insertionAdapter = new StudyInsertAdapter();
  }

  @Override
  public Object deleteById(final long id, final li.e_2 $completion) {
    // An id with no row deletes nothing and still returns Unit.
    final String _sql = "DELETE FROM study WHERE id = ?";
    final Object _result = s4.b_2.e(db, false, true, (_connection) -> {
      final v4.e_2 _stmt = ((v4.b_2) _connection).C1(_sql);
      try {
        int _argIndex = 1;
        _stmt.v(_argIndex, id);
        _stmt.y1();
        return O_2.a;
      } finally {
        _stmt.close();
      }
    }, $completion);
    // A suspended call hands back the suspension marker; a finished one yields Unit
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  @Override
  public Object getPendingStudies(final int limit, final li.e_2 $completion) {
    // state = 0 selects the rows, ORDER BY createdAt puts the oldest first, and the bound limit
    // caps the count; in SQLite a negative LIMIT means no cap.
    final String _sql = "SELECT * FROM study WHERE state = 0 ORDER BY createdAt LIMIT ?";
    return s4.b_2.e(db, true, false, (_connection) -> {
      final v4.e_2 _stmt = ((v4.b_2) _connection).C1(_sql);
      try {
        int _argIndex = 1;
        _stmt.v(_argIndex, limit);
        // Column positions are looked up by name once, before the loop, so the column order of
        // SELECT * does not affect the mapping.
        final int _columnIndexOfId = l_2.d(_stmt, "id");
        final int _columnIndexOfContentId = l_2.d(_stmt, "contentId");
        final int _columnIndexOfUserId = l_2.d(_stmt, "userId");
        final int _columnIndexOfPageCount = l_2.d(_stmt, "pageCount");
        final int _columnIndexOfAudioTime = l_2.d(_stmt, "audioTime");
        final int _columnIndexOfVideoTime = l_2.d(_stmt, "videoTime");
        final int _columnIndexOfState = l_2.d(_stmt, "state");
        final int _columnIndexOfCreatedAt = l_2.d(_stmt, "createdAt");
        // When no row matches, the result is this empty list rather than null.
        final List<ContentStudy> _result = new ArrayList<ContentStudy>();
        while (_stmt.y1()) {
          final ContentStudy _item;
          final long _tmpStudyId;
          _tmpStudyId = _stmt.getLong(_columnIndexOfId);
          final long _tmpContentId;
          _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final int _tmpPageCount;
          // pageCount and state are read as long and narrowed to int; the other fields stay long.
          _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
          final long _tmpAudioTime;
          _tmpAudioTime = _stmt.getLong(_columnIndexOfAudioTime);
          final long _tmpVideoTime;
          _tmpVideoTime = _stmt.getLong(_columnIndexOfVideoTime);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          // The argument order must match the constructor: id, contentId, userId, pageCount,
          // audioTime, videoTime, state, createdAt.
          _item = new ContentStudy(_tmpStudyId,_tmpContentId,_tmpUserId,_tmpPageCount,_tmpAudioTime,_tmpVideoTime,_tmpState,_tmpCreatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  public static final class Companion {
    public final List<Class<?>> emptyList() {
      return v_2.n();
    }
  }

  public static final Companion Companion = new Companion();
}
