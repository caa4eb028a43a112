/*
 * Writes a ContentStudy into study with INSERT OR REPLACE, binding all eight fields in column
 * order.
 */
package app.content;

import app.content.model2.ContentStudy;

import k4.j_2;

public final class StudyInsertAdapter extends j_2 {
  StudyInsertAdapter() {}

  // Untyped entry point of the base adapter
  @Override
  public void a(final v4.e_2 statement, final Object entity) {
    bind(statement, (ContentStudy) entity);
  }

  @Override
  protected String b() {
    // nullif(?, 0) turns a study id of 0 into NULL, so 0 is never written as the id; any other id,
    // such as 7, is stored as given.
    return "INSERT OR REPLACE INTO `study` (`id`,`contentId`,`userId`,`pageCount`,`audioTime`,`videoTime`,`state`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }

  protected void bind(final v4.e_2 statement, final ContentStudy entity) {
    statement.v(1, entity.getStudyId());
    statement.v(2, entity.getContentId());
    statement.v(3, entity.getUserId());
    statement.v(4, entity.getPageCount());
    statement.v(5, entity.getAudioTime());
    statement.v(6, entity.getVideoTime());
    statement.v(7, entity.getState());
    statement.v(8, entity.getCreatedAt());
  }
}
