/*
 * Maps each page of a Room LimitOffsetPagingSource to a list of Student objects, keeping the row
 * order the query returns. The superclass supplies the page query and invalidates the source when
 * a table in tableNames changes. convertRows binds that query on a read-only connection from the
 * DAO's database and resolves the twelve column indexes once. It then builds each Student through
 * its constructor.
 */
package app.dao;

import com.norletor.mahak.module.school.model.Student;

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
 * List mapping for PageDao_Impl.getStudents. The rows arrive newest first, and that order is
 * preserved in the list.
 */
public final class StudentLiveQuery extends LimitOffsetPagingSource {
  /**
   * Provides only the database here, since no converter is used for students.
   */
  final PageDao_Impl dao;

  StudentLiveQuery(RoomRawQuery query, PageDao_Impl dao, RoomDatabase db, String[] tableNames) {
    super(query, db, tableNames);
    this.dao = dao;
  }

  /**
   * The superclass calls this for each page load, with the query already limited to that page. The
   * list comes back through the continuation.
   */
  @Override
  protected Object convertRows(final RoomRawQuery _sql, int itemCount, Continuation _continuation) {
    // Read-only connection and no transaction. The block's return value is the page.
    return DBUtil.performSuspending(dao.database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql.getSql());
      // Arguments are bound before the first step so the page query runs with its values.
      _sql.getBindingFunction().invoke(_stmt);
      try {
        // These indexes are used without a -1 check. Every listed Student column must stay in the
        // result.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfBirthDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDate");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        // A name missing from the result makes getColumnIndexOrThrow throw here, before any row is
        // read, so the page load fails.
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        // The list is typed as Object because convertRows returns the page untyped. Every element
        // added is a Student.
        final List<Object> _result = new ArrayList<Object>();
        // Each pass reads one row into locals in column order and then calls the constructor once.
        while (_stmt.step()) {
          final Student _item;
          final long _tmpId;
          // A NULL id or userId reads as 0 under SQLite's integer conversion.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final String _tmpFirstName;
          // Text columns keep NULL as null by checking before getText.
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpGender;
          // gender and priority are narrowed from long with a plain cast, so values outside int
          // range wrap.
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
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
          // priority wraps the same way, so 2147483648 becomes -2147483648.
          _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          // The arguments follow the order of Student's constructor. The six text values are all
          // String, so a swap among them would still compile.
          _item = new Student(_tmpId,_tmpUserId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpGender,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpBirthDate,_tmpPriority,_tmpCreatedAt);
          // No rows gives an empty list, never null.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closes the statement whether the loop finishes or a read throws.
        _stmt.close();
      }
    }, _continuation);
  }
}
