/*
 * Writes one PageElement row per insert call into the PageElement table using INSERT OR REPLACE,
 * so a row whose key matches an existing row replaces it. Room prepares the statement from
 * createQuery and then calls bind to fill its 22 placeholders in the column order of the query.
 * PageDaoImpl creates it through the package-private constructor.
 */
package app.data.slide;

import app.page.model.PageElement;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings("deprecation")
public final class PageElementInsertAdapter extends EntityInsertAdapter<PageElement> {
  /**
   * The package-private constructor limits creation to classes in app.data.slide.
   */
  PageElementInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    // The column list sets the placeholder numbering, from id at 1 to itemCount at 22.
    return "INSERT OR REPLACE INTO `PageElement` (`id`,`elementId`,`pageId`,`pageType`,`classId`,`type`,`title`,`desc`,`icon`,`action`,`priority`,`totalCount`,`configId`,`viewType`,`eAllPic`,`publishState`,`readOnly`,`lang`,`showType`,`eBgPic`,`eBgColor`,`itemCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(final SQLiteStatement statement,
      final PageElement entity) {
    // The getter-to-column pairing is fixed by index: getId4 fills id, getCreatedAt fills
    // elementId, getUpdatedAt fills pageId and getId fills classId. Editing the column list or
    // these indexes has to keep the two in step.
    statement.bindLong(1, entity.getId4());
    statement.bindLong(2, entity.getCreatedAt());
    statement.bindLong(3, entity.getUpdatedAt());
    statement.bindLong(4, (long)entity.getPageType());
    statement.bindLong(5, entity.getId());
    statement.bindLong(6, (long)entity.getType2());
    // Optional strings become SQL NULL when absent.
    final String _tmpUrl = entity.getUrl();
    if (_tmpUrl == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, _tmpUrl);
    }
    final String _tmpDesc = entity.getDesc();
    if (_tmpDesc == null) {
      statement.bindNull(8);
    } else {
      statement.bindText(8, _tmpDesc);
    }
    final String _tmpSlug = entity.getSlug();
    if (_tmpSlug == null) {
      statement.bindNull(9);
    } else {
      statement.bindText(9, _tmpSlug);
    }
    final String _tmpTitle = entity.getTitle();
    if (_tmpTitle == null) {
      statement.bindNull(10);
    } else {
      statement.bindText(10, _tmpTitle);
    }
    statement.bindLong(11, (long)entity.getPriority());
    statement.bindLong(12, (long)entity.getTotalCount());
    statement.bindLong(13, entity.getConfigId());
    statement.bindLong(14, (long)entity.getViewType());
    final String _tmpEAllPic = entity.getEAllPic();
    if (_tmpEAllPic == null) {
      statement.bindNull(15);
    } else {
      statement.bindText(15, _tmpEAllPic);
    }
    statement.bindLong(16, (long)entity.getPublishState());
    // getStatus fills readOnly, lang is bound without a null branch, and getType fills showType.
    statement.bindLong(17, (long)entity.getStatus());
    statement.bindText(18, entity.getLang());
    statement.bindLong(19, (long)entity.getType());
    final String _tmpEBgPic = entity.getEBgPic();
    if (_tmpEBgPic == null) {
      statement.bindNull(20);
    } else {
      statement.bindText(20, _tmpEBgPic);
    }
    final String _tmpEBgColor = entity.getEBgColor();
    if (_tmpEBgColor == null) {
      statement.bindNull(21);
    } else {
      statement.bindText(21, _tmpEBgColor);
    }
    statement.bindLong(22, (long)entity.getItemCount());
  }
}
