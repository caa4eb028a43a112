/*
 * Stores and reads Metadata rows in the SQLite table `metadata` through a Room database. Every
 * write goes through DBUtil.performSuspending as a transaction that is not read-only: inserts use
 * one shared adapter that binds twenty columns in a fixed order, and deletes run one prepared
 * statement each. Reads prepare a `SELECT *`, look up all twenty column indexes by name, and
 * rebuild each Metadata by passing fourteen values to its constructor and setting the other six
 * afterwards. The `user` and `attachments` columns hold text that one shared ModelJsonConverter
 * encodes on write and decodes on read. Two queries return LiveData that Room re-runs whenever
 * `metadata` changes, and the rest complete through a Continuation.
 */
package app.content;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.content.model2.Metadata;
import app.serialization2.ModelJsonConverter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Implements MetadataDao against one RoomDatabase. All SQL is hand-written here, so any change to
 * the `metadata` columns must be made in the insert query, in the bind order and in every read
 * block below.
 */
public final class MetadataDaoImpl implements MetadataDao {
   /**
    * Holds the single Companion instance. It is created eagerly when the class loads and is passed
    * a null marker to reach the public constructor.
    */
   public static final MetadataDaoImpl.Companion Companion = new MetadataDaoImpl.Companion((DefaultConstructorMarker)null);
   /**
    * One converter instance serves the insert adapter and every read block. encodeStepItem and
    * decodeStepItem handle the `user` column, and encodeSteps and decodeSteps handle
    * `attachments`, so the pairs must stay symmetric or rows written here will not read back.
    */
   private final ModelJsonConverter converters = new ModelJsonConverter();
   /**
    * Supplies both the target of every performSuspending call and the invalidation tracker that
    * drives the LiveData queries.
    */
   private final RoomDatabase __db;
   /**
    * Built once in the constructor and reused for every insert. It holds only the query text and
    * the bind logic, so sharing it between insert and insertAll needs no extra state.
    */
   private final EntityInsertAdapter<Metadata> __insertAdapter;

   /**
    * Keeps the database reference and builds the insert adapter. Nothing here touches the
    * database, so constructing the DAO does no I/O.
    */
   public MetadataDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      // The adapter is an inner anonymous class because bind needs the outer converters field,
      // which it reaches through MetadataDaoImpl.this.
      this.__insertAdapter = new EntityInsertAdapter<Metadata>() {
         @Override
         protected String createQuery() {
            // Names twenty columns and has twenty placeholders, matched by position to the bind
            // calls below. OR REPLACE makes a row that collides with an existing key overwrite
            // that row instead of failing. nullif(?, 0) turns a clientId of 0 into NULL, so an
            // entity whose clientId is still 0 writes NULL into that column rather than the number
            // 0.
            return "INSERT OR REPLACE INTO `metadata` (`clientId`,`contentId`,`userId`,`owner`,`contentTitle`,`contentPic`,`title`,`desc`,`type`,`priority`,`user`,`state`,`attachments`,`createdAt`,`serverId`,`rate`,`rateCount`,`myRate`,`likeCount`,`iLiked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Runs once per entity, binding parameters 1 to 20 in the same order as the column list.
         // Moving or inserting a column means renumbering every later index, or values land in the
         // wrong columns.
         @Override
         protected void bind(SQLiteStatement statement, Metadata entity) {
            // Bound as a plain long. Any zero-to-NULL change happens in SQL through nullif, not
            // here.
            statement.bindLong(1, entity.getClientId());
            statement.bindLong(2, entity.getContentId());
            // userId is boxed and may be null, so it gets an explicit NULL bind instead of
            // unboxing, which would throw.
            Long userId = entity.getUserId();
            if (userId == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, userId.longValue());
            }

            // owner is an int widened to long. The read side narrows it back with an (int) cast.
            statement.bindLong(4, (long)entity.getOwner());
            // The same local is reused for every nullable text column. Each one is checked for
            // null before bindText, so a null string becomes SQL NULL.
            String text = entity.getContentTitle();
            if (text == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, text);
            }

            text = entity.getContentPic();
            if (text == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, text);
            }

