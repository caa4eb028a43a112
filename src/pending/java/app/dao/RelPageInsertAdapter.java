/*
 * Binds a RelPage's pageId, relId, type and userId, in that order, to an INSERT OR REPLACE into
 * RelPage, for PageDao_Impl.insert.
 */
package app.dao;

import app.entity.RelPage;
import k4.j_2;
import v4.e_2;

/**
 * Insert adapter for RelPage
 */
public final class RelPageInsertAdapter extends j_2 {
  RelPageInsertAdapter() {
  }

  @Override
  public void a(e_2 statement, Object entity) {
    bindEntity(statement, (RelPage) entity);
  }

  @Override
  protected String b() {
    return "INSERT OR REPLACE INTO `RelPage` (`pageId`,`relId`,`type`,`userId`) VALUES (?,?,?,?)";
  }

  /**
   * Positions 1 to 4 must follow the column list in b().
   */
  protected void bindEntity(e_2 statement, RelPage entity) {
    statement.v(1, entity.getPageId());
    statement.v(2, entity.getRelId());
    statement.v(3, entity.getType());
    statement.v(4, entity.getUserId());
  }
}
