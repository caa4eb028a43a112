package app.dao;

import com.norletor.mahak.module.school.model.Student;

import java.util.ArrayList;
import java.util.List;

import k4.B_2;
import k4.M_2;
import s4.l_2;
import v4.e_2;

/**
 * List mapping for PageDao_Impl.getStudents. The rows arrive newest first, and that order is
 * preserved in the list.
 */
public final class StudentLiveQuery extends p4.c_2 {
  final PageDao_Impl dao;

  StudentLiveQuery(M_2 query, PageDao_Impl dao, B_2 db, String[] tableNames) {
    super(query, db, tableNames);
    this.dao = dao;
  }

  @Override
  protected Object i(final M_2 _sql, int itemCount, li.e_2 _continuation) {
    return s4.b_2.e(dao.database, true, false, (_connection) -> {
      final e_2 _stmt = ((v4.b_2) _connection).C1(_sql.f());
      _sql.e().b(_stmt);
      try {
        // These indexes are used without a -1 check. Every listed Student column must stay in the
        // result.
        final int _columnIndexOfId = l_2.d(_stmt, "id");
        final int _columnIndexOfUserId = l_2.d(_stmt, "userId");
        final int _columnIndexOfFirstName = l_2.d(_stmt, "firstName");
        final int _columnIndexOfLastName = l_2.d(_stmt, "lastName");
        final int _columnIndexOfUsername = l_2.d(_stmt, "username");
        final int _columnIndexOfGender = l_2.d(_stmt, "gender");
        final int _columnIndexOfEmail = l_2.d(_stmt, "email");
        final int _columnIndexOfMobile = l_2.d(_stmt, "mobile");
        final int _columnIndexOfAvatar = l_2.d(_stmt, "avatar");
        final int _columnIndexOfBirthDate = l_2.d(_stmt, "birthDate");
        final int _columnIndexOfPriority = l_2.d(_stmt, "priority");
        final int _columnIndexOfCreatedAt = l_2.d(_stmt, "createdAt");
        final List<Object> _result = new ArrayList<Object>();
        while (_stmt.y1()) {
          final Student _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.l1(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.l1(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.l1(_columnIndexOfUsername);
          }
          final int _tmpGender;
          // gender and priority are narrowed from long with a plain cast, so values outside int
          // range wrap.
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.l1(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.l1(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.l1(_columnIndexOfAvatar);
          }
          // birthDate is the one nullable number here. NULL gives null, while id, userId and
          // createdAt are read without a check.
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          final int _tmpPriority;
          _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item = new Student(_tmpId,_tmpUserId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpGender,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpBirthDate,_tmpPriority,_tmpCreatedAt);
          // No rows gives an empty list, never null.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, _continuation);
  }
}
