/*
 * Maps each page of a Room LimitOffsetPagingSource to a list of Content objects, one per row. The
 * superclass adds the page's limit and offset to the query, calls convertRows for each load, and
 * invalidates itself when a table in tableNames changes. convertRows binds the page query on a
 * read-only connection from the DAO's database and looks up every column index once. It then
 * creates a new Content per row and fills it through setters. Text columns such as authors, tags,
 * rate and pricing pass through the DAO's converters before they are set.
 */
package app.dao;

import app.content.model2.Content;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import kotlin.coroutines.Continuation;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

/**
 * List counterpart of PageDao_Impl.getContent. Both must map the same columns the same way, or
 * single and list results drift apart.
 */
public final class ContentLiveQuery extends LimitOffsetPagingSource {
  /**
   * Gives convertRows the database to read from and the converters that turn stored text into
   * field values.
   */
  final PageDao_Impl dao;

  /**
   * tableNames lists the tables whose changes make the superclass invalidate this source. A table
   * that the query reads but that is left out will not trigger a refresh.
   */
  ContentLiveQuery(RoomRawQuery query, PageDao_Impl dao, RoomDatabase db, String[] tableNames) {
    super(query, db, tableNames);
    this.dao = dao;
  }

  /**
   * The superclass calls this for each page load, with the query already limited to that page. The
   * list is handed back through the continuation because the database read suspends.
   */
  @Override
  protected Object convertRows(final RoomRawQuery _sql, int itemCount, Continuation _continuation) {
    // true and false ask for a read-only connection and no surrounding transaction. Whatever the
    // block returns becomes the page.
    return DBUtil.performSuspending(dao.database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql.getSql());
      // The page query's arguments are bound here, before the first step, so the values are in
      // place when the query runs.
      _sql.getBindingFunction().invoke(_stmt);
      try {
        // Each index is looked up once per run, not per row. A column that comes back as -1 is
        // skipped for every row, and its field keeps the Content default.
        final int _columnIndexOfId = l_2.c(_stmt, "id");
        final int _columnIndexOfTitle = l_2.c(_stmt, "title");
        final int _columnIndexOfDesc = l_2.c(_stmt, "desc");
        final int _columnIndexOfElementId = l_2.c(_stmt, "elementId");
        // The "text" column fills markdown. A rename on either side is not reported, because an
        // absent column is just skipped.
        final int _columnIndexOfMarkdown = l_2.c(_stmt, "text");
        final int _columnIndexOfPic = l_2.c(_stmt, "pic");
        final int _columnIndexOfType = l_2.c(_stmt, "type");
        final int _columnIndexOfPriority = l_2.c(_stmt, "priority");
        final int _columnIndexOfAuthors = l_2.c(_stmt, "authors");
        final int _columnIndexOfAttachments = l_2.c(_stmt, "attachments");
        final int _columnIndexOfTags = l_2.c(_stmt, "tags");
        final int _columnIndexOfBanners = l_2.c(_stmt, "banners");
        final int _columnIndexOfRate = l_2.c(_stmt, "rate");
        final int _columnIndexOfIntro = l_2.c(_stmt, "intro");
        final int _columnIndexOfStream = l_2.c(_stmt, "stream");
        // The "iLiked" column fills the liked field.
        final int _columnIndexOfLiked = l_2.c(_stmt, "iLiked");
        final int _columnIndexOfDownloadCount = l_2.c(_stmt, "downloadCount");
        final int _columnIndexOfPaintCount = l_2.c(_stmt, "paintCount");
        final int _columnIndexOfCommentCount = l_2.c(_stmt, "commentCount");
        final int _columnIndexOfCommentingState = l_2.c(_stmt, "commentingState");
        final int _columnIndexOfCommentingExpire = l_2.c(_stmt, "commentingExpire");
        final int _columnIndexOfHasPainting = l_2.c(_stmt, "hasPainting");
        final int _columnIndexOfHasVoiceRecording = l_2.c(_stmt, "hasVoiceRecording");
        final int _columnIndexOfPricing = l_2.c(_stmt, "pricing");
        final int _columnIndexOfCreatedAt = l_2.c(_stmt, "createdAt");
        final int _columnIndexOfLang = l_2.c(_stmt, "lang");
        final int _columnIndexOfUnfavourable = l_2.c(_stmt, "unfavourable");
        final int _columnIndexOfNextId = l_2.c(_stmt, "nextId");
        final int _columnIndexOfPrevId = l_2.c(_stmt, "prevId");
        final int _columnIndexOfTotalCount = l_2.c(_stmt, "totalCount");
        final int _columnIndexOfOffset = l_2.c(_stmt, "offset");
        final int _columnIndexOfMorepics = l_2.c(_stmt, "morepics");
        final int _columnIndexOfInteractiveVideo = l_2.c(_stmt, "interactiveVideo");
        // All lookups are done before the first step, so the same indexes hold for every row of
        // the page.
        final int _columnIndexOfPlaylist = l_2.c(_stmt, "playlist");
        // No rows gives an empty list, never null.
        final List<Object> _result = new ArrayList<Object>();
        // step returns false once the page's rows are used up. Each pass reads the row the
        // statement is on.
        while (_stmt.step()) {
          final Content _item;
          // A fresh Content per row, so a skipped column never carries a value over from the
          // previous row.
          _item = new Content();
          // Each column is guarded on its own and read through its own index, so the order of the
          // reads below has no effect on the result.
          if (_columnIndexOfId != -1) {
            final long _tmpId;
            // id is a primitive long read without a NULL check, so under SQLite's integer
            // conversion a NULL id becomes 0.
            _tmpId = _stmt.getLong(_columnIndexOfId);
            _item.setId(_tmpId);
          }
          if (_columnIndexOfTitle != -1) {
            final String _tmpTitle;
            // Text columns are checked for NULL before getText, so a NULL title stays null.
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
          }
          if (_columnIndexOfDesc != -1) {
            final String _tmpDesc;
            if (_stmt.isNull(_columnIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _stmt.getText(_columnIndexOfDesc);
            }
            _item.setDesc(_tmpDesc);
          }
          if (_columnIndexOfElementId != -1) {
            final Long _tmpElementId;
            // elementId is a boxed Long, so NULL is kept as null rather than read as 0.
            if (_stmt.isNull(_columnIndexOfElementId)) {
              _tmpElementId = null;
            } else {
              _tmpElementId = _stmt.getLong(_columnIndexOfElementId);
            }
            _item.setElementId(_tmpElementId);
          }
          if (_columnIndexOfMarkdown != -1) {
            final String _tmpMarkdown;
            // markdown takes the value of the "text" column unchanged, because the name mapping
            // happens only in the index lookup.
            if (_stmt.isNull(_columnIndexOfMarkdown)) {
              _tmpMarkdown = null;
            } else {
              _tmpMarkdown = _stmt.getText(_columnIndexOfMarkdown);
            }
            _item.setMarkdown(_tmpMarkdown);
          }
          if (_columnIndexOfPic != -1) {
            final String _tmpPic;
            if (_stmt.isNull(_columnIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _stmt.getText(_columnIndexOfPic);
            }
            _item.setPic(_tmpPic);
          }
          if (_columnIndexOfType != -1) {
            final int _tmpType;
            // Read as long and narrowed with a plain cast. Values outside int range wrap, so
            // 4294967297 becomes 1.
            _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
            // A NULL type reads as 0 under SQLite's integer conversion.
            _item.setType(_tmpType);
          }
          if (_columnIndexOfPriority != -1) {
            final int _tmpPriority;
            // Same narrowing as type, so a priority of 2147483648 becomes -2147483648.
            _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
            _item.setPriority(_tmpPriority);
          }
          // A NULL column is still passed to the converter as null. The field takes whatever the
          // converter returns for null, not necessarily null.
          if (_columnIndexOfAuthors != -1) {
            final String _tmp;
            if (_stmt.isNull(_columnIndexOfAuthors)) {
              _tmp = null;
            } else {
              _tmp = _stmt.getText(_columnIndexOfAuthors);
            }
            final List _tmpAuthors;
            // The converter decides how the stored text becomes the list. Any exception it throws
            // leaves the loop, closes the statement in the finally block and fails the whole page.
            _tmpAuthors = dao.converters.toAuthors(_tmp);
            _item.setAuthors(_tmpAuthors);
          }
          if (_columnIndexOfAttachments != -1) {
            // The remaining converter columns follow the same pattern, each with its own temporary
            // from _tmp_1 to _tmp_10.
            final String _tmp_1;
            if (_stmt.isNull(_columnIndexOfAttachments)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _stmt.getText(_columnIndexOfAttachments);
            }
            final List _tmpAttachments;
            _tmpAttachments = dao.converters.toAttachments(_tmp_1);
            _item.setAttachments(_tmpAttachments);
          }
          if (_columnIndexOfTags != -1) {
            final String _tmp_2;
            if (_stmt.isNull(_columnIndexOfTags)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _stmt.getText(_columnIndexOfTags);
            }
            final List _tmpTags;
            _tmpTags = dao.converters.toTags(_tmp_2);
            _item.setTags(_tmpTags);
          }
          if (_columnIndexOfBanners != -1) {
            final String _tmp_3;
            if (_stmt.isNull(_columnIndexOfBanners)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _stmt.getText(_columnIndexOfBanners);
            }
            final List _tmpBanners;
            _tmpBanners = dao.converters.toBanners(_tmp_3);
            _item.setBanners(_tmpBanners);
          }
          if (_columnIndexOfRate != -1) {
            final String _tmp_4;
            if (_stmt.isNull(_columnIndexOfRate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _stmt.getText(_columnIndexOfRate);
            }
            // rate, pricing and interactiveVideo hand the converter result straight to the setter
            // without a typed local.
            _item.setRate(dao.converters.toRate(_tmp_4));
          }
          if (_columnIndexOfIntro != -1) {
            final String _tmp_5;
            if (_stmt.isNull(_columnIndexOfIntro)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _stmt.getText(_columnIndexOfIntro);
            }
            final List _tmpIntro;
            _tmpIntro = dao.converters.toIntro(_tmp_5);
            _item.setIntro(_tmpIntro);
          }
          if (_columnIndexOfStream != -1) {
            final String _tmp_6;
            if (_stmt.isNull(_columnIndexOfStream)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _stmt.getText(_columnIndexOfStream);
            }
            final List _tmpStream;
            // Each converter call runs once per row, so the cost of parsing these columns grows
            // with the page size.
            _tmpStream = dao.converters.toStream(_tmp_6);
            _item.setStream(_tmpStream);
          }
          // Nullable Integer fields keep NULL as null. The primitive fields type, priority,
          // commentingState, unfavourable, totalCount and offset are read without a NULL check.
          if (_columnIndexOfLiked != -1) {
            final Integer _tmpLiked;
            if (_stmt.isNull(_columnIndexOfLiked)) {
              _tmpLiked = null;
            } else {
              // The NULL check comes before the narrowing, so NULL stays null and 1 stays 1, while
              // values beyond int range wrap as with type.
              _tmpLiked = (int) (_stmt.getLong(_columnIndexOfLiked));
            }
            _item.setLiked(_tmpLiked);
          }
          if (_columnIndexOfDownloadCount != -1) {
            final Integer _tmpDownloadCount;
            if (_stmt.isNull(_columnIndexOfDownloadCount)) {
              _tmpDownloadCount = null;
            } else {
              // downloadCount, paintCount and commentCount follow the same null-then-narrow steps
              // as liked.
              _tmpDownloadCount = (int) (_stmt.getLong(_columnIndexOfDownloadCount));
            }
            _item.setDownloadCount(_tmpDownloadCount);
          }
          if (_columnIndexOfPaintCount != -1) {
            final Integer _tmpPaintCount;
            if (_stmt.isNull(_columnIndexOfPaintCount)) {
              _tmpPaintCount = null;
            } else {
              _tmpPaintCount = (int) (_stmt.getLong(_columnIndexOfPaintCount));
            }
            _item.setPaintCount(_tmpPaintCount);
          }
          if (_columnIndexOfCommentCount != -1) {
            final Integer _tmpCommentCount;
            if (_stmt.isNull(_columnIndexOfCommentCount)) {
              _tmpCommentCount = null;
            } else {
              _tmpCommentCount = (int) (_stmt.getLong(_columnIndexOfCommentCount));
            }
            _item.setCommentCount(_tmpCommentCount);
          }
          if (_columnIndexOfCommentingState != -1) {
            // A NULL commentingState is set as 0.
            _item.setCommentingState((int) (_stmt.getLong(_columnIndexOfCommentingState)));
          }
          if (_columnIndexOfCommentingExpire != -1) {
            final Long _tmpCommentingExpire;
            if (_stmt.isNull(_columnIndexOfCommentingExpire)) {
              _tmpCommentingExpire = null;
            } else {
              // commentingExpire keeps the full long value, with no narrowing to int.
              _tmpCommentingExpire = _stmt.getLong(_columnIndexOfCommentingExpire);
            }
            _item.setCommentingExpire(_tmpCommentingExpire);
          }
          if (_columnIndexOfHasPainting != -1) {
            final Integer _tmpHasPainting;
            if (_stmt.isNull(_columnIndexOfHasPainting)) {
              _tmpHasPainting = null;
            } else {
              // hasPainting and hasVoiceRecording are nullable Integers, not booleans. The stored
              // number is passed through as read.
              _tmpHasPainting = (int) (_stmt.getLong(_columnIndexOfHasPainting));
            }
            _item.setHasPainting(_tmpHasPainting);
          }
          if (_columnIndexOfHasVoiceRecording != -1) {
            final Integer _tmpHasVoiceRecording;
            if (_stmt.isNull(_columnIndexOfHasVoiceRecording)) {
              _tmpHasVoiceRecording = null;
            } else {
              _tmpHasVoiceRecording = (int) (_stmt.getLong(_columnIndexOfHasVoiceRecording));
            }
            _item.setHasVoiceRecording(_tmpHasVoiceRecording);
          }
          if (_columnIndexOfPricing != -1) {
            final String _tmp_7;
            if (_stmt.isNull(_columnIndexOfPricing)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _stmt.getText(_columnIndexOfPricing);
            }
            _item.setPricing(dao.converters.toPricing(_tmp_7));
          }
          if (_columnIndexOfCreatedAt != -1) {
            final long _tmpCreatedAt;
            // createdAt keeps the full 64-bit value, unlike the int fields that are narrowed.
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
          }
          if (_columnIndexOfLang != -1) {
            final String _tmpLang;
            // lang is read with getText directly, without the NULL check that the other text
            // columns get.
            _tmpLang = _stmt.getText(_columnIndexOfLang);
            _item.setLang(_tmpLang);
          }
          if (_columnIndexOfUnfavourable != -1) {
            final int _tmpUnfavourable;
            // A NULL unfavourable value is set as 0 as well.
            _tmpUnfavourable = (int) (_stmt.getLong(_columnIndexOfUnfavourable));
            _item.setUnfavourable(_tmpUnfavourable);
          }
          if (_columnIndexOfNextId != -1) {
            // nextId and prevId keep NULL as null and otherwise keep the full long value.
            final Long _tmpNextId;
            if (_stmt.isNull(_columnIndexOfNextId)) {
              _tmpNextId = null;
            } else {
              _tmpNextId = _stmt.getLong(_columnIndexOfNextId);
            }
            _item.setNextId(_tmpNextId);
          }
          if (_columnIndexOfPrevId != -1) {
            final Long _tmpPrevId;
            if (_stmt.isNull(_columnIndexOfPrevId)) {
              _tmpPrevId = null;
            } else {
              _tmpPrevId = _stmt.getLong(_columnIndexOfPrevId);
            }
            _item.setPrevId(_tmpPrevId);
          }
          if (_columnIndexOfTotalCount != -1) {
            final int _tmpTotalCount;
            // totalCount and offset come from the row's own columns and are narrowed with a plain
            // cast. They are separate from the limit and offset that the superclass puts on the
            // query.
            _tmpTotalCount = (int) (_stmt.getLong(_columnIndexOfTotalCount));
            _item.setTotalCount(_tmpTotalCount);
          }
          if (_columnIndexOfOffset != -1) {
            final int _tmpOffset;
            _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
            _item.setOffset(_tmpOffset);
          }
          if (_columnIndexOfMorepics != -1) {
            final String _tmp_8;
            if (_stmt.isNull(_columnIndexOfMorepics)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _stmt.getText(_columnIndexOfMorepics);
            }
            final List _tmpMorepics;
            // morepics uses toPicList, the same converter that LessonLiveQuery applies to
            // extraPic, so both columns must be stored in the same form.
            _tmpMorepics = dao.converters.toPicList(_tmp_8);
            _item.setMorepics(_tmpMorepics);
          }
          if (_columnIndexOfInteractiveVideo != -1) {
            final String _tmp_9;
            if (_stmt.isNull(_columnIndexOfInteractiveVideo)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _stmt.getText(_columnIndexOfInteractiveVideo);
            }
            _item.setInteractiveVideo(dao.converters.toInteractiveVideo(_tmp_9));
          }
          if (_columnIndexOfPlaylist != -1) {
            final String _tmp_10;
            if (_stmt.isNull(_columnIndexOfPlaylist)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _stmt.getText(_columnIndexOfPlaylist);
            }
            final List _tmpPlaylist;
            _tmpPlaylist = dao.converters.toPlaylist(_tmp_10);
            // playlist is the last column read. A new column needs both an index lookup above and
            // a guarded read here before the item is added.
            _item.setPlaylist(_tmpPlaylist);
          }
          // The item joins the list only after all present columns are set, so the list never
          // holds a partly filled Content.
          _result.add(_item);
        }
        // The list becomes the block's value, which performSuspending returns as the loaded page.
        return _result;
      } finally {
        // Closing here frees the prepared statement whether the loop ends normally or a read or
        // converter throws.
        _stmt.close();
      }
    }, _continuation);
  }
}
