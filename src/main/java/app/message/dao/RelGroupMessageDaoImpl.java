/*
 * Keeps rows of the RelGroupMessage table, each pairing a group id with a message id. insert
 * writes one pair through a prebuilt INSERT OR REPLACE adapter, while the two delete methods run
 * inline SQL that removes all links of a group or one exact pair. Each operation runs as a write
 * inside a transaction via DBUtil.performSuspending. Each returns either the coroutine suspension
 * marker or Unit.
 */
package app.message.dao;

import androidx.annotation.NonNull;

import messenger.model.MessageRelation;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.SQLiteStatement;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RelGroupMessageDaoImpl implements RelGroupMessageDao {
   public static final Companion Companion = new Companion();

   private final RoomDatabase __db;

   // Built once in the constructor and reused by every insert call; binds only the two ids.
   private final EntityInsertAdapter<MessageRelation> __insertAdapterOfMessageRelation;

   public RelGroupMessageDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfMessageRelation = new EntityInsertAdapter<MessageRelation>() {
         @Override
         @NonNull
         protected String createQuery() {
            // OR REPLACE makes inserting a pair that conflicts on a unique key overwrite the
            // stored row rather than throw.
            return "INSERT OR REPLACE INTO `RelGroupMessage` (`groupId`,`messageId`) VALUES (?,?)";
         }

         @Override
         protected void bind(@NonNull final SQLiteStatement statement,
             @NonNull final MessageRelation entity) {
            statement.bindLong(1, entity.getGroupId());
            statement.bindLong(2, entity.getMessageId());
         }
      };
   }

   @Override
   public Object deleteByGroupId(final long groupId, final Continuation<? super Unit> $completion) {
      // SQLite matches table names case-insensitively, so this lowercase name hits the same table
      // that insert writes to; a group with no links deletes nothing and still succeeds.
      final String _sql = "DELETE FROM relgroupmessage WHERE groupId = ?";
      final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, groupId);
            // One step runs the DELETE; the number of rows removed is not reported back.
            _stmt.step();
         } finally {
            _stmt.close();
         }
         return Unit.INSTANCE;
      }, $completion);
      // Pass the suspension marker on; otherwise the delete has already finished
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object insert(final MessageRelation rel, final Continuation<? super Unit> $completion) {
      final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
         __insertAdapterOfMessageRelation.insert(_connection, rel);
         return Unit.INSTANCE;
      }, $completion);
      // When performSuspending suspends, that marker must reach the caller so the coroutine
      // machinery can resume it later with Unit.
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object deleteByGroupAndMessage(final long groupId, final long messageId,
       final Continuation<? super Unit> $completion) {
      // Both ids must match, so a message linked to several groups loses only the link to this
      // group.
      final String _sql = "DELETE FROM relgroupmessage WHERE groupId = ? AND messageId = ?";
      final Object _result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, groupId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, messageId);
            _stmt.step();
         } finally {
            _stmt.close();
         }
         return Unit.INSTANCE;
      }, $completion);
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * An empty list means no converter classes are reported as required, since both columns are
       * bound as plain longs.
       */
      @NonNull
      public final List<Class<?>> getRequiredConverters() {
         return CollectionsKt.emptyList();
      }
   }
}
