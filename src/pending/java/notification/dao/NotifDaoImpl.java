package notification.dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.module.notification.model.Notif;

import hi.CollectionsKt;

import java.util.List;

import k4.EntityInsertAdapter;
import k4.RoomDatabase;

import li.Continuation;

import s4.DBUtil;
import s4.SQLiteStatementUtil;

import v4.SQLiteConnection;
import v4.SQLiteStatement;

import wi.DefaultConstructorMarker;
import wi.Intrinsics;

/**
 * DAO over the Notif table; reads go through a LiveData query and writes through an insert
 * adapter.
 */
public final class NotifDaoImpl implements NotifDao {
   private final RoomDatabase database;
   private final NotifDaoImpl.NotifInsertAdapter insertAdapter;
   public static final NotifDaoImpl.Companion Companion = new NotifDaoImpl.Companion((DefaultConstructorMarker)null);

   public NotifDaoImpl(RoomDatabase db) {
      Intrinsics.i(db, "__db");
      this.database = db;
      this.insertAdapter = new NotifDaoImpl.NotifInsertAdapter();
   }

   @Override
   public LiveData observeNotif(long userId, String action) {
      Intrinsics.i(action, "action");
      // LIKE makes % and _ in action wildcards, and ASCII letters match regardless of case.
      // Without ORDER BY, which row LIMIT 1 picks among several matches is not fixed.
      String sql = "SELECT * FROM Notif WHERE userId = ? AND `action` LIKE ? LIMIT 1";
      return this.database.y().m(new String[]{"Notif"}, false,
            (connection) -> NotifDaoImpl.readNotif(sql, userId, action, (SQLiteConnection) connection));
   }

   @Override
   public Object insertNotif(Notif notif, Continuation continuation) {
      Object result = DBUtil.e(this.database, false, true, (connection) -> NotifDaoImpl.doInsertNotif(this, notif, (SQLiteConnection) connection), continuation);

      return result;
   }

   private static final Notif readNotif(String sql, long userId, String action, SQLiteConnection connection) {
      Intrinsics.i(connection, "_connection");
      SQLiteStatement statement = connection.C1(sql);
      Notif result;
      try {
         statement.v(1, userId);
         statement.S(2, action);
         // Each position is found from its column name, so nothing here relies on the column order
         // that SELECT * yields.
         int clientIdIndex = SQLiteStatementUtil.d(statement, "clientId");
         int serverIdIndex = SQLiteStatementUtil.d(statement, "serverId");
         int userIdIndex = SQLiteStatementUtil.d(statement, "userId");
         int titleIndex = SQLiteStatementUtil.d(statement, "title");
         int descIndex = SQLiteStatementUtil.d(statement, "desc");
         int actionIndex = SQLiteStatementUtil.d(statement, "action");
         int iconIndex = SQLiteStatementUtil.d(statement, "icon");
         int picIndex = SQLiteStatementUtil.d(statement, "pic");
         int audioIndex = SQLiteStatementUtil.d(statement, "audio");
         int colorIndex = SQLiteStatementUtil.d(statement, "color");
         int createdAtIndex = SQLiteStatementUtil.d(statement, "createdAt");
         int langIndex = SQLiteStatementUtil.d(statement, "lang");
         // Stays null when no row matches.
         result = null;
         if (statement.y1()) {
            long clientId = statement.getLong(clientIdIndex);
            long serverId = statement.getLong(serverIdIndex);
            // userId and the text columns through color may be NULL and come back as null;
            // clientId, serverId and createdAt are read as primitives.
            Long notifUserId = statement.isNull(userIdIndex) ? null : Long.valueOf(statement.getLong(userIdIndex));
            String title = statement.isNull(titleIndex) ? null : statement.l1(titleIndex);
            String desc = statement.isNull(descIndex) ? null : statement.l1(descIndex);
            String notifAction = statement.isNull(actionIndex) ? null : statement.l1(actionIndex);
            String icon = statement.isNull(iconIndex) ? null : statement.l1(iconIndex);
            String pic = statement.isNull(picIndex) ? null : statement.l1(picIndex);
            String audio = statement.isNull(audioIndex) ? null : statement.l1(audioIndex);
            String color = statement.isNull(colorIndex) ? null : statement.l1(colorIndex);
            long createdAt = statement.getLong(createdAtIndex);
            String lang = statement.l1(langIndex);
            result = new Notif(clientId, serverId, notifUserId, title, desc, notifAction, icon, pic, audio, color, createdAt, lang);
         }
      } finally {
         // Closed on every path, including when reading a row throws.
         statement.close();
      }
      return result;
   }

   /**
    * Runs on the connection handed over by insertNotif and returns the insert adapter's long
    * result.
    */
   private static final long doInsertNotif(NotifDaoImpl dao, Notif notif, SQLiteConnection connection) {
      Intrinsics.i(connection, "_connection");
      return dao.insertAdapter.e(connection, notif);
   }

   public static final class NotifInsertAdapter extends EntityInsertAdapter {
      NotifInsertAdapter() {
      }

      // A clientId of 0 is bound as NULL so that a new row id is assigned.
      @Override
      protected String b() {
         // OR REPLACE deletes an existing row that conflicts on a unique or primary key and
         // inserts this one in its place.
         return "INSERT OR REPLACE INTO `Notif` (`clientId`,`serverId`,`userId`,`title`,`desc`,`action`,`icon`,`pic`,`audio`,`color`,`createdAt`,`lang`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      /**
       * Parameter positions 1 to 12 follow the column list in the INSERT; reordering either side
       * means changing both.
       */
      protected void bindNotif(SQLiteStatement statement, Notif entity) {
         Intrinsics.i(statement, "statement");
         Intrinsics.i(entity, "entity");
         // Bound as is; the nullif in the SQL turns 0 into NULL.
         statement.v(1, entity.getClientId());
         statement.v(2, entity.getServerId());
         Long userId = entity.getUserId();
         if (userId == null) {
            statement.w(3);
         } else {
            statement.v(3, userId);
         }

         String text = entity.getTitle();
         if (text == null) {
            statement.w(4);
         } else {
            statement.S(4, text);
         }

         text = entity.getDesc();
         if (text == null) {
            statement.w(5);
         } else {
            statement.S(5, text);
         }

         text = entity.getAction();
         if (text == null) {
            statement.w(6);
         } else {
            statement.S(6, text);
         }

         text = entity.getIcon();
         if (text == null) {
            statement.w(7);
         } else {
            statement.S(7, text);
         }

         text = entity.getPic();
         if (text == null) {
            statement.w(8);
         } else {
            statement.S(8, text);
         }

         text = entity.getAudio();
         if (text == null) {
            statement.w(9);
         } else {
            statement.S(9, text);
         }

         text = entity.getColor();
         if (text == null) {
            statement.w(10);
         } else {
            statement.S(10, text);
         }

         // createdAt and lang are bound on every call, with no null branch.
         statement.v(11, entity.getCreatedAt());
         statement.S(12, entity.getLang());
      }

      @Override
      public void a(SQLiteStatement statement, Object entity) {
         this.bindNotif(statement, (Notif)entity);
      }
   }

   public static final class Companion {
      public final List getRequiredConverters() {
         return CollectionsKt.n();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
