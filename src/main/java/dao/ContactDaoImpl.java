/*
 * Stores and pages Contact rows for a user. Each write wraps either a single statement or the
 * shared insert adapter in DBUtil.performSuspending, as a read-write transaction. observeById
 * instead hands a bound raw query to ContactLiveData, a LimitOffsetPagingSource. The converters
 * instance serves both directions: the adapter encodes the user and parent objects to strings on
 * insert, and ContactLiveData decodes the same columns on read. The table appears as Contact and
 * as contact; SQLite table names are case-insensitive, so both name the same table.
 */
package dao;

import androidx.paging.PagingSource;

import json.codec.ModelCodec;

import com.norletor.mahak.model.Contact;
import com.norletor.mahak.model.ContactParent;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Data access for the Contact table. Every write goes through DBUtil.performSuspending; paged reads are built by
 * ContactLiveData, which reaches back here through getConverters and getDb.
 */
public final class ContactDaoImpl implements ContactDao {
   private final RoomDatabase __db;
   private final EntityInsertAdapter insertAdapter;
   /**
    * One codec per DAO. The insert adapter reads it at bind time, and ContactLiveData reaches it
    * through getConverters.
    */
   private final ModelCodec converters;
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   public static final int cacheSize = 8;

   public ContactDaoImpl(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.converters = new ModelCodec();
      this.__db = __db;
      // Binds all seven columns in the order of the INSERT column list. The placeholders are
      // positional, so reordering that list means reordering the binds as well.
      this.insertAdapter = new EntityInsertAdapter() {
         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            this.bindContact(statement, (Contact)entity);
         }

         @Override
         protected String createQuery() {
            // With INSERT OR REPLACE, a row that conflicts with an existing key deletes the old
            // row and inserts the new values, so re-inserting a conflicting contact overwrites it
            // instead of failing.
            return "INSERT OR REPLACE INTO `Contact` (`id`,`userId`,`user`,`body`,`createdAt`,`updatedAt`,`parent`) VALUES (?,?,?,?,?,?,?)";
         }

         protected void bindContact(SQLiteStatement statement, Contact entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getUserId());
            // A null encoding is stored as SQL NULL. ContactLiveData throws IllegalStateException
            // when it reads a NULL user, so a row written that way makes its page fail to load.
            String userJson = ContactDaoImpl.this.converters.encodeUser(entity.getUser());
            if (userJson == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, userJson);
            }

