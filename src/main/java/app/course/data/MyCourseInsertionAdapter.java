/*
 * Binds a MyCourseEntity into an INSERT OR REPLACE on MyCourseEntity, so writing a course whose id
 * already exists overwrites the stored row. Nullable description, picture and progress become SQL
 * NULL.
 */
package app.course.data;

import app.course.MyCourseEntity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class MyCourseInsertionAdapter extends EntityInsertAdapter<MyCourseEntity> {
  /**
   * Package-private, so it is only created from app.course.data, as in MyCourseDao_Impl.
   */
  MyCourseInsertionAdapter() {
  }

  @Override
  protected String createQuery() {
    return "INSERT OR REPLACE INTO `MyCourseEntity` (`id`,`title`,`description`,`picture`,`progress`) VALUES (?,?,?,?,?)";
  }

  @Override
  protected void bind(final SQLiteStatement statement,
      final MyCourseEntity entity) {
    statement.bindLong(1, entity.getCourseId());
    // Title is bound with no null branch, unlike positions 3 to 5.
    statement.bindText(2, entity.getTitle());
    final String _tmpDescription = entity.getDescription();
    if (_tmpDescription == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, _tmpDescription);
    }
    final String _tmpPicture = entity.getPicture();
    if (_tmpPicture == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, _tmpPicture);
    }
    final Float _tmpProgress = entity.getProgress();
    if (_tmpProgress == null) {
      statement.bindNull(5);
    } else {
      // The Float is unboxed and widened to double for binding.
      statement.bindDouble(5, _tmpProgress);
    }
  }
}
