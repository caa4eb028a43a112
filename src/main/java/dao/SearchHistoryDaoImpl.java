/*
 * Exposes a user's latest search words as LiveData by registering a parameterised query with the
 * invalidation tracker for the SearchHistory table. The helper binds the userId, collects the
 * single word column into a list and closes the statement. The insert adapter is created at
 * construction.
 */
package dao;

import androidx.lifecycle.LiveData;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
   public static final Companion Companion = new Companion();
   private final RoomDatabase database;
   private final EntityInsertAdapter insertionAdapter;

   public SearchHistoryDaoImpl(RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new SearchHistoryInsertAdapter();
   }

   /**
    * The single placeholder takes the userId. Because only word is selected, the text sits at
    * column index 0. No matching rows gives an empty list.
    */
   private static List observeWordsOnConnection(String sql, long userId, SQLiteConnection _connection) {
      SQLiteStatement _stmt = _connection.prepare(sql);

      ArrayList _result;
      try {
         _stmt.bindLong(1, userId);
         _result = new ArrayList();

         while(_stmt.step()) {
            _result.add(_stmt.getText(0));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   @Override
   public LiveData observeWords(final long userId) {
      // Returns at most 20 words, newest createdAt first; for example, 25 stored words for the
      // user yield the 20 most recent. The query re-runs on any SearchHistory change, including
      // changes to other users' rows.
      return this.database.getInvalidationTracker()
            .createLiveData(new String[]{"SearchHistory"}, false,
                  connection -> observeWordsOnConnection("SELECT word FROM SearchHistory WHERE userId = ? ORDER BY createdAt DESC LIMIT 20",
                        userId, (SQLiteConnection) connection));
   }

   public static final class Companion {
      private Companion() {
      }

      public final List getEmptyList() {
         return CollectionsKt.emptyList();
      }
   }
}
