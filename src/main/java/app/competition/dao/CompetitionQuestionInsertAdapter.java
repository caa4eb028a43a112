/*
 * Maps a CompetitionQuestion to a two-column link row, binding competitionId to the first
 * placeholder and questionId to the second; a row that conflicts on a key is replaced.
 */
package app.competition.dao;

import androidx.room.EntityInsertAdapter;

import app.question.CompetitionQuestion;

import androidx.sqlite.SQLiteStatement;

public final class CompetitionQuestionInsertAdapter extends
    EntityInsertAdapter<CompetitionQuestion> {
  CompetitionQuestionInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    return "INSERT OR REPLACE INTO `CompetitionQuestion` (`competitionId`,`questionId`) VALUES (?,?)";
  }

  @Override
  public void bind(final SQLiteStatement _connection, final CompetitionQuestion entity) {
    _connection.bindLong(1, entity.getCompetitionId());
    _connection.bindLong(2, entity.getQuestionId());
  }
}
