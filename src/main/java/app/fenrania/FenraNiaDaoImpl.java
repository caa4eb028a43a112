/*
 * Turns each DAO call into a SQL statement run on a connection from the shared RoomDatabase.
 * Public methods choose the SQL and pass it to DBUtil.performSuspending, where writes run in a
 * transaction and reads run read-only. The two count observers instead use FlowUtil.createFlow,
 * which re-runs the count when the NightStory table changes. The private static perform helpers do
 * the work on the connection they are given: they bind userId and lang as parameters 1 and 2,
 * step, map rows and close the statement. Inserts go through one shared InsertAdapter.
 */
package app.fenrania;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.model.NightStory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

public final class FenraNiaDaoImpl implements FenraNiaDao {
   /**
    * Every query and flow in this class gets its connection and change tracking from this
    * database.
    */
   private final RoomDatabase __db;
   /**
    * Built once in the constructor and shared by insert and insertAll, so both use the same INSERT
    * OR REPLACE statement and binding.
    */
   private final EntityInsertAdapter<NightStory> insertAdapter;
   public static final FenraNiaDaoImpl.Companion Companion = new FenraNiaDaoImpl.Companion();

   public FenraNiaDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.insertAdapter = new InsertAdapter();
   }

   /**
    * Runs on the connection that performSuspending hands over, and returns Unit because the block
    * must yield a value.
    */
   private static final Unit performInsert(FenraNiaDaoImpl dao, NightStory story, SQLiteConnection _connection) {
      dao.insertAdapter.insert(_connection, story);
      return Unit.INSTANCE;
   }

   /**
    * The adapter inserts every story in the list on the same connection. Because insertAll asks
    * for a transaction, a failure on any row rolls back the whole batch.
    */
   private static final Unit performInsertAll(FenraNiaDaoImpl dao, List stories, SQLiteConnection _connection) {
      dao.insertAdapter.insert(_connection, stories);
      return Unit.INSTANCE;
   }

   /**
    * Binds userId as parameter 1 and lang as 2, then steps once. A DELETE yields no row, so the
    * step result is ignored, and zero matching rows is not an error.
    */
   private static final Unit performDeleteByLang(String sql, long userId, String lang, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare(sql);

      try {
         statement.bindLong(1, userId);
         statement.bindText(2, lang);
         statement.step();
      } finally {
         // Closing in finally releases the prepared statement even when binding or stepping
         // throws.
         statement.close();
      }

      return Unit.INSTANCE;
   }

   /**
    * COUNT(*) yields exactly one row even when nothing matches, so step() is true and the value
    * comes from column 0; the 0 fallback only covers a missing row. For example, with three
    * stories in lang en for user 7, one of them selected, this returns 1.
    */
   private static final int performCountSelected(String sql, long userId, String lang, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare(sql);

      try {
         statement.bindLong(1, userId);
         statement.bindText(2, lang);
         return statement.step() ? (int)statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Uses the same row mapping as performQueryPage; the extra isSelected = 1 filter lives in the
    * SQL rather than here.
    */
   private static final List performQuerySelectedPage(String $sql, long $userId, String $lang, int $limit, int $offset, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare($sql);

      try {
         statement.bindLong(1, $userId);
         statement.bindText(2, $lang);
         statement.bindLong(3, $limit);
         statement.bindLong(4, $offset);
         // Columns are looked up by name because the SQL is SELECT *, so the mapping does not
         // depend on the table's column order. A missing column throws instead of reading the
         // wrong field.
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediaUrl");
         int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSelected");
         int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         ArrayList result = new ArrayList();

         while(statement.step()) {
            long _tmpId = statement.getLong(_columnIndexOfId);
            long _tmpUserId = statement.getLong(_columnIndexOfUserId);
            // title, desc, pic and lang are nullable, so each is checked with isNull before its
            // text is read, mirroring the bindNull branches in InsertAdapter.bind.
            String _tmpTitle = statement.isNull(_columnIndexOfTitle) ? null : statement.getText(_columnIndexOfTitle);
            String _tmpDesc = statement.isNull(_columnIndexOfDesc) ? null : statement.getText(_columnIndexOfDesc);
            String _tmpPic = statement.isNull(_columnIndexOfPic) ? null : statement.getText(_columnIndexOfPic);
            // mediaUrl is read without a null check because InsertAdapter always binds it as text.
            String _tmpMediaUrl = statement.getText(_columnIndexOfMediaUrl);
            // priority is written with bindLong from an int, so narrowing it back to int keeps the
            // value.
            int _tmpPriority = (int)statement.getLong(_columnIndexOfPriority);
            String _tmpLang = statement.isNull(_columnIndexOfLang) ? null : statement.getText(_columnIndexOfLang);
            // isSelected is stored as 1 or 0, and any nonzero value reads as true, so 1 becomes
            // true and 0 becomes false.
            boolean _tmpIsSelected = (int)statement.getLong(_columnIndexOfIsSelected) != 0;
            long _tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt);
            result.add(new NightStory(_tmpId, _tmpUserId, _tmpTitle, _tmpDesc, _tmpPic, _tmpMediaUrl, _tmpPriority, _tmpLang, _tmpIsSelected, _tmpCreatedAt));
         }

         return result;
      } finally {
         statement.close();
      }
   }

   /**
    * Returns every selected story for the user and language in one list. The SQL has no ORDER BY,
    * so the row order is whatever SQLite produces.
    */
   private static final List performQuerySelected(String sql, long userId, String lang, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare(sql);

      try {
         statement.bindLong(1, userId);
         statement.bindText(2, lang);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediaUrl");
         int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSelected");
         int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         ArrayList result = new ArrayList();

         while(statement.step()) {
            long _tmpId = statement.getLong(_columnIndexOfId);
            long _tmpUserId = statement.getLong(_columnIndexOfUserId);
            String _tmpTitle = statement.isNull(_columnIndexOfTitle) ? null : statement.getText(_columnIndexOfTitle);
            String _tmpDesc = statement.isNull(_columnIndexOfDesc) ? null : statement.getText(_columnIndexOfDesc);
            String _tmpPic = statement.isNull(_columnIndexOfPic) ? null : statement.getText(_columnIndexOfPic);
            String _tmpMediaUrl = statement.getText(_columnIndexOfMediaUrl);
            int _tmpPriority = (int)statement.getLong(_columnIndexOfPriority);
            String _tmpLang = statement.isNull(_columnIndexOfLang) ? null : statement.getText(_columnIndexOfLang);
            boolean _tmpIsSelected = (int)statement.getLong(_columnIndexOfIsSelected) != 0;
            long _tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt);
            result.add(new NightStory(_tmpId, _tmpUserId, _tmpTitle, _tmpDesc, _tmpPic, _tmpMediaUrl, _tmpPriority, _tmpLang, _tmpIsSelected, _tmpCreatedAt));
         }

         return result;
      } finally {
         statement.close();
      }
   }

   /**
    * Counts all stories for the user and language, selected or not, and reads the result the same
    * way as performCountSelected.
    */
   private static final int performCountByLang(String sql, long userId, String lang, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare(sql);

      try {
         statement.bindLong(1, userId);
         statement.bindText(2, lang);
         return statement.step() ? (int)statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Binds limit and offset as parameters 3 and 4, after userId and lang. For example, limit 20
    * with offset 40 returns the 41st through 60th rows by ascending priority, and an offset past
    * the end gives an empty list.
    */
   private static final List performQueryPage(String $sql, long $userId, String $lang, int $limit, int $offset, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare($sql);

      try {
         statement.bindLong(1, $userId);
         statement.bindText(2, $lang);
         statement.bindLong(3, $limit);
         statement.bindLong(4, $offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediaUrl");
         int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSelected");
         int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         ArrayList result = new ArrayList();

         // Each step advances one row and the loop ends when step() returns false, so no matches
         // give an empty list, never null.
         while(statement.step()) {
            long _tmpId = statement.getLong(_columnIndexOfId);
            long _tmpUserId = statement.getLong(_columnIndexOfUserId);
            String _tmpTitle = statement.isNull(_columnIndexOfTitle) ? null : statement.getText(_columnIndexOfTitle);
            String _tmpDesc = statement.isNull(_columnIndexOfDesc) ? null : statement.getText(_columnIndexOfDesc);
            String _tmpPic = statement.isNull(_columnIndexOfPic) ? null : statement.getText(_columnIndexOfPic);
            String _tmpMediaUrl = statement.getText(_columnIndexOfMediaUrl);
            int _tmpPriority = (int)statement.getLong(_columnIndexOfPriority);
            String _tmpLang = statement.isNull(_columnIndexOfLang) ? null : statement.getText(_columnIndexOfLang);
            boolean _tmpIsSelected = (int)statement.getLong(_columnIndexOfIsSelected) != 0;
            long _tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt);
            result.add(new NightStory(_tmpId, _tmpUserId, _tmpTitle, _tmpDesc, _tmpPic, _tmpMediaUrl, _tmpPriority, _tmpLang, _tmpIsSelected, _tmpCreatedAt));
         }

         return result;
      } finally {
         statement.close();
      }
   }

   private static final int performObserveCount(String sql, long userId, String lang, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare(sql);

      try {
         statement.bindLong(1, userId);
         statement.bindText(2, lang);
         return statement.step() ? (int)statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   private static final int performObserveSelectedCount(String sql, long userId, String lang, SQLiteConnection _connection) {
      SQLiteStatement statement = _connection.prepare(sql);

      try {
         statement.bindLong(1, userId);
         statement.bindText(2, lang);
         return statement.step() ? (int)statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * The flags passed to performSuspending are isReadOnly false and inTransaction true, so the
    * insert runs on a writer connection inside a transaction.
    */
   @Override
   public Object insert(NightStory fenraNia, Continuation $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, _connection -> performInsert(this, fenraNia, _connection), $completion);
      // If the call suspended, the marker is passed up so the caller's coroutine waits. Otherwise
      // the completed result is replaced by Unit, the value a Unit suspend function returns.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object insertAll(List fenraNia, Continuation $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, _connection -> performInsertAll(this, fenraNia, _connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object querySelected(long userId, String lang, Continuation $completion) {
      // The isSelected = 1 filter matches the way InsertAdapter stores true.
      String _sql = "SELECT * FROM NightStory WHERE userId = ? AND lang = ? AND isSelected = 1";
      // Runs read-only and outside a transaction, so the query can use a reader connection.
      return DBUtil.performSuspending(this.__db, true, false, _connection -> performQuerySelected(_sql, userId, lang, _connection), $completion);
   }

   @Override
   public Flow<Integer> observeCount(long userId, String lang) {
      String _sql = "SELECT COUNT(*) FROM NightStory WHERE userId = ? AND lang = ?";
      // The query runs again each time the fenrania table is invalidated. SQLite table names are
      // case-insensitive, so inserts into NightStory trigger it too.
      return FlowUtil.createFlow(this.__db, false, new String[]{"NightStory"}, _connection -> performObserveCount(_sql, userId, lang, _connection));
   }

   @Override
   public Object countByLang(long userId, String lang, Continuation $completion) {
      String _sql = "SELECT COUNT(*) FROM NightStory WHERE userId = ? AND lang = ?";
      return DBUtil.performSuspending(this.__db, true, false, _connection -> performCountByLang(_sql, userId, lang, _connection), $completion);
   }

   @Override
   public Object deleteByLang(long userId, String lang, Continuation $completion) {
      // Removes every story for this user and language, leaving stories in other languages or for
      // other users in place.
      String _sql = "DELETE FROM NightStory WHERE userId = ? AND lang = ?";
      Object result = DBUtil.performSuspending(this.__db, false, true, _connection -> performDeleteByLang(_sql, userId, lang, _connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object countSelected(long userId, String lang, Continuation $completion) {
      String _sql = "SELECT COUNT(*) FROM NightStory WHERE userId = ? AND lang = ? AND isSelected = 1";
      return DBUtil.performSuspending(this.__db, true, false, _connection -> performCountSelected(_sql, userId, lang, _connection), $completion);
   }

   @Override
   public Flow<Integer> observeSelectedCount(long userId, String lang) {
      String _sql = "SELECT COUNT(*) FROM NightStory WHERE userId = ? AND lang = ? AND isSelected = 1";
      // The observed table list decides when this count is recomputed, so a change to any
      // NightStory row, selected or not, triggers a re-run.
      return FlowUtil.createFlow(this.__db, false, new String[]{"NightStory"}, _connection -> performObserveSelectedCount(_sql, userId, lang, _connection));
   }

   @Override
   public Object queryPage(long userId, String lang, int limit, int offset, Continuation $completion) {
      // ORDER BY priority ASC puts lower priority numbers first. Rows with equal priority have no
      // fixed order in SQLite, so their sequence across pages is not guaranteed.
      String _sql = "SELECT * FROM NightStory WHERE userId = ? AND lang = ? ORDER BY priority ASC LIMIT ? OFFSET ?";
      return DBUtil.performSuspending(this.__db, true, false, _connection -> performQueryPage(_sql, userId, lang, limit, offset, _connection), $completion);
   }

   @Override
   public Object querySelectedPage(long userId, String lang, int limit, int offset, Continuation $completion) {
      // offset counts selected rows only, because the filter is applied before LIMIT and OFFSET.
      String _sql = "SELECT * FROM NightStory WHERE userId = ? AND lang = ? AND isSelected = 1 ORDER BY priority ASC LIMIT ? OFFSET ?";
      return DBUtil.performSuspending(this.__db, true, false, _connection -> performQuerySelectedPage(_sql, userId, lang, limit, offset, _connection), $completion);
   }

   /**
    * Binds one NightStory to ten columns in declaration order. The parameter positions in bind
    * must stay in step with the column list in createQuery.
    */
   public static final class InsertAdapter extends EntityInsertAdapter<NightStory> {
      InsertAdapter() {
      }

      @Override
      protected String createQuery() {
         // With OR REPLACE, a row that clashes with an existing one on a primary key or unique
         // constraint replaces that row instead of failing the insert.
         return "INSERT OR REPLACE INTO `NightStory` (`id`,`userId`,`title`,`desc`,`pic`,`mediaUrl`,`priority`,`lang`,`isSelected`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, NightStory entity) {
         // id is bound as given rather than being left for SQLite to assign.
         statement.bindLong(1, entity.getId());
         statement.bindLong(2, entity.getUserId());
         String title = entity.getTitle();
         // Nullable strings go through bindNull, and the reads in the query helpers turn that NULL
         // back into null.
         if (title == null) {
            statement.bindNull(3);
         } else {
            statement.bindText(3, title);
         }

         String desc = entity.getDesc();
         if (desc == null) {
            statement.bindNull(4);
         } else {
            statement.bindText(4, desc);
         }

         String pic = entity.getPic();
         if (pic == null) {
            statement.bindNull(5);
         } else {
            statement.bindText(5, pic);
         }

         statement.bindText(6, entity.getMediaUrl());
         statement.bindLong(7, entity.getPriority());
         String lang = entity.getLang();
         if (lang == null) {
            statement.bindNull(8);
         } else {
            statement.bindText(8, lang);
         }

         // true is stored as 1 and false as 0, which is what the isSelected = 1 filters compare
         // against.
         statement.bindLong(9, (long)(entity.isSelected() ? 1 : 0));
         statement.bindLong(10, entity.getCreatedAt());
      }
   }

   public static final class Companion {
      /**
       * Returns an empty list because every column maps straight to long, int, boolean or text and
       * needs no type converter.
       */
      public final List getRequiredConverters() {
         return CollectionsKt.emptyList();
      }

      private Companion() {
      }
   }
}
