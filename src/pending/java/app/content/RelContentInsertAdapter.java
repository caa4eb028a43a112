/*
 * Maps a RelContent onto an INSERT OR REPLACE into relContent, so a row with a clashing key is
 * replaced.
 */
package app.content;

import app.content.model2.RelContent;

import k4.j_2;

public final class RelContentInsertAdapter extends j_2 {
  RelContentInsertAdapter() {}

  // Untyped entry point of the base adapter
  @Override
  public void a(final v4.e_2 statement, final Object entity) {
    // The cast throws ClassCastException for anything that is not a RelContent.
    bind(statement, (RelContent) entity);
  }

  @Override
  protected String b() {
    return "INSERT OR REPLACE INTO `relContent` (`id`,`contentId`,`userId`,`type`,`createdAt`) VALUES (?,?,?,?,?)";
  }

  /**
   * Positions 1 to 5 must follow the column list in b().
   */
  protected void bind(final v4.e_2 statement, final RelContent entity) {
    statement.v(1, entity.getId());
    statement.v(2, entity.getContentId());
    statement.v(3, entity.getUserId());
    statement.S(4, entity.getType());
    statement.v(5, entity.getCreatedAt());
  }
}
