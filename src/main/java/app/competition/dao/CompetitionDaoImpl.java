/*
 * Stores Competition objects as fifteen-column rows of a Room database and reads them back. The
 * single insert, the batch insert and the delete by user each run through DBUtil.performSuspending
 * as a write inside a transaction. The two inserts share one adapter, whose bound column order
 * must match its INSERT statement. Reads take two forms: a LiveData for one competition, which is
 * re-queried when the competition table changes, and a paging source built by CompetitionListFlow.
 * The extraPic and sources lists are stored as text through one shared ListJsonConverter, which
 * both writing and reading use.
 */
package app.competition.dao;

import androidx.lifecycle.LiveData;

import androidx.paging.PagingSource;

import com.norletor.mahak.module.competition.model.Competition;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import app.competition.serialization.ListJsonConverter;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class CompetitionDaoImpl implements CompetitionDao {
  public static final Companion Companion = new Companion();

  private final RoomDatabase db;

  /**
   * Built once and reused by both insert methods; its bind reads the converter at insert time, not
   * when the adapter is built.
   */
  private final EntityInsertAdapter<Competition> insertionAdapter;

  /**
   * One converter serves the insert adapter, observeCompetition and CompetitionListFlow, so list
   * columns are encoded and decoded by the same object.
   */
  private final ListJsonConverter converters;

  public CompetitionDaoImpl(final RoomDatabase __db) {
    super();
    converters = new ListJsonConverter();
    this.db = __db;
    this.insertionAdapter = new EntityInsertAdapter<Competition>() {
      @Override
      public void bind(final SQLiteStatement _connection, final Competition entity) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 id, 2 userId, 3 to
        // 10 the text columns, and 11 to 15 the integer columns. Reordering only one side writes
        // values into the wrong columns.
        _connection.bindLong(1, entity.getId());
        _connection.bindLong(2, entity.getUserId());
        String _tmp_title = entity.getTitle();
        // A null title is bound as SQL NULL instead of being passed to bindText; every nullable
        // text column below follows the same pattern.
        if (_tmp_title == null) {
          _connection.bindNull(3);
        } else  {
          _connection.bindText(3, _tmp_title);
        }
        String _tmp_description = entity.getDescription();
        if (_tmp_description == null) {
          _connection.bindNull(4);
        } else  {
          _connection.bindText(4, _tmp_description);
        }
        String _tmp_markdown = entity.getMarkdown();
        if (_tmp_markdown == null) {
          _connection.bindNull(5);
        } else  {
          _connection.bindText(5, _tmp_markdown);
        }
        String _tmp_pic = entity.getPic();
        if (_tmp_pic == null) {
          _connection.bindNull(6);
        } else  {
          _connection.bindText(6, _tmp_pic);
        }
        String _tmp_video = entity.getVideo();
        if (_tmp_video == null) {
          _connection.bindNull(7);
        } else  {
          _connection.bindText(7, _tmp_video);
        }
        final List _tmp_extraPic = entity.getExtraPic();
        // The list becomes a single text value; if the converter returns null, the column is bound
        // as NULL.
        final String _tmp_1 = getConverters(CompetitionDaoImpl.this).encodeStrings(_tmp_extraPic);
        if (_tmp_1 == null) {
          _connection.bindNull(8);
        } else  {
          _connection.bindText(8, _tmp_1);
        }
        String _tmp_winnerPic = entity.getWinnerPic();
        if (_tmp_winnerPic == null) {
          _connection.bindNull(9);
        } else  {
          _connection.bindText(9, _tmp_winnerPic);
        }
        final List _tmp_sources = entity.getSources();
        // sources goes through encodeCompetitions and extraPic through encodeStrings; reads must
        // use the matching decode methods, as observeCompetition and CompetitionListFlow do.
        final String _tmp_2 = getConverters(CompetitionDaoImpl.this).encodeCompetitions(_tmp_sources);
        if (_tmp_2 == null) {
          _connection.bindNull(10);
        } else  {
          _connection.bindText(10, _tmp_2);
        }
        _connection.bindLong(11, entity.getCommentingState());
        _connection.bindLong(12, entity.getCommentCount());
        _connection.bindLong(13, entity.getCreatedAt());
        _connection.bindLong(14, entity.getExpireDate());
        _connection.bindLong(15, entity.getResultDate());
      }

      @Override
      protected String createQuery() {
        // With OR REPLACE, SQLite deletes any row that conflicts on a key or unique constraint and
        // inserts the new one, so inserting an already stored competition overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `Competition` (`id`,`userId`,`title`,`description`,`markdown`,`pic`,`video`,`extraPic`,`winnerPic`,`sources`,`commentingState`,`commentCount`,`createdAt`,`expireDate`,`resultDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  /**
   * Static accessor that lets the anonymous adapter and CompetitionListFlow reach the private
   * converter.
   */
  public static final ListJsonConverter getConverters(
      final CompetitionDaoImpl $this) {
    return $this.converters;
  }

  public static final RoomDatabase getDatabase(
      final CompetitionDaoImpl $this) {
    return $this.db;
  }

  /**
   * The adapter prepares createQuery, binds the entity and executes it on the connection that
   * DBUtil supplies; Unit.INSTANCE becomes the suspend result.
   */
  private static final Unit insertCompetition$lambda$0(final CompetitionDaoImpl this$0,
      final Competition $entity, final SQLiteConnection _connection) {
    this$0.insertionAdapter.insert(_connection, $entity);
    return Unit.INSTANCE;
  }

  @Override
  public Object insertCompetition(final Competition entity, final Continuation<? super Unit> $completion) {
    // The flags false and true mean a write that is not read-only and is wrapped in a transaction.
    // The Continuation is resumed with the result or with the exception.
    return DBUtil.performSuspending(this.db, false, true, (_connection) -> {
      return insertCompetition$lambda$0(CompetitionDaoImpl.this, entity, _connection);
    }, $completion);
  }

  private static final Unit insertCompetitions$lambda$1(final CompetitionDaoImpl this$0,
      final List $entity, final SQLiteConnection _connection) {
    // The Iterable overload binds and executes once per element. Because the whole block runs in
    // one transaction, a failure part-way rolls back the rows already written in this call. An
    // empty list writes nothing.
    this$0.insertionAdapter.insert(_connection, $entity);
    return Unit.INSTANCE;
  }

  @Override
  public Object insertCompetitions(final List<Competition> list, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(this.db, false, true, (_connection) -> {
      return insertCompetitions$lambda$1(CompetitionDaoImpl.this, list, _connection);
    }, $completion);
  }

  private static final Unit deleteCompetitionsByUser$lambda$2(final String $_sql, final long $userId,
      final SQLiteConnection _connection) {
    // The statement is closed in finally, so it is released even when binding or stepping throws.
    final SQLiteStatement _stmt = _connection.prepare($_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, $userId);
      // One step executes the DELETE. A user with no rows deletes nothing and does not fail.
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object deleteCompetitionsByUser(final long userId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM competition WHERE userId = ?";
    return DBUtil.performSuspending(this.db, false, true, (_connection) -> {
      return deleteCompetitionsByUser$lambda$2(_sql, userId, _connection);
    }, $completion);
  }

  private static final Competition observeCompetition$lambda$3(final String $_sql, final long $userId,
      final long $competitionId, final CompetitionDaoImpl this$0, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, $userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, $competitionId);
      // Columns are looked up by name once, before stepping. A missing column throws instead of
      // being read from the wrong position.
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
      final Competition _result;
      // Only the first matching row is read. When no row matches, the result is null, so LiveData
      // observers receive null for a missing or deleted competition.
      if (_stmt.step()) {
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
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfExtraPic)) {
          _tmp_1 = null;
        } else  {
          _tmp_1 = _stmt.getText(_columnIndexOfExtraPic);
        }
        _tmpExtraPic = this$0.converters.decodeStrings(_tmp_1);
        final String _tmpWinnerPic;
        if (_stmt.isNull(_columnIndexOfWinnerPic)) {
          _tmpWinnerPic = null;
        } else  {
          _tmpWinnerPic = _stmt.getText(_columnIndexOfWinnerPic);
        }
        final List _tmpSources;
        final String _tmp_2;
        if (_stmt.isNull(_columnIndexOfSources)) {
          _tmp_2 = null;
        } else  {
          _tmp_2 = _stmt.getText(_columnIndexOfSources);
        }
        _tmpSources = this$0.converters.decodeCompetitions(_tmp_2);
        final int _tmpCommentingState;
        final long _tmp_3;
        _tmp_3 = _stmt.getLong(_columnIndexOfCommentingState);
        // The narrowing cast keeps the low 32 bits of the stored long; for example, 4294967297
        // becomes 1.
        _tmpCommentingState = (int) (_tmp_3);
        final int _tmpCommentCount;
        final long _tmp_4;
        _tmp_4 = _stmt.getLong(_columnIndexOfCommentCount);
        _tmpCommentCount = (int) (_tmp_4);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
        final long _tmpExpireDate;
        _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate);
        final long _tmpResultDate;
        _tmpResultDate = _stmt.getLong(_columnIndexOfResultDate);
        // The argument order must match the Competition constructor; only the two list columns
        // pass through the converter.
        _result = new Competition(_tmpId, _tmpUserId, _tmpTitle, _tmpDescription, _tmpMarkdown, _tmpPic, _tmpVideo, _tmpExtraPic, _tmpWinnerPic, _tmpSources, _tmpCommentingState, _tmpCommentCount, _tmpCreatedAt, _tmpExpireDate, _tmpResultDate);
      } else  {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public LiveData<Competition> observeCompetition(final long userId, final long competitionId) {
    final String _sql = "SELECT * FROM competition WHERE userId = ? AND id = ?";
    // The InvalidationTracker reruns the query and emits a fresh result whenever the competition
    // table is written, including by this class's inserts and deletes. It queries only while the
    // LiveData has active observers, and false keeps the query outside a transaction.
    return this.db.getInvalidationTracker().createLiveData(new String[] {
        "competition"
    }, false, (_connection) -> {
      return observeCompetition$lambda$3(_sql, userId, competitionId, this, _connection);
    });
  }

  private static final Unit observeCompetitions$lambda$4(final long $userId,
      final SQLiteStatement _stmt) {
    int _argIndex = 1;
    // Binds userId as the only parameter whenever the page query is prepared.
    _stmt.bindLong(_argIndex, $userId);
    return Unit.INSTANCE;
  }

  @Override
  public PagingSource observeCompetitions(final long userId) {
    // The ORDER BY gives the fixed order that limit/offset paging needs, so pages read in sequence
    // neither skip nor repeat rows. Rows with equal createdAt have no defined order among
    // themselves.
    final RoomRawQuery _statement = new RoomRawQuery("SELECT * FROM competition WHERE userId = ? ORDER BY createdAt DESC", (_stmt) -> {
      return observeCompetitions$lambda$4(userId, _stmt);
    });
    final RoomDatabase _database = this.db;
    final String[] _tables = new String[] {
        "competition"
    };
    // The table list lets writes to competition invalidate the paging source.
    return new CompetitionListFlow(_statement, this, _database, _tables);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns an empty list because no type converter has to be supplied from outside; this class
     * creates its own ListJsonConverter.
     */
    public final List getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
