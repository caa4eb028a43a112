/*
 * Keeps a Room database handle and an UnseenCountInserter that upserts a single count column. It
 * also exposes a shared Companion whose one method returns an empty Kotlin list.
 */
package app.messages.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UnseenCountDao implements UnseenCountDaoApi {
   private final RoomDatabase db;
   private final EntityInsertAdapter insertStatement;
   public static final UnseenEmpties Companion = new UnseenEmpties(null);

   public static final class UnseenEmpties {
      private UnseenEmpties() {
      }

      public List emptyList() {
         return CollectionsKt.emptyList();
      }

      /**
       * The marker argument is ignored; this public overload lets the static Companion field be
       * built while the no-argument constructor stays private.
       */
      public UnseenEmpties(DefaultConstructorMarker marker) {
         this();
      }
   }

   public UnseenCountDao(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.db = __db;
      this.insertStatement = new UnseenCountInserter();
   }
}