            text = entity.getTitle();
            if (text == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, text);
            }

            text = entity.getDesc();
            if (text == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, text);
            }

            // type and priority are primitive ints, so they are never NULL in the row. The queries
            // below filter on type by exact match.
            statement.bindLong(9, (long)entity.getType());
            statement.bindLong(10, (long)entity.getPriority());
            // The user object is stored as converter text. If encodeStepItem returns null, the
            // column is bound NULL, and every read path below then throws IllegalStateException
            // for that row.
            text = MetadataDaoImpl.this.converters.encodeStepItem(entity.getUser());
            if (text == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, text);
            }

            statement.bindLong(12, (long)entity.getState());
            // The list goes to encodeSteps as it is, and a null result is written as SQL NULL. On
            // read, decodeSteps receives that NULL and decides what list to return.
            List attachments = entity.getAttachments();
            text = MetadataDaoImpl.this.converters.encodeSteps(attachments);
            if (text == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, text);
            }

            // createdAt and serverId are primitive longs. A serverId of 0 is stored as 0 and not
            // NULL, and deleteSyncedByUser relies on that to tell rows apart with `serverId != 0`.
            statement.bindLong(14, entity.getCreatedAt());
            statement.bindLong(15, entity.getServerId());
            // The Float is widened to double before binding. For example, 4.5f binds exactly 4.5,
            // but 0.1f binds as 0.10000000149011612, and the read side casts back to float, which
            // restores 0.1f.
            Float rate = entity.getRate();
            if (rate == null) {
               statement.bindNull(16);
            } else {
               statement.bindDouble(16, (double)rate.floatValue());
            }

            statement.bindLong(17, (long)entity.getRateCount());
            // myRate is a nullable Integer. A null binds SQL NULL, and the read side restores null
            // through isNull, so "no rating" stays distinct from 0.
            Integer nullableInt = entity.getMyRate();
            if (nullableInt == null) {
               statement.bindNull(18);
            } else {
               statement.bindLong(18, (long)nullableInt.intValue());
            }

            statement.bindLong(19, (long)entity.getLikeCount());
            // Reuses the same Integer local for iLiked, the last of the twenty parameters.
            nullableInt = entity.getILiked();
            if (nullableInt == null) {
               statement.bindNull(20);
            } else {
               statement.bindLong(20, (long)nullableInt.intValue());
            }

         }
      };
   }

   /**
    * Writes every element of the list through the shared adapter inside one transaction. If any
    * row fails, the transaction is not committed and none of the list is kept. An empty list runs
    * no inserts.
    */
   @Override
   public Object insertAll(final List metadataList, Continuation continuation) {
      // The boolean arguments are isReadOnly = false and inTransaction = true. The block runs on
      // Room's connection, and its Unit result comes back through the Continuation.
      Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            // The captured final list is what the block sees, so the caller should not change it
            // until the call completes.
            MetadataDaoImpl.this.__insertAdapter.insert(_connection, metadataList);
            return Unit.INSTANCE;
         }
      }, continuation);
      // If the work suspended, returning the COROUTINE_SUSPENDED marker lets the caller's
      // coroutine suspend. Otherwise the call finished at once, and Unit is returned in place of
      // the block's result.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Same flow as insertAll for one entity. An existing row with a colliding key is replaced
    * because of OR REPLACE.
    */
   @Override
   public Object insert(final Metadata metadata, Continuation continuation) {
      Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            MetadataDaoImpl.this.__insertAdapter.insert(_connection, metadata);
            return Unit.INSTANCE;
         }
      }, continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Removes every row whose userId equals the argument. Rows with a NULL userId never match `=`,
    * so they survive. Deleting zero rows is not an error.
    */
   @Override
   public Object deleteByUser(final long userId, Continuation continuation) {
      Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            // A single step executes the DELETE, because a DELETE produces no result rows to
            // iterate.
            String _sql = "DELEtE FROM metadata WHERE userId = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            // The statement is closed in finally, so a failure in bind or step still releases it
            // before the transaction rolls back.
            try {
               _stmt.bindLong(1, userId);
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
      }, continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Narrower than deleteByUser. It removes only this user's rows with type 2 and a non-zero
    * serverId, so rows of other types and rows still holding serverId 0 are kept.
    */
   @Override
   public Object deleteSyncedByUser(final long userId, Continuation continuation) {
      Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            // For example, with userId 7, a row (userId 7, type 2, serverId 0) stays, and (userId
            // 7, type 2, serverId 55) is deleted.
            String _sql = "DELEtE FROM metadata WHERE userId = ? AND type = 2 AND serverId != 0";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
               _stmt.bindLong(1, userId);
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
      }, continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Deletes by the exact triple of userId, type and serverId. When one entry is known by its
    * server id, only that user's row of that type is removed, and rows of other users or types
    * with the same serverId remain.
    */
   @Override
   public Object deleteByUserTypeServer(final long userId, final int type, final long serverId, Continuation continuation) {
      Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            String _sql = "DELEtE FROM metadata WHERE userId = ? AND type = ? AND serverId = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
               _stmt.bindLong(1, userId);
               // The int type is widened to long for binding, in the same way the insert adapter
               // binds it.
               _stmt.bindLong(2, (long)type);
               _stmt.bindLong(3, serverId);
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
      }, continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Returns the Metadata whose serverId matches, or null when there is none. Only the first row
    * stepped is read. The query has no ORDER BY, so if several rows share the serverId, which one
    * is returned is not fixed by the SQL.
    */
   @Override
   public Object findByServerId(final long serverId, Continuation continuation) {
      // isReadOnly = true and inTransaction = false: a plain read that returns the block's
      // Metadata, or null, through the Continuation.
      return DBUtil.performSuspending(this.__db, true, false, new Function1<SQLiteConnection, Metadata>() {
         public final Metadata invoke(SQLiteConnection _connection) {
            String _sql = "SELECT * FROM metadata WHERE serverId = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            Metadata _result;
            try {
               int _argIndex = 1;
               _stmt.bindLong(_argIndex, serverId);
               // Indexes are looked up by column name, not position, so the block works whatever
               // the column order of `SELECT *`. A missing column throws before any row is read.
               int clientIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
               int contentIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
               int userIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
               int ownerColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
               int contentTitleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTitle");
               int contentPicColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentPic");
               int titleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
               int descColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
               int typeColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
               int priorityColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
               int userColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
               int stateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
               int attachmentsColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
               int createdAtColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               int serverIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
               int rateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
               int rateCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rateCount");
               int myRateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "myRate");
               int likeCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likeCount");
               int iLikedColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
               // One step only, which moves to the first row if one exists. A false result means
               // no match and leads to the null branch.
               if (_stmt.step()) {
                  long tmp_clientId = _stmt.getLong(clientIdColumnIndex);
                  long tmp_contentId = _stmt.getLong(contentIdColumnIndex);
                  // userId stays null for a NULL column. Calling getLong on a NULL would give 0
                  // and hide the difference.
                  Long tmp_userId = _stmt.isNull(userIdColumnIndex) ? null : _stmt.getLong(userIdColumnIndex);
                  // The int casts keep the low 32 bits of the stored long. For example, a stored
                  // 4294967297 reads back as 1. Values written by the adapter are ints, so they
                  // round-trip unchanged.
                  int tmp_owner = (int)_stmt.getLong(ownerColumnIndex);
                  String tmp_contentTitle;
                  if (_stmt.isNull(contentTitleColumnIndex)) {
                     tmp_contentTitle = null;
                  } else {
                     tmp_contentTitle = _stmt.getText(contentTitleColumnIndex);
                  }

                  String tmp_contentPic;
                  if (_stmt.isNull(contentPicColumnIndex)) {
                     tmp_contentPic = null;
                  } else {
                     tmp_contentPic = _stmt.getText(contentPicColumnIndex);
                  }

                  String tmp_title;
                  if (_stmt.isNull(titleColumnIndex)) {
                     tmp_title = null;
                  } else {
                     tmp_title = _stmt.getText(titleColumnIndex);
                  }

                  String tmp_desc;
                  if (_stmt.isNull(descColumnIndex)) {
                     tmp_desc = null;
                  } else {
                     tmp_desc = _stmt.getText(descColumnIndex);
                  }

                  int tmp_type = (int)_stmt.getLong(typeColumnIndex);
                  int tmp_priority = (int)_stmt.getLong(priorityColumnIndex);
                  // A NULL `user` column is passed to decodeStepItem as null, and the check below
                  // then sees what that call returns.
                  String userJson = _stmt.isNull(userColumnIndex) ? null : _stmt.getText(userColumnIndex);
                  Metadata.User tmp_user = MetadataDaoImpl.this.converters.decodeStepItem(userJson);
                  // Metadata requires a non-null user. A row whose user cannot be decoded aborts
                  // the whole read with IllegalStateException instead of returning a partial
                  // object.
                  if (tmp_user == null) {
                     throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Metadata.User', but it was NULL.");
                  }

                  int tmp_state = (int)_stmt.getLong(stateColumnIndex);
                  String attachmentsJson = _stmt.isNull(attachmentsColumnIndex) ? null : _stmt.getText(attachmentsColumnIndex);
                  // Unlike user, the attachments result is not checked. Whatever decodeSteps
                  // returns, null included, goes straight into the constructor.
                  List tmp_attachments = MetadataDaoImpl.this.converters.decodeSteps(attachmentsJson);
                  long tmp_createdAt = _stmt.getLong(createdAtColumnIndex);
                  // The constructor takes the first fourteen columns. serverId, rate, rateCount,
                  // myRate, likeCount and iLiked are not constructor arguments, so they are
                  // applied by setters next.
                  Metadata _item = new Metadata(tmp_clientId, tmp_contentId, tmp_userId, tmp_owner, tmp_contentTitle, tmp_contentPic, tmp_title, tmp_desc, tmp_type, tmp_priority, tmp_user, tmp_state, tmp_attachments, tmp_createdAt);
                  // serverId is restored right after construction. Any value the constructor gave
                  // it is overwritten by the stored one.
                  _item.setServerId(_stmt.getLong(serverIdColumnIndex));
                  if (_stmt.isNull(rateColumnIndex)) {
                     _item.setRate((Float)null);
                  } else {
                     // The stored double is narrowed to float, which gives back the Float the
                     // adapter widened.
                     _item.setRate((float)_stmt.getDouble(rateColumnIndex));
                  }

                  _item.setRateCount((int)_stmt.getLong(rateCountColumnIndex));
                  if (_stmt.isNull(myRateColumnIndex)) {
                     _item.setMyRate((Integer)null);
                  } else {
                     _item.setMyRate((int)_stmt.getLong(myRateColumnIndex));
                  }

                  _item.setLikeCount((int)_stmt.getLong(likeCountColumnIndex));
                  if (_stmt.isNull(iLikedColumnIndex)) {
                     _item.setILiked((Integer)null);
                  } else {
                     _item.setILiked((int)_stmt.getLong(iLikedColumnIndex));
                  }

                  _result = _item;
               } else {
                  // No matching row gives a null result, not an exception.
                  _result = null;
               }
            } finally {
               // The statement is closed whether the row was read, missing or failed to decode.
               _stmt.close();
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * Like findByServerId, but also requires contentId to match. With no ORDER BY, only the first
    * row stepped is returned, and null is returned when nothing matches both values.
    */
   @Override
   public Object findByServerAndContent(final long serverId, final long contentId, Continuation continuation) {
      return DBUtil.performSuspending(this.__db, true, false, new Function1<SQLiteConnection, Metadata>() {
         public final Metadata invoke(SQLiteConnection _connection) {
            // Two placeholders, filled with serverId at index 1 and contentId at index 2.
            String _sql = "SELECT * FROM metadata WHERE serverId = ? AND contentId = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            Metadata _result;
            try {
               int _argIndex = 1;
               _stmt.bindLong(_argIndex, serverId);
               _argIndex = 2;
               _stmt.bindLong(_argIndex, contentId);
               int clientIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
               int contentIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
               int userIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
               int ownerColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
               int contentTitleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTitle");
               int contentPicColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentPic");
               int titleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
               int descColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
               int typeColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
               int priorityColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
               int userColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
               int stateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
               int attachmentsColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
               int createdAtColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               int serverIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
               int rateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
               int rateCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rateCount");
               int myRateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "myRate");
               int likeCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likeCount");
               int iLikedColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
               // Reads at most one row, and the null branch below covers no match.
               if (_stmt.step()) {
                  long tmp_clientId = _stmt.getLong(clientIdColumnIndex);
                  long tmp_contentId = _stmt.getLong(contentIdColumnIndex);
                  Long tmp_userId = _stmt.isNull(userIdColumnIndex) ? null : _stmt.getLong(userIdColumnIndex);
                  int tmp_owner = (int)_stmt.getLong(ownerColumnIndex);
                  String tmp_contentTitle;
                  if (_stmt.isNull(contentTitleColumnIndex)) {
                     tmp_contentTitle = null;
                  } else {
                     tmp_contentTitle = _stmt.getText(contentTitleColumnIndex);
                  }

                  String tmp_contentPic;
                  if (_stmt.isNull(contentPicColumnIndex)) {
                     tmp_contentPic = null;
                  } else {
                     tmp_contentPic = _stmt.getText(contentPicColumnIndex);
                  }

                  String tmp_title;
                  if (_stmt.isNull(titleColumnIndex)) {
                     tmp_title = null;
                  } else {
                     tmp_title = _stmt.getText(titleColumnIndex);
                  }

                  String tmp_desc;
                  if (_stmt.isNull(descColumnIndex)) {
                     tmp_desc = null;
                  } else {
                     tmp_desc = _stmt.getText(descColumnIndex);
                  }

                  int tmp_type = (int)_stmt.getLong(typeColumnIndex);
                  int tmp_priority = (int)_stmt.getLong(priorityColumnIndex);
                  String userJson = _stmt.isNull(userColumnIndex) ? null : _stmt.getText(userColumnIndex);
                  Metadata.User tmp_user = MetadataDaoImpl.this.converters.decodeStepItem(userJson);
                  if (tmp_user == null) {
                     // Same non-null rule for user as in every read path: an undecodable user
                     // fails this lookup.
                     throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Metadata.User', but it was NULL.");
                  }

                  int tmp_state = (int)_stmt.getLong(stateColumnIndex);
                  String attachmentsJson = _stmt.isNull(attachmentsColumnIndex) ? null : _stmt.getText(attachmentsColumnIndex);
                  List tmp_attachments = MetadataDaoImpl.this.converters.decodeSteps(attachmentsJson);
                  long tmp_createdAt = _stmt.getLong(createdAtColumnIndex);
                  Metadata _item = new Metadata(tmp_clientId, tmp_contentId, tmp_userId, tmp_owner, tmp_contentTitle, tmp_contentPic, tmp_title, tmp_desc, tmp_type, tmp_priority, tmp_user, tmp_state, tmp_attachments, tmp_createdAt);
                  _item.setServerId(_stmt.getLong(serverIdColumnIndex));
                  if (_stmt.isNull(rateColumnIndex)) {
                     _item.setRate((Float)null);
                  } else {
                     _item.setRate((float)_stmt.getDouble(rateColumnIndex));
                  }

                  _item.setRateCount((int)_stmt.getLong(rateCountColumnIndex));
                  if (_stmt.isNull(myRateColumnIndex)) {
                     _item.setMyRate((Integer)null);
                  } else {
                     _item.setMyRate((int)_stmt.getLong(myRateColumnIndex));
                  }

                  _item.setLikeCount((int)_stmt.getLong(likeCountColumnIndex));
                  if (_stmt.isNull(iLikedColumnIndex)) {
                     _item.setILiked((Integer)null);
                  } else {
                     _item.setILiked((int)_stmt.getLong(iLikedColumnIndex));
                  }

                  _result = _item;
               } else {
                  _result = null;
               }
            } finally {
               _stmt.close();
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * Returns LiveData holding the first row with this userId, type and contentId, or null. Room
    * re-runs the query when the `metadata` table is invalidated, so inserts and deletes through
    * this DAO refresh observers.
    */
   @Override
   public LiveData<Metadata> observeByUserTypeContent(final long userId, final int type, final long contentId) {
      // The table array lists `metadata` as the only table watched. false means the query is not
      // wrapped in a transaction. There is no Continuation because LiveData delivers results
      // asynchronously.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"metadata"}, false, new Function1<SQLiteConnection, Metadata>() {
         public final Metadata invoke(SQLiteConnection _connection) {
            // All three values must match. A NULL userId in a row never equals the bound userId,
            // so such rows never appear here.
            String _sql = "SELECT * FROM metadata WHERE userId = ? AND type = ? AND contentId = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            Metadata _result;
            try {
               int _argIndex = 1;
               _stmt.bindLong(_argIndex, userId);
               _argIndex = 2;
               _stmt.bindLong(_argIndex, (long)type);
               _argIndex = 3;
               _stmt.bindLong(_argIndex, contentId);
               int clientIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
               int contentIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
               int userIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
               int ownerColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
               int contentTitleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTitle");
               int contentPicColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentPic");
               int titleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
               int descColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
               int typeColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
               int priorityColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
               int userColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
               int stateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
               int attachmentsColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
               int createdAtColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               int serverIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
               int rateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
               int rateCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rateCount");
               int myRateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "myRate");
               int likeCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likeCount");
               int iLikedColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
               // Only the first row is mapped. Later rows with the same key are ignored on each
               // run of the query.
               if (_stmt.step()) {
                  long tmp_clientId = _stmt.getLong(clientIdColumnIndex);
                  long tmp_contentId = _stmt.getLong(contentIdColumnIndex);
                  Long tmp_userId = _stmt.isNull(userIdColumnIndex) ? null : _stmt.getLong(userIdColumnIndex);
                  int tmp_owner = (int)_stmt.getLong(ownerColumnIndex);
                  String tmp_contentTitle;
                  if (_stmt.isNull(contentTitleColumnIndex)) {
                     tmp_contentTitle = null;
                  } else {
                     tmp_contentTitle = _stmt.getText(contentTitleColumnIndex);
                  }

                  String tmp_contentPic;
                  if (_stmt.isNull(contentPicColumnIndex)) {
                     tmp_contentPic = null;
                  } else {
                     tmp_contentPic = _stmt.getText(contentPicColumnIndex);
                  }

                  String tmp_title;
                  if (_stmt.isNull(titleColumnIndex)) {
                     tmp_title = null;
                  } else {
                     tmp_title = _stmt.getText(titleColumnIndex);
                  }

                  String tmp_desc;
                  if (_stmt.isNull(descColumnIndex)) {
                     tmp_desc = null;
                  } else {
                     tmp_desc = _stmt.getText(descColumnIndex);
                  }

                  int tmp_type = (int)_stmt.getLong(typeColumnIndex);
                  int tmp_priority = (int)_stmt.getLong(priorityColumnIndex);
                  String userJson = _stmt.isNull(userColumnIndex) ? null : _stmt.getText(userColumnIndex);
                  Metadata.User tmp_user = MetadataDaoImpl.this.converters.decodeStepItem(userJson);
                  if (tmp_user == null) {
                     // An undecodable user throws inside the LiveData query, not at the call site,
                     // so the failure shows up when Room runs the query rather than when this
                     // method returns.
                     throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Metadata.User', but it was NULL.");
                  }

                  int tmp_state = (int)_stmt.getLong(stateColumnIndex);
                  String attachmentsJson = _stmt.isNull(attachmentsColumnIndex) ? null : _stmt.getText(attachmentsColumnIndex);
                  List tmp_attachments = MetadataDaoImpl.this.converters.decodeSteps(attachmentsJson);
                  long tmp_createdAt = _stmt.getLong(createdAtColumnIndex);
                  Metadata _item = new Metadata(tmp_clientId, tmp_contentId, tmp_userId, tmp_owner, tmp_contentTitle, tmp_contentPic, tmp_title, tmp_desc, tmp_type, tmp_priority, tmp_user, tmp_state, tmp_attachments, tmp_createdAt);
                  _item.setServerId(_stmt.getLong(serverIdColumnIndex));
                  if (_stmt.isNull(rateColumnIndex)) {
                     _item.setRate((Float)null);
                  } else {
                     _item.setRate((float)_stmt.getDouble(rateColumnIndex));
                  }

                  _item.setRateCount((int)_stmt.getLong(rateCountColumnIndex));
                  if (_stmt.isNull(myRateColumnIndex)) {
                     _item.setMyRate((Integer)null);
                  } else {
                     _item.setMyRate((int)_stmt.getLong(myRateColumnIndex));
                  }

                  _item.setLikeCount((int)_stmt.getLong(likeCountColumnIndex));
                  if (_stmt.isNull(iLikedColumnIndex)) {
                     _item.setILiked((Integer)null);
                  } else {
                     _item.setILiked((int)_stmt.getLong(iLikedColumnIndex));
                  }

                  _result = _item;
               } else {
                  // No matching row makes the LiveData emit null.
                  _result = null;
               }
            } finally {
               _stmt.close();
            }

            return _result;
         }
      });
   }

   /**
    * Returns LiveData of one page of rows with this type and contentId, for any userId. It is
    * re-run whenever `metadata` is invalidated, with the same limit and offset each time.
    */
   @Override
   public LiveData<List<Metadata>> observePageByContent(final long contentId, final int type, final int limit, final int offset) {
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"metadata"}, false, new Function1<SQLiteConnection, List<Metadata>>() {
         public final List<Metadata> invoke(SQLiteConnection _connection) {
            // There is no ORDER BY, so page order is whatever SQLite returns, and pages taken at
            // different times may overlap or skip rows.
            String _sql = "SELECT * FROM metadata WHERE  type = ? AND contentId = ? LIMIT ? OFFSET ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            List<Metadata> _collection;
            try {
               int _argIndex = 1;
               _stmt.bindLong(_argIndex, (long)type);
               _argIndex = 2;
               _stmt.bindLong(_argIndex, contentId);
               _argIndex = 3;
               // limit and offset are bound after the filters, in placeholder order. For example,
               // limit 20 and offset 40 return the 41st to 60th matching rows, or fewer near the
               // end. A negative LIMIT means no limit in SQLite.
               _stmt.bindLong(_argIndex, (long)limit);
               _argIndex = 4;
               _stmt.bindLong(_argIndex, (long)offset);
               int clientIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
               int contentIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
               int userIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
               int ownerColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
               int contentTitleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTitle");
               int contentPicColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentPic");
               int titleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
               int descColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
               int typeColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
               int priorityColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
               int userColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
               int stateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
               int attachmentsColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
               int createdAtColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               int serverIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
               int rateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
               int rateCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rateCount");
               int myRateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "myRate");
               int likeCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likeCount");
               int iLikedColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
               // An empty result yields an empty list, never null.
               _collection = new ArrayList<>();

               // Steps until the statement is exhausted, mapping every row with the same per-row
               // steps as the single-row lookups.
               while (_stmt.step()) {
                  long tmp_clientId = _stmt.getLong(clientIdColumnIndex);
                  long tmp_contentId = _stmt.getLong(contentIdColumnIndex);
                  Long tmp_userId = _stmt.isNull(userIdColumnIndex) ? null : _stmt.getLong(userIdColumnIndex);
                  int tmp_owner = (int)_stmt.getLong(ownerColumnIndex);
                  String tmp_contentTitle;
                  if (_stmt.isNull(contentTitleColumnIndex)) {
                     tmp_contentTitle = null;
                  } else {
                     tmp_contentTitle = _stmt.getText(contentTitleColumnIndex);
                  }

                  String tmp_contentPic;
                  if (_stmt.isNull(contentPicColumnIndex)) {
                     tmp_contentPic = null;
                  } else {
                     tmp_contentPic = _stmt.getText(contentPicColumnIndex);
                  }

                  String tmp_title;
                  if (_stmt.isNull(titleColumnIndex)) {
                     tmp_title = null;
                  } else {
                     tmp_title = _stmt.getText(titleColumnIndex);
                  }

                  String tmp_desc;
                  if (_stmt.isNull(descColumnIndex)) {
                     tmp_desc = null;
                  } else {
                     tmp_desc = _stmt.getText(descColumnIndex);
                  }

                  int tmp_type = (int)_stmt.getLong(typeColumnIndex);
                  int tmp_priority = (int)_stmt.getLong(priorityColumnIndex);
                  String userJson = _stmt.isNull(userColumnIndex) ? null : _stmt.getText(userColumnIndex);
                  Metadata.User tmp_user = MetadataDaoImpl.this.converters.decodeStepItem(userJson);
                  if (tmp_user == null) {
                     throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Metadata.User', but it was NULL.");
                  }

                  int tmp_state = (int)_stmt.getLong(stateColumnIndex);
                  String attachmentsJson = _stmt.isNull(attachmentsColumnIndex) ? null : _stmt.getText(attachmentsColumnIndex);
                  List tmp_attachments = MetadataDaoImpl.this.converters.decodeSteps(attachmentsJson);
                  long tmp_createdAt = _stmt.getLong(createdAtColumnIndex);
                  Metadata _item = new Metadata(tmp_clientId, tmp_contentId, tmp_userId, tmp_owner, tmp_contentTitle, tmp_contentPic, tmp_title, tmp_desc, tmp_type, tmp_priority, tmp_user, tmp_state, tmp_attachments, tmp_createdAt);
                  _item.setServerId(_stmt.getLong(serverIdColumnIndex));
                  if (_stmt.isNull(rateColumnIndex)) {
                     _item.setRate((Float)null);
                  } else {
                     _item.setRate((float)_stmt.getDouble(rateColumnIndex));
                  }

                  _item.setRateCount((int)_stmt.getLong(rateCountColumnIndex));
                  if (_stmt.isNull(myRateColumnIndex)) {
                     _item.setMyRate((Integer)null);
                  } else {
                     _item.setMyRate((int)_stmt.getLong(myRateColumnIndex));
                  }

                  _item.setLikeCount((int)_stmt.getLong(likeCountColumnIndex));
                  if (_stmt.isNull(iLikedColumnIndex)) {
                     _item.setILiked((Integer)null);
                  } else {
                     _item.setILiked((int)_stmt.getLong(iLikedColumnIndex));
                  }

                  // Rows are added in the order they are stepped.
                  _collection.add(_item);
               }
            } finally {
               _stmt.close();
            }

            return _collection;
         }
      });
   }

   /**
    * Returns one page of rows of a single type across all users and contents, as a suspending
    * read. It is read-only and not in a transaction, and the list comes back through the
    * Continuation.
    */
   @Override
   public Object getPageByType(final int type, final int limit, final int offset, Continuation continuation) {
      return DBUtil.performSuspending(this.__db, true, false, new Function1<SQLiteConnection, List<Metadata>>() {
         public final List<Metadata> invoke(SQLiteConnection _connection) {
            // Filters on type alone with no ORDER BY. For example, limit 10 with offset 0, then
            // offset 10, walks the table in SQLite's natural order, which writes in between may
            // shift.
            String _sql = "SELECT * FROM metadata WHERE type = ? LIMIT ? OFFSET ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            List<Metadata> _collection;
            try {
               int _argIndex = 1;
               _stmt.bindLong(_argIndex, (long)type);
               _argIndex = 2;
               _stmt.bindLong(_argIndex, (long)limit);
               _argIndex = 3;
               _stmt.bindLong(_argIndex, (long)offset);
               int clientIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
               int contentIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
               int userIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
               int ownerColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
               int contentTitleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTitle");
               int contentPicColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentPic");
               int titleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
               int descColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
               int typeColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
               int priorityColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
               int userColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
               int stateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
               int attachmentsColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
               int createdAtColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               int serverIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
               int rateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
               int rateCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rateCount");
               int myRateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "myRate");
               int likeCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likeCount");
               int iLikedColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
               // Starts empty, so a page past the end comes back as an empty list.
               _collection = new ArrayList<>();

               while (_stmt.step()) {
                  long tmp_clientId = _stmt.getLong(clientIdColumnIndex);
                  long tmp_contentId = _stmt.getLong(contentIdColumnIndex);
                  Long tmp_userId = _stmt.isNull(userIdColumnIndex) ? null : _stmt.getLong(userIdColumnIndex);
                  int tmp_owner = (int)_stmt.getLong(ownerColumnIndex);
                  String tmp_contentTitle;
                  if (_stmt.isNull(contentTitleColumnIndex)) {
                     tmp_contentTitle = null;
                  } else {
                     tmp_contentTitle = _stmt.getText(contentTitleColumnIndex);
                  }

                  String tmp_contentPic;
                  if (_stmt.isNull(contentPicColumnIndex)) {
                     tmp_contentPic = null;
                  } else {
                     tmp_contentPic = _stmt.getText(contentPicColumnIndex);
                  }

                  String tmp_title;
                  if (_stmt.isNull(titleColumnIndex)) {
                     tmp_title = null;
                  } else {
                     tmp_title = _stmt.getText(titleColumnIndex);
                  }

                  String tmp_desc;
                  if (_stmt.isNull(descColumnIndex)) {
                     tmp_desc = null;
                  } else {
                     tmp_desc = _stmt.getText(descColumnIndex);
                  }

                  int tmp_type = (int)_stmt.getLong(typeColumnIndex);
                  int tmp_priority = (int)_stmt.getLong(priorityColumnIndex);
                  String userJson = _stmt.isNull(userColumnIndex) ? null : _stmt.getText(userColumnIndex);
                  Metadata.User tmp_user = MetadataDaoImpl.this.converters.decodeStepItem(userJson);
                  if (tmp_user == null) {
                     // One undecodable user aborts the whole page, and the rows mapped before it
                     // are discarded with the exception.
                     throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Metadata.User', but it was NULL.");
                  }

                  int tmp_state = (int)_stmt.getLong(stateColumnIndex);
                  String attachmentsJson = _stmt.isNull(attachmentsColumnIndex) ? null : _stmt.getText(attachmentsColumnIndex);
                  List tmp_attachments = MetadataDaoImpl.this.converters.decodeSteps(attachmentsJson);
                  long tmp_createdAt = _stmt.getLong(createdAtColumnIndex);
                  Metadata _item = new Metadata(tmp_clientId, tmp_contentId, tmp_userId, tmp_owner, tmp_contentTitle, tmp_contentPic, tmp_title, tmp_desc, tmp_type, tmp_priority, tmp_user, tmp_state, tmp_attachments, tmp_createdAt);
                  _item.setServerId(_stmt.getLong(serverIdColumnIndex));
                  if (_stmt.isNull(rateColumnIndex)) {
                     _item.setRate((Float)null);
                  } else {
                     _item.setRate((float)_stmt.getDouble(rateColumnIndex));
                  }

                  _item.setRateCount((int)_stmt.getLong(rateCountColumnIndex));
                  if (_stmt.isNull(myRateColumnIndex)) {
                     _item.setMyRate((Integer)null);
                  } else {
                     _item.setMyRate((int)_stmt.getLong(myRateColumnIndex));
                  }

                  _item.setLikeCount((int)_stmt.getLong(likeCountColumnIndex));
                  if (_stmt.isNull(iLikedColumnIndex)) {
                     _item.setILiked((Integer)null);
                  } else {
                     _item.setILiked((int)_stmt.getLong(iLikedColumnIndex));
                  }

                  _collection.add(_item);
               }
            } finally {
               _stmt.close();
            }

            return _collection;
         }
      }, continuation);
   }

   /**
    * Returns one page of rows matching both userId and type, as a suspending read. Rows with a
    * NULL userId are never included.
    */
   @Override
   public Object getPageByUserAndType(final long userId, final int type, final int limit, final int offset, Continuation continuation) {
      return DBUtil.performSuspending(this.__db, true, false, new Function1<SQLiteConnection, List<Metadata>>() {
         public final List<Metadata> invoke(SQLiteConnection _connection) {
            // Four placeholders in order: userId, type, limit, offset. The Java binds follow that
            // order exactly.
            String _sql = "SELECT * FROM metadata WHERE userId = ? AND type = ? LIMIT ? OFFSET ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            List<Metadata> _collection;
            try {
               int _argIndex = 1;
               _stmt.bindLong(_argIndex, userId);
               _argIndex = 2;
               _stmt.bindLong(_argIndex, (long)type);
               _argIndex = 3;
               _stmt.bindLong(_argIndex, (long)limit);
               _argIndex = 4;
               _stmt.bindLong(_argIndex, (long)offset);
               int clientIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
               int contentIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
               int userIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
               int ownerColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
               int contentTitleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTitle");
               int contentPicColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentPic");
               int titleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
               int descColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
               int typeColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
               int priorityColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
               int userColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
               int stateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
               int attachmentsColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
               int createdAtColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               int serverIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
               int rateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
               int rateCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rateCount");
               int myRateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "myRate");
               int likeCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likeCount");
               int iLikedColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
               // The list is filled only inside the try, and the finally closes the statement even
               // if building it fails.
               _collection = new ArrayList<>();

               while (_stmt.step()) {
                  long tmp_clientId = _stmt.getLong(clientIdColumnIndex);
                  long tmp_contentId = _stmt.getLong(contentIdColumnIndex);
                  Long tmp_userId = _stmt.isNull(userIdColumnIndex) ? null : _stmt.getLong(userIdColumnIndex);
                  int tmp_owner = (int)_stmt.getLong(ownerColumnIndex);
                  String tmp_contentTitle;
                  if (_stmt.isNull(contentTitleColumnIndex)) {
                     tmp_contentTitle = null;
                  } else {
                     tmp_contentTitle = _stmt.getText(contentTitleColumnIndex);
                  }

                  String tmp_contentPic;
                  if (_stmt.isNull(contentPicColumnIndex)) {
                     tmp_contentPic = null;
                  } else {
                     tmp_contentPic = _stmt.getText(contentPicColumnIndex);
                  }

                  String tmp_title;
                  if (_stmt.isNull(titleColumnIndex)) {
                     tmp_title = null;
                  } else {
                     tmp_title = _stmt.getText(titleColumnIndex);
                  }

                  String tmp_desc;
                  if (_stmt.isNull(descColumnIndex)) {
                     tmp_desc = null;
                  } else {
                     tmp_desc = _stmt.getText(descColumnIndex);
                  }

                  int tmp_type = (int)_stmt.getLong(typeColumnIndex);
                  int tmp_priority = (int)_stmt.getLong(priorityColumnIndex);
                  String userJson = _stmt.isNull(userColumnIndex) ? null : _stmt.getText(userColumnIndex);
                  Metadata.User tmp_user = MetadataDaoImpl.this.converters.decodeStepItem(userJson);
                  if (tmp_user == null) {
                     throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Metadata.User', but it was NULL.");
                  }

                  int tmp_state = (int)_stmt.getLong(stateColumnIndex);
                  String attachmentsJson = _stmt.isNull(attachmentsColumnIndex) ? null : _stmt.getText(attachmentsColumnIndex);
                  List tmp_attachments = MetadataDaoImpl.this.converters.decodeSteps(attachmentsJson);
                  long tmp_createdAt = _stmt.getLong(createdAtColumnIndex);
                  Metadata _item = new Metadata(tmp_clientId, tmp_contentId, tmp_userId, tmp_owner, tmp_contentTitle, tmp_contentPic, tmp_title, tmp_desc, tmp_type, tmp_priority, tmp_user, tmp_state, tmp_attachments, tmp_createdAt);
                  _item.setServerId(_stmt.getLong(serverIdColumnIndex));
                  if (_stmt.isNull(rateColumnIndex)) {
                     _item.setRate((Float)null);
                  } else {
                     _item.setRate((float)_stmt.getDouble(rateColumnIndex));
                  }

                  _item.setRateCount((int)_stmt.getLong(rateCountColumnIndex));
                  if (_stmt.isNull(myRateColumnIndex)) {
                     _item.setMyRate((Integer)null);
                  } else {
                     _item.setMyRate((int)_stmt.getLong(myRateColumnIndex));
                  }

                  _item.setLikeCount((int)_stmt.getLong(likeCountColumnIndex));
                  if (_stmt.isNull(iLikedColumnIndex)) {
                     _item.setILiked((Integer)null);
                  } else {
                     _item.setILiked((int)_stmt.getLong(iLikedColumnIndex));
                  }

                  _collection.add(_item);
               }
            } finally {
               _stmt.close();
            }

            return _collection;
         }
      }, continuation);
   }

   /**
    * Returns one page of rows for a content and type, with the given user's rows placed ahead of
    * everyone else's. Paging applies to the combined result, so an early page may hold only that
    * user's rows.
    */
   @Override
   public Object queryPageByTypeContentUser(final long contentId, final long userId, final int type, final int limit, final int offset, Continuation continuation) {
      return DBUtil.performSuspending(this.__db, true, false, new Function1<SQLiteConnection, List<Metadata>>() {
         public final List<Metadata> invoke(SQLiteConnection _connection) {
            // The first branch selects the user's rows and the second selects the other users'
            // rows, joined by UNION ALL with no ORDER BY. SQLite normally emits first-branch rows
            // first, though the SQL does not require it. Rows with a NULL userId fail both `=` and
            // `!=`, so they never appear.
            String _sql = "SELECT * FROM (SELECT * FROM metadata WHERE type = ? AND contentId = ? AND userId = ? UNION ALL SELECT * FROM metadata WHERE type = ? AND contentId = ? AND userId != ?) LIMIT ? OFFSET ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            List<Metadata> _collection;
            try {
               int _argIndex = 1;
               // Eight placeholders: type, contentId and userId for the first branch, the same
               // three for the second, then limit and offset. The same three values must be bound
               // twice because each branch has its own placeholders.
               _stmt.bindLong(_argIndex, (long)type);
               _argIndex = 2;
               _stmt.bindLong(_argIndex, contentId);
               _argIndex = 3;
               _stmt.bindLong(_argIndex, userId);
               _argIndex = 4;
               _stmt.bindLong(_argIndex, (long)type);
               _argIndex = 5;
               _stmt.bindLong(_argIndex, contentId);
               _argIndex = 6;
               _stmt.bindLong(_argIndex, userId);
               _argIndex = 7;
               // Limit and offset apply to the outer SELECT. For example, if the user has 3 rows
               // and others have 12, limit 10 with offset 0 returns the 3 user rows and 7 others,
               // and offset 10 returns the remaining 5 others.
               _stmt.bindLong(_argIndex, (long)limit);
               _argIndex = 8;
               _stmt.bindLong(_argIndex, (long)offset);
               int clientIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientId");
               int contentIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentId");
               int userIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
               int ownerColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
               int contentTitleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentTitle");
               int contentPicColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentPic");
               int titleColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
               int descColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
               int typeColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
               int priorityColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
               int userColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
               int stateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
               int attachmentsColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
               int createdAtColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               int serverIdColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
               int rateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
               int rateCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rateCount");
               int myRateColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "myRate");
               int likeCountColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likeCount");
               int iLikedColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
               _collection = new ArrayList<>();

               while (_stmt.step()) {
                  long tmp_clientId = _stmt.getLong(clientIdColumnIndex);
                  long tmp_contentId = _stmt.getLong(contentIdColumnIndex);
                  Long tmp_userId = _stmt.isNull(userIdColumnIndex) ? null : _stmt.getLong(userIdColumnIndex);
                  int tmp_owner = (int)_stmt.getLong(ownerColumnIndex);
                  String tmp_contentTitle;
                  if (_stmt.isNull(contentTitleColumnIndex)) {
                     tmp_contentTitle = null;
                  } else {
                     tmp_contentTitle = _stmt.getText(contentTitleColumnIndex);
                  }

                  String tmp_contentPic;
                  if (_stmt.isNull(contentPicColumnIndex)) {
                     tmp_contentPic = null;
                  } else {
                     tmp_contentPic = _stmt.getText(contentPicColumnIndex);
                  }

                  String tmp_title;
                  if (_stmt.isNull(titleColumnIndex)) {
                     tmp_title = null;
                  } else {
                     tmp_title = _stmt.getText(titleColumnIndex);
                  }

                  String tmp_desc;
                  if (_stmt.isNull(descColumnIndex)) {
                     tmp_desc = null;
                  } else {
                     tmp_desc = _stmt.getText(descColumnIndex);
                  }

                  int tmp_type = (int)_stmt.getLong(typeColumnIndex);
                  int tmp_priority = (int)_stmt.getLong(priorityColumnIndex);
                  String userJson = _stmt.isNull(userColumnIndex) ? null : _stmt.getText(userColumnIndex);
                  Metadata.User tmp_user = MetadataDaoImpl.this.converters.decodeStepItem(userJson);
                  if (tmp_user == null) {
                     // An undecodable user in either branch fails the whole page.
                     throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Metadata.User', but it was NULL.");
                  }

                  int tmp_state = (int)_stmt.getLong(stateColumnIndex);
                  String attachmentsJson = _stmt.isNull(attachmentsColumnIndex) ? null : _stmt.getText(attachmentsColumnIndex);
                  List tmp_attachments = MetadataDaoImpl.this.converters.decodeSteps(attachmentsJson);
                  long tmp_createdAt = _stmt.getLong(createdAtColumnIndex);
                  Metadata _item = new Metadata(tmp_clientId, tmp_contentId, tmp_userId, tmp_owner, tmp_contentTitle, tmp_contentPic, tmp_title, tmp_desc, tmp_type, tmp_priority, tmp_user, tmp_state, tmp_attachments, tmp_createdAt);
                  _item.setServerId(_stmt.getLong(serverIdColumnIndex));
                  if (_stmt.isNull(rateColumnIndex)) {
                     _item.setRate((Float)null);
                  } else {
                     _item.setRate((float)_stmt.getDouble(rateColumnIndex));
                  }

                  _item.setRateCount((int)_stmt.getLong(rateCountColumnIndex));
                  if (_stmt.isNull(myRateColumnIndex)) {
                     _item.setMyRate((Integer)null);
                  } else {
                     _item.setMyRate((int)_stmt.getLong(myRateColumnIndex));
                  }

                  _item.setLikeCount((int)_stmt.getLong(likeCountColumnIndex));
                  if (_stmt.isNull(iLikedColumnIndex)) {
                     _item.setILiked((Integer)null);
                  } else {
                     _item.setILiked((int)_stmt.getLong(iLikedColumnIndex));
                  }

                  // Rows are appended in stepping order, which is where the user-first arrangement
                  // shows up in the returned list.
                  _collection.add(_item);
               }
            } finally {
               _stmt.close();
            }

            return _collection;
         }
      }, continuation);
   }

   /**
    * Static holder whose only behavior is getDefaults. It keeps no state.
    */
   public static final class Companion {
      private Companion() {
      }

      /**
       * Public constructor that takes a marker argument, used only by the Companion field above,
       * which passes null.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      /**
       * Returns an empty list on each call. It never touches the database.
       */
      public final List getDefaults() {
         return CollectionsKt.emptyList();
      }
   }
}
