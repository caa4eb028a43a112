/*
 * Binds a LectureHvyEntity into an INSERT OR REPLACE on LectureHvyEntity, putting lectureId, v and
 * y in placeholders 1 to 3. v and y are bound as text with no null check.
 */
package app.course.data;

import app.course.LectureHvyEntity;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class LectureHvyInsertAdapter extends EntityInsertAdapter<LectureHvyEntity> {
  LectureHvyInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    return "INSERT OR REPLACE INTO `LectureHvyEntity` (`lectureId`,`v`,`y`) VALUES (?,?,?)";
  }

  @Override
  protected void bind(SQLiteStatement statement, LectureHvyEntity entity) {
    statement.bindLong(1, entity.getLectureId());
    statement.bindText(2, entity.getV());
    statement.bindText(3, entity.getY());
  }
}
