package app.dao;

import app.page.model.Slide;

import java.util.ArrayList;
import java.util.List;

import k4.B_2;
import k4.M_2;
import v4.e_2;

public final class SlideLiveQuery extends p4.c_2 {
  final PageDao_Impl dao;

  SlideLiveQuery(M_2 query, PageDao_Impl dao, B_2 db, String[] tableNames) {
    super(query, db, tableNames);
    this.dao = dao;
  }

  @Override
  protected Object i(final M_2 _sql, int itemCount, li.e_2 _continuation) {
    return s4.b_2.e(dao.database, true, false, (_connection) -> {
      final e_2 _stmt = ((v4.b_2) _connection).C1(_sql.f());
      _sql.e().b(_stmt);
      try {
        // One Slide is added per row through readSlide. No rows gives an empty list, never null.
        final List<Object> _result = new ArrayList<Object>();
        while (_stmt.y1()) {
          final Slide _item;
          _item = dao.readSlide(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, _continuation);
  }
}
