/*
 * Binds a Tag to an INSERT OR REPLACE into tags, so a row with a conflicting key is overwritten.
 */
package app.content;

import app.content.model2.Tag;

import k4.j_2;

public final class TagInsertAdapter extends j_2 {
  TagInsertAdapter() {}

  // Untyped entry point of the base adapter
  @Override
  public void a(final v4.e_2 statement, final Object entity) {
    bind(statement, (Tag) entity);
  }

  @Override
  protected String b() {
    return "INSERT OR REPLACE INTO `tags` (`id`,`title`,`pic`,`priority`,`lang`) VALUES (?,?,?,?,?)";
  }

  /**
   * id and priority are bound directly. title, pic and lang each check for null and use w instead
   * of S, so a null title goes to position 2 through w(2).
   */
  protected void bind(final v4.e_2 statement, final Tag entity) {
    statement.v(1, entity.getId());
    final String _tmpTitle = entity.getTitle();
    if (_tmpTitle == null) {
      statement.w(2);
    } else {
      statement.S(2, _tmpTitle);
    }
    final String _tmpPic = entity.getPic();
    if (_tmpPic == null) {
      statement.w(3);
    } else {
      statement.S(3, _tmpPic);
    }
    statement.v(4, entity.getPriority());
    final String _tmpLang = entity.getLang();
    if (_tmpLang == null) {
      statement.w(5);
    } else {
      statement.S(5, _tmpLang);
    }
  }
}
