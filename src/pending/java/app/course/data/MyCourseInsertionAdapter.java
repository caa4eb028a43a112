package app.course.data;

import app.course.MyCourseEntity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

/**
 * Writes one MyCourseEntity into MyCourseEntity, overwriting any row that has the same id.
 */
public final class MyCourseInsertionAdapter extends EntityInsertAdapter<MyCourseEntity> {
  MyCourseInsertionAdapter() {
  }

  @Override
  protected String b() {
    return "INSERT OR REPLACE INTO `MyCourseEntity` (`id`,`title`,`description`,`picture`,`progress`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void a(final SQLiteStatement statement,
      final MyCourseEntity entity) {
    statement.v(1, entity.getCourseId());
    // title has no null branch, unlike the three fields after it, so it is treated as always
    // present.
    statement.S(2, entity.getTitle());
    final String _tmpDescription = entity.getDescription();
    if (_tmpDescription == null) {
      statement.w(3);
    } else {
      statement.S(3, _tmpDescription);
    }
    final String _tmpPicture = entity.getPicture();
    if (_tmpPicture == null) {
      statement.w(4);
    } else {
      statement.S(4, _tmpPicture);
    }
    final Float _tmpProgress = entity.getProgress();
    if (_tmpProgress == null) {
      statement.w(5);
    } else {
      statement.i(5, _tmpProgress);
    }
  }
}
