/*
 * Paging loader bound to one classId and sessionId. fetchPage pulls detail pages for the session
 * from ServiceGateway, and cacheItems leaves items as they are. SchoolRepository stores each page
 * through clearRecordsForRefresh on a refresh and through clearRecords otherwise.
 */
package paging;

import app.network2.PagingLoader;
import app.remote.ServiceGateway;
import com.norletor.mahak.module.school.data.db.SchoolRepository;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ClearRecordsOp extends PagingLoader {
   private final long classId;
   private final long sessionId;

   public ClearRecordsOp(long classId, long sessionId) {
      super(0);
      this.classId = classId;
      this.sessionId = sessionId;
   }

   @Override
   public Object onRefreshLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.clearRecordsForRefresh(this.classId, this.sessionId, list, $completion);
      // A suspending call that has not finished returns COROUTINE_SUSPENDED, which must be passed
      // back unchanged so the caller waits; any other result is replaced by Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object fetchPage(int offset, int limit, Continuation $completion) {
      // The first argument goes to fetchDetails as the offset and the second as the limit.
      return ServiceGateway.INSTANCE.fetchDetails(this.sessionId, offset, limit, $completion);
   }

   @Override
   public Object cacheItems(List list, Continuation $completion) {
      return Unit.INSTANCE;
   }

   @Override
   public Object onPageLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.clearRecords(this.classId, this.sessionId, list, $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
