/*
 * Maps each page of a Room LimitOffsetPagingSource to a list of Lesson objects. The superclass
 * supplies the page query and invalidates the source when a table in tableNames changes.
 * convertRows binds that query on a read-only connection from the DAO's database and resolves all
 * sixteen column indexes once. It then builds each Lesson through its constructor from values read
 * in column order. The three list columns go through the DAO's converters.
 */
package app.dao;

import school.model.Lesson;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import kotlin.coroutines.Continuation;
import androidx.room.RoomRawQuery;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

/**
 * List mapping for PageDao_Impl.getLessons. It must agree column for column with the single-lesson
 * mapping in getLesson.
 */
public final class LessonLiveQuery extends LimitOffsetPagingSource {
  /**
   * Source of the database connection and of the converters for banners, extraPic and sources.
   */
  final PageDao_Impl dao;

  LessonLiveQuery(RoomRawQuery query, PageDao_Impl dao, RoomDatabase db, String[] tableNames) {
    super(query, db, tableNames);
    this.dao = dao;
  }

  /**
   * The superclass calls this for each page load, with the query already limited to that page. The
   * list is returned through the continuation.
   */
  @Override
  protected Object convertRows(final RoomRawQuery _sql, int itemCount, Continuation _continuation) {
    // Runs on a read-only connection with no transaction. The block's value becomes the page.
    return DBUtil.performSuspending(dao.database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql.getSql());
      // Arguments are bound before the first step so the page query runs with its values.
      _sql.getBindingFunction().invoke(_stmt);
      try {
        // These indexes are used without a -1 check, unlike ContentLiveQuery. Every column listed
        // must therefore stay in the lesson result.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markdown");
        final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
        final int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
        final int _columnIndexOfVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video");
        final int _columnIndexOfBanners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "banners");
        final int _columnIndexOfExtraPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraPic");
        final int _columnIndexOfSources = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sources");
        final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        // If any of these names is missing, getColumnIndexOrThrow throws before the first row is
        // read, so the whole page fails rather than a field going unset.
        final int _columnIndexOfExpireDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireDate");
        // No rows gives an empty list, never null.
        final List<Object> _result = new ArrayList<Object>();
        // Each pass reads the whole row into locals before a single constructor call builds the
        // Lesson.
        while (_stmt.step()) {
          final Lesson _item;
          final long _tmpId;
          // id, userId and catId are primitive longs with no NULL check. A NULL in any of them
          // reads as 0.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpCatId;
          _tmpCatId = _stmt.getLong(_columnIndexOfCatId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDesc;
          if (_stmt.isNull(_columnIndexOfDesc)) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _stmt.getText(_columnIndexOfDesc);
          }
          final String _tmpMarkdown;
          if (_stmt.isNull(_columnIndexOfMarkdown)) {
            _tmpMarkdown = null;
          } else {
            _tmpMarkdown = _stmt.getText(_columnIndexOfMarkdown);
          }
          final String _tmpPic;
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic);
          }
          final Long _tmpElementId;
          // elementId is a boxed Long, so NULL stays null here while the other ids become 0.
          if (_stmt.isNull(_columnIndexOfElementId)) {
            _tmpElementId = null;
          } else {
            _tmpElementId = _stmt.getLong(_columnIndexOfElementId);
          }
          final String _tmpVideo;
          if (_stmt.isNull(_columnIndexOfVideo)) {
            _tmpVideo = null;
          } else {
            _tmpVideo = _stmt.getText(_columnIndexOfVideo);
          }
          // A NULL banners, extraPic or sources value still reaches its converter as null.
          final List _tmpBanners;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfBanners)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfBanners);
          }
          // banners uses the same toBanners converter as ContentLiveQuery, so both sources must
          // read that column in the same stored form.
          _tmpBanners = dao.converters.toBanners(_tmp);
          final List _tmpExtraPic;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExtraPic)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExtraPic);
          }
          _tmpExtraPic = dao.converters.toPicList(_tmp_1);
          final List _tmpSources;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfSources)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSources);
          }
          // Any exception from a converter leaves the loop, closes the statement in finally and
          // fails the page.
          _tmpSources = dao.converters.toSources(_tmp_2);
          // classId, groupId, createdAt and expireDate are primitive, so they are read without a
          // NULL check.
          final long _tmpClassId;
          _tmpClassId = _stmt.getLong(_columnIndexOfClassId);
          final long _tmpGroupId;
          _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpExpireDate;
          _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate);
          // The argument order must match the parameter order of Lesson's constructor. Two swapped
          // values of the same type, such as classId and groupId, would still compile.
          _item = new Lesson(_tmpId,_tmpUserId,_tmpCatId,_tmpTitle,_tmpDesc,_tmpMarkdown,_tmpPic,_tmpElementId,_tmpVideo,_tmpBanners,_tmpExtraPic,_tmpSources,_tmpClassId,_tmpGroupId,_tmpCreatedAt,_tmpExpireDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closes the statement on both normal return and failure.
        _stmt.close();
      }
    }, _continuation);
  }
}
