/*
 * Stores and watches Notif rows. observeNotif returns LiveData from the database's invalidation
 * tracker, which runs readNotif again whenever the Notif table changes, so observers see the
 * current first match. insertNotif runs NotifInsertAdapter on a writable connection inside a
 * transaction through DBUtil.performSuspending and yields the new row id. readNotif finds columns
 * by name, while the adapter binds by position in the order of its INSERT column list.
 */
package notification.dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.module.notification.model.Notif;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotifDaoImpl implements NotifDao {
   private final RoomDatabase database;
   /**
    * One adapter is built with the DAO and reused for every insert.
    */
   private final NotifDaoImpl.NotifInsertAdapter insertAdapter;
   /**
    * getRequiredConverters returns an empty list, so Notif needs no type converters here.
    */
   public static final NotifDaoImpl.Companion Companion = new NotifDaoImpl.Companion((DefaultConstructorMarker)null);

   public NotifDaoImpl(RoomDatabase db) {
      Intrinsics.checkNotNullParameter(db, "__db");
      this.database = db;
      this.insertAdapter = new NotifDaoImpl.NotifInsertAdapter();
   }

   @Override
   public LiveData observeNotif(long userId, String action) {
      Intrinsics.checkNotNullParameter(action, "action");
      // action is bound as given, so % or _ in it act as LIKE wildcards; LIMIT 1 keeps a single
      // row, and with no ORDER BY the choice among several matches is left to SQLite.
      String sql = "SELECT * FROM Notif WHERE userId = ? AND `action` LIKE ? LIMIT 1";
      // false keeps each query outside a transaction; listing only the Notif table means changes
      // to other tables never rerun the query.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"Notif"}, false,
            (connection) -> NotifDaoImpl.readNotif(sql, userId, action, (SQLiteConnection) connection));
   }

   @Override
   public Object insertNotif(Notif notif, Continuation continuation) {
      // false and true ask for a writable connection inside a transaction, as the insert needs.
      Object result = DBUtil.performSuspending(this.database, false, true, (connection) -> NotifDaoImpl.doInsertNotif(this, notif, (SQLiteConnection) connection), continuation);

      return result;
   }

   /**
    * SELECT * gives no fixed column order, so each index is looked up by name first, and a missing
    * column throws before any row is read. Nullable columns are checked with isNull, while
    * clientId, serverId, createdAt and lang are read directly.
    */
   private static final Notif readNotif(String sql, long userId, String action, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      SQLiteStatement statement = connection.prepare(sql);
      Notif result;
      try {
         statement.bindLong(1, userId);
         statement.bindText(2, action);
         int clientIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clientId");
         int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
         int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int descIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int actionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "action");
         int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
         int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int audioIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio");
         int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "color");
         int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         // Starting from null means a query with no matching row returns null.
         result = null;
         if (statement.step()) {
            long clientId = statement.getLong(clientIdIndex);
            long serverId = statement.getLong(serverIdIndex);
            Long notifUserId = statement.isNull(userIdIndex) ? null : Long.valueOf(statement.getLong(userIdIndex));
            String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
            String desc = statement.isNull(descIndex) ? null : statement.getText(descIndex);
            String notifAction = statement.isNull(actionIndex) ? null : statement.getText(actionIndex);
            String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
            String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
            String audio = statement.isNull(audioIndex) ? null : statement.getText(audioIndex);
            String color = statement.isNull(colorIndex) ? null : statement.getText(colorIndex);
            long createdAt = statement.getLong(createdAtIndex);
            String lang = statement.getText(langIndex);
            result = new Notif(clientId, serverId, notifUserId, title, desc, notifAction, icon, pic, audio, color, createdAt, lang);
         }
      } finally {
         statement.close();
      }
      return result;
   }

   /**
    * insertAndReturnId binds the entity through bind, executes the insert and returns the id of
    * the written row.
    */
   private static final long doInsertNotif(NotifDaoImpl dao, Notif notif, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      return dao.insertAdapter.insertAndReturnId(connection, notif);
   }

   /**
    * Turns a Notif into the twelve bound values of the INSERT statement.
    */
   public static final class NotifInsertAdapter extends EntityInsertAdapter<Notif> {
      NotifInsertAdapter() {
      }

      // A clientId of 0 is bound as NULL so that a new row id is assigned.
      @Override
      protected String createQuery() {
         // OR REPLACE means a Notif whose key matches an existing row overwrites that row instead
         // of failing. The twelve placeholders line up with bind indexes 1 to 12.
         return "INSERT OR REPLACE INTO `Notif` (`clientId`,`serverId`,`userId`,`title`,`desc`,`action`,`icon`,`pic`,`audio`,`color`,`createdAt`,`lang`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      /**
       * Each nullable field is bound as NULL when absent, so the bound count stays twelve; lang is
       * bound without a null check.
       */
      protected void bindNotif(SQLiteStatement statement, Notif entity) {
         Intrinsics.checkNotNullParameter(statement, "statement");
         Intrinsics.checkNotNullParameter(entity, "entity");
         // A clientId of 0 is bound as a number here and only becomes NULL through nullif in the
         // SQL.
         statement.bindLong(1, entity.getClientId());
         statement.bindLong(2, entity.getServerId());
         Long userId = entity.getUserId();
         if (userId == null) {
            statement.bindNull(3);
         } else {
            statement.bindLong(3, userId);
         }

         String text = entity.getTitle();
         if (text == null) {
            statement.bindNull(4);
         } else {
            statement.bindText(4, text);
         }

         text = entity.getDesc();
         if (text == null) {
            statement.bindNull(5);
         } else {
            statement.bindText(5, text);
         }

         text = entity.getAction();
         if (text == null) {
            statement.bindNull(6);
         } else {
            statement.bindText(6, text);
         }

         text = entity.getIcon();
         if (text == null) {
            statement.bindNull(7);
         } else {
            statement.bindText(7, text);
         }

         text = entity.getPic();
         if (text == null) {
            statement.bindNull(8);
         } else {
            statement.bindText(8, text);
         }

         text = entity.getAudio();
         if (text == null) {
            statement.bindNull(9);
         } else {
            statement.bindText(9, text);
         }

         text = entity.getColor();
         if (text == null) {
            statement.bindNull(10);
         } else {
            statement.bindText(10, text);
         }

         statement.bindLong(11, entity.getCreatedAt());
         statement.bindText(12, entity.getLang());
      }

      @Override
      public void bind(SQLiteStatement statement, Notif entity) {
         // The insert adapter calls bind, so all binding goes through bindNotif.
         this.bindNotif(statement, entity);
      }
   }

   public static final class Companion {
      public final List getRequiredConverters() {
         return CollectionsKt.emptyList();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
