package dao;

import com.norletor.mahak.model.Contact;
import com.norletor.mahak.model.ContactParent;

import java.util.ArrayList;
import java.util.List;

import k4.RoomDatabase;
import k4.RoomRawQuery;

import li.Continuation;

import p4.LimitOffsetPagingSource;

import s4.DBUtil;
import s4.SQLiteStatementUtil;

import v4.SQLiteConnection;
import v4.SQLiteStatement;

import wi.Intrinsics;

/**
 * Paging source for observeById. It keeps the DAO only to reach its ModelCodec and database
 * through the static accessors.
 */
public final class ContactLiveData extends LimitOffsetPagingSource {
   final ContactDaoImpl contactDao;

   ContactLiveData(RoomRawQuery query, ContactDaoImpl contactDao, RoomDatabase db, String[] tables) {
      super(query, db, tables);
      this.contactDao = contactDao;
   }

   private static final List convertRows$lambda$0(RoomRawQuery query, ContactDaoImpl contactDao, SQLiteConnection _connection) {
      Intrinsics.i(_connection, "_connection");
      SQLiteStatement _stmt = _connection.C1(query.f());
      query.e().b(_stmt);
      List _collection;
      try {
         // Column positions are looked up by name once, before the loop, so the column order of
         // SELECT * does not matter.
         int _columnIdId = SQLiteStatementUtil.d(_stmt, "id");
         int _columnIdUserId = SQLiteStatementUtil.d(_stmt, "userId");
         int _columnIdUser = SQLiteStatementUtil.d(_stmt, "user");
         int _columnIdBody = SQLiteStatementUtil.d(_stmt, "body");
         int _columnIdCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
         int _columnIdUpdatedAt = SQLiteStatementUtil.d(_stmt, "updatedAt");
         int _columnIdParent = SQLiteStatementUtil.d(_stmt, "parent");
         _collection = new ArrayList<>();
         while (_stmt.y1()) {
            long id = _stmt.getLong(_columnIdId);
            long userId = _stmt.getLong(_columnIdUserId);
            String parentJson = null;
            String userJson = _stmt.isNull(_columnIdUser) ? null : _stmt.l1(_columnIdUser);
            Contact.User user = ContactDaoImpl.getConverters(contactDao).decodeUser(userJson);
            // A row whose user column is NULL, or decodes to null, aborts the whole page load with
            // IllegalStateException. A null parent, by contrast, is allowed.
            if (user == null) {
               throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.model.Contact.User', but it was NULL.");
            }
            String body = _stmt.l1(_columnIdBody);
            long createdAt = _stmt.getLong(_columnIdCreatedAt);
            long updatedAt = _stmt.getLong(_columnIdUpdatedAt);
            if (!_stmt.isNull(_columnIdParent)) {
               parentJson = _stmt.l1(_columnIdParent);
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
      // decoded on the connection that DBUtil.e provides.
      return DBUtil.e(ContactDaoImpl.getDb(this.contactDao), true, false, (connection) -> {
          return convertRows$lambda$0(limitOffsetQuery, this.contactDao, (SQLiteConnection)connection);
      }, $completion);
   }
}
