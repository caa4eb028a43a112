package app.competition.dao;

import k4.EntityInsertAdapter;

import app.question.CompetitionQuestion;

import v4.SQLiteStatement;

public final class CompetitionQuestionInsertAdapter extends
    EntityInsertAdapter<CompetitionQuestion> {
  CompetitionQuestionInsertAdapter() {
  }

  @Override
  protected String b() {
    return "INSERT OR REPLACE INTO `CompetitionQuestion` (`competitionId`,`questionId`) VALUES (?,?)";
  }

  /**
   * Index 1 is competitionId and index 2 is questionId, matching the INSERT column list.
   */
  @Override
  public void a(final SQLiteStatement _connection, final CompetitionQuestion entity) {
    _connection.v(1, entity.getCompetitionId());
    _connection.v(2, entity.getQuestionId());
  }
}
