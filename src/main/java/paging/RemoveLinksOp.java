/*
 * Paging loader bound to one classId and sessionId that fetches lesson pages for the session and
 * sets classId as the user id of each Lesson in place. It passes pages to SchoolRepository through
 * removeLinksForRefresh on a refresh and removeLinks otherwise.
 */
package paging;

import app.network2.PagingLoader;
import app.remote.ServiceGateway;
import com.norletor.mahak.module.school.data.db.SchoolRepository;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import school.model.Lesson;

public final class RemoveLinksOp extends PagingLoader {
   private final long classId;
   private final long sessionId;

   public RemoveLinksOp(long classId, long sessionId) {
      super(0);
      this.classId = classId;
      this.sessionId = sessionId;
   }

   @Override
   public Object onRefreshLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.removeLinksForRefresh(this.classId, this.sessionId, list, $completion);
      // A pending suspension returns COROUTINE_SUSPENDED unchanged; a finished call yields Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object fetchPage(int limit, int offset, Continuation $completion) {
      // The first parameter is the limit and the second the offset; fetchLessons receives them in
      // offset, limit order, so limit 10 and offset 30 give fetchLessons(sessionId, 30, 10).
      return ServiceGateway.INSTANCE.fetchLessons(this.sessionId, offset, limit, $completion);
   }

   @Override
   public Object cacheItems(List list, Continuation $completion) {
      // Every element must be a Lesson or the cast fails; an empty list changes nothing and
      // returns Unit.
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         ((Lesson)iterator.next()).setUserId(this.classId);
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object onPageLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.removeLinks(this.classId, this.sessionId, list, $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
