/*
 * Room DAO for MessageEntity that holds the database, its own EntityStore and an insert adapter.
 * It also exposes a shared Companion whose one method returns an empty list.
 */
package app.messages.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;
import app.messages.model.EntityStore;
import app.messages.model.MessageEntity;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageDao implements MessageDaoApi {
   private final EntityStore entityStore;
   private final RoomDatabase db;
   private final EntityInsertAdapter insertStatement;
   public static final Empties Companion = new Empties(null);

   public static final class Empties {
      private Empties() {
      }

      public List emptyList() {
         return CollectionsKt.emptyList();
      }

      /**
       * The marker argument is ignored; it lets the static Companion be built while the
       * no-argument constructor stays private.
       */
      public Empties(DefaultConstructorMarker marker) {
         this();
      }
   }

   public MessageDao(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      // Each DAO instance creates and keeps its own EntityStore.
      this.entityStore = new EntityStore();
      this.db = __db;
      this.insertStatement = new EntityInsertAdapter() {
         protected void bindMessage(SQLiteStatement statement, MessageEntity entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            throw null;
         }

         @Override
         protected String createQuery() {
            // The ten placeholders map by position to the ten listed columns, from id first to
            // createdAt last. OR REPLACE makes a key clash overwrite the stored row.
            return "INSERT OR REPLACE INTO `MessageEntity` (`id`,`userId`,`subject`,`message`,`picture`,`icon`,`color`,`seenAt`,`media`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            android.support.v4.media.session.b_2.a(entity);
            this.bindMessage(statement, null);
         }
      };
   }
}
