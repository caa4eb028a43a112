/*
 * Caches Tip rows for each type. observeLimit returns LiveData from Room's invalidation tracker,
 * which reruns the type query whenever the tips table changes. insertAll writes a whole list
 * through TipInsertAdapter in one read-write transaction. Both paths use the database held in
 * __db.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.model.Tip;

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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TipDaoImpl implements ListCacheDao {
   private final RoomDatabase __db;
   /**
    * Built once per DAO and reused by every insertAll call.
    */
   private final EntityInsertAdapter insertAdapter;
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   public static final int cacheSize = 8;

   public TipDaoImpl(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      this.insertAdapter = new TipInsertAdapter();
   }

   @Override
   public LiveData observeLimit(int type) {
      String _sql = "SELECT * FROM tips WHERE type = ?";
      // false means the query runs without a surrounding transaction.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"tips"}, false, (connection) -> {
          return observeLimit$lambda$0(_sql, type, (SQLiteConnection)connection);
      });
   }

   private static final List observeLimit$lambda$0(String $_sql, int type, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare($_sql);

      List _collection;
      try {
         // The type is widened to long for binding. A type with no rows yields an empty list, not
         // null.
         _stmt.bindLong(1, (long)type);
         int _columnIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _columnIdType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
         int _columnIdIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
         int _columnIdPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
         int _columnIdQuestion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question");
         int _columnIdAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "answer");
         int _columnIdCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
         int _columnIdLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
         _collection = new ArrayList<>();

         while(_stmt.step()) {
            long id = _stmt.getLong(_columnIdId);
            int tipType = (int)_stmt.getLong(_columnIdType);
            // icon, pic, question and answer are nullable and come back as null for NULL columns.
            // id, type, createdAt and lang are read without NULL checks.
            String icon = _stmt.isNull(_columnIdIcon) ? null : _stmt.getText(_columnIdIcon);
            String pic = _stmt.isNull(_columnIdPic) ? null : _stmt.getText(_columnIdPic);
            String question = _stmt.isNull(_columnIdQuestion) ? null : _stmt.getText(_columnIdQuestion);
            String answer = _stmt.isNull(_columnIdAnswer) ? null : _stmt.getText(_columnIdAnswer);
            long createdAt = _stmt.getLong(_columnIdCreatedAt);
            String lang = _stmt.getText(_columnIdLang);
            // The Tip constructor receives the columns in table order.
            _collection.add(new Tip(id, tipType, icon, pic, question, answer, createdAt, lang));
         }
      } finally {
         _stmt.close();
      }

      return _collection;
   }

   @Override
   public Object insertAll(List tips, Continuation $completion) {
      // The flags false, true give a writable connection inside a transaction, so a failure
      // partway through leaves none of the list written.
      Object result = DBUtil.performSuspending(this.__db, false, true, (connection) -> {
          return insertAll$lambda$1(this, tips, (SQLiteConnection)connection);
      }, $completion);
      // As in ContactDaoImpl, only a result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back; otherwise
      // Unit.INSTANCE is returned.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   private static final Unit insertAll$lambda$1(TipDaoImpl this$0, List $tips, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // The list is passed whole to TipInsertAdapter inside one DBUtil.performSuspending call. Each element must
      // be a Tip, because bind casts it.
      this$0.insertAdapter.insert(_connection, $tips);
      return Unit.INSTANCE;
   }

   /**
    * Companion that offers Kotlin's shared empty list through emptyList.
    */
   public static final class Companion {
      private Companion() {
      }

      public final List emptyList() {
         return CollectionsKt.emptyList();
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
