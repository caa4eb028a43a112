/*
 * Insert adapter for LastCourseLectureEntity: createQuery gives an INSERT OR REPLACE over five
 * columns, and bind fills placeholders 1 to 5 in that same column order from the entity's getters,
 * each as an integer.
 */
package app.course.data;

import app.course.LastCourseLectureEntity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastCourseLectureInsertAdapter extends EntityInsertAdapter<LastCourseLectureEntity> {
  // The constructor is package-private, so only code in app.course.data, such as
  // LastCourseLectureDaoImpl, can create one.
  LastCourseLectureInsertAdapter() {
    super();
  }

  @Override
  protected String createQuery() {
    return "INSERT OR REPLACE INTO `LastCourseLectureEntity` (`courseId`,`chapterId`,`lessonId`,`lectureId`,`position`) VALUES (?,?,?,?,?)";
  }

  @Override
  protected void bind(final SQLiteStatement statement,
      final LastCourseLectureEntity entity) {
    statement.bindLong(1, entity.getCourseId());
    statement.bindLong(2, entity.getChapterId());
    statement.bindLong(3, entity.getLessonId());
    statement.bindLong(4, entity.getLectureId());
    statement.bindLong(5, entity.getPosition());
  }
}
