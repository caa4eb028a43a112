/*
 * Writes winners records to the WinnersData table, with each call running as a write transaction
 * through DBUtil.performSuspending. The insert stores the pics and winners lists as text via
 * ListJsonConverter and binds columns in the order of its INSERT. The delete removes every row for
 * one competition.
 */
package app.competition.dao;

import com.norletor.mahak.module.competition.model.WinnersData;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;

import app.competition.serialization.ListJsonConverter;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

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
      public void bind(final SQLiteStatement _connection, final WinnersData entity) {
        // The bind order is 1 id, 2 competitionId, 3 pics, 4 winnerTitle (taken from
        // getWinnerTitle) and 5 winners, matching createQuery.
        _connection.bindLong(1, entity.getId());
        _connection.bindLong(2, entity.getCompetitionId());
        final List _tmp_pics = entity.getPics();
        // If the converter returns null, the column is bound as NULL; winners below goes through
        // encodeWinners the same way.
        final String _tmp_1 = getConverters(WinnersDataDaoImpl.this).encodeStrings(_tmp_pics);
        if (_tmp_1 == null) {
          _connection.bindNull(3);
        } else  {
          _connection.bindText(3, _tmp_1);
        }
        String _tmp_title = entity.getWinnerTitle();
        if (_tmp_title == null) {
          _connection.bindNull(4);
        } else  {
          _connection.bindText(4, _tmp_title);
        }
        final List _tmp_winners = entity.getWinners();
        final String _tmp_2 = getConverters(WinnersDataDaoImpl.this).encodeWinners(_tmp_winners);
        if (_tmp_2 == null) {
          _connection.bindNull(5);
        } else  {
          _connection.bindText(5, _tmp_2);
        }
      }

      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so when id is the table's integer primary key
        // SQLite assigns a new one. For example, id 0 inserts a new row, and id 7 replaces any row
        // whose id is 7.
        return "INSERT OR REPLACE INTO `WinnersData` (`id`,`competitionId`,`pics`,`winnerTitle`,`winners`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
  }

  public static final ListJsonConverter getConverters(final WinnersDataDaoImpl $this) {
    return $this.converters;
  }

  private static final Unit deleteWinnersByCompetition$lambda$0(final String $_sql,
      final long $competitionId, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, $competitionId);
      // One step runs the DELETE; a competition with no winners rows deletes nothing and does not
      // fail.
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object deleteWinnersByCompetition(final long competitionId, final Continuation<? super Unit> $completion) {
    // The match is on competitionId only, so every row of that competition is removed, whatever
    // its id.
    final String _sql = "DELETE FROM winnersdata WHERE competitionId = ?";
    return DBUtil.performSuspending(this.db, false, true, (_connection) -> {
      return deleteWinnersByCompetition$lambda$0(_sql, competitionId, _connection);
    }, $completion);
  }

  private static final Unit insertWinnersData$lambda$1(final WinnersDataDaoImpl this$0,
      final WinnersData $winnersData, final SQLiteConnection _connection) {
    this$0.insertionAdapter.insert(_connection, $winnersData);
    return Unit.INSTANCE;
  }

  @Override
  public Object insertWinnersData(final WinnersData winnersData, final Continuation<? super Unit> $completion) {
    // A write inside a transaction; rows that conflict on a key are replaced by INSERT OR REPLACE.
    return DBUtil.performSuspending(this.db, false, true, (_connection) -> {
      return insertWinnersData$lambda$1(WinnersDataDaoImpl.this, winnersData, _connection);
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    public final List getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
