/*
 * Inserts a list of tags through a single TagInsertAdapter created with the DAO. The write runs in
 * a lambda passed to s4.b_2.e, and the method returns Unit once that call has finished.
 */
package app.content;

import app.content.model2.Tag;

import gi.O_2;

import hi.v_2;

import java.util.List;

import k4.B_2;
import k4.j_2;

public final class TagDaoImpl implements TagDao {
  private final B_2 db;

  private final j_2 insertionAdapter;

  public TagDaoImpl(final B_2 __db) {
    this.db = __db;
    this.insertionAdapter = new TagInsertAdapter();
  }

  @Override
  public Object insertAll(final List<Tag> list, final li.e_2 $completion) {
    // The whole list goes to the adapter in one call, so each tag is written with the same INSERT
    // OR REPLACE statement.
    final Object _result = s4.b_2.e(db, false, true, (connection) -> {
      insertionAdapter.c((v4.b_2) connection, list);
      return O_2.a;
    }, $completion);
    // A suspended call hands back the suspension marker; a finished one yields Unit
    if (_result == mi.b_2.g()) {
      return _result;
    }
    return O_2.a;
  }

  public static final class Companion {
    public final List<Class<?>> emptyList() {
      return v_2.n();
    }
  }

  public static final Companion Companion = new Companion();
}
