/*
 * Loads one page of Contact rows for the paging source that ContactDaoImpl.observeById builds. On
 * each load the base class passes a LIMIT/OFFSET query to convertRows. convertRows runs it on a
 * read-only connection and maps each row to a Contact, decoding the user and parent columns with
 * the DAO's converters.
 */
package dao;

import com.norletor.mahak.model.Contact;
import com.norletor.mahak.model.ContactParent;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

import kotlin.coroutines.Continuation;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ContactLiveData extends LimitOffsetPagingSource {
   /**
    * Kept so that page loads can fetch the DAO's database and converters through its static
    * accessors.
    */
   final ContactDaoImpl contactDao;

   ContactLiveData(RoomRawQuery query, ContactDaoImpl contactDao, RoomDatabase db, String[] tables) {
      super(query, db, tables);
      this.contactDao = contactDao;
   }

   private static final List convertRows$lambda$0(RoomRawQuery query, ContactDaoImpl contactDao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(query.getSql());
      // Reapplies the userId binding carried by the query before any row is stepped.
      query.getBindingFunction().invoke(_stmt);
      List _collection;
      try {
         // Column indices are resolved once, by name, before the loop. A missing column throws
         // instead of reading the wrong one.
         int _columnIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _columnIdUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
         int _columnIdUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
         int _columnIdBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
         int _columnIdCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
         int _columnIdUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
         int _columnIdParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
         _collection = new ArrayList<>();
         while (_stmt.step()) {
            long id = _stmt.getLong(_columnIdId);
            long userId = _stmt.getLong(_columnIdUserId);
            String parentJson = null;
            String userJson = _stmt.isNull(_columnIdUser) ? null : _stmt.getText(_columnIdUser);
            Contact.User user = ContactDaoImpl.getConverters(contactDao).decodeUser(userJson);
            // A NULL user column, or one that decodes to null, aborts the whole page with
            // IllegalStateException, and the rows already read are not returned.
            if (user == null) {
               throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.model.Contact.User', but it was NULL.");
            }
            String body = _stmt.getText(_columnIdBody);
            long createdAt = _stmt.getLong(_columnIdCreatedAt);
            long updatedAt = _stmt.getLong(_columnIdUpdatedAt);
            // parentJson stays null for a NULL column, so decodeContactParent receives null in
            // that case.
            if (!_stmt.isNull(_columnIdParent)) {
               parentJson = _stmt.getText(_columnIdParent);
            }
            ContactParent parent = ContactDaoImpl.getConverters(contactDao).decodeContactParent(parentJson);
            _collection.add(new Contact(id, userId, user, body, createdAt, updatedAt, parent));
         }
      } finally {
         _stmt.close();
      }
      return _collection;
   }

   @Override
   protected Object convertRows(RoomRawQuery limitOffsetQuery, int itemCount, Continuation $completion) {
      // Rows come from limitOffsetQuery, the query handed in by the paging base class, and are
      // decoded on the connection that DBUtil.performSuspending provides.
      return DBUtil.performSuspending(ContactDaoImpl.getDb(this.contactDao), true, false, (connection) -> {
          return convertRows$lambda$0(limitOffsetQuery, this.contactDao, (SQLiteConnection)connection);
      }, $completion);
   }
}
