/*
 * Supplies the SQL and binding for writing a SchoolTip row; a row with an existing key is replaced
 * rather than rejected.
 */
package dao;

import com.norletor.mahak.module.school.model.SchoolTip;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class SchoolTipInsertAdapter extends EntityInsertAdapter<SchoolTip> {
  SchoolTipInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    // Seven placeholders in column order, which bind fills from 1 to 7.
    return "INSERT OR REPLACE INTO `SchoolTip` (`id`,`icon`,`pic`,`question`,`answer`,`createdAt`,`lang`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(SQLiteStatement statement, SchoolTip entity) {
    statement.bindLong(1, entity.getId());
    // Each optional text field is bound as SQL NULL when absent, matching the isNull checks in the
    // reader.
    String _tmpicon = entity.getIcon();
    if (_tmpicon == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, _tmpicon);
    }
    String _tmppic = entity.getPic();
    if (_tmppic == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, _tmppic);
    }
    String _tmpquestion = entity.getQuestion();
    if (_tmpquestion == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, _tmpquestion);
    }
    String _tmpanswer = entity.getAnswer();
    if (_tmpanswer == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, _tmpanswer);
    }
    // createdAt and lang are bound directly; lang has no null check, so each tip must carry a
    // language value.
    statement.bindLong(6, entity.getCreatedAt());
    statement.bindText(7, entity.getLang());
  }
}
