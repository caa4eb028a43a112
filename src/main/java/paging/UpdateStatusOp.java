/*
 * Paging loader bound to one classId and sessionId that fetches slide pages for the session and
 * stamps each Slide with classId as its user id and with the current app language. It passes pages
 * to SchoolRepository through updateStatusForRefresh on a refresh and updateStatus otherwise.
 */
package paging;

import app.network2.PagingLoader;
import app.page.model.Slide;
import app.prefs.AppPrefs;
import app.remote.ServiceGateway;
import com.norletor.mahak.module.school.data.db.SchoolRepository;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class UpdateStatusOp extends PagingLoader {
   private final long classId;
   private final long sessionId;

   public UpdateStatusOp(long classId, long sessionId) {
      super(0);
      this.classId = classId;
      this.sessionId = sessionId;
   }

   @Override
   public Object onRefreshLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.updateStatusForRefresh(this.classId, this.sessionId, list, $completion);
      // The COROUTINE_SUSPENDED marker is returned as is; a finished call yields Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object fetchPage(int limit, int offset, Continuation $completion) {
      // With limit 20 and offset 0 this calls fetchSlides(sessionId, 0, 20), since the first
      // parameter is the limit.
      return ServiceGateway.INSTANCE.fetchSlides(this.sessionId, offset, limit, $completion);
   }

   @Override
   public Object cacheItems(List list, Continuation $completion) {
      // The language is read once, so every slide in the batch carries the same value.
      String lang = AppPrefs.INSTANCE.getLang();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         // Both fields are set on the same object in place; a non-Slide element makes the cast
         // throw.
         Slide slide = (Slide)iterator.next();
         slide.setUserId(this.classId);
         slide.setLang(lang);
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object onPageLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.updateStatus(this.classId, this.sessionId, list, $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
