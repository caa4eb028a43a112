/*
 * Paging loader bound to one classId and sessionId that fetches campaign pages for the session and
 * stamps each Campaign with classId as its user id. It hands pages to SchoolRepository through
 * deleteRecordsForRefresh on a refresh and deleteRecords otherwise.
 */
package paging;

import app.campaign.model.Campaign;
import app.network2.PagingLoader;
import app.remote.ServiceGateway;
import com.norletor.mahak.module.school.data.db.SchoolRepository;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DeleteRecordsOp extends PagingLoader {
   private final long classId;
   private final long sessionId;

   public DeleteRecordsOp(long classId, long sessionId) {
      super(0);
      this.classId = classId;
      this.sessionId = sessionId;
   }

   @Override
   public Object onRefreshLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.deleteRecordsForRefresh(this.classId, this.sessionId, list, $completion);
      // The COROUTINE_SUSPENDED marker is returned as is; a finished call yields Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object fetchPage(int limit, int offset, Continuation $completion) {
      // The first parameter is the limit and the second the offset, so limit 20 and offset 40
      // become fetchCampaigns(sessionId, 40, 20).
      return ServiceGateway.INSTANCE.fetchCampaigns(this.sessionId, offset, limit, $completion);
   }

   @Override
   public Object cacheItems(List list, Continuation $completion) {
      // Items are changed in place; every element must be a Campaign or the cast throws
      // ClassCastException.
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         ((Campaign)iterator.next()).setUserId(this.classId);
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object onPageLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.deleteRecords(this.classId, this.sessionId, list, $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
