package app.dao;

import school.model.Lesson;

import java.util.ArrayList;
import java.util.List;

import k4.B_2;
import k4.M_2;
import s4.l_2;
import v4.e_2;

/**
 * List mapping for PageDao_Impl.getLessons. It must agree column for column with the single-lesson
 * mapping in getLesson.
 */
public final class LessonLiveQuery extends p4.c_2 {
  final PageDao_Impl dao;

  LessonLiveQuery(M_2 query, PageDao_Impl dao, B_2 db, String[] tableNames) {
    super(query, db, tableNames);
    this.dao = dao;
  }

  @Override
  protected Object i(final M_2 _sql, int itemCount, li.e_2 _continuation) {
    return s4.b_2.e(dao.database, true, false, (_connection) -> {
      final e_2 _stmt = ((v4.b_2) _connection).C1(_sql.f());
      _sql.e().b(_stmt);
      try {
        // These indexes are used without a -1 check, unlike ContentLiveQuery. Every column listed
        // must therefore stay in the lesson result.
        final int _columnIndexOfId = l_2.d(_stmt, "id");
        final int _columnIndexOfUserId = l_2.d(_stmt, "userId");
        final int _columnIndexOfCatId = l_2.d(_stmt, "catId");
        final int _columnIndexOfTitle = l_2.d(_stmt, "title");
        final int _columnIndexOfDesc = l_2.d(_stmt, "desc");
        final int _columnIndexOfMarkdown = l_2.d(_stmt, "markdown");
        final int _columnIndexOfPic = l_2.d(_stmt, "pic");
        final int _columnIndexOfElementId = l_2.d(_stmt, "elementId");
        final int _columnIndexOfVideo = l_2.d(_stmt, "video");
        final int _columnIndexOfBanners = l_2.d(_stmt, "banners");
        final int _columnIndexOfExtraPic = l_2.d(_stmt, "extraPic");
        final int _columnIndexOfSources = l_2.d(_stmt, "sources");
        final int _columnIndexOfClassId = l_2.d(_stmt, "classId");
        final int _columnIndexOfGroupId = l_2.d(_stmt, "groupId");
        final int _columnIndexOfCreatedAt = l_2.d(_stmt, "createdAt");
        final int _columnIndexOfExpireDate = l_2.d(_stmt, "expireDate");
        // No rows gives an empty list, never null.
        final List<Object> _result = new ArrayList<Object>();
        while (_stmt.y1()) {
          final Lesson _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final long _tmpCatId;
          _tmpCatId = _stmt.getLong(_columnIndexOfCatId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.l1(_columnIndexOfTitle);
          }
          final String _tmpDesc;
          if (_stmt.isNull(_columnIndexOfDesc)) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _stmt.l1(_columnIndexOfDesc);
          }
          final String _tmpMarkdown;
          if (_stmt.isNull(_columnIndexOfMarkdown)) {
            _tmpMarkdown = null;
          } else {
            _tmpMarkdown = _stmt.l1(_columnIndexOfMarkdown);
          }
          final String _tmpPic;
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = _stmt.l1(_columnIndexOfPic);
          }
          final Long _tmpElementId;
          if (_stmt.isNull(_columnIndexOfElementId)) {
            _tmpElementId = null;
          } else {
            _tmpElementId = _stmt.getLong(_columnIndexOfElementId);
          }
          final String _tmpVideo;
          if (_stmt.isNull(_columnIndexOfVideo)) {
            _tmpVideo = null;
          } else {
            _tmpVideo = _stmt.l1(_columnIndexOfVideo);
          }
          // A NULL banners, extraPic or sources value still reaches its converter as null.
          final List _tmpBanners;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfBanners)) {
            _tmp = null;
          } else {
            _tmp = _stmt.l1(_columnIndexOfBanners);
          }
          _tmpBanners = dao.converters.toBanners(_tmp);
          final List _tmpExtraPic;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExtraPic)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.l1(_columnIndexOfExtraPic);
          }
          _tmpExtraPic = dao.converters.toPicList(_tmp_1);
          final List _tmpSources;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfSources)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.l1(_columnIndexOfSources);
          }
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
          _item = new Lesson(_tmpId,_tmpUserId,_tmpCatId,_tmpTitle,_tmpDesc,_tmpMarkdown,_tmpPic,_tmpElementId,_tmpVideo,_tmpBanners,_tmpExtraPic,_tmpSources,_tmpClassId,_tmpGroupId,_tmpCreatedAt,_tmpExpireDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, _continuation);
  }
}
