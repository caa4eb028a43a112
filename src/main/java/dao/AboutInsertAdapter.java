/*
 * Supplies Room with the SQL and parameter binding used to write an About row, replacing any row
 * that conflicts on a unique key.
 */
package dao;

import com.norletor.mahak.model.About;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AboutInsertAdapter extends EntityInsertAdapter<About> {
  AboutInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    // Ten placeholders, filled in column order by bind; with OR REPLACE, inserting an id that
    // already exists deletes the old row first, so insert also acts as an upsert.
    return "INSERT OR REPLACE INTO `about` (`id`,`description`,`pic`,`sicon1`,`sicon2`,`sicon3`,`slink1`,`slink2`,`slink3`,`lang`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(SQLiteStatement statement, About entity) {
    // Placeholder indexes are 1-based and must match the column list in createQuery; for example,
    // description is 2 and lang is 10.
    statement.bindLong(1, entity.getId());
    String _tmpdescription = entity.getDescription();
    // Each optional text field is bound as SQL NULL when it is absent, matching the isNull checks
    // the reader applies.
    if (_tmpdescription == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, _tmpdescription);
    }
    String _tmppic = entity.getPic();
    if (_tmppic == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, _tmppic);
    }
    String _tmpsicon1 = entity.getSicon1();
    if (_tmpsicon1 == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, _tmpsicon1);
    }
    String _tmpsicon2 = entity.getSicon2();
    if (_tmpsicon2 == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, _tmpsicon2);
    }
    String _tmpsicon3 = entity.getSicon3();
    if (_tmpsicon3 == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, _tmpsicon3);
    }
    String _tmpslink1 = entity.getSlink1();
    if (_tmpslink1 == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, _tmpslink1);
    }
    String _tmpslink2 = entity.getSlink2();
    if (_tmpslink2 == null) {
      statement.bindNull(8);
    } else {
      statement.bindText(8, _tmpslink2);
    }
    String _tmpslink3 = entity.getSlink3();
    if (_tmpslink3 == null) {
      statement.bindNull(9);
    } else {
      statement.bindText(9, _tmpslink3);
    }
    // lang is bound without a null check, so every About must carry a value there.
    statement.bindText(10, entity.getLang());
  }
}
