/*
 * Stores and observes SchoolTip rows in a Room database. insertAll and deleteAll run as coroutine
 * calls through DBUtil.performSuspending, each in a transaction on a writable connection.
 * observeAll registers a full-table query with the invalidation tracker, so its LiveData re-emits
 * the whole list after any change to the SchoolTip table. The private static helpers do the
 * statement work on a raw SQLiteConnection and close statements in finally blocks. Inserts go
 * through the one SchoolTipInsertAdapter the DAO creates.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.module.school.model.SchoolTip;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

public final class SchoolTipDaoImpl implements SchoolTipDao {
   public static final Companion Companion = new Companion();
   private final RoomDatabase database;
   private final EntityInsertAdapter insertionAdapter;

   public SchoolTipDaoImpl(RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new SchoolTipInsertAdapter();
   }

   /**
    * Passes the whole list to the adapter, which writes each element with its INSERT OR REPLACE
    * statement. Because performSuspending runs this inside a transaction, a failure part way
    * through rolls back the rows already written.
    */
   private static Unit insertAllOnConnection(SchoolTipDaoImpl dao, List tips, SQLiteConnection _connection) {
      dao.insertionAdapter.insert(_connection, tips);
      return Unit.INSTANCE;
   }

   /**
    * Executes a statement that returns no rows in a single step and closes it even if step throws;
    * returns Unit to fit performSuspending's block.
    */
   private static Unit deleteAllOnConnection(String sql, SQLiteConnection _connection) {
      SQLiteStatement _stmt = _connection.prepare(sql);

      try {
         _stmt.step();
      } finally {
         _stmt.close();
      }

      return Unit.INSTANCE;
   }

   /**
    * Builds one SchoolTip per result row, in the order SQLite returns the rows. An empty table
    * yields an empty list, not null. Column lookups by name throw if any of the seven columns is
    * missing.
    */
   private static List observeAllOnConnection(String sql, SQLiteConnection _connection) {
      SQLiteStatement _stmt = _connection.prepare(sql);

      ArrayList _result;
      try {
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
         int _columnIndexOfQuestion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question");
         int _columnIndexOfAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "answer");
         int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
         int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
         _result = new ArrayList();

         // The text columns icon, pic, question and answer map SQL NULL to null, while id,
         // createdAt and lang are read directly.
         while(_stmt.step()) {
            long tmpId = _stmt.getLong(_columnIndexOfId);
            String tmpIcon;
            if (_stmt.isNull(_columnIndexOfIcon)) {
               tmpIcon = null;
            } else {
               tmpIcon = _stmt.getText(_columnIndexOfIcon);
            }

            String tmpPic;
            if (_stmt.isNull(_columnIndexOfPic)) {
               tmpPic = null;
            } else {
               tmpPic = _stmt.getText(_columnIndexOfPic);
            }

            String tmpQuestion;
            if (_stmt.isNull(_columnIndexOfQuestion)) {
               tmpQuestion = null;
            } else {
               tmpQuestion = _stmt.getText(_columnIndexOfQuestion);
            }

            String tmpAnswer;
            if (_stmt.isNull(_columnIndexOfAnswer)) {
               tmpAnswer = null;
            } else {
               tmpAnswer = _stmt.getText(_columnIndexOfAnswer);
            }

            long tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
            String tmpLang = _stmt.getText(_columnIndexOfLang);
            _result.add(new SchoolTip(tmpId, tmpIcon, tmpPic, tmpQuestion, tmpAnswer, tmpCreatedAt, tmpLang));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   @Override
   public Object insertAll(List tips, Continuation continuation) {
      // The arguments false and true request a writable connection and a transaction.
      Object result = DBUtil.performSuspending(this.database, false, true,
            connection -> insertAllOnConnection(this, tips, (SQLiteConnection) connection), continuation);
      // If the work is still pending, the suspension marker goes back to the caller and the result
      // arrives through the continuation; otherwise Unit marks completion.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object deleteAll(Continuation continuation) {
      Object result = DBUtil.performSuspending(this.database, false, true,
            connection -> deleteAllOnConnection("DELETE FROM SchoolTip", (SQLiteConnection) connection), continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public LiveData observeAll() {
      // Recomputed whenever SchoolTip changes. The query has no ORDER BY, so the list comes back
      // in whatever order SQLite returns.
      return this.database.getInvalidationTracker()
            .createLiveData(new String[]{"SchoolTip"}, false,
                  connection -> observeAllOnConnection("SELECT * FROM SchoolTip", (SQLiteConnection) connection));
   }

   public static final class Companion {
      private Companion() {
      }

      public final List getEmptyList() {
         return CollectionsKt.emptyList();
      }
   }
}
