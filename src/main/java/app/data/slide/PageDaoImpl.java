/*
 * Reads and writes the Page, PageElement, PageItem and PageSeen tables of a Room database. Each
 * overridden method picks a fixed SQL string and an execution mode, then hands the work to a
 * private static helper that gets the open connection and, when it needs the insert adapters or
 * the shared converters, the DAO itself. One-shot calls go through DBUtil.performSuspending: reads
 * use a read-only connection without a transaction, and writes and deletes use a writable
 * connection inside a transaction. observeItems, observeUserItems, streamItem and streamUserItems
 * instead rebuild their result whenever Room reports a change to the table they name. Nested
 * objects such as headers, pricing, streams and attachments are stored as text columns and pass
 * through the converters on every write and read.
 */
package app.data.slide;

import kotlinx.coroutines.flow.Flow;

import app.data.json.AppJsonCodec;
import app.page.model.Fab;
import app.page.model.Page;
import app.page.model.PageElement;
import com.norletor.mahak.model.PageFooter;
import app.page.model.PageHeader;
import app.page.model.PageItem;
import app.page.model.PageSeen;
import app.page.model.Source;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.model.Pricing;

import androidx.lifecycle.LiveData;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.coroutines.FlowUtil;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Room DAO implementation for the Page, PageElement, PageItem and PageSeen tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PageDaoImpl implements ContentDao {
  // The single instance of the nested Companion class, whose only member hands out an empty list;
  // its private constructor means no other instance can be created.
  public static final Companion Companion = new Companion();

  // Supplies the connection for every one-shot query, insert and delete. Its invalidation tracker
  // drives the LiveData and Flow results, so those re-run only after writes made through this same
  // database.
  private final RoomDatabase __db;

  // Created together with the DAO and shared by the anonymous Page and PageItem adapters and by
  // the static readers (through this_). It turns nested objects into the text kept in single
  // columns and back again.
  private final AppJsonCodec converters = new AppJsonCodec();

  // Prepared-statement writer for one Page row per call. In this class it is used only by
  // insertPageRow, which serves saveSettings.
  private final EntityInsertAdapter<Page> __insertAdapterOfPage;

  // Writes PageElement rows. It is reached only through insertElementRow from upsertUserData.
  private final EntityInsertAdapter<PageElement> __insertAdapterOfPageElement;

  // Writes PageItem rows. insertItemRows passes it a whole list, so it executes once per element.
  private final EntityInsertAdapter<PageItem> __insertAdapterOfPageItem;

  // Writes PageSeen rows. It is used only by insertRecord through insertSeenRow.
  private final EntityInsertAdapter<PageSeen> __insertAdapterOfPageSeen;

  // The Page and PageItem adapters are anonymous inner classes that read this instance's
  // converters field. Field initialisers run before the constructor body, so converters is already
  // set when these adapters are built. The PageElement and PageSeen adapters bind plain columns
  // only and are separate classes.
  public PageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPage = new EntityInsertAdapter<Page>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE makes a row that collides with an existing primary or unique key
        // replace the old row instead of failing, so saving the same page again overwrites it. The
        // order of the column list fixes the placeholder indexes used in bind: id is 1 and story
        // is 9.
        return "INSERT OR REPLACE INTO `Page` (`id`,`type`,`userId`,`lang`,`pageConfig`,`header`,`footer`,`fab`,`story`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Page entity) {
        // The scalar key columns id, type and userId are bound first, and type is widened from int
        // to long. These columns are the same four that the Page reads and deletes later match in
        // their WHERE clauses.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, (long)entity.getType());
        statement.bindLong(3, entity.getUserId());
        // lang is bound directly with no null check, unlike the nested-object columns that follow.
        // The readers likewise fetch lang without testing for NULL.
        statement.bindText(4, entity.getLang());
        final Page.Config _tmpPageConfig = entity.getPageConfig();
        // The converter produces the text form of the config. A null result is stored as SQL NULL,
        // and on reading a NULL column is handed back to the matching decode method as null. The
        // same encode-then-null-check pattern repeats for header, footer, fab and story.
        final String _tmp = converters.encodePageConfig(_tmpPageConfig);
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
        final PageHeader _tmpHeader = entity.getHeader();
        final String _tmp_1 = converters.encodePageHeader(_tmpHeader);
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_1);
        }
        final PageFooter _tmpFooter = entity.getFooter();
        final String _tmp_2 = converters.encodePageFooter(_tmpFooter);
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_2);
        }
        final Fab _tmpFab = entity.getFab();
        final String _tmp_3 = converters.encodeFab(_tmpFab);
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_3);
        }
        // story fills the last placeholder, index 9. Adding a column means extending the column
        // list and this numbering together, and adding the matching read step in the three Page
        // readers.
        final Page.Story _tmpStory = entity.getStory();
        final String _tmp_4 = converters.encodePageStory(_tmpStory);
        if (_tmp_4 == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmp_4);
        }
      }
    };
    // The separate PageElement adapter has a package-private constructor, which this class can
    // call because both live in app.data.slide.
    this.__insertAdapterOfPageElement = new PageElementInsertAdapter();
    this.__insertAdapterOfPageItem = new EntityInsertAdapter<PageItem>() {
      @Override
      protected String createQuery() {
        // There are 25 columns and 25 placeholders. The position of each name in this list is the
        // index bound below, for example pricing is 15 and clickAudio is 25.
        return "INSERT OR REPLACE INTO `PageItem` (`id`,`pageId`,`pageType`,`elementId`,`lang`,`title`,`desc`,`desc2`,`pic`,`stream`,`action`,`fileType`,`itemType`,`dyType`,`pricing`,`rate`,`showBadge`,`progress`,`priority`,`source`,`attachments`,`bookmarkConfs`,`relId`,`visibleStatus`,`clickAudio`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final PageItem entity) {
        // The id and the lookup columns pageId, pageType, elementId and lang come first. The
        // PageItem selects and deletes filter on these columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPageId());
        statement.bindLong(3, (long)entity.getPageType());
        statement.bindLong(4, (long)entity.getElementId());
        statement.bindText(5, entity.getLang());
        // Optional plain strings such as title, desc, desc2, pic and action skip the converter. A
        // null value becomes SQL NULL directly.
        final String _tmpTitle = entity.getTitle();
        if (_tmpTitle == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmpTitle);
        }
        final String _tmpDes = entity.getDesc();
        if (_tmpDes == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmpDes);
        }
        final String _tmpDes2 = entity.getDesc2();
        if (_tmpDes2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmpDes2);
        }
        final String _tmpPic = entity.getPic();
        if (_tmpPic == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmpPic);
        }
        final Stream _tmpStream = entity.getStream();
        // The stream object is stored as converter text in column 10. findItems decodes it with
        // decodeStream.
        final String _tmp = converters.encodeStream(_tmpStream);
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp);
        }
        final String _tmpAction = entity.getAction();
        if (_tmpAction == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpAction);
        }
        // fileType, itemType and dyType are int fields stored as INTEGER. The reader narrows each
        // of them back with an (int) cast.
        statement.bindLong(12, (long)entity.getFileType());
        statement.bindLong(13, (long)entity.getItemType());
        statement.bindLong(14, (long)entity.getDyType());
        final Pricing _tmpPricing = entity.getPricing();
        final String _tmp_1 = converters.encodePricing(_tmpPricing);
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_1);
        }
        // rate is widened from float to double, which is exact. findItems narrows it back to
        // float, so the stored value returns unchanged.
        statement.bindDouble(16, (double)entity.getRate());
        statement.bindLong(17, (long)entity.getShowBadge());
        statement.bindLong(18, (long)entity.getProgress());
        statement.bindLong(19, (long)entity.getPriority());
        final Source _tmpSource = entity.getSource();
        final String _tmp_2 = converters.encodeSource(_tmpSource);
        if (_tmp_2 == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, _tmp_2);
        }
        final Attachment _tmpAttachments = entity.getAttachments();
        final String _tmp_3 = converters.encodeAttachment(_tmpAttachments);
        if (_tmp_3 == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, _tmp_3);
        }
        final List _tmpBookmarkConfs = entity.getBookmarkConfs();
        // bookmarkConfs is a raw List that the converter collapses into one text column. On
        // reading, decodeBookmarkConfs rebuilds it as a raw List.
        final String _tmp_4 = converters.encodeBookmarkConfs(_tmpBookmarkConfs);
        if (_tmp_4 == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, _tmp_4);
        }
        // relId is bound as a long and visibleStatus is widened from int. Neither column has a
        // null branch.
        statement.bindLong(23, entity.getRelId());
        statement.bindLong(24, (long)entity.getVisibleStatus());
        final String _tmpClickAudio = entity.getClickAudio();
        if (_tmpClickAudio == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, _tmpClickAudio);
        }
      }
    };
    // The PageSeen adapter also needs no converters, so it is a plain separate class.
    this.__insertAdapterOfPageSeen = new PageSeenInsertAdapter();
  }

  // Returns one page of PageItem rows for a page type, page id, element id and language, ordered
  // by priority. For example, limit 20 with offset 40 yields the 41st to 60th matching rows, and
  // an offset past the end gives an empty list. The call returns either the list or the coroutine
  // suspension marker, as produced by performSuspending.
  @Override
  public Object insertItem(final int pageType, final long pageId, final long elementId,
      final String lang, final int limit, final int offset,
      final Continuation<? super List<PageItem>> $completion) {
    // Rows with equal priority have no guaranteed relative order in SQLite. In SQLite a negative
    // LIMIT removes the cap.
    final String _sql = "SELECT * FROM pageitem WHERE pageType = ? AND pageId = ? AND elementId = ? AND lang = ? ORDER BY priority LIMIT ? OFFSET ?";
    // The flags true and false request a read-only connection outside any transaction. Passing
    // this lets the static helper reach converters for the nested columns.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return findItems(_sql, pageType, pageId, elementId, lang, limit, offset, this, _connection);
    }, $completion);
  }

  // Returns the PageSeen row for a page type, or null when there is none. Because the query
  // filters on pageType only, several matching rows yield just the first one SQLite steps to.
  @Override
  public Object deleteItem(final int pageType,
      final Continuation<? super PageSeen> $completion) {
    final String _sql = "SELECT * FROM PageSeen WHERE pageType = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return findPageSeen(_sql, pageType, _connection);
    }, $completion);
  }

  // Inserts or replaces every PageItem in the list on a writable connection inside one
  // transaction, so a failure part way rolls back the rows already written in this call. An empty
  // list writes no rows.
  @Override
  public Object insertItems(final List<PageItem> items,
      final Continuation<? super Unit> $completion) {
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      insertItemRows(this, items, _connection);
      return Unit.INSTANCE;
    }, $completion);
    // Pass the suspension marker through; a completed write yields Unit.
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Deletes the PageItem rows that belong to one element of one page in one language. Matching no
  // rows is not an error, and the call still completes with Unit.
  @Override
  public Object updateItem(final int pageType, final long pageId, final long elementId,
      final String lang, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM PageItem WHERE pageType = ? AND pageId = ? AND elementId = ? AND lang = ?";
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      deleteItems(_sql, pageType, pageId, elementId, lang, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Fetches the single PageElement for a page type, page id, element id and language, or null when
  // no row matches. The work runs on a read-only connection without a transaction.
  @Override
  public Object saveItem(final int pageType, final long pageId, final long elementId,
      final String lang, final Continuation<? super PageElement> $completion) {
    final String _sql = "SELECT * FROM pageelement WHERE pageType = ? AND pageId = ? AND elementId = ? AND lang = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return findElement(_sql, pageType, pageId, elementId, lang, _connection);
    }, $completion);
  }

  // Writes one PageElement through INSERT OR REPLACE inside a transaction. A row with the same key
  // is overwritten rather than duplicated.
  @Override
  public Object upsertUserData(final PageElement userData,
      final Continuation<? super Unit> $completion) {
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      insertElementRow(this, userData, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Returns LiveData that runs the paged element query while observed. It runs the query again
  // after any write to the pageelement table, including writes to other pages, and each run yields
  // a fresh list.
  @Override
  public LiveData<List<PageElement>> observeItems(final int pageType, final long pageId,
      final String lang, final int limit, final int offset) {
    // The result is sorted by classId, then priority. For example, rows with (classId, priority)
    // of (2, 1), (1, 5) and (1, 3) come out as (1, 3), (1, 5), (2, 1), and LIMIT and OFFSET then
    // slice that order.
    final String _sql = "SELECT * FROM pageelement WHERE pageType = ? AND pageId = ? AND lang = ? ORDER BY classId, priority LIMIT ? OFFSET ?";
    // The table name given to the tracker has to name the table the query reads. Otherwise writes
    // to pageelement would not refresh this LiveData. The false flag runs the query outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"pageelement"}, false, (_connection) -> {
      return findElementsByClass(_sql, pageType, pageId, lang, limit, offset, _connection);
    });
  }

  // Reads one Page row. pageType fills the type placeholder, pageId the id, dataId the userId and
  // relId the lang text. It returns null when no row matches.
  @Override
  public Object insertUserItem(final long dataId, final String relId, final int pageType,
      final long pageId, final Continuation<? super Page> $completion) {
    final String _sql = "SELECT * FROM page WHERE type = ? AND id = ? AND userId = ? AND lang = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return findPageSuspend(_sql, pageType, pageId, dataId, relId, this, _connection);
    }, $completion);
  }

  // Writes one PageSeen row inside a transaction. Because of INSERT OR REPLACE, a record with an
  // existing key replaces the earlier one.
  @Override
  public Object insertRecord(final PageSeen record,
      final Continuation<? super Unit> $completion) {
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      insertSeenRow(this, record, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // LiveData form of the single-Page lookup, binding dataId as userId and relId as lang. It holds
  // null while no matching row exists and is refreshed after any write to the page table.
  @Override
  public LiveData<Page> observeUserItems(final long dataId, final String relId,
      final int pageType, final long pageId) {
    final String _sql = "SELECT * FROM page WHERE type = ? AND id = ? AND userId = ? AND lang = ?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"page"}, false, (_connection) -> {
      return findPageForLiveData(_sql, pageType, pageId, dataId, relId, this, _connection);
    });
  }

  // Deletes every PageElement of one page in one language, whatever its elementId.
  // updateItemState, by contrast, removes only one element.
  @Override
  public Object removeItem(final int pageType, final long pageId, final String lang,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM PageElement WHERE pageType = ? AND pageId = ? AND lang = ?";
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      deletePageElementsByLang(_sql, pageType, pageId, lang, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Returns a Flow that emits the first element of a page by classId, then priority, or null when
  // the page has none. It emits again whenever the pageelement table changes.
  @Override
  public Flow<PageElement> streamItem(final int pageType, final long pageId,
      final String lang) {
    // LIMIT 1 OFFSET 0 is written into the SQL, so the helper binds only three values and reads at
    // most one row.
    final String _sql = "SELECT * FROM pageelement WHERE pageType = ? AND pageId = ? AND lang = ? ORDER BY classId, priority LIMIT 1 OFFSET 0";
    return FlowUtil.createFlow(__db, false, new String[] {"pageelement"}, (_connection) -> {
      return findFirstElement(_sql, pageType, pageId, lang, _connection);
    });
  }

  // Counts the PageElement rows of one page in one language. The result is boxed as an Integer, or
  // the call returns the suspension marker.
  @Override
  public Object fetchItem(final int pageType, final long pageId, final String lang,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM pageelement WHERE pageType = ? AND pageId = ? AND lang = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return countElementsByLang(_sql, pageType, pageId, lang, _connection);
    }, $completion);
  }

  // Deletes all PageItem rows of one page in one language across every elementId. updateItem also
  // filters on elementId and so removes fewer rows.
  @Override
  public Object refreshItem(final int pageType, final long pageId, final String lang,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM PageItem WHERE pageType = ? AND pageId = ? AND lang = ?";
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      deleteItemsByLang(_sql, pageType, pageId, lang, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Deletes the Page row identified by type, id, userId and lang, all bound from the arguments as
  // given.
  @Override
  public Object syncUserItems(final long userId, final String lang, final int pageType,
      final long pageId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM page WHERE type = ? AND id = ? AND userId = ? AND lang = ?";
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      deletePage(_sql, pageType, pageId, userId, lang, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Deletes the single PageElement whose elementId matches, within the given page type, page id
  // and language.
  @Override
  public Object updateItemState(final int pageType, final long pageId, final long elementId,
      final String lang, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM pageelement WHERE pageType = ? AND pageId = ? AND elementId = ? AND lang = ?";
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      deleteElement(_sql, pageType, pageId, elementId, lang, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Deletes one PageItem. The timestamp argument is matched against the id column, together with
  // the page, element and language filters.
  @Override
  public Object updateItemDetails(final int pageType, final long pageId, final long elementId,
      final long timestamp, final String lang,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM PageItem WHERE pageType = ? AND pageId = ? AND elementId = ? AND id = ? AND lang = ?";
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      deleteItemById(_sql, pageType, pageId, elementId, timestamp, lang, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Flow form of the single-Page lookup, with the same binding as insertUserItem. It emits null
  // while no row matches.
  @Override
  public Flow<Page> streamUserItems(final long dataId, final String relId,
      final int pageType, final long pageId) {
    final String _sql = "SELECT * FROM page WHERE type = ? AND id = ? AND userId = ? AND lang = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"page"}, (_connection) -> {
      return findPageForFlow(_sql, pageType, pageId, dataId, relId, this, _connection);
    });
  }

  // Runs the same paged, classId-then-priority element query as observeItems, but once and as a
  // suspending call. findElementsByLangPage mirrors findElementsByClass line for line.
  @Override
  public Object updateItemStatus(final int pageType, final long pageId, final String lang,
      final int limit, final int offset,
      final Continuation<? super List<PageElement>> $completion) {
    final String _sql = "SELECT * FROM pageelement WHERE pageType = ? AND pageId = ? AND lang = ? ORDER BY classId, priority LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return findElementsByLangPage(_sql, pageType, pageId, lang, limit, offset, _connection);
    }, $completion);
  }

  // Inserts or replaces one Page row inside a transaction. Its nested objects are encoded by the
  // anonymous adapter's bind.
  @Override
  public Object saveSettings(final Page page,
      final Continuation<? super Unit> $completion) {
    final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      insertPageRow(this, page, _connection);
      return Unit.INSTANCE;
    }, $completion);
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }

  // Static helper so the lambda captures only the DAO and the list. The adapter's list insert
  // binds and steps its statement for each element in turn.
  private static final Unit insertItemRows(final PageDaoImpl this_, final List items,
      final SQLiteConnection it) {
    this_.__insertAdapterOfPageItem.insert(it, items);
    return Unit.INSTANCE;
  }

  // Inserts one PageElement through the separate adapter class on the connection that
  // performSuspending supplies.
  private static final Unit insertElementRow(final PageDaoImpl this_, final PageElement userData,
      final SQLiteConnection it) {
    this_.__insertAdapterOfPageElement.insert(it, userData);
    return Unit.INSTANCE;
  }

  // Inserts one Page. The adapter's bind reads this_.converters to encode the five nested columns.
  private static final Unit insertPageRow(final PageDaoImpl this_, final Page page,
      final SQLiteConnection it) {
    this_.__insertAdapterOfPage.insert(it, page);
    return Unit.INSTANCE;
  }

  // Inserts one PageSeen row through the adapter on the given connection.
  private static final Unit insertSeenRow(final PageDaoImpl this_, final PageSeen record,
      final SQLiteConnection it) {
    this_.__insertAdapterOfPageSeen.insert(it, record);
    return Unit.INSTANCE;
  }

  // Binds the five placeholders in SQL order, then resolves every column index by name once before
  // stepping. It builds one PageElement per row and returns an empty list, never null, when
  // nothing matches. The LiveData in observeItems uses it.
  private static final List findElementsByClass(final String $sql, final int pageType,
      final long pageId, final String lang, final int limit, final int offset,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      // Placeholder indexes are 1-based: pageType is 1, pageId 2, lang 3, limit 4 and offset 5.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindText(_argIndex, lang);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, (long)limit);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, (long)offset);
      // getColumnIndexOrThrow throws when the result lacks the named column. Because the query is
      // SELECT *, a schema without one of these 22 columns fails here before any row is read.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
      final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
      final int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
      final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
      final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
      final int _columnIndexOfTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalCount");
      final int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
      final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewType");
      final int _columnIndexOfEAllPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eAllPic");
      final int _columnIndexOfPublishState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishState");
      // The readOnly column feeds the value held in _tmpStatus, and showType feeds _tmpType a few
      // lines below.
      final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readOnly");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfShowType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showType");
      final int _columnIndexOfEBgPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgPic");
      final int _columnIndexOfEBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgColor");
      final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
      final List<PageElement> _result = new ArrayList<PageElement>();
      // step moves to the next row and returns false after the last one, which ends the loop.
      while (_stmt.step()) {
        final PageElement _item;
        final long _tmpId4;
        _tmpId4 = _stmt.getLong(_columnIndexOfId);
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfElementId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfPageId);
        final int _tmpPageType;
        // The (int) casts keep only the low 32 bits of the stored value. For example, a stored
        // 4294967297 becomes 1.
        _tmpPageType = (int)(_stmt.getLong(_columnIndexOfPageType));
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfClassId);
        final int _tmpType2;
        _tmpType2 = (int)(_stmt.getLong(_columnIndexOfType));
        final String _tmpUrl;
        // Each nullable text column is tested with isNull first, so SQL NULL becomes a Java null.
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfTitle);
        }
        final String _tmpDesc;
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _stmt.getText(_columnIndexOfDesc);
        }
        final String _tmpSlug;
        if (_stmt.isNull(_columnIndexOfIcon)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _stmt.getText(_columnIndexOfIcon);
        }
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfAction);
        }
        final int _tmpPriority;
        _tmpPriority = (int)(_stmt.getLong(_columnIndexOfPriority));
        final int _tmpTotalCount;
        _tmpTotalCount = (int)(_stmt.getLong(_columnIndexOfTotalCount));
        final long _tmpConfigId;
        _tmpConfigId = _stmt.getLong(_columnIndexOfConfigId);
        final int _tmpViewType;
        _tmpViewType = (int)(_stmt.getLong(_columnIndexOfViewType));
        final String _tmpEAllPic;
        if (_stmt.isNull(_columnIndexOfEAllPic)) {
          _tmpEAllPic = null;
        } else {
          _tmpEAllPic = _stmt.getText(_columnIndexOfEAllPic);
        }
        final int _tmpPublishState;
        _tmpPublishState = (int)(_stmt.getLong(_columnIndexOfPublishState));
        final int _tmpStatus;
        _tmpStatus = (int)(_stmt.getLong(_columnIndexOfStatus));
        final String _tmpLang;
        // lang is read without an isNull test, matching the adapter, which binds it without a null
        // branch.
        _tmpLang = _stmt.getText(_columnIndexOfLang);
        final int _tmpType;
        _tmpType = (int)(_stmt.getLong(_columnIndexOfShowType));
        final String _tmpEBgPic;
        if (_stmt.isNull(_columnIndexOfEBgPic)) {
          _tmpEBgPic = null;
        } else {
          _tmpEBgPic = _stmt.getText(_columnIndexOfEBgPic);
        }
        final String _tmpEBgColor;
        if (_stmt.isNull(_columnIndexOfEBgColor)) {
          _tmpEBgColor = null;
        } else {
          _tmpEBgColor = _stmt.getText(_columnIndexOfEBgColor);
        }
        final int _tmpItemCount;
        _tmpItemCount = (int)(_stmt.getLong(_columnIndexOfItemCount));
        // The 22 values are passed to the constructor strictly by position in table column order
        // (id, elementId, pageId, pageType, classId and so on). A change in the constructor's
        // parameter order would assign values to the wrong fields wherever the types still line
        // up.
        _item = new PageElement(_tmpId4,_tmpId,_tmpCreatedAt,_tmpPageType,_tmpUpdatedAt,_tmpType2,_tmpUrl,_tmpDesc,_tmpSlug,_tmpTitle,_tmpPriority,_tmpTotalCount,_tmpConfigId,_tmpViewType,_tmpEAllPic,_tmpPublishState,_tmpStatus,_tmpLang,_tmpType,_tmpEBgPic,_tmpEBgColor,_tmpItemCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement is closed whether reading finishes or throws midway.
      _stmt.close();
    }
  }

  // Same binding, column lookup and row mapping as findElementsByClass, but serving the one-shot
  // updateItemStatus. A change to the PageElement columns has to be made here as well as in
  // findElementsByClass, findFirstElement and findElement.
  private static final List<PageElement> findElementsByLangPage(final String $sql, final int pageType,
      final long pageId, final String lang, final int limit, final int offset,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindText(_argIndex, lang);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, (long)limit);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, (long)offset);
      // The indexes are resolved once per call, so the loop below reads by position with no name
      // lookups per row.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
      final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
      final int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
      final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
      final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
      final int _columnIndexOfTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalCount");
      final int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
      final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewType");
      final int _columnIndexOfEAllPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eAllPic");
      final int _columnIndexOfPublishState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishState");
      final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readOnly");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfShowType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showType");
      final int _columnIndexOfEBgPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgPic");
      final int _columnIndexOfEBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgColor");
      final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
      final List<PageElement> _result = new ArrayList<PageElement>();
      // Each row becomes one PageElement. The result keeps the classId, priority order that the
      // SQL produced.
      while (_stmt.step()) {
        final PageElement _item;
        final long _tmpId4;
        _tmpId4 = _stmt.getLong(_columnIndexOfId);
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfElementId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfPageId);
        final int _tmpPageType;
        _tmpPageType = (int)(_stmt.getLong(_columnIndexOfPageType));
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfClassId);
        final int _tmpType2;
        _tmpType2 = (int)(_stmt.getLong(_columnIndexOfType));
        final String _tmpUrl;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfTitle);
        }
        final String _tmpDesc;
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _stmt.getText(_columnIndexOfDesc);
        }
        final String _tmpSlug;
        if (_stmt.isNull(_columnIndexOfIcon)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _stmt.getText(_columnIndexOfIcon);
        }
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfAction);
        }
        final int _tmpPriority;
        _tmpPriority = (int)(_stmt.getLong(_columnIndexOfPriority));
        final int _tmpTotalCount;
        _tmpTotalCount = (int)(_stmt.getLong(_columnIndexOfTotalCount));
        final long _tmpConfigId;
        _tmpConfigId = _stmt.getLong(_columnIndexOfConfigId);
        final int _tmpViewType;
        _tmpViewType = (int)(_stmt.getLong(_columnIndexOfViewType));
        final String _tmpEAllPic;
        if (_stmt.isNull(_columnIndexOfEAllPic)) {
          _tmpEAllPic = null;
        } else {
          _tmpEAllPic = _stmt.getText(_columnIndexOfEAllPic);
        }
        final int _tmpPublishState;
        _tmpPublishState = (int)(_stmt.getLong(_columnIndexOfPublishState));
        final int _tmpStatus;
        _tmpStatus = (int)(_stmt.getLong(_columnIndexOfStatus));
        final String _tmpLang;
        _tmpLang = _stmt.getText(_columnIndexOfLang);
        final int _tmpType;
        _tmpType = (int)(_stmt.getLong(_columnIndexOfShowType));
        final String _tmpEBgPic;
        if (_stmt.isNull(_columnIndexOfEBgPic)) {
          _tmpEBgPic = null;
        } else {
          _tmpEBgPic = _stmt.getText(_columnIndexOfEBgPic);
        }
        final String _tmpEBgColor;
        if (_stmt.isNull(_columnIndexOfEBgColor)) {
          _tmpEBgColor = null;
        } else {
          _tmpEBgColor = _stmt.getText(_columnIndexOfEBgColor);
        }
        final int _tmpItemCount;
        _tmpItemCount = (int)(_stmt.getLong(_columnIndexOfItemCount));
        // The argument order is identical to the other PageElement readers, so all four build
        // equal objects from equal rows.
        _item = new PageElement(_tmpId4,_tmpId,_tmpCreatedAt,_tmpPageType,_tmpUpdatedAt,_tmpType2,_tmpUrl,_tmpDesc,_tmpSlug,_tmpTitle,_tmpPriority,_tmpTotalCount,_tmpConfigId,_tmpViewType,_tmpEAllPic,_tmpPublishState,_tmpStatus,_tmpLang,_tmpType,_tmpEBgPic,_tmpEBgColor,_tmpItemCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // COUNT(*) yields exactly one row even when no element matches, so step is true and column 0
  // holds the count, which is 0 in that case. The else branch only covers a result with no row at
  // all. The long count is narrowed to int.
  private static final int countElementsByLang(final String $sql, final int pageType,
      final long pageId, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindText(_argIndex, lang);
      final int _result;
      if (_stmt.step()) {
        final int _tmp;
        _tmp = (int)(_stmt.getLong(0));
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // A single step executes the DELETE. Neither the number of removed rows nor an error for zero
  // matches is reported.
  private static final Unit deleteItemsByLang(final String $sql, final int pageType,
      final long pageId, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindText(_argIndex, lang);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  // Binds six placeholders and reads all 25 PageItem columns. It decodes stream, pricing, source,
  // attachments and bookmarkConfs through this_.converters and returns a possibly empty list in
  // priority order.
  private static final List<PageItem> findItems(final String $sql, final int pageType, final long pageId,
      final long elementId, final String lang, final int limit, final int offset,
      final PageDaoImpl this_, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, elementId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, (long)limit);
      _argIndex = 6;
      _stmt.bindLong(_argIndex, (long)offset);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
      final int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
      final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
      final int _columnIndexOfDesc2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc2");
      final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
      final int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfFileType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileType");
      final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemType");
      final int _columnIndexOfDyType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dyType");
      final int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pricing");
      final int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
      final int _columnIndexOfShowBadge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showBadge");
      final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
      final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
      final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
      final int _columnIndexOfAttachments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
      final int _columnIndexOfBookmarkConfs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarkConfs");
      final int _columnIndexOfRelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "relId");
      final int _columnIndexOfVisibleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "visibleStatus");
      final int _columnIndexOfClickAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickAudio");
      final List<PageItem> _result = new ArrayList<PageItem>();
      while (_stmt.step()) {
        final PageItem _item;
        final long _tmpTimestamp;
        // The id column is read first and becomes the first constructor argument, which is the
        // value bound at index 1 by the PageItem adapter.
        _tmpTimestamp = _stmt.getLong(_columnIndexOfId);
        final long _tmpPageId;
        _tmpPageId = _stmt.getLong(_columnIndexOfPageId);
        final int _tmpPageType;
        _tmpPageType = (int)(_stmt.getLong(_columnIndexOfPageType));
        final long _tmpElementId;
        _tmpElementId = _stmt.getLong(_columnIndexOfElementId);
        final String _tmpLang;
        _tmpLang = _stmt.getText(_columnIndexOfLang);
        final String _tmpSubtitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _stmt.getText(_columnIndexOfTitle);
        }
        final String _tmpImageUrl;
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _stmt.getText(_columnIndexOfDesc);
        }
        final String _tmpDesc2;
        if (_stmt.isNull(_columnIndexOfDesc2)) {
          _tmpDesc2 = null;
        } else {
          _tmpDesc2 = _stmt.getText(_columnIndexOfDesc2);
        }
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfPic)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfPic);
        }
        final String _tmpStream;
        if (_stmt.isNull(_columnIndexOfStream)) {
          _tmpStream = null;
        } else {
          _tmpStream = _stmt.getText(_columnIndexOfStream);
        }
        // A NULL stream column reaches decodeStream as null, and whatever the converter returns
        // for it is stored in the item unchanged.
        final Stream _tmp = this_.converters.decodeStream(_tmpStream);
        final String _tmpAction;
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _stmt.getText(_columnIndexOfAction);
        }
        final int _tmpFileType;
        _tmpFileType = (int)(_stmt.getLong(_columnIndexOfFileType));
        final int _tmpItemType;
        _tmpItemType = (int)(_stmt.getLong(_columnIndexOfItemType));
        final int _tmpDyType;
        _tmpDyType = (int)(_stmt.getLong(_columnIndexOfDyType));
        final String _tmpPricing;
        if (_stmt.isNull(_columnIndexOfPricing)) {
          _tmpPricing = null;
        } else {
          _tmpPricing = _stmt.getText(_columnIndexOfPricing);
        }
        final Pricing _tmp_1 = this_.converters.decodePricing(_tmpPricing);
        final float _tmpRate;
        // rate comes back as a double and is narrowed to float, the type the adapter widened it
        // from.
        _tmpRate = (float)(_stmt.getDouble(_columnIndexOfRate));
        final int _tmpShowBadge;
        _tmpShowBadge = (int)(_stmt.getLong(_columnIndexOfShowBadge));
        final int _tmpProgress;
        _tmpProgress = (int)(_stmt.getLong(_columnIndexOfProgress));
        final int _tmpPriority;
        _tmpPriority = (int)(_stmt.getLong(_columnIndexOfPriority));
        final String _tmpSource;
        if (_stmt.isNull(_columnIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _stmt.getText(_columnIndexOfSource);
        }
        final Source _tmp_2 = this_.converters.decodeSource(_tmpSource);
        final String _tmpAttachments;
        if (_stmt.isNull(_columnIndexOfAttachments)) {
          _tmpAttachments = null;
        } else {
          _tmpAttachments = _stmt.getText(_columnIndexOfAttachments);
        }
        final Attachment _tmp_3 = this_.converters.decodeAttachment(_tmpAttachments);
        final String _tmpBookmarkConfs;
        if (_stmt.isNull(_columnIndexOfBookmarkConfs)) {
          _tmpBookmarkConfs = null;
        } else {
          _tmpBookmarkConfs = _stmt.getText(_columnIndexOfBookmarkConfs);
        }
        // bookmarkConfs is decoded into a raw List, with no element type checked here.
        final List _tmp_4 = this_.converters.decodeBookmarkConfs(_tmpBookmarkConfs);
        final long _tmpRelId;
        _tmpRelId = _stmt.getLong(_columnIndexOfRelId);
        final int _tmpVisibleStatus;
        _tmpVisibleStatus = (int)(_stmt.getLong(_columnIndexOfVisibleStatus));
        final String _tmpClickAudio;
        if (_stmt.isNull(_columnIndexOfClickAudio)) {
          _tmpClickAudio = null;
        } else {
          _tmpClickAudio = _stmt.getText(_columnIndexOfClickAudio);
        }
        // The 25 values follow the column order of the PageItem insert query, with decoded objects
        // in place of their text columns.
        _item = new PageItem(_tmpTimestamp,_tmpPageId,_tmpPageType,_tmpElementId,_tmpLang,_tmpSubtitle,_tmpImageUrl,_tmpDesc2,_tmpTitle,_tmp,_tmpAction,_tmpFileType,_tmpItemType,_tmpDyType,_tmp_1,_tmpRate,_tmpShowBadge,_tmpProgress,_tmpPriority,_tmp_2,_tmp_3,_tmp_4,_tmpRelId,_tmpVisibleStatus,_tmpClickAudio);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Deletes the PageItem rows matching four filters. lang is bound as text at index 4 after the
  // three numeric values.
  private static final Unit deleteItems(final String $sql, final int pageType, final long pageId,
      final long elementId, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, elementId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  // type, id and userId go to placeholders 1 to 3 and lang to 4, in the order of the WHERE clause
  // in syncUserItems.
  private static final Unit deletePage(final String $sql, final int type, final long id,
      final long userId, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)type);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  // Returns the one Page matching type, id, userId and lang, or null when none does. It serves
  // insertUserItem, and only the first stepped row is read.
  private static final Page findPageSuspend(final String $sql, final int type, final long id,
      final long userId, final String lang, final PageDaoImpl this_,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)type);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfPageConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageConfig");
      final int _columnIndexOfHeader = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "header");
      final int _columnIndexOfFooter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "footer");
      final int _columnIndexOfFab = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fab");
      final int _columnIndexOfStory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "story");
      final Page _result;
      if (_stmt.step()) {
        final long _tmpDataId;
        _tmpDataId = _stmt.getLong(_columnIndexOfId);
        final int _tmpRelId;
        // The type column is narrowed to int. The userId and lang columns follow in table order.
        _tmpRelId = (int)(_stmt.getLong(_columnIndexOfType));
        final long _tmpPageId;
        _tmpPageId = _stmt.getLong(_columnIndexOfUserId);
        final String _tmpType;
        _tmpType = _stmt.getText(_columnIndexOfLang);
        final String _tmpDataConfig;
        if (_stmt.isNull(_columnIndexOfPageConfig)) {
          _tmpDataConfig = null;
        } else {
          _tmpDataConfig = _stmt.getText(_columnIndexOfPageConfig);
        }
        // Each of the five nested columns is read as text or null and then decoded. A NULL column
        // hands null to the decoder.
        final Page.Config _tmpPageConfig = this_.converters.decodePageConfig(_tmpDataConfig);
        final String _tmpPageHeader;
        if (_stmt.isNull(_columnIndexOfHeader)) {
          _tmpPageHeader = null;
        } else {
          _tmpPageHeader = _stmt.getText(_columnIndexOfHeader);
        }
        final PageHeader _tmpHeader = this_.converters.decodePageHeader(_tmpPageHeader);
        final String _tmpFooter;
        if (_stmt.isNull(_columnIndexOfFooter)) {
          _tmpFooter = null;
        } else {
          _tmpFooter = _stmt.getText(_columnIndexOfFooter);
        }
        final PageFooter _tmp = this_.converters.decodePageFooter(_tmpFooter);
        final String _tmpCopy;
        if (_stmt.isNull(_columnIndexOfFab)) {
          _tmpCopy = null;
        } else {
          _tmpCopy = _stmt.getText(_columnIndexOfFab);
        }
        final Fab _tmp_1 = this_.converters.decodeFab(_tmpCopy);
        final String _tmpFooterCopy;
        if (_stmt.isNull(_columnIndexOfStory)) {
          _tmpFooterCopy = null;
        } else {
          _tmpFooterCopy = _stmt.getText(_columnIndexOfStory);
        }
        final Page.Story _tmp_2 = this_.converters.decodePageStory(_tmpFooterCopy);
        // The nine constructor arguments follow the Page adapter's column order: id, type, userId,
        // lang, pageConfig, header, footer, fab, story.
        _result = new Page(_tmpDataId,_tmpRelId,_tmpPageId,_tmpType,_tmpPageConfig,_tmpHeader,_tmp,_tmp_1,_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // dataId is bound to the elementId placeholder at index 3, so exactly the element named by the
  // caller's elementId is removed.
  private static final Unit deleteElement(final String $sql, final int pageType, final long pageId,
      final long dataId, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, dataId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  // Five filters are bound, with id at index 4 before lang at 5. At most the rows sharing all five
  // values are deleted.
  private static final Unit deleteItemById(final String $sql, final int pageType, final long pageId,
      final long elementId, final long id, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, elementId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 5;
      _stmt.bindText(_argIndex, lang);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  // Copy of findPageSuspend used by streamUserItems. The int parameter id is bound to the type
  // placeholder and the long parameter type to the id placeholder. Callers pass pageType and
  // pageId in that order, so the query still matches type = pageType and id = pageId.
  private static final Page findPageForFlow(final String $sql, final int id, final long type,
      final long userId, final String lang, final PageDaoImpl this_,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)id);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfPageConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageConfig");
      final int _columnIndexOfHeader = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "header");
      final int _columnIndexOfFooter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "footer");
      final int _columnIndexOfFab = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fab");
      final int _columnIndexOfStory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "story");
      final Page _result;
      // No row yields null, which the Flow emits as its value until a matching Page is written.
      if (_stmt.step()) {
        final long _tmpDataId;
        _tmpDataId = _stmt.getLong(_columnIndexOfId);
        final int _tmpRelId;
        _tmpRelId = (int)(_stmt.getLong(_columnIndexOfType));
        final long _tmpPageId;
        _tmpPageId = _stmt.getLong(_columnIndexOfUserId);
        final String _tmpType;
        _tmpType = _stmt.getText(_columnIndexOfLang);
        final String _tmpDataConfig;
        if (_stmt.isNull(_columnIndexOfPageConfig)) {
          _tmpDataConfig = null;
        } else {
          _tmpDataConfig = _stmt.getText(_columnIndexOfPageConfig);
        }
        final Page.Config _tmpPageConfig = this_.converters.decodePageConfig(_tmpDataConfig);
        final String _tmpPageHeader;
        if (_stmt.isNull(_columnIndexOfHeader)) {
          _tmpPageHeader = null;
        } else {
          _tmpPageHeader = _stmt.getText(_columnIndexOfHeader);
        }
        final PageHeader _tmpHeader = this_.converters.decodePageHeader(_tmpPageHeader);
        final String _tmpFooter;
        if (_stmt.isNull(_columnIndexOfFooter)) {
          _tmpFooter = null;
        } else {
          _tmpFooter = _stmt.getText(_columnIndexOfFooter);
        }
        final PageFooter _tmp = this_.converters.decodePageFooter(_tmpFooter);
        final String _tmpCopy;
        if (_stmt.isNull(_columnIndexOfFab)) {
          _tmpCopy = null;
        } else {
          _tmpCopy = _stmt.getText(_columnIndexOfFab);
        }
        final Fab _tmp_1 = this_.converters.decodeFab(_tmpCopy);
        final String _tmpFooterCopy;
        if (_stmt.isNull(_columnIndexOfStory)) {
          _tmpFooterCopy = null;
        } else {
          _tmpFooterCopy = _stmt.getText(_columnIndexOfStory);
        }
        final Page.Story _tmp_2 = this_.converters.decodePageStory(_tmpFooterCopy);
        _result = new Page(_tmpDataId,_tmpRelId,_tmpPageId,_tmpType,_tmpPageConfig,_tmpHeader,_tmp,_tmp_1,_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Copy of the Page reader used by observeUserItems, with the same parameter-to-placeholder
  // pairing as findPageForFlow. A change to the Page columns has to be repeated in all three
  // readers.
  private static final Page findPageForLiveData(final String $sql, final int id, final long type,
      final long userId, final String lang, final PageDaoImpl this_,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)id);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfPageConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageConfig");
      final int _columnIndexOfHeader = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "header");
      final int _columnIndexOfFooter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "footer");
      final int _columnIndexOfFab = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fab");
      final int _columnIndexOfStory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "story");
      final Page _result;
      // When the row is missing, the LiveData receives null.
      if (_stmt.step()) {
        final long _tmpDataId;
        _tmpDataId = _stmt.getLong(_columnIndexOfId);
        final int _tmpRelId;
        _tmpRelId = (int)(_stmt.getLong(_columnIndexOfType));
        final long _tmpPageId;
        _tmpPageId = _stmt.getLong(_columnIndexOfUserId);
        final String _tmpType;
        _tmpType = _stmt.getText(_columnIndexOfLang);
        final String _tmpDataConfig;
        if (_stmt.isNull(_columnIndexOfPageConfig)) {
          _tmpDataConfig = null;
        } else {
          _tmpDataConfig = _stmt.getText(_columnIndexOfPageConfig);
        }
        final Page.Config _tmpPageConfig = this_.converters.decodePageConfig(_tmpDataConfig);
        final String _tmpPageHeader;
        if (_stmt.isNull(_columnIndexOfHeader)) {
          _tmpPageHeader = null;
        } else {
          _tmpPageHeader = _stmt.getText(_columnIndexOfHeader);
        }
        final PageHeader _tmpHeader = this_.converters.decodePageHeader(_tmpPageHeader);
        final String _tmpFooter;
        if (_stmt.isNull(_columnIndexOfFooter)) {
          _tmpFooter = null;
        } else {
          _tmpFooter = _stmt.getText(_columnIndexOfFooter);
        }
        final PageFooter _tmp = this_.converters.decodePageFooter(_tmpFooter);
        final String _tmpCopy;
        if (_stmt.isNull(_columnIndexOfFab)) {
          _tmpCopy = null;
        } else {
          _tmpCopy = _stmt.getText(_columnIndexOfFab);
        }
        final Fab _tmp_1 = this_.converters.decodeFab(_tmpCopy);
        final String _tmpFooterCopy;
        if (_stmt.isNull(_columnIndexOfStory)) {
          _tmpFooterCopy = null;
        } else {
          _tmpFooterCopy = _stmt.getText(_columnIndexOfStory);
        }
        final Page.Story _tmp_2 = this_.converters.decodePageStory(_tmpFooterCopy);
        _result = new Page(_tmpDataId,_tmpRelId,_tmpPageId,_tmpType,_tmpPageConfig,_tmpHeader,_tmp,_tmp_1,_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Reads at most one PageElement, the first by classId and priority, binding only pageType,
  // pageId and lang because the limit and offset are fixed in the SQL. It returns null for a page
  // with no elements in that language.
  private static final PageElement findFirstElement(final String $sql, final int pageType,
      final long pageId, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindText(_argIndex, lang);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
      final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
      final int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
      final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
      final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
      final int _columnIndexOfTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalCount");
      final int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
      final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewType");
      final int _columnIndexOfEAllPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eAllPic");
      final int _columnIndexOfPublishState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishState");
      final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readOnly");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfShowType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showType");
      final int _columnIndexOfEBgPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgPic");
      final int _columnIndexOfEBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgColor");
      final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
      final PageElement _result;
      // A single step is enough because LIMIT 1 allows at most one row.
      if (_stmt.step()) {
        final long _tmpId4;
        _tmpId4 = _stmt.getLong(_columnIndexOfId);
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfElementId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfPageId);
        final int _tmpPageType;
        _tmpPageType = (int)(_stmt.getLong(_columnIndexOfPageType));
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfClassId);
        final int _tmpType2;
        _tmpType2 = (int)(_stmt.getLong(_columnIndexOfType));
        final String _tmpUrl;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfTitle);
        }
        final String _tmpDesc;
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _stmt.getText(_columnIndexOfDesc);
        }
        final String _tmpSlug;
        if (_stmt.isNull(_columnIndexOfIcon)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _stmt.getText(_columnIndexOfIcon);
        }
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfAction);
        }
        final int _tmpPriority;
        _tmpPriority = (int)(_stmt.getLong(_columnIndexOfPriority));
        final int _tmpTotalCount;
        _tmpTotalCount = (int)(_stmt.getLong(_columnIndexOfTotalCount));
        final long _tmpConfigId;
        _tmpConfigId = _stmt.getLong(_columnIndexOfConfigId);
        final int _tmpViewType;
        _tmpViewType = (int)(_stmt.getLong(_columnIndexOfViewType));
        final String _tmpEAllPic;
        if (_stmt.isNull(_columnIndexOfEAllPic)) {
          _tmpEAllPic = null;
        } else {
          _tmpEAllPic = _stmt.getText(_columnIndexOfEAllPic);
        }
        final int _tmpPublishState;
        _tmpPublishState = (int)(_stmt.getLong(_columnIndexOfPublishState));
        final int _tmpStatus;
        _tmpStatus = (int)(_stmt.getLong(_columnIndexOfStatus));
        final String _tmpLang;
        _tmpLang = _stmt.getText(_columnIndexOfLang);
        final int _tmpType;
        _tmpType = (int)(_stmt.getLong(_columnIndexOfShowType));
        final String _tmpEBgPic;
        if (_stmt.isNull(_columnIndexOfEBgPic)) {
          _tmpEBgPic = null;
        } else {
          _tmpEBgPic = _stmt.getText(_columnIndexOfEBgPic);
        }
        final String _tmpEBgColor;
        if (_stmt.isNull(_columnIndexOfEBgColor)) {
          _tmpEBgColor = null;
        } else {
          _tmpEBgColor = _stmt.getText(_columnIndexOfEBgColor);
        }
        final int _tmpItemCount;
        _tmpItemCount = (int)(_stmt.getLong(_columnIndexOfItemCount));
        _result = new PageElement(_tmpId4,_tmpId,_tmpCreatedAt,_tmpPageType,_tmpUpdatedAt,_tmpType2,_tmpUrl,_tmpDesc,_tmpSlug,_tmpTitle,_tmpPriority,_tmpTotalCount,_tmpConfigId,_tmpViewType,_tmpEAllPic,_tmpPublishState,_tmpStatus,_tmpLang,_tmpType,_tmpEBgPic,_tmpEBgColor,_tmpItemCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Reads the PageElement identified by page type, page id, element id and language, or null. Only
  // the first stepped row is used if several match.
  private static final PageElement findElement(final String $sql, final int pageType,
      final long pageId, final long elementId, final String lang,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, elementId);
      _argIndex = 4;
      _stmt.bindText(_argIndex, lang);
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
      final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
      final int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
      final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
      final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
      final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
      final int _columnIndexOfTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalCount");
      final int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
      final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewType");
      final int _columnIndexOfEAllPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eAllPic");
      final int _columnIndexOfPublishState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishState");
      final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readOnly");
      final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
      final int _columnIndexOfShowType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showType");
      final int _columnIndexOfEBgPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgPic");
      final int _columnIndexOfEBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eBgColor");
      final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
      final PageElement _result;
      // Same column-to-argument mapping as the list readers, applied to at most one row.
      if (_stmt.step()) {
        final long _tmpId4;
        _tmpId4 = _stmt.getLong(_columnIndexOfId);
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfElementId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfPageId);
        final int _tmpPageType;
        _tmpPageType = (int)(_stmt.getLong(_columnIndexOfPageType));
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfClassId);
        final int _tmpType2;
        _tmpType2 = (int)(_stmt.getLong(_columnIndexOfType));
        final String _tmpUrl;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfTitle);
        }
        final String _tmpDesc;
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _stmt.getText(_columnIndexOfDesc);
        }
        final String _tmpSlug;
        if (_stmt.isNull(_columnIndexOfIcon)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _stmt.getText(_columnIndexOfIcon);
        }
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfAction);
        }
        final int _tmpPriority;
        _tmpPriority = (int)(_stmt.getLong(_columnIndexOfPriority));
        final int _tmpTotalCount;
        _tmpTotalCount = (int)(_stmt.getLong(_columnIndexOfTotalCount));
        final long _tmpConfigId;
        _tmpConfigId = _stmt.getLong(_columnIndexOfConfigId);
        final int _tmpViewType;
        _tmpViewType = (int)(_stmt.getLong(_columnIndexOfViewType));
        final String _tmpEAllPic;
        if (_stmt.isNull(_columnIndexOfEAllPic)) {
          _tmpEAllPic = null;
        } else {
          _tmpEAllPic = _stmt.getText(_columnIndexOfEAllPic);
        }
        final int _tmpPublishState;
        _tmpPublishState = (int)(_stmt.getLong(_columnIndexOfPublishState));
        final int _tmpStatus;
        _tmpStatus = (int)(_stmt.getLong(_columnIndexOfStatus));
        final String _tmpLang;
        _tmpLang = _stmt.getText(_columnIndexOfLang);
        final int _tmpType;
        _tmpType = (int)(_stmt.getLong(_columnIndexOfShowType));
        final String _tmpEBgPic;
        if (_stmt.isNull(_columnIndexOfEBgPic)) {
          _tmpEBgPic = null;
        } else {
          _tmpEBgPic = _stmt.getText(_columnIndexOfEBgPic);
        }
        final String _tmpEBgColor;
        if (_stmt.isNull(_columnIndexOfEBgColor)) {
          _tmpEBgColor = null;
        } else {
          _tmpEBgColor = _stmt.getText(_columnIndexOfEBgColor);
        }
        final int _tmpItemCount;
        _tmpItemCount = (int)(_stmt.getLong(_columnIndexOfItemCount));
        _result = new PageElement(_tmpId4,_tmpId,_tmpCreatedAt,_tmpPageType,_tmpUpdatedAt,_tmpType2,_tmpUrl,_tmpDesc,_tmpSlug,_tmpTitle,_tmpPriority,_tmpTotalCount,_tmpConfigId,_tmpViewType,_tmpEAllPic,_tmpPublishState,_tmpStatus,_tmpLang,_tmpType,_tmpEBgPic,_tmpEBgColor,_tmpItemCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Reads the five PageSeen columns of the first row with the given page type, or returns null
  // when there is none. Without ORDER BY, which of several matching rows comes first is not
  // defined.
  private static final PageSeen findPageSeen(final String $sql, final int pageType,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
      final int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageType");
      final int _columnIndexOfPageTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageTitle");
      final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
      final int _columnIndexOfIsPublished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPublished");
      final PageSeen _result;
      if (_stmt.step()) {
        final long _tmpPageId;
        _tmpPageId = _stmt.getLong(_columnIndexOfPageId);
        final int _tmpPageType;
        _tmpPageType = (int)(_stmt.getLong(_columnIndexOfPageType));
        final String _tmpPageTitle;
        // pageTitle is read without an isNull test, in line with the adapter binding it as plain
        // text.
        _tmpPageTitle = _stmt.getText(_columnIndexOfPageTitle);
        final long _tmpTime;
        _tmpTime = _stmt.getLong(_columnIndexOfTime);
        final int _tmpIsPublished;
        _tmpIsPublished = (int)(_stmt.getLong(_columnIndexOfIsPublished));
        // The constructor order pageId, pageType, pageTitle, time, isPublished matches the
        // PageSeen insert column order.
        _result = new PageSeen(_tmpPageId,_tmpPageType,_tmpPageTitle,_tmpTime,_tmpIsPublished);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Deletes all elements of a page in one language by executing one step. Matching no rows still
  // completes normally.
  private static final Unit deletePageElementsByLang(final String $sql, final int pageType,
      final long pageId, final String lang, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long)pageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 3;
      _stmt.bindText(_argIndex, lang);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return Unit.INSTANCE;
  }

  // Holder for getEMPTY_LIST, reachable through the static Companion field.
  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns Kotlin's shared empty read-only list, typed as a raw List.
     */
    public final List getEMPTY_LIST() {
      return CollectionsKt.emptyList();
    }
  }
}
