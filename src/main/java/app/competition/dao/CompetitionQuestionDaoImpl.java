/*
 * Writes competition-to-question link rows through Room. insertCompetitionQuestions runs one write
 * transaction in which the link adapter inserts each element of the given list.
 */
package app.competition.dao;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import app.question.CompetitionQuestion;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;

public final class CompetitionQuestionDaoImpl implements ItemContentCallback {
  public static final Companion Companion = new Companion();

  private final RoomDatabase db;

  /**
   * The link adapter uses INSERT OR REPLACE, so re-inserting a link that conflicts on a key
   * replaces the existing row instead of failing.
   */
  private final EntityInsertAdapter<CompetitionQuestion> insertionAdapter;

  public CompetitionQuestionDaoImpl(final RoomDatabase __db) {
    super();
    this.db = __db;
    this.insertionAdapter = new CompetitionQuestionInsertAdapter();
  }

  private static final Unit insertCompetitionQuestions$lambda$0(
      final CompetitionQuestionDaoImpl this$0, final List $questions,
      final SQLiteConnection _connection) {
    this$0.insertionAdapter.insert(_connection, $questions);
    return Unit.INSTANCE;
  }

  @Override
  public Object insertCompetitionQuestions(final List questions, final Continuation<? super Unit> $completion) {
    // A write in a transaction: if one element fails, the links already inserted by the same call
    // are rolled back.
    return DBUtil.performSuspending(this.db, false, true, (_connection) -> {
      return insertCompetitionQuestions$lambda$0(CompetitionQuestionDaoImpl.this, questions, _connection);
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * No type converters need to be supplied from outside.
     */
    public final List getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