            // body, createdAt and updatedAt are bound as they are, with no conversion.
            statement.bindText(4, entity.getBody());
            statement.bindLong(5, entity.getCreatedAt());
            statement.bindLong(6, entity.getUpdatedAt());
            ContactParent parent = entity.getParent();
            // The parent may encode to null, which is stored as NULL. ContactLiveData accepts a
            // NULL parent column and passes null on to decodeContactParent.
            String parentJson = ContactDaoImpl.this.converters.encodeContactParent(parent);
            if (parentJson == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, parentJson);
            }

         }
      };
   }

   // Accessors used by the paging source, which lives in its own class.
   public static final ModelCodec getConverters(ContactDaoImpl contactDao) {
      return contactDao.converters;
   }

   public static final RoomDatabase getDb(ContactDaoImpl contactDao) {
      return contactDao.__db;
   }

   @Override
   public PagingSource observeById(long userId) {
      // ORDER BY createdAt DESC puts the newest contacts first, and the paging base class adds
      // LIMIT and OFFSET to this query for each page. Listing contact as the observed table makes
      // writes to it invalidate the source, so the pager reloads.
      return new ContactLiveData(new RoomRawQuery("SELECT * FROM contact WHERE userId = ? ORDER BY createdAt DESC", (statement) -> {
          return ContactDaoImpl.observeById$lambda$0(userId, (SQLiteStatement)statement);
      }), this, this.__db, new String[]{"contact"});
   }

   /**
    * Binding callback of the raw query, run by ContactLiveData when it prepares a page query. It
    * binds the captured userId to the only placeholder.
    */
   private static final Unit observeById$lambda$0(long userId, SQLiteStatement _stmt) {
      Intrinsics.checkNotNullParameter(_stmt, "_stmt");
      _stmt.bindLong(1, userId);
      return Unit.INSTANCE;
   }

   @Override
   public Object deleteById(long userId, Continuation $completion) {
      // The flags false, true ask for a writable connection inside a transaction; the other writes
      // pass the same flags.
      Object result = DBUtil.performSuspending(this.__db, false, true, (connection) -> {
          return ContactDaoImpl.deleteById$lambda$1(userId, (SQLiteConnection)connection);
      }, $completion);
      // A result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back unchanged. Any other result is dropped
      // and Unit.INSTANCE is returned, so callers never see the value DBUtil.performSuspending produced. The other write
      // methods follow the same rule.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   private static final Unit deleteById$lambda$1(long userId, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Removes every contact of that user. With no match, the step changes nothing and no error
      // is raised.
      String _sql = "DELETE FROM contact WHERE userId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);

      try {
         _stmt.bindLong(1, userId);
         _stmt.step();
         return Unit.INSTANCE;
      } finally {
         // Closing in finally releases the prepared statement even when the bind or the step
         // throws.
         _stmt.close();
      }
   }

   @Override
   public Object updateLinkStatus(long userId, long id, Continuation $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, (connection) -> {
          return ContactDaoImpl.updateLinkStatus$lambda$2(userId, id, (SQLiteConnection)connection);
      }, $completion);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   private static final Unit updateLinkStatus$lambda$2(long userId, long id, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Removes the rows matching both userId and id. If none match, nothing changes.
      String _sql = "DELETE FROM contact WHERE userId = ? AND id = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);

      try {
         _stmt.bindLong(1, userId);
         _stmt.bindLong(2, id);
         _stmt.step();
         return Unit.INSTANCE;
      } finally {
         _stmt.close();
      }
   }

   @Override
   public Object updateNote(long userId, long id, String body, Continuation $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, (connection) -> {
          return ContactDaoImpl.updateNote$lambda$3(body, userId, id, (SQLiteConnection)connection);
      }, $completion);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   private static final Unit updateNote$lambda$3(String body, long userId, long id, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Only body is changed; createdAt and updatedAt keep their stored values. A pair with no
      // match updates zero rows without error.
      String _sql = "UPDATE contact SET body = ? WHERE userId = ? AND id = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);

      try {
         _stmt.bindText(1, body);
         _stmt.bindLong(2, userId);
         _stmt.bindLong(3, id);
         _stmt.step();
         return Unit.INSTANCE;
      } finally {
         _stmt.close();
      }
   }

   @Override
   public Object insertContact(Contact contact, Continuation $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, (connection) -> {
          // The lambda captures this so that the static helper can reach the private
          // insertAdapter.
          return ContactDaoImpl.insertContact$lambda$4(this, contact, (SQLiteConnection)connection);
      }, $completion);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   private static final Unit insertContact$lambda$4(ContactDaoImpl this$0, Contact $contact, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // A single contact goes through the same INSERT OR REPLACE adapter as the list form.
      this$0.insertAdapter.insert(_connection, $contact);
      return Unit.INSTANCE;
   }

   @Override
   public Object insertContacts(List contacts, Continuation $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, (connection) -> {
          return ContactDaoImpl.insertContacts$lambda$5(this, contacts, (SQLiteConnection)connection);
      }, $completion);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   private static final Unit insertContacts$lambda$5(ContactDaoImpl this$0, List $contacts, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // The whole list is handed to the adapter inside one DBUtil.performSuspending call. Each element must be a
      // Contact, because bind casts it.
      this$0.insertAdapter.insert(_connection, $contacts);
      return Unit.INSTANCE;
   }

   /**
    * Holds a shared helper: emptyList returns Kotlin's immutable empty list.
    */
   public static final class Companion {
      private Companion() {
      }

      public final List emptyList() {
         return CollectionsKt.emptyList();
      }

      /**
       * The marker-taking constructor only delegates to the private one; the static Companion
       * field is built through it.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
