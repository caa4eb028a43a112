/*
 * Room insert adapter for UnseenCount: createQuery supplies the upsert text, and bind casts each
 * entity and writes its count into the statement's one placeholder.
 */
package app.messages.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import app.inbox.model.UnseenCount;
import kotlin.jvm.internal.Intrinsics;

public final class UnseenCountInserter extends EntityInsertAdapter {
   UnseenCountInserter() {
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindCount(statement, (UnseenCount)entity);
   }

   @Override
   protected String createQuery() {
      // OR REPLACE makes a key clash overwrite the existing row rather than fail the insert.
      return "INSERT OR REPLACE INTO `UnseenCount` (`count`) VALUES (?)";
   }

   protected void bindCount(SQLiteStatement statement, UnseenCount entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindLong(1, entity.getCount());
   }
}
