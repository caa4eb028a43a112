package app.competition.dao;

import gi.Unit;

import hi.CollectionsKt;

import java.util.List;

import k4.EntityInsertAdapter;
import k4.RoomDatabase;

import li.Continuation;

import app.question.CompetitionQuestion;

import s4.DBUtil;

import v4.SQLiteConnection;

/**
 * Writes competition-to-question link rows. A pair clashing on a unique key replaces the existing
 * row.
 */
public final class CompetitionQuestionDaoImpl implements ItemContentCallback {
  public static final Companion Companion = new Companion();

  private final RoomDatabase db;

  private final EntityInsertAdapter<CompetitionQuestion> insertionAdapter;

  public CompetitionQuestionDaoImpl(final RoomDatabase __db) {
    super();
    this.db = __db;
    this.insertionAdapter = new CompetitionQuestionInsertAdapter();
  }

  private static final Unit insertCompetitionQuestions$lambda$0(
      final CompetitionQuestionDaoImpl this$0, final List $questions,
      final SQLiteConnection _connection) {
    this$0.insertionAdapter.c(_connection, $questions);
    return Unit.a;
  }

  @Override
  public Object insertCompetitionQuestions(final List questions, final Continuation<? super Unit> $completion) {
    // Elements must be CompetitionQuestion, because the adapter binds them as that type.
    return DBUtil.e(this.db, false, true, (_connection) -> {
      return insertCompetitionQuestions$lambda$0(CompetitionQuestionDaoImpl.this, questions, _connection);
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
