package app.competition.dao;

import com.norletor.mahak.module.competition.model.WinnersData;

import gi.Unit;

import hi.CollectionsKt;

import java.util.List;

import k4.EntityInsertAdapter;
import k4.RoomDatabase;

import li.Continuation;

import s4.DBUtil;

import app.competition.serialization.ListJsonConverter;

import v4.SQLiteConnection;
import v4.SQLiteStatement;

/**
 * DAO for WinnersData. pics and winners are stored as encoded text.
 */
public final class WinnersDataDaoImpl implements WinnersDataDao {
  public static final Companion Companion = new Companion();

  private final RoomDatabase db;

  private final EntityInsertAdapter<WinnersData> insertionAdapter;

  private final ListJsonConverter converters;

  public WinnersDataDaoImpl(final RoomDatabase __db) {
    super();
    converters = new ListJsonConverter();
    this.db = __db;
    this.insertionAdapter = new EntityInsertAdapter<WinnersData>() {
      @Override
      public void a(final SQLiteStatement _connection, final WinnersData entity) {
        // An id of 0 is bound unchanged, and the SQL turns it into NULL.
        _connection.v(1, entity.getId());
        _connection.v(2, entity.getCompetitionId());
        final List _tmp_pics = entity.getPics();
        // A null from the encoder leaves the column NULL, and the same holds for winners.
        final String _tmp_1 = getConverters(WinnersDataDaoImpl.this).encodeStrings(_tmp_pics);
        if (_tmp_1 == null) {
          _connection.w(3);
        } else  {
          _connection.S(3, _tmp_1);
        }
        String _tmp_title = entity.getWinnerTitle();
        if (_tmp_title == null) {
          _connection.w(4);
        } else  {
          _connection.S(4, _tmp_title);
        }
        final List _tmp_winners = entity.getWinners();
        final String _tmp_2 = getConverters(WinnersDataDaoImpl.this).encodeWinners(_tmp_winners);
        if (_tmp_2 == null) {
          _connection.w(5);
        } else  {
          _connection.S(5, _tmp_2);
        }
      }

      @Override
      protected String b() {
        // nullif(?, 0) stores an id of 0 as NULL, while any other id, such as 7, is stored as
        // given.
        return "INSERT OR REPLACE INTO `WinnersData` (`id`,`competitionId`,`pics`,`winnerTitle`,`winners`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
  }

  public static final ListJsonConverter getConverters(final WinnersDataDaoImpl $this) {
    return $this.converters;
  }

  private static final Unit deleteWinnersByCompetition$lambda$0(final String $_sql,
      final long $competitionId, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.C1($_sql);
    try {
      int _argIndex = 1;
      _stmt.v(_argIndex, $competitionId);
      _stmt.y1();
    } finally {
      _stmt.close();
    }
    return Unit.a;
  }

  @Override
  public Object deleteWinnersByCompetition(final long competitionId, final Continuation<? super Unit> $completion) {
    // SQLite ignores case in table names, so this matches the `WinnersData` table.
    final String _sql = "DELETE FROM winnersdata WHERE competitionId = ?";
    return DBUtil.e(this.db, false, true, (_connection) -> {
      return deleteWinnersByCompetition$lambda$0(_sql, competitionId, _connection);
    }, $completion);
  }

  private static final Unit insertWinnersData$lambda$1(final WinnersDataDaoImpl this$0,
      final WinnersData $winnersData, final SQLiteConnection _connection) {
    this$0.insertionAdapter.d(_connection, $winnersData);
    return Unit.a;
  }

  @Override
  public Object insertWinnersData(final WinnersData winnersData, final Continuation<? super Unit> $completion) {
    return DBUtil.e(this.db, false, true, (_connection) -> {
      return insertWinnersData$lambda$1(WinnersDataDaoImpl.this, winnersData, _connection);
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    public final List getRequiredConverters() {
      return CollectionsKt.n();
    }
  }
}
