/*
 * Writes one PageSeen row per call into the PageSeen table using INSERT OR REPLACE, binding its
 * five values in the listed column order.
 */
package app.data.slide;

import app.page.model.PageSeen;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings("deprecation")
public final class PageSeenInsertAdapter extends EntityInsertAdapter<PageSeen> {
  PageSeenInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    return "INSERT OR REPLACE INTO `PageSeen` (`pageId`,`pageType`,`pageTitle`,`time`,`isPublished`) VALUES (?,?,?,?,?)";
  }

  @Override
  protected void bind(final SQLiteStatement statement, final PageSeen entity) {
    statement.bindLong(1, entity.getPageId());
    statement.bindLong(2, (long)entity.getPageType());
    statement.bindText(3, entity.getPageTitle());
    statement.bindLong(4, entity.getTime());
    // isPublished is an int widened to long.
    statement.bindLong(5, (long)entity.isPublished());
  }
}
