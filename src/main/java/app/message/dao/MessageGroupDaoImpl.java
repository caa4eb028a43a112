/*
 * Maps MessageGroup objects to rows of the MessageGroup table and back through Room. Writes go
 * through an insert adapter whose fixed SQL and binding are built once in the constructor. The
 * admins list and the messagingStatus value pass through a shared JsonConverter on the way in and
 * out. Both read paths run the same single-id query and the same row-to-object mapping: getGroup
 * returns one result through a Kotlin continuation, and observeGroup wraps it in a Flow that
 * re-runs when the MessageGroup table changes. Every suspending method returns either Room's
 * result or the coroutine suspension marker.
 */
package app.message.dao;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.SQLiteStatement;

import app.content.json.JsonConverter;

import kotlin.coroutines.Continuation;

import messenger.model.MessageGroup;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.room.coroutines.FlowUtil;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageGroupDaoImpl implements MessageGroupDao {
   // Shared static instance through which callers reach getRequiredConverters without creating a
   // DAO.
   public static final Companion Companion = new Companion();

   // Database that every query, flow and write in this class runs on; set once by the constructor.
   private final RoomDatabase __db;

   // Used by upsert; holds the INSERT OR REPLACE statement and the binding of all nine columns.
   private final EntityInsertAdapter<MessageGroup> __insertAdapterOfMessageGroup;

   // One converter shared by both adapters and both read paths, so admins and messagingStatus are
   // decoded by the same object that encoded them.
   private final JsonConverter __converters = new JsonConverter();

   // Binds the same nine columns as the insert adapter, plus the id a tenth time for the WHERE
   // clause.
   private final EntityDeleteOrUpdateAdapter<MessageGroup> __updateAdapterOfMessageGroup;

   // Builds both adapters eagerly; the database must be non-null because every method dereferences
   // it later.
   public MessageGroupDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfMessageGroup = new EntityInsertAdapter<MessageGroup>() {
         @Override
         @NonNull
         protected String createQuery() {
            // With OR REPLACE, SQLite removes a row that conflicts on a unique or primary key
            // before inserting, so writing an existing group overwrites its old values instead of
            // failing.
            return "INSERT OR REPLACE INTO `MessageGroup` (`id`,`name`,`title`,`desc`,`icon`,`bgPic`,`bgColor`,`admins`,`messagingStatus`) VALUES (?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(@NonNull final SQLiteStatement statement,
             @NonNull final MessageGroup entity) {
            // Placeholders are 1-based and follow the column order in the SQL above; the id is
            // bound with no null check.
            statement.bindLong(1, entity.getId());
            // Each nullable text property binds SQL NULL instead of text; for a group with name
            // "A" and no title, slot 2 gets "A" and slot 3 gets NULL.
            if (entity.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getName());
            }
            if (entity.getTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getTitle());
            }
            if (entity.getDesc() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getDesc());
            }
            if (entity.getIcon() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getIcon());
            }
            if (entity.getBgPic() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getBgPic());
            }
            if (entity.getBgColor() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getBgColor());
            }
            // The admins list is stored as a single text column; encodeNodeList turns it into that
            // text, and a null result from the converter becomes SQL NULL.
            final List _tmpList = entity.getAdmins();
            final String _tmp = __converters.encodeNodeList(_tmpList);
            if (_tmp == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, _tmp);
            }
            // messagingStatus is stored as text produced by encodeTag; reading it back requires
            // decodeTag to give a non-null value or the read fails.
            final String _tmp_1 = __converters.encodeTag(entity.getMessagingStatus());
            if (_tmp_1 == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, _tmp_1);
            }
         }
      };
      this.__updateAdapterOfMessageGroup = new EntityDeleteOrUpdateAdapter<MessageGroup>() {
         @Override
         @NonNull
         protected String createQuery() {
            // The SET list rewrites every column including id, and the tenth placeholder picks the
            // row to change; OR REPLACE resolves any unique-key conflict the new values cause by
            // dropping the clashing row.
            return "UPDATE OR REPLACE `MessageGroup` SET `id` = ?,`name` = ?,`title` = ?,`desc` = ?,`icon` = ?,`bgPic` = ?,`bgColor` = ?,`admins` = ?,`messagingStatus` = ? WHERE `id` = ?";
         }

         @Override
         protected void bind(@NonNull final SQLiteStatement statement,
             @NonNull final MessageGroup entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getName());
            }
            if (entity.getTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getTitle());
            }
            if (entity.getDesc() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getDesc());
            }
            if (entity.getIcon() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getIcon());
            }
            if (entity.getBgPic() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getBgPic());
            }
            if (entity.getBgColor() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getBgColor());
            }
            final List _tmpList = entity.getAdmins();
            final String _tmp = __converters.encodeNodeList(_tmpList);
            if (_tmp == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, _tmp);
            }
            final String _tmp_1 = __converters.encodeTag(entity.getMessagingStatus());
            if (_tmp_1 == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, _tmp_1);
            }
            // The id fills both SET and WHERE: for a group with id 5, slots 1 and 10 are both 5,
            // so the row keeps its key.
            statement.bindLong(10, entity.getId());
         }
      };
   }

   @Override
   public Object getGroup(final long groupId, final Continuation<? super MessageGroup> $completion) {
      // The filter binds one long id and reads only the first matching row, so the result is at
      // most one group.
      final String _sql = "SELECT * FROM MessageGroup WHERE id = ?";
      // The two flags request a read-only connection without a transaction; the lambda runs on the
      // connection Room supplies.
      return DBUtil.performSuspending(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, groupId);
            // Columns are looked up by name because SELECT * returns them in table order; a
            // missing column throws here before any row is read.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
            final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
            final int _columnIndexOfBgPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bgPic");
            final int _columnIndexOfBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bgColor");
            final int _columnIndexOfAdmins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admins");
            final int _columnIndexOfMessagingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messagingStatus");
            final MessageGroup _result;
            // When step finds no row the result is null, so callers must handle an unknown id.
            if (_stmt.step()) {
               final long _tmpId;
               _tmpId = _stmt.getLong(_columnIndexOfId);
               final String _tmpName;
               if (_stmt.isNull(_columnIndexOfName)) {
                  _tmpName = null;
               } else {
                  _tmpName = _stmt.getText(_columnIndexOfName);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_columnIndexOfTitle);
               }
               final String _tmpDesc;
               if (_stmt.isNull(_columnIndexOfDesc)) {
                  _tmpDesc = null;
               } else {
                  _tmpDesc = _stmt.getText(_columnIndexOfDesc);
               }
               final String _tmpIcon;
               if (_stmt.isNull(_columnIndexOfIcon)) {
                  _tmpIcon = null;
               } else {
                  _tmpIcon = _stmt.getText(_columnIndexOfIcon);
               }
               final String _tmpBgPic;
               if (_stmt.isNull(_columnIndexOfBgPic)) {
                  _tmpBgPic = null;
               } else {
                  _tmpBgPic = _stmt.getText(_columnIndexOfBgPic);
               }
               final String _tmpBgColor;
               if (_stmt.isNull(_columnIndexOfBgColor)) {
                  _tmpBgColor = null;
               } else {
                  _tmpBgColor = _stmt.getText(_columnIndexOfBgColor);
               }
               final List _tmpAdmins;
               final String _tmp;
               if (_stmt.isNull(_columnIndexOfAdmins)) {
                  _tmp = null;
               } else {
                  _tmp = _stmt.getText(_columnIndexOfAdmins);
               }
               // decodeNodeList receives the raw text, or null when the column is NULL, and its
               // return value is passed straight into the constructor.
               _tmpAdmins = __converters.decodeNodeList(_tmp);
               final MessageGroup.MessagingStatus _tmpMessagingStatus;
               final String _tmp_1;
               if (_stmt.isNull(_columnIndexOfMessagingStatus)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getText(_columnIndexOfMessagingStatus);
               }
               // A status that decodes to null aborts the whole read with IllegalStateException
               // instead of returning a partial group.
               final MessageGroup.MessagingStatus _tmpMessagingStatus_1 = __converters.decodeTag(_tmp_1);
               if (_tmpMessagingStatus_1 == null) {
                  throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.messenger.model.MessageGroup.MessagingStatus', but it was NULL.");
               }
               _tmpMessagingStatus = _tmpMessagingStatus_1;
               _result = new MessageGroup(_tmpId,_tmpName,_tmpTitle,_tmpDesc,_tmpIcon,_tmpBgPic,_tmpBgColor,_tmpAdmins,_tmpMessagingStatus);
            } else {
               _result = null;
            }
            return _result;
         } finally {
            // Closing in finally releases the statement even when a column lookup or the status
            // check throws.
            _stmt.close();
         }
      }, $completion);
   }

   @Override
   public Flow<MessageGroup> observeGroup(final long groupId) {
      // Same query and mapping as getGroup; a change to either copy of the mapping must be made in
      // both.
      final String _sql = "SELECT * FROM MessageGroup WHERE id = ?";
      // Not a transaction; the table-name array tells Room to re-run the block and emit again
      // after any write to MessageGroup, including rows with other ids, and a missing row is
      // emitted as null.
      return FlowUtil.createFlow(__db, false, new String[] {"MessageGroup"}, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, groupId);
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
            final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
            final int _columnIndexOfBgPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bgPic");
            final int _columnIndexOfBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bgColor");
            final int _columnIndexOfAdmins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admins");
            final int _columnIndexOfMessagingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messagingStatus");
            final MessageGroup _result;
            // Each emission builds a fresh MessageGroup from the first matching row, mapping
            // columns the same way as getGroup.
            if (_stmt.step()) {
               final long _tmpId;
               _tmpId = _stmt.getLong(_columnIndexOfId);
               final String _tmpName;
               if (_stmt.isNull(_columnIndexOfName)) {
                  _tmpName = null;
               } else {
                  _tmpName = _stmt.getText(_columnIndexOfName);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_columnIndexOfTitle);
               }
               final String _tmpDesc;
               if (_stmt.isNull(_columnIndexOfDesc)) {
                  _tmpDesc = null;
               } else {
                  _tmpDesc = _stmt.getText(_columnIndexOfDesc);
               }
               final String _tmpIcon;
               if (_stmt.isNull(_columnIndexOfIcon)) {
                  _tmpIcon = null;
               } else {
                  _tmpIcon = _stmt.getText(_columnIndexOfIcon);
               }
               final String _tmpBgPic;
               if (_stmt.isNull(_columnIndexOfBgPic)) {
                  _tmpBgPic = null;
               } else {
                  _tmpBgPic = _stmt.getText(_columnIndexOfBgPic);
               }
               final String _tmpBgColor;
               if (_stmt.isNull(_columnIndexOfBgColor)) {
                  _tmpBgColor = null;
               } else {
                  _tmpBgColor = _stmt.getText(_columnIndexOfBgColor);
               }
               final List _tmpAdmins;
               final String _tmp;
               if (_stmt.isNull(_columnIndexOfAdmins)) {
                  _tmp = null;
               } else {
                  _tmp = _stmt.getText(_columnIndexOfAdmins);
               }
               _tmpAdmins = __converters.decodeNodeList(_tmp);
               final MessageGroup.MessagingStatus _tmpMessagingStatus;
               final String _tmp_1;
               if (_stmt.isNull(_columnIndexOfMessagingStatus)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getText(_columnIndexOfMessagingStatus);
               }
               final MessageGroup.MessagingStatus _tmpMessagingStatus_1 = __converters.decodeTag(_tmp_1);
               // Inside the flow this exception ends the stream and reaches whoever is collecting
               // it.
               if (_tmpMessagingStatus_1 == null) {
                  throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.messenger.model.MessageGroup.MessagingStatus', but it was NULL.");
               }
               _tmpMessagingStatus = _tmpMessagingStatus_1;
               _result = new MessageGroup(_tmpId,_tmpName,_tmpTitle,_tmpDesc,_tmpIcon,_tmpBgPic,_tmpBgColor,_tmpAdmins,_tmpMessagingStatus);
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   @Override
   public Object upsert(final MessageGroup group, final Continuation<? super Unit> $completion) {
      // Not read-only and inside a transaction, so the insert runs as a single write; the adapter
      // prepares, binds and steps its statement on the given connection.
      final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
         __insertAdapterOfMessageGroup.insert(_connection, group);
         return Unit.INSTANCE;
      }, $completion);
      // Pass the suspension marker on; otherwise the insert has already finished
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      // The insert has completed here, so the suspending call finishes with Unit.
      return Unit.INSTANCE;
   }

   // Gives access to getRequiredConverters through the static Companion field.
   public static final class Companion {
      private Companion() {
      }

      @NonNull
      public final List<Class<?>> getRequiredConverters() {
         // The list is empty, so no converter classes are reported as required; the JsonConverter
         // used here is created by the DAO itself.
         return CollectionsKt.emptyList();
      }
   }
}
